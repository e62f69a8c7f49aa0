/*
 * Shows a match-card dialog in one of two modes, chosen by flag. A flag of 0 shows a free card
 * from ludoFreeCardBean, and any other value shows a bought card from ludoBuyMsg. afterInject
 * fills the views for that mode. For unregistered users who have not yet claimed, it also shows a
 * guide and removes every way out except the claim button. That button's onClick records the claim
 * in preferences, then opens quick Ludo with mode-specific arguments.
 */
package org.cocos2dx.javascript.ludo

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dynamicload.framework.context.AppContextHolder
import com.dordeno.vivashow.library.commonutils.PreferenceUtils
import com.telritix.quabevo.common.stats.Analytics
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.widget.BaseDialog2
import com.telritix.quabevo.message.pojo.LudoBuyMsg
import org.cocos2dx.javascript.R
import org.cocos2dx.javascript.bean.LudoFreeCardBean

/**
 * Only the data object that matches flag is read. If it is null, its views keep their layout
 * defaults.
 */
class LudoMatchCardDialog(
        val flag: Int,
        private val ludoFreeCardBean: LudoFreeCardBean?,
        private val ludoBuyMsg: LudoBuyMsg?,
        context: Context) : BaseDialog2(context, R.style.haya_custom_dialog_b), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.dialog_ludo_match_card;
    }

    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    @SuppressLint("SetTextI18n")
    override fun afterInject() {
        val guideView = findViewById<ImageView>(R.id.guide_view)
        val closeBtn = findViewById<ImageView>(R.id.march_card_close)
        val marchCardIcon = findViewById<ImageView>(R.id.march_card_icon)
        val ludoModeCardIcon = findViewById<ImageView>(R.id.ludo_mode_card_icon)
        val marchCardType1 = findViewById<TextView>(R.id.march_card_type1)
        val marchCardType2 = findViewById<TextView>(R.id.march_card_type2)
        val ludoModeCardTime = findViewById<TextView>(R.id.ludo_mode_card_time)
        val ludoModeCardBtn = findViewById<TextView>(R.id.mode_ludo_quick)
        val marchCardBg = findViewById<ImageView>(R.id.march_card_bg)

        LudoObject.startLoading2(mContext, marchCardBg)
        closeBtn.setOnClickListener(this)
        ludoModeCardBtn.setOnClickListener(this)

        // Until the card has been claimed once, show the guide and keep the dialog open
        if (UserSession.isUnregistered()) {
            // This key defaults to false and is set true only in onClick's claim branch. The guide
            // therefore keeps appearing until the user taps the claim button once.
            val show = PreferenceUtils.getBoolean(AppContextHolder.getContext(), "ludo_match_free_card_show", false)
            if (!show) {
                guideView.visibility = View.VISIBLE
                closeBtn.visibility = View.GONE
                // With close hidden and cancel disabled, the claim button is the only way to
                // dismiss the dialog.
                setCancelable(false)
            }
        }

        if (flag == 0) {
            ludoFreeCardBean?.run {
                // For example, totalNum 3 gives "Match Card x3".
                marchCardType1.text = "Match Card x" + totalNum
                marchCardType2.text = "Only valid today"
                marchCardIcon.setImageResource(R.drawable.ludo_match_card_icon)
                ludoModeCardIcon.setImageResource(R.drawable.ludo_match_card_icon)
                // For example, matchCardNum 5 gives "(1/5)".
                ludoModeCardTime.text = "(1/$matchCardNum)"
            }
            // The exposure event is logged even when ludoFreeCardBean is null.
            Analytics.getInstance().logEvent("Ludo_matchcard_free_exposure")
        } else {
            ludoBuyMsg?.run {
                // For example, totalDays 7 gives "Match Card x7days", with no space before "days".
                marchCardType1.text = "Match Card x" + totalDays + "days"
                marchCardType2.text = "Unlimited match"
                marchCardIcon.setImageResource(R.drawable.ludo_buy_card_icon)
                ludoModeCardIcon.setImageResource(R.drawable.ludo_buy_card_icon)
                ludoModeCardTime.text = LudoObject.getExpireTime(expireTime)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id){
            R.id.march_card_close->{
                dismiss()
            }
            R.id.mode_ludo_quick->{
                dismiss()
                // The flag is written for both modes, so claiming a bought card also stops the
                // guide from showing.
                PreferenceUtils.putBoolean(AppContextHolder.getContext(), "ludo_match_free_card_show", true)
                if (flag == 0) {
                    // The free mode passes false with the bean, while the bought mode below passes
                    // true with null.
                    LudoObject.openQuickLudo(mContext, false, ludoFreeCardBean)
                    Analytics.getInstance().logEvent("Ludo_matchcard_free_claim")
                    Analytics.getInstance().logEventOnce("New_ludo_freeCard_step1_1")
                } else {
                    LudoObject.openQuickLudo(mContext, true, null)
                }
            }
        }
    }

}
