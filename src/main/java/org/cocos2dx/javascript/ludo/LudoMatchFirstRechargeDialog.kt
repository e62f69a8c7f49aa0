/*
 * Shows a dialog that offers one purchasable item, found by the quick-mode goods id, above a grid
 * of the gifts in the given RechargeBean. The dialog registers on EventBus when built and
 * unregisters when dismissed, so a "ludo_buy_success" string event closes it while it is open.
 * afterInject fills the price and days text from the billing manager's cached item and binds the
 * gift list. onClick either dismisses the dialog or passes that cached item to RoomService's
 * purchase flow.
 */
package org.cocos2dx.javascript.ludo

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telritix.quabevo.common.user.AppConfig
import com.telritix.quabevo.common.bean.GiftBean
import com.telritix.quabevo.common.pay.BillingPayManager
import com.telritix.quabevo.common.stats.Analytics
import com.telritix.quabevo.common.util.ImageLoadUtils
import com.telritix.quabevo.common.widget.BaseDialog
import com.telritix.service.locator.ServiceLocator
import com.telritix.service.room.LiveProductItem
import com.telritix.service.room.RoomService
import org.cocos2dx.javascript.R
import org.cocos2dx.javascript.bean.RechargeBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LudoMatchFirstRechargeDialog(context: Context, private val rechargeBean: RechargeBean) :
    BaseDialog(context, R.style.haya_custom_dialog_b), View.OnClickListener {

    private val mAdapter: FirstRechargeAdapter = FirstRechargeAdapter()
    /**
     * Stays null when no cached item was found in afterInject; clicking the price then only
     * dismisses the dialog.
     */
    private var liveItem: LiveProductItem? = null

    init {
        EventBus.getDefault().register(this)
        // Unregistering here pairs with the register call above; without it the bus would keep the
        // dismissed dialog and go on delivering events to it.
        setOnDismissListener { unregisterOnDismiss(it) }
    }

    private fun unregisterOnDismiss(di: DialogInterface) {
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_ludo_watch_first_recharge
    }

    override fun afterInject() {
        val closeView = findViewById<ImageView>(R.id.ludo_card_first_close)
        closeView.setOnClickListener(this)
        val title = findViewById<TextView>(R.id.ludo_card_first_price)
        title.setOnClickListener(this)
        val des = findViewById<TextView>(R.id.ludo_card_first_days)
        BillingPayManager.getInstance().loadSkuDetails(AppConfig.getLudoQuickModeGoodsId())

        // When no cached item is found, the title and days views keep the text from the layout.
        val item = BillingPayManager.getInstance().findCachedItem(AppConfig.getLudoQuickModeGoodsId())
        this.liveItem = item
        item?.let {
            // For example, a price of "99" shows "₹99 to get".
            title.text = "₹" + it.price + " to get"
            des.text = mContext.getString(R.string.str_unlimit_match_days, it.itemCount.toString())
        }
        Analytics.getInstance().logEvent("Ludo_matchcard_usedup_exposure")

        val recyclerView = findViewById<RecyclerView>(R.id.ludo_card_first_rv)
        // Four gift cells per row.
        recyclerView.layoutManager = GridLayoutManager(mContext, 4)
        recyclerView.adapter = mAdapter
        mAdapter.setNewData(rechargeBean.giftList)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ludo_card_first_close -> dismiss()
            R.id.ludo_card_first_price -> {
                liveItem?.let {
                    Analytics.getInstance().logEvent("Ludo_matchcard_usedup_unlimited")
                    // A failure in the service lookup, or a context that is not an Activity, is
                    // caught here, and the dismiss call after showPurchase is then skipped.
                    runCatching {
                        val service = ServiceLocator.getService(RoomService::class.java)
                        service.showPurchase(
                            mContext, (mContext as Activity).window.decorView, it, null
                        )
                        dismiss()
                    }
                }

                // This only dismisses when liveItem is null, so a click on the price with no item
                // still closes the dialog.
                liveItem?.let {
                } ?: dismiss()
            }
        }
    }

    /**
     * MAIN delivery lets dismiss run on the UI thread; any string other than "ludo_buy_success" is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventArrive(event: String) {
        when (event) {
            "ludo_buy_success" -> dismiss()
            else -> {}
        }
    }

    companion object {
        class FirstRechargeAdapter :
            BaseQuickAdapter<GiftBean, BaseViewHolder>(R.layout.ludo_match_first_item, null) {

            /**
             * The label depends on giftType. Type 0 shows the count, so giftNum 5 gives "x5". Type
             * 1 truncates the value, so 2.9 gives "x2". Type 2 shows days, so expire 7 gives
             * "7Days". Type 24 shows call minutes. Any other type, or a null bean, leaves the text
             * unchanged.
             */
            override fun convert(helper: BaseViewHolder, bean: GiftBean?) {
                val icon = helper.getView<ImageView>(R.id.ludo_first_item_icon)
                val reward = helper.getView<TextView>(R.id.ludo_first_item_reward)

                bean?.let {
                    ImageLoadUtils.loadImage(icon, it.giftUrl)
                    when (it.giftType) {
                        0 -> reward.text = "x" + it.giftNum
                        1 -> reward.text = "x" + it.giftValue.toInt()
                        2 -> reward.text = it.expire.toString() + "Days"
                        24 -> reward.text = "1V1 Call " + it.expire + "min"
                    }
                }
            }
        }
    }
}
