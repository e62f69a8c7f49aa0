/*
 * Binds ShareAppsBean items to share_app_item rows, showing each item's label and icon from the
 * resource ids it carries.
 */
package com.telritix.quabevo.common.share

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telritix.quabevo.common.R
import com.dynamicload.framework.context.AppContextHolder

/**
 * Passing null as the initial data starts the adapter with no rows until a list is supplied.
 */
class ShareAppAdapter : BaseQuickAdapter<ShareAppsBean, BaseViewHolder>(R.layout.share_app_item, null) {
    public override fun convert(helper: BaseViewHolder, bean: ShareAppsBean?) {
        // A null item skips binding, so a recycled row keeps whatever it showed before.
        if (bean == null) return
        val shareAppName = helper.getView<TextView>(R.id.share_app_name)
        val shareAppIcon = helper.getView<ImageView>(R.id.share_app_icon)
        // channelId is read as a string resource id and resolved through the app-wide context, not
        // the row's own context.
        shareAppName.text = AppContextHolder.getContext().getString(bean.channelId)
        shareAppIcon.setImageResource(bean.drawableId)
    }


}
