/*
 * Popup that lists rooms available for a PK match, paged from RoomPkApi.queryFreeRooms, and lets
 * the user look up one room by id or send a room an invite. The initial load, pull-to-refresh,
 * scroll load-more and search all share the paging state (pageNo, hasMore, loadSeq) and roomList.
 * onLoadFinished is the one place that turns that state into the footer, the adapter rows or an
 * empty-state message. A successful invite passes the InvitePkBean to listener and closes the
 * popup. One specific error code instead fetches the current PK info, posts it on EventBus2 and
 * closes through onCancel.
 */
package com.telritix.quabevo.room.rook_pk.ui

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telritix.quabevo.common.bean.RoomBean
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.widget.BasePopup
import com.telritix.quabevo.common.widget.ErrorStatusLayout
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager
import com.telritix.quabevo.message.pojo.RoomPkInfoMsg
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.rook_pk.PkChooseListener
import com.telritix.quabevo.room.rook_pk.bean.InvitePkBean
import com.telritix.quabevo.room.rook_pk.bean.RoomPkAo
import com.telritix.quabevo.room.rook_pk.bean.RoomPkListBean
import com.telritix.quabevo.room.room.RoomManager
import com.telritix.quabevo.room.room.updateinfo.RoomApi
import com.vidstatus.mobile.common.service.RetrofitCallback
import com.telritix.quabevo.room.rook_pk.adapter.RoomPkListAdapter
import com.telritix.quabevo.room.rook_pk.api.RoomPkApi
import com.telritix.quabevo.common.toast.ToastUtils2
import com.telritix.quabevo.common.EventBus2
import com.telritix.quabevo.room.widget.LoadMoreScrollListener

