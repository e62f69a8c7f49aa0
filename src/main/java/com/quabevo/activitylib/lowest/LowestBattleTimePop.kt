/*
 * Bottom popup that requests a list of CalTimeBean options as soon as it is constructed and shows
 * them in a three-column grid. Tapping a cell makes it the only checked item, stores it in
 * timeBean and enables the start button. Start dismisses the popup and hands the stored bean to
 * LowestSelectListener. The question icon opens LowestBattleRuleDialog with no listener, so its
 * continue button only closes it.
 */
package com.quabevo.activitylib.lowest

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quabevo.activitylib.R
import com.quabevo.activitylib.net.ActivityRequests
import com.quabevo.activitylib.calculate.adapter.CalTimeAdapter
import com.quabevo.activitylib.calculate.bean.CalTimeBean
import com.telritix.quabevo.common.toast.ToastUtils2
import com.telritix.quabevo.common.widget.BottomPop
import com.vidstatus.mobile.common.service.RetrofitCallback

class LowestBattleTimePop(context: Context,
    private val listener: LowestSelectListener):BottomPop(context),
    View.OnClickListener{

    /**
     * Stays null until a grid item is tapped, and start does nothing while it is null.
     */
    private var timeBean: CalTimeBean? = null

    private val ivClose = mContentView.findViewById<ImageView>(R.id.lowest_time_close)
    private val timeRv = mContentView.findViewById<RecyclerView>(R.id.lowest_time_rv)
    private val tvStart = mContentView.findViewById<TextView>(R.id.lowest_time_start)
    private val ivWhy = mContentView.findViewById<ImageView>(R.id.lowest_time_why)

    private val timeAdapter = CalTimeAdapter()

    init {
        ivClose.setOnClickListener (this)
        tvStart.setOnClickListener (this)
        ivWhy.setOnClickListener (this)

        initTimeRv()

        // This call must come after setOnClickListener, because setting a listener makes the view
        // clickable again.
        checkStart(false)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_lowest_time
    }

    private fun initTimeRv() {
        timeRv.layoutManager = GridLayoutManager(mContext, 3)
        timeRv.adapter = timeAdapter
        timeAdapter.setOnItemClickListener { _, _, position ->
            (timeAdapter.data)?.let{

                // All items are unchecked before the tapped one is checked, so at most one item
                // stays selected.
                it.forEach {item ->
                    item.isCheck = false
                }
                it[position].isCheck = true
                timeBean = it[position]

                // The whole list is redrawn because the previously checked item may be at any
                // position.
                timeAdapter.notifyDataSetChanged()

                checkStart(true)
            }
        }

        // On success a null list is ignored and the adapter keeps its current data, and on error
        // the message is shown as a toast.
        ActivityRequests.queryLowestBattleConfig(object: RetrofitCallback<List<CalTimeBean?>?>(){
            override fun onSuccess(t: List<CalTimeBean?>?) {
                t?.let {
                    timeAdapter.setNewData(it)
                }
            }

            override fun onError(code: Int, msg: String?) {
                super.onError(code, msg)
                ToastUtils2.showToast(msg)
            }
        })
    }

    private fun checkStart(enable: Boolean) {
        // A disabled button is drawn at 40% opacity and an enabled one at full opacity.
        tvStart.alpha = if (enable) 1.0f else .4f
        tvStart.isClickable = enable
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.lowest_time_close -> {
                dismiss()
            }

            R.id.lowest_time_start -> {
                timeBean?.let {
                    dismiss()
                    listener.onSelect(it)
                }
            }

            R.id.lowest_time_why -> {
                // Passing null means the rule dialog's continue button only dismisses it.
                LowestBattleRuleDialog(mContext, null).show()
            }
        }
    }
}
