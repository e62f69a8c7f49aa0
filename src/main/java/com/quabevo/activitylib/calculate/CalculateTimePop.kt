/*
 * Shows a bottom popup that only picks a duration; the mode comes fixed from the CalModeBean
 * passed to the constructor. Durations come from queryCalculatorConfig, and no extra entry is
 * added after them. Tapping an item checks it alone, stores it in timeBean and enables start.
 * Start dismisses the popup and reports modeBean.mode with the chosen seconds, while close just
 * dismisses it.
 */
package com.quabevo.activitylib.calculate

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quabevo.activitylib.R
import com.quabevo.activitylib.net.ActivityRequests
import com.quabevo.activitylib.calculate.adapter.CalTimeAdapter
import com.quabevo.activitylib.calculate.bean.CalModeBean
import com.quabevo.activitylib.calculate.bean.CalTimeBean
import com.telritix.quabevo.common.toast.ToastUtils2
import com.telritix.quabevo.common.widget.BottomPop
import com.vidstatus.mobile.common.service.RetrofitCallback

/**
 * Description: 时长选择
 */
class CalculateTimePop(context: Context, listener: CalSelectListener, private val modeBean: CalModeBean):BottomPop(context), View.OnClickListener {
    private val ivClose:ImageView
    private val timeRv:RecyclerView
    private val tvStart:TextView
    private val calSelectListener:CalSelectListener


    private val timeAdapter = CalTimeAdapter()

    /**
     * Null until the first grid tap; while null, start does nothing.
     */
    private var timeBean:CalTimeBean? = null

    init {
        ivClose = mContentView.findViewById<ImageView>(R.id.calculate_time_close)
        timeRv = mContentView.findViewById<RecyclerView>(R.id.calculate_time_rv)
        tvStart = mContentView.findViewById<TextView>(R.id.calculate_time_start)
        calSelectListener = listener
        ivClose.setOnClickListener(this)
        tvStart.setOnClickListener(this)
        initTimeRv()
        // Start stays dimmed and unclickable until an item is tapped.
        checkStart(false)
    }

    private fun initTimeRv(){
        timeRv.layoutManager = GridLayoutManager(mContext,3)
        timeRv.adapter = timeAdapter
        timeAdapter.setOnItemClickListener{ adapter, view, position ->
            val list = timeAdapter.data
            if (list != null){
                // Unchecks all items before checking the tapped one, so at most one item is ever
                // checked.
                list.onEach {
                    it.isCheck = false
                }
                list[position].isCheck = true
                timeBean = list[position]
                timeAdapter.notifyDataSetChanged()
                checkStart(true)
            }
        }

        ActivityRequests.queryCalculatorConfig(object :RetrofitCallback<MutableList<CalTimeBean>>(){
            override fun onSuccess(t: MutableList<CalTimeBean>?) {
                if (t != null) {
                    // A null result leaves the grid empty, and onError below only shows the
                    // message.
                    timeAdapter.setNewData(t)
                }
            }

            override fun onError(errorCode: Int, msg: String?) {
                super.onError(errorCode, msg)
                ToastUtils2.showToast(msg)
            }
        })
    }

    private fun checkStart(flag:Boolean){
        tvStart.alpha = if (flag) 1f else 0.4f
        tvStart.isClickable = flag
    }

    override fun getLayoutId(): Int  = R.layout.dialog_calculate_time

    override fun onClick(v : View?){
        when(v?.id){
            R.id.calculate_time_close -> {
                dismiss()
            }
            R.id.calculate_time_start -> {
                // Runs only when an item is selected; inside, this refers to the bean, so the mode
                // is taken explicitly from the popup's modeBean.
                timeBean?.run {
                    dismiss()
                    calSelectListener.onSelect(this@CalculateTimePop.modeBean.mode,this.seconds)
                }
            }
        }
    }
}
