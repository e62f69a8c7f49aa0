/*
 * Lets the user step through a fixed list of recent ranking periods, with index 0 as the current
 * period. The rank_no attribute chooses between months and Monday-to-Sunday weeks. The last button
 * raises curPosition toward older entries and next lowers it. Both go through setTime, which shows
 * the label, reports it to the TimeListener and dims the button at an end of the list.
 */
package com.telritix.quabevo.family

import com.telritix.quabevo.family.binding.FamilyRankTimeBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.telritix.quabevo.common.ext.ViewUtils
import com.telritix.quabevo.family.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class FamilyRankTimeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = FamilyRankTimeBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * While true, both buttons ignore clicks; nothing in this view sets it, so the owner toggles
     * it around its request.
     */
    var isRequesting = false
    var curPosition: Int = 0//时间时段
    val dateList: MutableList<String> = ArrayList()//月或周的 list
    val rankNo: Int

    var timeListener: TimeListener? = null

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.FamilyRankTimeView)
        // Defaults to 1, which gives month mode with three entries; any other value gives four
        // weeks.
        rankNo = ta.getInt(R.styleable.FamilyRankTimeView_rank_no, 1)
        ta.recycle()

        if (rankNo == 1) {//月
            dateList.add(getMonth(0))
            dateList.add(getMonth(-1))
            dateList.add(getMonth(-2))
        } else {//周
            dateList.add(getWeekDays(0))
            dateList.add(getWeekDays(-1))
            dateList.add(getWeekDays(-2))
            dateList.add(getWeekDays(-3))
        }
        ViewUtils.setClickListener(binding.last) {
            if (isRequesting) return@setClickListener
            curPosition++
            setTime(curPosition)
        }
        ViewUtils.setClickListener(binding.next) {
            if (isRequesting) return@setClickListener
            curPosition--
            setTime(curPosition)
        }

    }

    private fun getMonth(position: Int): String { //位移
        val calendar = Calendar.getInstance()
        // Calendar normalizes out-of-range months, so in January position -1 gives month -1, which
        // becomes December of the prior year; the day is fixed to 1.
        calendar[calendar[Calendar.YEAR], calendar[Calendar.MONTH] + position] = 1
        val firstDate = calendar.time
        return SimpleDateFormat("yyyy.MM", Locale.ENGLISH).format(firstDate)
    }

    private fun getWeekDays(position: Int): String { //位移
        val calendar = Calendar.getInstance()
        // Moves to this week's Monday, then shifts by whole weeks, so position -1 gives the
        // previous Monday.
        calendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
        calendar.add(Calendar.DATE, position * 7)
        val format: DateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH)
        val list: MutableList<String> = ArrayList()
        for (i in 0..6) {
            list.add(format.format(calendar.time))
            calendar.add(Calendar.DATE, 1)
        }
        // Only Monday's and Sunday's dates form the label.
        return list[0] + "-" + list[6]
    }


    private fun setTime(position: Int) {
        // Out-of-range positions do nothing: no label, callback or button change.
        if (curPosition in 0..dateList.size - 1) {
            curPosition = position
            binding.tvDate.text = (dateList[position])
            timeListener?.onTimeSelected(dateList[position])
            when (curPosition) {
                0 -> {
                    binding.next.alpha = 0.4F
                    binding.next.isClickable = false
                    binding.last.alpha = 1f
                    binding.last.isClickable = true
                }
                dateList.size - 1 -> {
                    binding.next.alpha = 1f
                    binding.next.isClickable = true
                    binding.last.alpha = 0.4F
                    binding.last.isClickable = false
                }
                else -> {
                    binding.next.alpha = 1f
                    binding.next.isClickable = true
                    binding.last.alpha = 1f
                    binding.last.isClickable = true
                }
            }
        }
    }

    fun setOnListener(listener: TimeListener) {
        this.timeListener = listener
        // Applies the starting position at once, so the new listener gets the initial period and
        // the date label is filled.
        setTime(curPosition)
    }

    interface TimeListener {
        fun onTimeSelected(time: String)
    }
}
