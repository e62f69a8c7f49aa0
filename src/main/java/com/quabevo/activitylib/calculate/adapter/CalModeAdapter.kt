/*
 * Binds each CalModeBean to a single TextView in a list row, showing its mode name and switching
 * background and text color according to its checked flag.
 */
package com.quabevo.activitylib.calculate.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quabevo.activitylib.R
import com.quabevo.activitylib.calculate.bean.CalModeBean

/**
 * 分馕时间适配器
 */
class CalModeAdapter :
    BaseQuickAdapter<CalModeBean, BaseViewHolder>(R.layout.cal_mode_time_item, null) {
    override fun convert(helper: BaseViewHolder, bean: CalModeBean?) {
        val mTv = helper.getView<TextView>(R.id.cal_mode_item_tv)
        // A null bean sets nothing, so a recycled row keeps the text and colors from its previous
        // binding.
        bean?.let {
            mTv.text = bean.modeName
            if (bean.isCheck) {
                mTv.setBackgroundResource(R.drawable.shape_5r_25d4d0)
                mTv.setTextColor(Color.parseColor("#FFFFFF"))
            } else {
                mTv.setBackgroundResource(R.drawable.shape_5r_f5f6f8)
                mTv.setTextColor(Color.parseColor("#BDBDBD"))
            }
        }
    }
}