class ChooseRoomPop(context : Context , private val fireDuration : Long , private val pkMode : Int) :
    BasePopup(context, false), View.OnClickListener {


    /**
     * Receives the chosen invite or the cancel; when it is null, results are dropped after the
     * popup is dismissed.
     */
    var listener : PkChooseListener? = null
    /**
     * Next page to request; it starts at 1 and advances only when a full page arrives.
     */
    private var pageNo = 1
    private val pageSize = 10
    /**
     * True only when the last page returned at least pageSize rows.
     */
    private var hasMore = false
    /**
     * Generation counter: loadPage captures it, and refresh and search increment it, so responses
     * to earlier requests are ignored.
     */
    private var loadSeq = 0

    private val statusLayout : ErrorStatusLayout = mContentView.findViewById(R.id.room_pk_status_layout)
    private val refreshLayout : SwipeRefreshLayout = mContentView.findViewById(R.id.choose_room_swipe)
    private val recyclerView : RecyclerView = mContentView.findViewById(R.id.choose_room_rv)
    private val backButton : ImageView = mContentView.findViewById(R.id.room_pk_back)
    private val searchButton : TextView = mContentView.findViewById(R.id.choose_room_search)
    private val roomIdInput : EditText = mContentView.findViewById(R.id.choose_room_roomid)

    /**
     * Rows accumulated across pages, or the single search hit; onLoadFinished hands this list to
     * the adapter.
     */
    private val roomList : MutableList<RoomPkListBean> = mutableListOf()
    private val adapter = RoomPkListAdapter(null , 0)

    override fun getLayoutId() : Int = R.layout.pop_choose_room
    
    override fun onClick(view : View?) {
        when(view?.id) {
            R.id.room_pk_back ->{
                dismiss()
            }
        }
    }

    init {
        backButton.setOnClickListener(this)
        recyclerView.layoutManager = WrapContentLinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        adapter.setListener(object : RoomPkListAdapter.OnActionListener{
            override fun onInvite(roomPkListBean : RoomPkListBean) {
                sendInvite(roomPkListBean)
            }

            override fun onAgree(roomPkListBean : RoomPkListBean) {

            }
        })
        recyclerView.addOnScrollListener(object : LoadMoreScrollListener(){
            override fun onLoadMore() {
                // Load-more is skipped while the refresh spinner is showing, so paging does not
                // interleave with a reload from page 1.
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
        roomIdInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // A null Editable counts as non-empty, so the search button stays visible in that
                // case.
                val empty = editable != null && editable.toString().isEmpty()
                searchButton.visibility = if(empty) View.INVISIBLE else View.VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        searchButton.setOnClickListener { onSearchClick(it) }
    }

    /**
     * Clears the rows and bumps loadSeq before loading page 1, so a request still in flight cannot
     * append stale rows or end the refresh early. Example: a page-2 load started with seq 0; after
     * refresh loadSeq is 1, so that load's onSuccess and onFinish both return early.
     */
    private fun onRefresh() {
        roomList.clear()
        pageNo = 1
        loadSeq += 1
        refreshLayout.isRefreshing = true
        loadPage()
    }

    private fun searchRoom(keyword : String) {
        RoomApi.searchRoom(keyword , object : RetrofitCallback<RoomBean>(){
            // On failure the current list and paging state are left untouched and only the message
            // is shown.
            override fun onError(code : Int, errorMessage : String) {
                super.onError(code, errorMessage)
                Toast.makeText(mContext , errorMessage , Toast.LENGTH_SHORT).show()
            }

            // A result replaces the whole list with at most one row and disables load-more, and
            // the loadSeq bump discards any paging response still pending. A null bean leaves the
            // list empty, so the search empty text appears.
            override fun onSuccess(bean : RoomBean?) {
                roomList.clear()
                hasMore = false
                pageNo = 1
                loadSeq += 1
                bean?.let {
                    val pkListBean = RoomPkListBean()
                    pkListBean.setCover(it.cover)
                    pkListBean.setOnlineUserNum(it.onlineNumber)
                    pkListBean.setRoomId(it.roomId)
                    pkListBean.setTitle(it.title)
                    pkListBean.setState(0)
                    roomList.add(pkListBean)
                }
                onLoadFinished(true)
            }

        })
    }

    private fun sendInvite(bean : RoomPkListBean) {
        // A request to invite the current room is refused locally, without a network call.
        if(bean.getRoomId() == RoomManager.getInstance().getCurrentRoomId()) {
            ToastUtils2.showToast("You can't invite yourself")
            return
        }
        val ao = RoomPkAo()
        ao.userId = UserSession.getUserId()
        ao.roomId = RoomManager.getInstance().getCurrentRoomId()
        ao.targetRoomId = bean.getRoomId()
        ao.fireDuration = fireDuration
        ao.pkMode = pkMode
        RoomPkApi.invitePk(ao , object : RetrofitCallback<InvitePkBean>(){
            override fun onError(code : Int, errorMessage : String) {
                super.onError(code, errorMessage)
                // This one error code shows no toast; the current PK info is queried and broadcast
                // instead.
                if(code == 103041068) {
                    startPk()
                }else {
                    Toast.makeText(mContext , errorMessage , Toast.LENGTH_SHORT).show()
                }
            }

            override fun onSuccess(bean : InvitePkBean?) {
                // A null body leaves the popup open with no feedback.
                bean?.let {
                    dismiss()
                    listener?.onInviteChosen(it)
                }
            }

        })
    }

    private fun startPk() {
        val ao = RoomPkAo()
        ao.roomId = RoomManager.getInstance().getCurrentRoomId()
        ao.userId = UserSession.getUserId()
        RoomPkApi.queryPkInfo(ao , object : RetrofitCallback<RoomPkInfoMsg>(){
            override fun onSuccess(msg : RoomPkInfoMsg?) {
                msg?.let {
                    // Stamps the local receive time before posting so subscribers can measure from
                    // it. Errors get only the base callback's handling.
                    it.startLocalTime = System.currentTimeMillis()
                    EventBus2.getDefault().post(msg)
                    dismiss()
                    listener?.onCancel()
                }
            }

        })
    }

    private fun loadPage() {
        val ao = RoomPkAo()
        ao.userId = UserSession.getUserId()
        ao.roomId = RoomManager.getInstance().getCurrentRoomId()
        ao.pageNo = pageNo
        ao.pageSize = pageSize
        // Captured so the callbacks can tell whether a refresh or search has since replaced this
        // request.
        val seq = loadSeq

        RoomPkApi.queryFreeRooms(ao , object : RetrofitCallback<List<RoomPkListBean>>(){
            override fun onSuccess(list : List<RoomPkListBean>?) {
                if(seq != loadSeq) return
                list?.let {
                    // Example with pageSize 10: 10 rows set hasMore true and move pageNo to 2,
                    // while 4 rows set hasMore false and leave pageNo as it is. A null list
                    // changes neither value.
                    if(it.size < pageSize) {
                        hasMore = false
                    }else {
                        hasMore = true
                        pageNo += 1
                    }
                    roomList.addAll(it)
                }
            }

            // Runs after success or failure, so the spinner and footer are reset even when the
            // request fails, unless the request is stale.
            override fun onFinish() {
                super.onFinish()
                if(seq != loadSeq) return
                onLoadFinished(false)
            }
        })
    }

    private fun onSearchClick(view : View) {
        searchRoom(roomIdInput.getText().toString().trim())
    }

    /**
     * Renders the footer, the rows or the empty state from the shared fields; isSearch only
     * chooses which empty message appears.
     */
    private fun onLoadFinished(isSearch : Boolean) {
        refreshLayout.isRefreshing = false
        if(hasMore) {
            // Footer state 2 when more pages remain, 3 otherwise.
            adapter.setFooterStateSilently(2)
        }else {
            adapter.setFooterStateSilently(3)
        }
        if(roomList.size > 0) {
            statusLayout.showContent()
            adapter.setData(roomList)
        }else {
            val tipText = if(isSearch) {
                mContext.getString(R.string.str_no_search_result)
            } else {
                mContext.getString(R.string.str_no_room_yet)
            }
            statusLayout.setEmptyText(tipText)
            statusLayout.showEmpty()
        }
    }
}
