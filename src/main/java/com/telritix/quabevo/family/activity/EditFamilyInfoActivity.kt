/*
 * Edits a family's cover, name and announcement, starting from the FamilyInfoBean passed in the
 * intent under "FAMILYINFO" and returning the updated bean as the activity result. Picking a photo
 * sets compressPath. On save without a photo, the existing cover URL goes straight to the view
 * model. With a photo, the file is first handed to RoomService, and the upload callback sends the
 * same update with the new URL. The view model's LiveData finish the flow: a finished HTTP state
 * hides the loading indicator, and a save result posts a refresh event, copies the returned fields
 * into the bean and closes the screen.
 */
package com.telritix.quabevo.family.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import androidx.activity.viewModels
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.telritix.PopHelper
import com.telritix.quabevo.common.extensions.clickN
import com.telritix.quabevo.common.extensions.drawable
import com.telritix.quabevo.common.extensions.gone
import com.telritix.quabevo.common.extensions.textWatcher
import com.telritix.quabevo.common.extensions.visible
import com.telritix.quabevo.common.util.ImageLoadUtils
import com.telritix.quabevo.common.util.ThreadUtils
import com.telritix.quabevo.family.R
import com.telritix.quabevo.family.FamilyMenuPop
import com.telritix.quabevo.family.bean.FamPopMenuBean
import com.telritix.quabevo.family.bean.FamilyAo
import com.telritix.quabevo.family.bean.FamilyInfoBean
import com.telritix.quabevo.family.bean.HttpResponseState
import com.telritix.quabevo.family.bean.RefreshFamilyEvent
import com.telritix.quabevo.family.binding.FamilyEditBinding
import com.telritix.quabevo.family.http.FamilyInfoViewModel
import com.telritix.service.locator.ServiceLocator
import com.telritix.service.room.RoomService
import com.telritix.service.room.UploadCallback
import org.devio.takephoto.model.TResult
import org.greenrobot.eventbus.EventBus

class EditFamilyInfoActivity : BaseTakePhotoActivity() {
    /**
     * Path of the compressed photo the user picked; it stays null until a photo is taken. A
     * non-null value both enables saving and switches saving to the upload route.
     */
    var compressPath: String? = null
    lateinit var binding: FamilyEditBinding
    val model by viewModels<FamilyInfoViewModel>()

    /**
     * Null when the extra is absent; the fields then prefill empty and the update is sent with a
     * null familyId.
     */
    internal val infoBean: FamilyInfoBean? by lazy {
        intent.getParcelableExtra<FamilyInfoBean>("FAMILYINFO")
    }

