/*
 * Shows a bottom popup where the user picks a mode (0 or 1) and then a duration from a grid whose
 * entries are loaded from the server. The mode buttons, the grid taps and the start button share
 * two fields, calMode and calTime. A mode must be chosen before any duration, and changing the
 * mode clears the duration again. checkStart enables the start button only when both are set. On
 * start the popup dismisses itself and reports the mode and seconds to the listener.
 */
package com.quabevo.activitylib.calculate

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quabevo.activitylib.R
import com.quabevo.activitylib.RulePop
import com.quabevo.activitylib.net.ActivityRequests
import com.quabevo.activitylib.calculate.adapter.CalTimeAdapter
import com.quabevo.activitylib.calculate.bean.CalTimeBean
import com.telritix.quabevo.common.details.RoomDetailsLayout
import com.telritix.quabevo.common.toast.ToastUtils2
import com.telritix.quabevo.common.widget.BottomPop
import com.vidstatus.mobile.common.service.RetrofitCallback

/**
 * Description: 模式与时长选择
 */
class CalculateModePop(context: Context, listener: CalSelectListener):BottomPop(context,false), View.OnClickListener {


    private val tvStart:TextView = mContentView.findViewById(R.id.calculate_mode_start)
    private val tv_classic:TextView = mContentView.findViewById(R.id.room_pk_invite_classic)
    private val tvDivide:TextView = mContentView.findViewById(R.id.room_pk_invite_divide)
    private val timeRv:RecyclerView = mContentView.findViewById(R.id.room_pk_invite_rv)
    private val tvRule: ImageView = mContentView.findViewById(R.id.room_cal_rule)
    private val detailsLayout:RoomDetailsLayout = mContentView.findViewById(R.id.room_cal_detail_layout)

    private val calSelectListener:CalSelectListener
    private val timeAdapter = CalTimeAdapter()

    /**
     * -1 means no mode chosen yet; the classic button sets 0 and the divide button sets 1.
     */
    private var calMode:Int = -1
    /**
     * 0 means no duration chosen; otherwise it holds the seconds of the checked grid item, which
     * can be -1 for the entry added after loading.
     */
    private var calTime:Long = 0;

    init {
        calSelectListener = listener
        tvStart.setOnClickListener(this)
        // Runs before any data arrives, so the start button first appears dimmed and unclickable.
        checkStart()
        initTimeRv()
        tv_classic.setOnClickListener(this)
        tvDivide.setOnClickListener(this)
        tvRule.setOnClickListener(this)
        detailsLayout.setMode(3)
    }

    override fun getLayoutId(): Int  = R.layout.dialog_calculate_mode

    private fun initTimeRv(){
        timeRv.layoutManager = GridLayoutManager(mContext,3)
        timeRv.adapter = timeAdapter
        timeAdapter.setOnItemClickListener{ adapter, view, position ->
            if (calMode == -1){
                ToastUtils2.showToast("Please select mode first")
                return@setOnItemClickListener
            }
            val list = timeAdapter.data
            if (list != null){
                val calTimeBean = list[position]
                //模式1下不支持时长-1
                if (calTimeBean.seconds == -1L && calMode == 1){
                    ToastUtils2.showToast("Not supported by current mode")
                    return@setOnItemClickListener
                }
                // Single selection: every item is unchecked, then only the tapped one is checked,
                // and notifyDataSetChanged redraws the whole grid.
                list.onEach {
                    it.isCheck = false
                }
                calTimeBean.isCheck = true
                calTime = calTimeBean.seconds
                timeAdapter.notifyDataSetChanged()
                checkStart()
            }
        }

        ActivityRequests.queryLowestBattleConfig(object :RetrofitCallback<MutableList<CalTimeBean>>(){
            override fun onSuccess(t: MutableList<CalTimeBean>?) {
                if (t != null) {
                    // Appends a -1 entry after the server list, so it always shows as the last
                    // cell; a null list leaves the grid empty.
                    t.add(CalTimeBean(-1,false))
                    timeAdapter.setNewData(t)
                }
            }

            override fun onError(errorCode: Int, msg: String?) {
                super.onError(errorCode, msg)
                // On failure the grid stays empty and only the server message is shown.
                ToastUtils2.showToast(msg)
            }
        })
    }

    private fun switchMode(mode:Int){
        calMode = mode
        timeAdapter.data.forEach {
            it.isCheck = false
        }
        // Clears the duration on every mode change, so for example -1 picked in mode 0 cannot
        // carry over into mode 1, where it is refused.
        calTime = 0;
        timeAdapter.setCalMode(calMode)
        checkStart()
        // The chosen mode button gets the highlighted background and white text, and the other
        // button gets the dimmed style.
        if (calMode ==0 ){
            tv_classic.setBackgroundResource(R.drawable.shape_5r_f00d8d1_s_1)
            tv_classic.setTextColor(mContext.resources.getColor(R.color.color_FFFFFF))
            tvDivide.setBackgroundResource(R.drawable.shape_5r_15_ffffff)
            tvDivide.setTextColor(mContext.resources.getColor(R.color.white_p80))
        }else{
            tvDivide.setBackgroundResource(R.drawable.shape_5r_f00d8d1_s_1)
            tvDivide.setTextColor(mContext.resources.getColor(R.color.color_FFFFFF))
            tv_classic.setBackgroundResource(R.drawable.shape_5r_15_ffffff)
            tv_classic.setTextColor(mContext.resources.getColor(R.color.white_p80))
        }
    }

    private fun checkStart(){
        // Example: mode 0 with calTime 0 gives alpha 0.4 and no clicks; after tapping a 60-second
        // item it gives alpha 1 and clicks are allowed.
        val flag = (calMode != -1 && calTime != 0L)
        tvStart.alpha = if (flag) 1f else 0.4f
        tvStart.isClickable = flag
    }

    override fun onClick(v : View?){

        when(v?.id){
            R.id.calculate_mode_start ->{
                // Checks the same condition as checkStart again, so an incomplete pair never
                // reaches the listener.
                if (calTime == 0L || calMode == -1){
                    return
                }
                // Dismisses first, then reports the mode and the chosen seconds.
                dismiss()
                calSelectListener.onSelect(calMode,calTime)
            }
            R.id.room_pk_invite_classic ->{
                switchMode(0)
            }
            R.id.room_pk_invite_divide ->{
                switchMode(1)
            }
            R.id.room_cal_rule ->{
                // Casts mContext to Activity to get its decor view, so the popup must be built
                // with an Activity context.
                RulePop(mContext, 3).showAtLocation((mContext as Activity).window.decorView, Gravity.BOTTOM, 0, 0);
            }
        }
    }

}
