/*
 * Shows a dialog with the gift-system rule image taken from AppConfig and closes it when the OK
 * text is tapped.
 */
package com.telritix.quabevo.room.gift

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.telritix.quabevo.common.user.AppConfig
import com.telritix.quabevo.common.util.ImageLoadUtils
import com.telritix.quabevo.common.widget.BaseDialog
import com.telritix.quabevo.room.R

class GiftRuleDialog(context: Context) : BaseDialog(context) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_gift_rule
    }

    override fun afterInject() {
        val image: ImageView = findViewById(R.id.gift_rule_image)
        val imageUrl: String? = AppConfig.getGiftSystemGiftUrl()
        // With a null or empty URL no load is attempted, so the image view keeps what the layout
        // gives it.
        if (!imageUrl.isNullOrEmpty()) {
            ImageLoadUtils.loadImageOriginal(image, imageUrl)
        }
        val btn = findViewById<TextView>(R.id.gift_rule_ok)
        btn.setOnClickListener {
            this.dismiss()
        }
    }

}
