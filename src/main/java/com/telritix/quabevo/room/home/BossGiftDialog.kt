/*
 * Shows a dialog describing one boss gift, taken from the BossSetBean passed in at construction.
 * Views are found lazily by id in the layout from getLayoutId, so each lookup happens on first use
 * in afterInject. afterInject then loads the gift icon from its URL, fills the name, price and
 * description texts, and makes the close and chat icons both just dismiss the dialog.
 */
package com.telritix.quabevo.room.home

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.telritix.quabevo.common.widget.BaseDialog
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.home.data.BossSetBean

import org.cocos2dx.javascript.ludo.LudoObject

import com.telritix.quabevo.common.gift.ImageLoader

class BossGiftDialog(context: Context, val bossSetBean: BossSetBean) : BaseDialog(context) {

    private val bgImage by lazy { findViewById<ImageView>(R.id.boss_gift_bg) }
    private val iconImage by lazy { findViewById<ImageView>(R.id.boss_gift_icon) }
    private val closeIcon by lazy { findViewById<ImageView>(R.id.boss_gift_close) }
    private val giftText by lazy { findViewById<TextView>(R.id.boss_gift_num) }
    private val valueText by lazy { findViewById<TextView>(R.id.boss_gift_value) }
    private val chatIcon by lazy { findViewById<ImageView>(R.id.boss_gift_chat) }
    private val descText by lazy { findViewById<TextView>(R.id.boss_gift_desc) }

    override fun getLayoutId() = R.layout.dialog_boss_gift

    override fun afterInject() {
        LudoObject.startLoading2(mContext, bgImage)
        closeIcon.setOnClickListener {
            dismiss()
        }
        chatIcon.setOnClickListener {
            dismiss()
        }
        ImageLoader.loadImage(iconImage, bossSetBean.giftUrl)
        // Joins the name and count; for example, giftName "Rose" with giftNum 3 shows "Rose x3".
        giftText.text = "${bossSetBean.giftName} x${bossSetBean.giftNum}"
        valueText.text = "${bossSetBean.giftPrice}"
        descText.text = bossSetBean.text
    }

}
