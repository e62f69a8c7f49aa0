/*
 * Dialog that lists the given UserPoints rows and closes itself five seconds after it is set up.
 * The close icon dismisses it sooner. The list height grows with the number of rows up to a cap,
 * so long lists scroll instead of growing the dialog.
 */
package com.quabevo.activitylib.lowest

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.quabevo.activitylib.R
import com.telritix.quabevo.common.util.DisplayUtils
import com.telritix.quabevo.common.util.ThreadUtils
import com.telritix.quabevo.common.widget.BaseDialog
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager
import com.telritix.quabevo.message.pojo.UserPoints

class LowestResultDialog(context: Context,
    private val userPoints: MutableList<UserPoints>): BaseDialog(context) {

    private val mAdapter = LowestResultAdapter()

    override fun getLayoutId(): Int {
        return R.layout.dialog_lowest_result
    }

    override fun afterInject() {
        findViewById<ImageView>(R.id.lowest_result_close)
                .setOnClickListener {
                    dismiss()
                }

        initRv()

        // close automatically after five seconds
        ThreadUtils.runDelayed(Runnable {
            dismiss()
        }, 5 * 1000L)
    }

    private fun initRv() {
        val rvResult = findViewById<RecyclerView>(R.id.lowest_result_rv)
        rvResult.layoutManager = WrapContentLinearLayoutManager(mContext)
        rvResult.adapter = mAdapter
        mAdapter.setNewData(userPoints)

        // The cast only works if the RecyclerView's parent in dialog_lowest_result is a
        // LinearLayout.
        val paramsRv: LinearLayout.LayoutParams = rvResult.layoutParams as LinearLayout.LayoutParams
        // Each row is given 64dp, so three rows get 192dp and no rows get 0dp. Six or more rows
        // are capped at 320dp, the height of five rows, and the rest scroll.
        if (userPoints.size > 5) {
            paramsRv.height = DisplayUtils.dpToPx(320)
            rvResult.layoutParams = paramsRv
        }else{
            paramsRv.height = DisplayUtils.dpToPx(userPoints.size * 64)
            rvResult.layoutParams = paramsRv
        }
    }

}