    override fun setBindingView() {
        binding = FamilyEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun afterInject() {
        super.afterInject()
        // The menu has a single entry, which FamilyMenuPop pairs with DismissConfirmAction in
        // showPopMenu.
        val menu1 = FamPopMenuBean(true, getString(R.string.str_dismiss_family))
        val menuList = mutableListOf(menu1)

        binding.includeTop.ivBack.clickN { onBackPressed() }
        binding.includeTop.tvTop.text = getString(R.string.str_family_info)

        binding.includeTop.ivMore.visible()
        binding.includeTop.ivMore.clickN { showPopMenu(menuList) }

        binding.flAvatar.clickN { showPhotoChooser() }

        ImageLoadUtils.loadImageWithPlaceholder(binding.ivAvatar, infoBean?.cover)
        binding.etName.setText(infoBean?.name ?: "")
        binding.etAnnouncement.setText(infoBean?.announcement ?: "")
        // Counters show current length over the limit, e.g. a prefilled name "Family" shows
        // "6/20". Both counters are refreshed by the watchers below.
        binding.tvName.text = binding.etName.text.length.toString() + "/20"
        binding.tvAnnouncement.text = binding.etAnnouncement.text.length.toString() + "/300"
        // Called once after prefilling so the button already matches the prefilled name before any
        // typing.
        canSave()
        binding.etAnnouncement.textWatcher { afterTextChanged { binding.tvAnnouncement.text = binding.etAnnouncement.text.length.toString() + "/300" } }
        // Only the name watcher rechecks canSave, because the announcement has no bearing on
        // whether saving is allowed.
        binding.etName.textWatcher { afterTextChanged { binding.tvName.text = binding.etName.text.length.toString() + "/20"; canSave() } }

        binding.tvSave.clickN { saveUserInfo() }
        model.familyCreateUpdateLD.observe(this) { onSaveSuccess(it) }
        model.responseStateLiveData.observe(this) { handleHttpState(it) }
    }

    /**
     * Saving is allowed with a non-empty name or a chosen photo. For example, clearing the name
     * greys the button, but after a photo is picked it stays enabled.
     */
    private fun canSave() {
        if (binding.etName.text.isNotEmpty() || compressPath != null) {
            binding.tvSave.isEnabled = true
            binding.tvSave.background = drawable(R.drawable.shape_22r_00d8d1)
        } else {
            binding.tvSave.isEnabled = false
            binding.tvSave.background = drawable(R.drawable.shape_22r_bdbdbd)
        }
    }

    private fun saveUserInfo() {
        // This indicator is hidden by handleHttpState when the request finishes, or by
        // showErrorToast if the upload fails.
        showWaitLoading()
        if (compressPath == null) {
            // With no new photo the current cover URL is kept, or an empty string is sent when the
            // bean has none.
            model.updateFamilyInfo(
                infoBean?.cover ?: "",
                binding.etName.text.toString(),
                binding.etAnnouncement.text.toString(),
                infoBean?.familyId
            )
        } else {
            val srv = ServiceLocator.getService(RoomService::class.java)
            // The update is not sent here; it is sent only from UploadListener.onUploadSuccess,
            // once the uploaded URL is known.
            srv.registerRoomListener(compressPath, UploadListener(this))
        }
    }

    inner class UploadListener(val activity: EditFamilyInfoActivity) : UploadCallback {
        /**
         * Name and announcement are read when the upload completes, so edits typed during the
         * upload are included.
         */
        override fun onUploadSuccess(key: String?, url: String) {
            model.updateFamilyInfo(
                url, binding.etName.text.toString(), binding.etAnnouncement.text.toString(), infoBean?.familyId
            )
        }

        override fun onUploadFailed(key: String?, errorCode: Int, message: String?) {
            // Moved to the UI thread because the toast and the loading dialog touch views.
            ThreadUtils.runOnUiThread { activity.showErrorToast(message) }
        }
    }

    private fun handleHttpState(httpResponseState: HttpResponseState) {
        // Only finished states hide the indicator; other states are ignored.
        if (httpResponseState.httpFinish) {
            disMissWaitLoading()
        }
    }

    private fun onSaveSuccess(ao: FamilyAo?) {
        EventBus.getDefault().post(RefreshFamilyEvent())
        val intent = Intent()
        // Overwrites the bean in place with the server's returned values, so a null ao sets all
        // three fields to null.
        infoBean?.apply {
            this.cover = ao?.cover
            this.name = ao?.name
            this.announcement = ao?.announcement
        }
        intent.putExtra("FAMILYINFO", infoBean)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun showPopMenu(menuList: List<FamPopMenuBean>) {
        val popupWindow = FamilyMenuPop(mContext, menuList, DismissConfirmAction(this))
        val offsets = PopHelper.calculatePopWindowPos(binding.includeTop.ivMore, popupWindow.contentView, 15)
        popupWindow.showAtLocation(binding.includeTop.ivMore, Gravity.START or Gravity.TOP, offsets[0], offsets[1])
    }

    override fun takeSuccess(imgResult: TResult?) {
        // Posting to ivAvatar's queue runs the field update and view changes on the UI thread.
        binding.ivAvatar.post(PhotoTakeTask(this, imgResult))
    }

    inner class PhotoTakeTask(val activity: EditFamilyInfoActivity, private val imgResult: TResult?) : Runnable {
        override fun run() {
            compressPath = imgResult?.image?.compressPath
            // Views change only for a non-empty path; otherwise the avatar and camera overlay stay
            // as they were.
            if (!TextUtils.isEmpty(compressPath)) {
                activity.canSave()
                activity.binding.vCover.gone()
                activity.binding.ivCamera.gone()
                // Both caches are skipped so the picked file is loaded fresh rather than an
                // earlier cached image.
                Glide.with(activity)
                    .load(compressPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(activity.binding.ivAvatar)
            }
        }
    }

    /**
     * Used when the upload fails: the update request never starts, so the loading is dismissed
     * here.
     */
    private fun showErrorToast(message: String?) {
        ToastUtils.showShort(message)
        disMissWaitLoading()
    }
}
