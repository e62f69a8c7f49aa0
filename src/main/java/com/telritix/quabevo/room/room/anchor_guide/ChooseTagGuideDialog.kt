/*
 * Loads a topic list from TopicApi and preselects the first entry. Each row tap moves the
 * selection, and the confirm button hands the current selection to a caller-supplied callback. The
 * adapter's selectTag and indexBean are shared state that the load and each tap set together. The
 * confirm button does not dismiss the dialog, and the default callback does nothing, so the caller
 * should register one with setJoinCallBack.
 */
package com.telritix.quabevo.room.room.anchor_guide

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telritix.quabevo.common.extensions.clickN
import com.telritix.quabevo.common.util.DisplayUtils
import com.telritix.quabevo.common.widget.BaseViewBindingDialogFragment
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.room.data.TopicBean
import com.telritix.quabevo.room.room.topic.TopicApi
import com.vidstatus.mobile.common.service.RetrofitCallback

class ChooseTagGuideDialog: BaseViewBindingDialogFragment() {

    /**
     * This stays null until the list loads or a row is tapped, so confirming before data arrives,
     * or after an empty response, passes null to the callback.
     */
    var indexBean: TopicBean? = null
    var callBack: (TopicBean?) -> Unit = {}

    companion object {
        fun newInstance(): ChooseTagGuideDialog {
            return ChooseTagGuideDialog()
        }
    }

    val tagAdapter by lazy { ChooseRoomTagAdapter() }

    override fun initView() {

        val rv = contentView?.findViewById<RecyclerView>(R.id.rv)
        val tvJoin = contentView?.findViewById<TextView>(R.id.tv_confirm)
        rv?.let {
            it.layoutManager = WrapContentLinearLayoutManager(activity)
            it.adapter = tagAdapter
            tagAdapter.setOnItemClickListener { _, _, position ->
                tagAdapter.selectTag = tagAdapter.getItem(position).tag
                this.indexBean = tagAdapter.getItem(position)
                tagAdapter.notifyDataSetChanged()
            }
        }
        tvJoin?.clickN {
            callBack(indexBean)
        }

        getTagList()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_guide_choose_room_tag
    }

    fun getTagList() {
        TopicApi.getTopicList(null, 2, object : RetrofitCallback<List<TopicBean>>(){
            override fun onSuccess(t: List<TopicBean>?) {
                // A null or empty response leaves the adapter empty and indexBean unchanged.
                if (t != null && t.isNotEmpty()) {
                    indexBean = t[0]
                    tagAdapter.selectTag = t[0].tag
                    tagAdapter.setNewData(t)
                }
            }

            // Failures only run the base handling, and the list is left as it was.
            override fun onError(errorCode: Int, errorMsg: String?) {
                super.onError(errorCode, errorMsg)
            }

            override fun onException(t: Throwable?) {
                super.onException(t)
            }

        })
    }

    override fun getDialogHeight(): Int {
        // The height is fixed at 497dp, while the width comes from the base dialog.
        return DisplayUtils.dp2px(context,497)
    }

    /**
     * Each call replaces the previous callback, so only the last one set is invoked.
     */
    fun setJoinCallBack(callBack: (TopicBean?) -> Unit) {
        this.callBack = callBack
    }
}
