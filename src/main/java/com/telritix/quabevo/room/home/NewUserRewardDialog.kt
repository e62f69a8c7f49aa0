/*
 * Shows the new-user reward dialog, which lists the items in rewardBean in a three-column grid and
 * offers one claim button. Tapping the button sends a claim request for the current user. A
 * successful response carries a room, and the user joins that room with the source "click" after
 * the dialog closes. Errors are shown as a toast and leave the dialog open. The nested adapter
 * binds each reward item's image URL and detail text into the grid cells.
 */
package com.telritix.quabevo.room.home

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telritix.quabevo.common.ext.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telritix.quabevo.common.bean.CommonAo
import com.telritix.quabevo.common.bean.RoomBean
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.widget.BaseDialog
import com.telritix.quabevo.room.room.WrapGridLayoutManager
import com.telritix.quabevo.message.pojo.NewUserRewardBean
import com.telritix.quabevo.message.pojo.NewUserRewardItem
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.room.RoomManager
import com.vidstatus.mobile.common.service.RetrofitCallback
import com.telritix.quabevo.common.gift.ImageLoader
import com.telritix.quabevo.common.toast.ToastUtils2
import com.telritix.quabevo.room.home.remote.HomeRequests

class NewUserRewardDialog(context: Context, val rewardBean: NewUserRewardBean) :
    BaseDialog(context) {

    /**
     * Lazy lookup, so findViewById runs only after the layout has been set, which is first needed
     * in afterInject.
     */
    private val rewardRv: RecyclerView by lazy { findViewById(R.id.reward_rv) }
    private val rewardAction: TextView by lazy { findViewById(R.id.reward_action) }

    override fun getLayoutId(): Int = R.layout.dialog_new_user_reward

    /**
     * WRAP_CONTENT lets the dialog size itself to the reward grid instead of a fixed width.
     */
    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun afterInject() {
        // rewardBean.awards may be null, and the adapter's list parameter accepts null.
        val adapter = NewUserRewardAdapter(rewardBean.awards)
        // Three columns, so for example five awards lay out as one row of three and one row of
        // two.
        rewardRv.layoutManager = WrapGridLayoutManager(mContext, 3)
        rewardRv.adapter = adapter
        // The claim button can be tapped again after an error, because only success with a room
        // closes the dialog.
        ViewUtils.setClickListener(rewardAction) {
            claimReward()
        }
    }

    private fun claimReward() {
        val ao = CommonAo().apply {
            userId = UserSession.getUserId()
        }
        HomeRequests.claimNewUserReward(ao, object : RetrofitCallback<RoomBean>() {
            override fun onError(code: Int, message: String?) {
                super.onError(code, message)
                ToastUtils2.show(message)
            }

            override fun onSuccess(bean: RoomBean?) {
                // A null body leaves the dialog open with no message.
                if (bean != null) {
                    dismiss()
                    // Casts mContext to Activity, so this dialog must be created with an Activity
                    // context for the join to work.
                    RoomManager.getInstance()
                        .joinRoomFromBeanWithSource(mContext as Activity, bean, "click")
                }
            }
        })
    }

    companion object {
        class NewUserRewardAdapter(list: List<NewUserRewardItem>?) :
            BaseQuickAdapter<NewUserRewardItem, BaseViewHolder>(R.layout.new_user_reward_item, list) {
            override fun convert(holder: BaseViewHolder, item: NewUserRewardItem?) {
                // Skips binding for null entries, which leaves that cell showing the layout's
                // default content.
                if (item == null) return
                val ivCover = holder.getView<ImageView>(R.id.iv_cover)
                val tvDetails = holder.getView<TextView>(R.id.tv_details)

                ImageLoader.loadImage(ivCover, item.goodsUrl)
                tvDetails.text = item.goodsDetail
            }

        }
    }

}
