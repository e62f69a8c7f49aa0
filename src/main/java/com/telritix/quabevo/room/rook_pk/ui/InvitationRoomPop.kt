/*
 * Popup listing the PK invitations received by the current room, paged from
 * RoomPkApi.queryInviteMsg. Pull-to-refresh and scroll load-more share pageNo, hasMore and
 * inviteList. onLoadFinished turns that shared state into the footer, the adapter rows or an
 * empty-invitation message. Agreeing to a row calls RoomPkApi.handleInvitePk with state 1. A
 * non-null RoomPkInfoMsg closes the popup and goes to listener.agreeInvitation, and one specific
 * error code drops that row from the list and renders it again.
 */
package com.telritix.quabevo.room.rook_pk.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.widget.BasePopup
import com.telritix.quabevo.common.widget.ErrorStatusLayout
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager
import com.telritix.quabevo.message.pojo.RoomPkInfoMsg
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.rook_pk.PkInvitationListener
import com.telritix.quabevo.room.rook_pk.bean.RoomPkAo
import com.telritix.quabevo.room.rook_pk.bean.RoomPkListBean
import com.telritix.quabevo.room.room.RoomManager
import com.vidstatus.mobile.common.service.RetrofitCallback
import com.telritix.quabevo.room.rook_pk.adapter.RoomPkListAdapter
import com.telritix.quabevo.room.rook_pk.api.RoomPkApi
import com.telritix.quabevo.room.widget.LoadMoreScrollListener

class InvitationRoomPop(context : Context) : BasePopup(context, false), View.OnClickListener {
    /**
     * Gets the accepted invitation's PK info after the popup closes; when it is null, the result
     * is dropped.
     */
    var listener : PkInvitationListener? = null
    /**
     * Next page to request; it advances only when a full page arrives.
     */
    private var pageNo = 1
    private val pageSize = 10
    /**
     * True only when the last page returned at least pageSize rows.
     */
    private var hasMore = false

    private val statusLayout : ErrorStatusLayout = mContentView.findViewById(R.id.room_pk_status_layout)
    private val refreshLayout : SwipeRefreshLayout = mContentView.findViewById(R.id.choose_room_swipe)
    private val recyclerView : RecyclerView = mContentView.findViewById(R.id.choose_room_rv)
    private val backButton : ImageView = mContentView.findViewById(R.id.room_pk_back)

    /**
     * Invitations accumulated across pages; this is the list shown by the adapter and edited when
     * an invite has expired.
     */
    private val inviteList : MutableList<RoomPkListBean> = mutableListOf()
    private val adapter = RoomPkListAdapter(null , 1)

    override fun getLayoutId(): Int = R.layout.pop_invitation_room

    init {
        backButton.setOnClickListener(this)
        recyclerView.layoutManager = WrapContentLinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        adapter.setListener(object : RoomPkListAdapter.OnActionListener{
            override fun onInvite(roomPkListBean : RoomPkListBean) {

            }

            override fun onAgree(bean : RoomPkListBean) {
                acceptInvite(bean)
            }
        })
        recyclerView.addOnScrollListener(object : LoadMoreScrollListener(){
            override fun onLoadMore() {
                // Load-more is skipped while the refresh spinner shows, so a page load does not
                // overlap a reload from page 1.
                if(hasMore && !refreshLayout.isRefreshing) {
                    adapter.setFooterState(1)
                    loadPage()
                }
            }
        })
        refreshLayout.setColorSchemeColors(Color.parseColor("#25D4D0"))
        refreshLayout.setOnRefreshListener { onRefresh() }

        // Shows the spinner and fetches the first page as soon as the popup is built.
        if(pageNo == 1) {
            refreshLayout.isRefreshing = true
            loadPage()
        }
    }

    /**
     * Clears the rows and resets to page 1. The success handler clears again on page 1, so rows
     * appended by a load that finishes in between are also dropped.
     */
    private fun onRefresh() {
        inviteList.clear()
        pageNo = 1
        refreshLayout.isRefreshing = true
        loadPage()
    }

    private fun loadPage() {
        val ao = RoomPkAo()
        ao.userId = UserSession.getUserId()
        ao.roomId = RoomManager.getInstance().getCurrentRoomId()
        ao.pageNo = pageNo
        ao.pageSize = pageSize

        RoomPkApi.queryInviteMsg(ao , object : RetrofitCallback<List<RoomPkListBean>>(){
            override fun onSuccess(list : List<RoomPkListBean>?) {
                // The first page replaces inviteList; later pages are appended to it. A null
                // first page leaves it empty.
                if(pageNo == 1) {
                    inviteList.clear()
                }
                list?.let {
                    // Example with pageSize 10: 10 rows set hasMore true and move pageNo to 2,
                    // while 7 rows set hasMore false and leave pageNo at its value.
                    if(it.size < pageSize) {
                        hasMore = false
                    }else {
                        hasMore = true
                        pageNo += 1
                    }
                    inviteList.addAll(it)
                }
            }

            // Called after success or failure, so the spinner and footer are reset either way.
            override fun onFinish() {
                super.onFinish()
                onLoadFinished()
            }
        })
    }

    /**
     * Renders the footer state (2 when more pages remain, 3 otherwise), then either the rows or
     * the no-invitation message.
     */
    private fun onLoadFinished() {
        refreshLayout.isRefreshing = false
        if(hasMore) {
            adapter.setFooterStateSilently(2)
        }else {
            adapter.setFooterStateSilently(3)
        }
        if(inviteList.size > 0) {
            statusLayout.showContent()
            adapter.setData(inviteList)
        }else {
            val tipText = mContext.getString(R.string.str_no_invitation_yet)
            statusLayout.setEmptyText(tipText)
            statusLayout.showEmpty()
        }
    }

    /**
     * Sends an acceptance (state 1) for this row's invite id. A null body leaves the popup open.
     */
    private fun acceptInvite(bean : RoomPkListBean) {
        val ao = RoomPkAo()
        ao.userId = UserSession.getUserId()
        ao.state = 1
        ao.inviteId = bean.getInviteId()
        RoomPkApi.handleInvitePk(ao , object : RetrofitCallback<RoomPkInfoMsg>(){
            override fun onSuccess(msg : RoomPkInfoMsg?) {
                msg?.let {
                    dismiss()
                    listener?.agreeInvitation(it)
                }
            }

            override fun onError(code : Int, errorMessage : String) {
                super.onError(code, errorMessage)
                Toast.makeText(mContext , errorMessage , Toast.LENGTH_SHORT).show()
                // For this code the row is removed locally and the view is rendered again without
                // a reload; other errors only show the toast.
                if(code == 103041073) {
                    inviteList.remove(bean)
                    onLoadFinished()
                }
            }

        })
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.room_pk_back ->{
                dismiss()
            }
        }
    }
}
