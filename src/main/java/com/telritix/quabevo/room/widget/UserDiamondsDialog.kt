/*
 * Shows a received award's quantity and image in a dialog that neither the back key nor an outside
 * tap can close. The receive button is the only way out: it dismisses, then tells the listener.
 */
package com.telritix.quabevo.room.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telritix.quabevo.common.util.ImageLoadUtils
import com.telritix.quabevo.common.widget.BaseDialog
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.room.data.UserDiamondsBean

class UserDiamondsDialog(
    context: Context, private val awardInfo: UserDiamondsBean.ReceivedAwardsBean,
    private val onReceiverListener: Companion.OnReceiverListener
) :
    BaseDialog(context) {


    companion object {
        interface OnReceiverListener {
            fun onReceive()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_user_diamonds
    }


    override fun afterInject() {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val tvAmount = findViewById<TextView>(R.id.user_diamonds_num)
        val urlImg = findViewById<ImageView>(R.id.user_diamonds_url)
        val received = findViewById<TextView>(R.id.user_diamonds_receive)
        // The count gets an "x" prefix. For example, goodsNum 5 shows "x5".
        tvAmount.text = "x${awardInfo.goodsNum}"
        ImageLoadUtils.loadImage(urlImg, awardInfo.goodsUrl)
        received.setOnClickListener {
            // Dismissing before the callback means the listener runs after the dialog has already
            // started closing.
            dismiss()
            onReceiverListener.onReceive()
        }
    }

}
