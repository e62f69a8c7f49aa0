/*
 * An abstract activity base that lets subclasses open a photo picker with cropping, but only after
 * storage permission is held. showPhotoChooser starts the picker directly, or else adds a
 * permission proxy fragment whose grant callback starts it. The TakePhoto instance is created
 * lazily behind a proxy, so each call first goes through invoke(), which checks permissions and
 * keeps the call when the check returns WAIT. onRequestPermissionsResult then passes that kept
 * call to PermissionManager. Lifecycle callbacks and activity results are all forwarded to that
 * same instance.
 */
package com.telritix.quabevo.family.activity

import android.content.Intent
import android.os.Bundle
import com.telritix.quabevo.common.base.BaseBindingActivity
import com.telritix.quabevo.common.permission.PermissionConstants
import com.telritix.quabevo.common.permission.PermissionRequest
import com.telritix.quabevo.common.permission.XYPermissionProxyFragment
import com.telritix.quabevo.room.widget.photohelper.TakePhotoHelper
import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.model.TResult
import org.devio.takephoto.permission.InvokeListener
import org.devio.takephoto.permission.PermissionManager
import org.devio.takephoto.permission.TakePhotoInvocationHandler
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

abstract class BaseTakePhotoActivity : BaseBindingActivity(),
        TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Holds the call that invoke() paused for a permission prompt, so onRequestPermissionsResult
     * can hand it back; it stays null until a check returns WAIT.
     */
    private var invokeParam: InvokeParam? = null
    private var takePhoto: TakePhoto? = null

    protected fun showPhotoChooser() {
        if (hasStoragePermission()) {
            val photoHelper = TakePhotoHelper.create()
            photoHelper.takePhotoWithCrop(obtainTakePhoto())
        } else {
            storagePermissionTask()
        }
    }

    private fun hasStoragePermission(): Boolean = EasyPermissions.hasPermissions(this, *PermissionConstants.storagePermissions)

    /**
     * Request code 123 matches the code passed to PermissionRequest below.
     */
    @AfterPermissionGranted(123)
    private fun storagePermissionTask() {
        val fragment = XYPermissionProxyFragment.newInstance(PermissionRequest(
                PermissionConstants.storagePermissions,
                123, "FamilyCreate", 1002),
                object : XYPermissionProxyFragment.PermissionResultListener {
                    // Left empty, so a refusal closes nothing and shows nothing; the chooser
                    // simply does not open.
                    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
                    }

                    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
                        val photoHelper = TakePhotoHelper.create()
                        photoHelper.takePhotoWithCrop(obtainTakePhoto())
                    }

                }) as XYPermissionProxyFragment
        // The fragment is added at once, and adding it does not throw if the activity state is
        // already saved.
        supportFragmentManager.beginTransaction()
                .add(android.R.id.content, fragment)
                .commitNowAllowingStateLoss()
    }

    fun getTakePhoto() = takePhoto

    fun setTakePhoto(takePhoto: TakePhoto?) {
        this.takePhoto = takePhoto
    }

    // Wraps TakePhoto so that its calls pass through the permission check in invoke()
    fun obtainTakePhoto(): TakePhoto? {
        if (takePhoto == null)
            takePhoto = TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto
        return takePhoto
    }

    /**
     * Left empty so subclasses override only the outcomes they need.
     */
    override fun takeSuccess(result: TResult?) {

    }

    override fun takeFail(result: TResult?, msg: String?) {

    }

    override fun takeCancel() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The picker gets the camera or album result before the superclass handles it.
        obtainTakePhoto()?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        obtainTakePhoto()?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, so the picker instance exists and can read its saved
        // state from the bundle.
        obtainTakePhoto()?.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Turns the grant results into a permission type, then lets PermissionManager act on the
        // stored call.
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this)
    }

    override fun invoke(invokeParam: InvokeParam): PermissionManager.TPermissionType {
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.method)
        // Only WAIT is stored; any other type goes back to the proxy, which decides whether the
        // call goes ahead.
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam
        }
        return type
    }

}
