/*
 * Shows a non-cancelable dialog that lists the apps able to handle a payment intent and launches
 * the one the user picks. Each row is built from a ResolveInfo. The adapter uses a configured icon
 * URL matched by package name, or the app's own icon if there is none. Tapping a row pins the
 * shared intent to that package, starts it for a result in the hosting activity, notifies the
 * listener and shows a wait indicator. The close button, or a failed launch, dismisses the dialog
 * and calls the listener's cancel.
 */
package com.telritix.quabevo.room.purchase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telritix.quabevo.common.user.AppConfig
import com.telritix.quabevo.common.JsonUtils
import com.telritix.quabevo.common.base.BaseActivity
import com.telritix.quabevo.common.toast.ToastUtils2
import com.telritix.quabevo.common.util.ImageLoadUtils
import com.telritix.quabevo.common.widget.BaseDialog
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.purchase.data.PayConfigBean

class PaymentAppDialog(
    private val resolveInfos: MutableList<ResolveInfo>,
    private val paymentIntent: Intent,
    val listener: PaymentListener,
    context: Context
) : BaseDialog(context), View.OnClickListener {

    private val appAdapter = AppWaysAdapter()
    private lateinit var ivClose: ImageView
    private lateinit var recyclerView: RecyclerView

    companion object {
        class AppWaysAdapter : BaseQuickAdapter<ResolveInfo, BaseViewHolder>(R.layout.pay_u_way_item, null) {
            override fun convert(helper: BaseViewHolder?, item: ResolveInfo?) {
                val ivAppIcon = helper?.getView<ImageView>(R.id.appIcon)
                val tvAppName = helper?.getView<TextView>(R.id.appName)

                item?.let { appInfo ->
                    val appName = appInfo.loadLabel(mContext.packageManager).toString()
                    val packageName = appInfo.activityInfo.packageName
                    val iconUrl = findIconUrl(packageName)

                    iconUrl?.let { ImageLoadUtils.loadImage(ivAppIcon, it) }

                    // Fall back to the installed app's own icon when no configured icon exists
                    if (iconUrl == null) {
                        val appIcon: Drawable = appInfo.loadIcon(mContext.packageManager)
                        ivAppIcon?.setImageDrawable(appIcon)
                    }

                    tvAppName?.text = appName
                }
            }

            /**
             * Parses the configured UPI app list again on every call, so once per bound row. It
             * returns the url of the first entry whose pageName equals the package name, and null
             * when the list is absent or nothing matches.
             */
            private fun findIconUrl(name: String): String? {
                val upiPayways: List<PayConfigBean>? =
                        JsonUtils.fromJsonArray(AppConfig.getUpiAppWay(), PayConfigBean::class.java)
                upiPayways?.forEach {
                    if (TextUtils.equals(name, it.pageName))
                        return it.url
                }
                return null
            }
        }
    }

    interface PaymentListener {
        fun onAppSelected(appName: String, packageName: String)
        fun cancel()
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_pay_u
    }

    override fun afterInject() {
        // Back presses and outside touches cannot close the dialog, so cancellation reaches the
        // listener through the close button or a failed launch.
        setCancelable(false)
        ivClose = findViewById(R.id.cancelPayment)
        recyclerView = findViewById(R.id.recycler_view)
        ivClose.setOnClickListener(this)
        initRecyclerView()
    }

    private fun initRecyclerView() {
        appAdapter.setOnItemClickListener { _, _, position ->
            try {
                // Launch the selected app using the paymentIntent
                val selectedApp = appAdapter.data[position]
                // This is the same Intent object the caller passed in, not a copy, so setPackage
                // changes the caller's intent and each later tap overwrites the package again.
                val paymentIntent = paymentIntent
                paymentIntent.setPackage(selectedApp.activityInfo.packageName)
                (mContext as Activity).startActivityForResult(paymentIntent, PayActivity.PAYMENT_REQUEST)

                // The listener is only told about the selection after the launch call returns
                // without throwing.
                listener.onAppSelected(selectedApp.loadLabel(mContext.packageManager).toString(), selectedApp.activityInfo.packageName)
                (mContext as BaseActivity).showWaitLoading()

            } catch (e: Exception) {
                ToastUtils2.showToast("An error occurred while opening")
                dismissWithCancel()
            }
        }
        recyclerView.layoutManager = WrapContentLinearLayoutManager(mContext)
        recyclerView.adapter = appAdapter
        // Hands the caller's list to the adapter; an empty list leaves only the close button
        // usable.
        appAdapter.setNewData(resolveInfos)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cancelPayment -> dismissWithCancel()
        }
    }

    /**
     * Dismisses first, so the listener's cancel runs with the dialog already closed.
     */
    private fun dismissWithCancel() {
        dismiss()
        listener.cancel()
    }
}
