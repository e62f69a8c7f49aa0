/*
 * Lists gift-count options, draws the chosen one highlighted, and reports which count to send.
 */
package com.telritix.quabevo.room.gift_new

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.gift.GiftBean

/**
 * 礼物数量适配器
 */
class GiftNumberAdapter(layoutResId: Int) :
    BaseQuickAdapter<GiftNumBean, BaseViewHolder>(layoutResId, null) {

    /**
     * Boss gifts always go as "1"; otherwise the first selected entry wins, and "1" is returned
     * when none is selected or data is null.
     */
    fun getSelectNum(curShowGiftBean: GiftBean): String {
        if (curShowGiftBean.isBossGift) {
            return "1"
        }
        data?.forEach {
            if (it.isSelect) {
                return it.number
            }
        }
        return "1"
    }

    override fun convert(helper: BaseViewHolder, item: GiftNumBean?) {
        val numberTv: TextView = helper.getView(R.id.gift_number_item_tv)
        numberTv.text = item?.number.toString()
        // A null item falls to the plain branch; setting background 0 clears a highlight left on a
        // recycled view.
        if (item != null && item.isSelect) {
            numberTv.setBackgroundResource(R.drawable.shape_12r_ffffff)
            numberTv.setTextColor(Color.parseColor("#282828"))
        } else {
            numberTv.setBackgroundResource(0)
            numberTv.setTextColor(Color.parseColor("#99FFFFFF"))
        }

    }
}
