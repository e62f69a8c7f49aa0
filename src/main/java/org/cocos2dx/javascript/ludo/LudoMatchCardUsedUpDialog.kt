/*
 * Reuses the first-recharge layout with its gift list hidden. It fills the price and day count
 * from the billing cache for the quick-mode goods id. A price tap opens the room service's
 * purchase flow for that item. The dialog is registered on EventBus from construction until
 * dismiss, and a "ludo_buy_success" string event closes it.
 */
package org.cocos2dx.javascript.ludo

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telritix.quabevo.common.pay.BillingPayManager
import com.telritix.quabevo.common.stats.Analytics
import com.telritix.quabevo.common.user.AppConfig
import com.telritix.quabevo.common.widget.BaseDialog
import com.telritix.service.locator.ServiceLocator
import com.telritix.service.room.RoomService
import org.cocos2dx.javascript.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Told to a paying user whose match cards are used up: offers the unlimited match card product,
 * as the first-recharge dialog does without its gift pack.
 */
class LudoMatchCardUsedUpDialog(context: Context) : BaseDialog(context, R.style.haya_custom_dialog_b), View.OnClickListener {

    init {
        EventBus.getDefault().register(this)
        // Unregistering is tied to dismiss, so registration lasts from construction until the
        // dialog is dismissed.
        setOnDismissListener { EventBus.getDefault().unregister(this) }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_ludo_watch_first_recharge
    }

    override fun afterInject() {
        findViewById<ImageView>(R.id.ludo_card_first_close).setOnClickListener(this)
        val price = findViewById<TextView>(R.id.ludo_card_first_price)
        price.setOnClickListener(this)
        // Hides the gift list so only the unlimited card offer is left.
        findViewById<View>(R.id.ludo_card_first_rv).visibility = View.GONE
        // Details are requested first. The cache lookup right after may still find nothing, and
        // then the price and day texts keep the layout's defaults.
        BillingPayManager.getInstance().loadSkuDetails(AppConfig.getLudoQuickModeGoodsId())
        BillingPayManager.getInstance().findCachedItem(AppConfig.getLudoQuickModeGoodsId())?.let {
            // The cached price is prefixed with the rupee sign: a price of 99 shows "₹99 to get".
            price.text = "₹" + it.price + " to get"
            // The item count is formatted into the days string resource as text.
            findViewById<TextView>(R.id.ludo_card_first_days).text = mContext.getString(R.string.str_unlimit_match_days, it.itemCount.toString())
        }
        Analytics.getInstance().logEvent("Ludo_matchcard_usedup_exposure")
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ludo_card_first_close -> dismiss()
            R.id.ludo_card_first_price -> {
                val item = BillingPayManager.getInstance().findCachedItem(AppConfig.getLudoQuickModeGoodsId())
                // showPurchase needs an Activity's decor view, so the purchase opens only when the
                // item is cached and the dialog's context is an Activity.
                if (item != null && mContext is Activity) {
                    Analytics.getInstance().logEvent("Ludo_matchcard_usedup_unlimited")
                    ServiceLocator.getService(RoomService::class.java).showPurchase(mContext, (mContext as Activity).window.decorView, item, null)
                }
                // Tapping the price closes the dialog whether or not the purchase flow opened.
                dismiss()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventArrive(event: String) {
        // Every other string event is ignored. MAIN delivery makes dismiss run on the UI thread.
        if (event == "ludo_buy_success") dismiss()
    }
}
