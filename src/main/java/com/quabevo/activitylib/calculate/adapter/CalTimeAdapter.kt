/*
 * Binds each CalTimeBean to a single TextView in a list row, showing an unlimited label or a
 * clock-formatted duration and styling it by its checked state. A mode set through setCalMode
 * changes how the unlimited entry is drawn and makes every row rebind.
 */
package com.quabevo.activitylib.calculate.adapter

import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quabevo.activitylib.R
import com.quabevo.activitylib.calculate.bean.CalTimeBean
import com.telritix.quabevo.common.util.TimeUtils

class CalTimeAdapter : BaseQuickAdapter<CalTimeBean, BaseViewHolder>(R.layout.room_pk_time_item, null) {

    override fun convert(helper: BaseViewHolder, item: CalTimeBean?) {
        bindTime(helper, item)
    }

    /**
     * Starts at -1, so no row is struck through until setCalMode(1) is called.
     */
    private var calMode = -1

    protected fun bindTime(helper: BaseViewHolder, bean: CalTimeBean?) {
        val textView = helper.getView<TextView>(R.id.room_pk_time_item_tv)
        // Assigning rather than adding flags clears a strike-through left on a recycled view by an
        // earlier unlimited row.
        textView.paint.flags = Paint.ANTI_ALIAS_FLAG
        if (bean != null) {
            // -1 seconds stands for unlimited time
            if (bean.seconds == -1L) {
                textView.text = "∞ time"
                if (calMode == 1) {
                    // Only the unlimited entry in mode 1 is drawn struck through, still
                    // anti-aliased.
                    textView.paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
                }
            } else {
                textView.text = TimeUtils.formatClockSeconds(bean.seconds)
            }
            // The checked state alone picks between the highlighted and the plain background and
            // text color.
            if (bean.isCheck) {
                textView.setBackgroundResource(R.drawable.shape_5r_f00d8d1_s_1)
                textView.setTextColor(mContext.resources.getColor(R.color.color_FFFFFF))
            } else {
                textView.setBackgroundResource(R.drawable.shape_5r_15_ffffff)
                textView.setTextColor(mContext.resources.getColor(R.color.white_p80))
            }
        }
    }

    /**
     * The mode is read only while binding, so every row must rebind for rows already on screen to
     * pick up the change.
     */
    fun setCalMode(calMode: Int) {
        this.calMode = calMode
        notifyDataSetChanged()
    }
}
