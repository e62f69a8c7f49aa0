/*
 * Shows the current user's earning details in a bottom popup, with daily and monthly totals above
 * a list of entries. Building the popup looks up its views, wires the back button, sets up the
 * list and sends one request right away. A successful reply fills the totals and replaces the list
 * data. When the callback finishes, an empty layout is shown if the list has no entries. The
 * nested adapter draws each entry with an icon picked by its type.
 */
package com.telritix.quabevo.common.details

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telritix.quabevo.common.R
import com.telritix.quabevo.common.api.ApiRequests
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.util.StringUtils
import com.telritix.quabevo.common.widget.BottomPop
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager
import com.vidstatus.mobile.common.service.RetrofitCallback

class RoomEarnDetailsPop(context: Context) : BottomPop(context, false) {
    override fun getLayoutId() = R.layout.pop_room_earn_details

    /**
     * These properties read mContentView as they are declared, and they must stay above the init
     * block, which uses them.
     */
    private val ivBack: ImageView = mContentView.findViewById(R.id.room_details_back)
    private val recyclerView: RecyclerView = mContentView.findViewById(R.id.room_details_rv)
    private val tvPk: TextView = mContentView.findViewById(R.id.pk_value)
    private val tvBattle: TextView = mContentView.findViewById(R.id.battle_value)
    private val tvCal: TextView = mContentView.findViewById(R.id.cal_value)
    private val tvPkMonth: TextView = mContentView.findViewById(R.id.pk_month_value)
    private val tvBattleMonth: TextView = mContentView.findViewById(R.id.battle_month_value)
    private val tvCalMonth: TextView = mContentView.findViewById(R.id.cal_month_value)
    private val adapter: RoomDetailsAdapter = RoomDetailsAdapter()

    init {
        ivBack.setOnClickListener {
            dismiss()
        }
        initRv()
        loadDetails()
    }

    private fun initRv() {
        val manager = WrapContentLinearLayoutManager(mContext)
        recyclerView.layoutManager = manager
        // Binding also gives the adapter the RecyclerView that setEmptyView with a layout id
        // inflates into in onFinish.
        adapter.bindToRecyclerView(recyclerView)
    }

    private fun loadDetails() {
        val queryAo = DetailsAo()
        // The query carries only the current user's id.
        queryAo.userId = UserSession.getUserId()
        ApiRequests.queryPkEarnDetail(queryAo, object : RetrofitCallback<RoomDetailsBean>() {
            override fun onSuccess(t: RoomDetailsBean?) {
                try {
                    // A null reply leaves the labels as they are and the list empty, so onFinish
                    // shows the empty layout.
                    if (t != null) {
                        // Daily values are shown as they come, and a null gives empty text.
                        // Monthly values fall back to 0 and are formatted with StringUtils.formatNumber.
                        tvPk.text = t.dailyPkValue?.toString()
                        tvBattle.text = t.dailyBattleValue?.toString()
                        tvCal.text = t.dailyLowestValue?.toString()
                        // A missing monthly value becomes 0, so a null monthlyPkValue gives
                        // StringUtils.formatNumber(0) placed into str_this_month_s.
                        tvPkMonth.text = mContext.getString(R.string.str_this_month_s, StringUtils.formatNumber(t.monthlyPkValue ?: 0L))
                        tvBattleMonth.text = mContext.getString(R.string.str_this_month_s, StringUtils.formatNumber(t.monthlyBattleValue ?: 0L))
                        tvCalMonth.text = mContext.getString(R.string.str_this_month_s, StringUtils.formatNumber(t.monthlyLowestValue ?: 0L))
                        adapter.setNewData(t.details)
                    }
                } catch (e: Throwable) {
                }
            }

            override fun onFinish() {
                super.onFinish()
                // This covers both a null details list and an empty one, as well as a failed or
                // null reply.
                if (adapter.data.isNullOrEmpty()) {
                    adapter.setEmptyView(R.layout.room_details_empty)
                }
            }
        })
    }

    companion object {
        /**
         * Declared inside the companion, the adapter holds no reference to the popup and uses only
         * its own mContext.
         */
        class RoomDetailsAdapter : BaseQuickAdapter<Details, BaseViewHolder>(R.layout.room_details_item, null) {
            override fun convert(helper: BaseViewHolder, item: Details?) {
                bindDetail(helper, item)
            }

            protected fun bindDetail(helper: BaseViewHolder, details: Details?) {
                val timeTv = helper.getView<TextView>(R.id.room_details_item_time)
                val descriptionTV = helper.getView<TextView>(R.id.room_details_item_title)
                val beansIcon = helper.getView<ImageView>(R.id.room_details_item_icon)
                val valueTv = helper.getView<TextView>(R.id.room_details_item_value)
                if (details != null) {
                    timeTv.text = details.timeStr
                    descriptionTV.text = details.description
                    valueTv.text = "+${details.value}"
                    // Type 1 gets the coin icon, and any other value gets the beans icon. Both
                    // branches set an icon, so a recycled row never keeps its old one.
                    when (details.type) {
                        1 -> beansIcon.setImageResource(R.drawable.live_gift_small_coins)
                        else -> beansIcon.setImageResource(R.drawable.room_detail_beans_icon)
                    }
                }
            }

        }
    }
}
