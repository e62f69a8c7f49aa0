/*
 * Shows one image from a URL in a dialog built on BaseDialog, which supplies the layout and
 * height, and loads the image after the views exist.
 */
package com.telritix.quabevo.room.mine

import android.content.Context
import android.view.WindowManager
import com.telritix.quabevo.common.util.ImageLoadUtils
import com.telritix.quabevo.common.widget.BaseDialog
import com.telritix.quabevo.room.R

/**
 * 展示大图
 */
class LargeImageDialog(context: Context, url: String) : BaseDialog(context) {

    private val imageUrl = url

    override fun getLayoutId(): Int {
        return R.layout.dialog_large_image
    }

    override fun getDialogHeight(): Int {
        // Height is 83% of the screen width: for example, a width of 1080 px gives 896.
        return (context.resources.displayMetrics.widthPixels * 0.83).toInt()
    }

    override fun afterInject() {
        // FLAG_SECURE keeps this window out of screenshots.
        window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        ImageLoadUtils.loadImageWithPlaceholderId(findViewById(R.id.large_image), imageUrl, R.drawable.quabevo_load_avatar_default)
    }
}
