/*
 * Shows a popup ranking the supporters of one side of a room PK, plus a row for the current user.
 * The constructor tints the header for that side, binds the list and then starts the load. The
 * load works out the side's room id from the PK info relative to the current room and asks the PK
 * API for supporters. A success fills the list and the user's row, and once the call finishes an
 * empty view appears if the list has no rows.
 */
package com.telritix.quabevo.room.rook_pk.ui

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.widget.BasePopup
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager
import com.telritix.quabevo.message.pojo.RoomPkInfoMsg
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.rook_pk.bean.RoomPkAo
import com.telritix.quabevo.room.rook_pk.bean.RoomSupportDetailsAdapter
import com.telritix.quabevo.room.rook_pk.bean.SupporterDetailsBean
import com.telritix.quabevo.room.room.RoomManager
import com.vidstatus.mobile.common.service.RetrofitCallback

import com.telritix.quabevo.room.rook_pk.api.RoomPkApi

import com.telritix.quabevo.common.gift.ImageLoader

class PkSupportRankPop : BasePopup {
    val isSelf: Boolean//打开的是自己方还是对方排行榜
    val info: RoomPkInfoMsg
    /**
     * Property initializers run after the BasePopup constructor, so mContentView must already hold
     * the inflated layout by then.
     */
    private val supportRankTopLayout: RelativeLayout = mContentView.findViewById(R.id.support_rank_top_layout)
    private val sortView: TextView = mContentView.findViewById(R.id.support_rank_sort)
    private val nameView: TextView = mContentView.findViewById(R.id.support_rank_name)
    private val numView: TextView = mContentView.findViewById(R.id.support_rank_num)
    private val avatarView: ImageView = mContentView.findViewById(R.id.support_rank_avatar)
    private val recyclerView: RecyclerView = mContentView.findViewById(R.id.support_rank_rv)
    private val adapter = RoomSupportDetailsAdapter()

    constructor(context: Context, isSelf: Boolean, info: RoomPkInfoMsg) : super(context, false) {
        this.isSelf = isSelf
        this.info = info
        // The header background drawable differs between the user's own side and the opposing
        // side.
        if (isSelf) {
            supportRankTopLayout.setBackgroundResource(R.drawable.shape_20r_t_ff00d1_ff00a9_ff00a5)
        } else {
            supportRankTopLayout.setBackgroundResource(R.drawable.shape_20r_t_1359ff_082dff)
        }
        // The adapter is bound before the request starts, so rows that arrive have a list to land
        // in.
        setupRecyclerView()
        loadSupporters()
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_pk_support_rank
    }

    fun setupRecyclerView() {
        recyclerView.layoutManager = WrapContentLinearLayoutManager(mContext)
        adapter.bindToRecyclerView(recyclerView)
    }

    fun loadSupporters() {
        // A missing room bean or a null roomId gives "", which the check below handles.
        val roomId: String = if (isSelf) {
            info.getSelfRoomBean(RoomManager.getInstance().currentRoomId)?.roomId?.toString() ?: ""
        } else {
            info.getOtherRoomBean(RoomManager.getInstance().currentRoomId)?.roomId?.toString() ?: ""
        }
        // Without a room id the popup closes and no request is sent.
        if (roomId.isEmpty()) {
            dismiss()
            return
        }
        val ao = RoomPkAo()
        ao.pkId = info.pkId
        ao.roomId = roomId
        ao.userId = UserSession.getUserId()
        RoomPkApi.queryPkSupporters(ao, object : RetrofitCallback<SupporterDetailsBean>() {
            override fun onFinish() {
                super.onFinish()
                // The empty view is set only when no rows are present after the call, for example
                // after a null bean or an empty supporters list.
                if (adapter.data.isNullOrEmpty()) {
                    adapter.setEmptyView(R.layout.room_details_empty)
                }
            }

            override fun onSuccess(bean: SupporterDetailsBean?) {
                // A null bean leaves both the list and the user's row unchanged.
                if (bean == null) return
                adapter.setNewData(bean.supporters)
                // Without a self entry the user's row keeps its layout defaults.
                val self = bean.self ?: return
                self.rank?.let {
                    // A rank of 3 shows "3", while a rank of 0 or below shows "-", the same as a
                    // null rank.
                    sortView.text = if (it > 0) it.toString() else "-"
                } ?: kotlin.run {
                    sortView.text = "-"
                }
                nameView.text = self.nickname
                val poll: Int? = self.poll
                // A null poll is shown as "0".
                val num = poll?.toString() ?: "0"
                numView.text = num
                ImageLoader.loadImage(avatarView, self.headImg)
            }
        })
    }
}
