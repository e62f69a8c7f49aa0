/*
 * Shows a private Ludo room as a dialog. On construction it either creates a room (flag 0) or
 * joins one by gameRecordId and inviteRecordId through LudoObject, and closes itself if that
 * request fails. Room snapshots arrive as LudoPlayerMsg events on EventBus; they refill a
 * four-seat grid and show the start button only for role 0. A LudoMatchBean event opens
 * LudoDetailsActivity and closes the dialog a second later. Empty seats open a picker of online
 * friends to invite, and the close button and back key leave the room before dismissing.
 */
package org.cocos2dx.javascript.ludo

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telritix.quabevo.common.stats.Analytics
import com.telritix.quabevo.common.api.ApiRequests
import com.telritix.quabevo.common.bean.CommonAo
import com.telritix.quabevo.common.bean.UserOnlineBean
import com.telritix.quabevo.common.toast.ToastUtils2
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.util.ImageLoadUtils
import com.telritix.quabevo.common.util.ThreadUtils
import com.telritix.quabevo.common.widget.BaseDialog2
import com.telritix.quabevo.common.widget.LudoOnLineDialog
import com.telritix.quabevo.message.pojo.LudoMatchBean
import com.telritix.quabevo.message.pojo.LudoPlayerMsg
import com.telritix.quabevo.message.pojo.LudoPlayerMsg.PrivateUserBean
import com.vidstatus.mobile.common.service.RetrofitCallback
import org.cocos2dx.javascript.R
import org.cocos2dx.javascript.bean.LudoGameBean
import org.cocos2dx.javascript.ui.LudoDetailsActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PrivateLudoDialog(context: Context, flag: Int,
                        mode: Int, gameRecordId: Int, inviteRecordId: Int) : BaseDialog2(
    context), View.OnClickListener {

    /**
     * 0 means create a new room; any other value means join an existing one.
     */
    val flag: Int = flag
    /**
     * Only 0 shows the private label; any other value shows the quick label.
     */
    val mode: Int = mode // 0 private 1 quick
    val gameRecordId = gameRecordId
    val inviteRecordId = inviteRecordId
    /**
     * Latest room snapshot from EventBus, null until the first event; invite, exit and start all
     * read it.
     */
    private var ludoPlayerMsg: LudoPlayerMsg? = null
    private val privateLudoAdapter: PrivateLudoAdapter = PrivateLudoAdapter()
    /**
     * Assigned in afterInject; onEventArrive writes to it, so a room event must not arrive before
     * the layout is injected.
     */
    private lateinit var tvStart: TextView

    init {
        setCanceledOnTouchOutside(false)
        // The subscription lives from construction until onDismissed unregisters it, so both
        // onEventArrive handlers stay active while the dialog exists.
        EventBus.getDefault().register(this)
        setOnDismissListener { dialog: DialogInterface -> onDismissed(dialog) }
        // Success callbacks below are empty because the room state comes in later through
        // onEventArrive.
        if (flag == 0) {
            //创建房间
            LudoObject.createPrivateRoom(mode, object : LudoObject.PrivateLudoListener {
                override fun success() {
                }

                override fun failed(errorCode: Int) {
                    dismiss()
                }
            })
        } else {
            //进入房间
            LudoObject.joinRoom(gameRecordId, inviteRecordId,
                object : LudoObject.PrivateLudoListener {
                    override fun success() {
                    }

                    override fun failed(errorCode: Int) {
                        dismiss()
                    }
                })
        }
    }

    private fun onDismissed(dialog: DialogInterface) {
        EventBus.getDefault().unregister(this@PrivateLudoDialog)
    }

    override fun getLayoutId(): Int = R.layout.dialog_private_ludo

    override fun afterInject() {
        tvStart = findViewById(R.id.private_ludo_start)
        tvStart.setOnClickListener(this@PrivateLudoDialog)
        findViewById<ImageView>(R.id.private_ludo_close).setOnClickListener(this@PrivateLudoDialog)
        val tvMode = findViewById<TextView>(R.id.private_mode)
        if (mode == 0) {
            tvMode.text = mContext.getString(R.string.str_private_mode)
        } else {
            tvMode.text = mContext.getString(R.string.str_quick_mode)
        }
        initRv()
    }

    private fun initRv() {
        val rv = findViewById<RecyclerView>(R.id.private_ludo_rv)
        // Four columns put the four seats in a single row.
        rv.layoutManager = GridLayoutManager(mContext, 4)
        rv.adapter = privateLudoAdapter
        // Four blank beans make the grid show four empty seats before any room snapshot arrives.
        val list: ArrayList<PrivateUserBean> = ArrayList()
        list.add(PrivateUserBean())
        list.add(PrivateUserBean())
        list.add(PrivateUserBean())
        list.add(PrivateUserBean())
        privateLudoAdapter.setNewData(list)
        privateLudoAdapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            onItemChildClick(
                adapter,
                view,
                i)
        }
    }

    companion object {
        class PrivateLudoAdapter : BaseQuickAdapter<PrivateUserBean, BaseViewHolder>(
            R.layout.private_ludo_item, null) {
            /**
             * Fixed at 4 whatever the data size. With two users, onEventArrive builds six items,
             * and only seats 0–1 (users) and 2–3 (blanks) are drawn.
             */
            override fun getItemCount(): Int = 4
            override fun convert(helper: BaseViewHolder?, bean: PrivateUserBean?) {
                val itemTop = helper?.getView<View>(R.id.private_item_top)
                val itemBot = helper?.getView<View>(R.id.private_item_bot)
                val ownerIcon =
                    helper?.getView<ImageView>(R.id.private_item_owner)
                val userIcon =
                    helper?.getView<ImageView>(R.id.private_item_avatar)
                val userName = helper?.getView<TextView>(R.id.private_item_name)
                // Registers the avatar so its taps reach onItemChildClick with the seat position.
                helper?.addOnClickListener(R.id.private_item_avatar)
                // Seats 0 and 3 show the bottom view and seats 1 and 2 the top view; only seat 0
                // gets the lighter name background.
                if (helper?.adapterPosition == 0) {
                    itemTop?.visibility = View.GONE
                    itemBot?.visibility = View.VISIBLE
                    userName?.setBackgroundResource(R.drawable.shape_12r_30ffffff)
                } else if (helper?.adapterPosition == 1 || helper?.adapterPosition == 2) {
                    itemTop?.visibility = View.VISIBLE
                    itemBot?.visibility = View.GONE
                    userName?.setBackgroundResource(R.drawable.shape_13r_10000000)
                } else if (helper?.adapterPosition == 3) {
                    itemTop?.visibility = View.GONE
                    itemBot?.visibility = View.VISIBLE
                    userName?.setBackgroundResource(R.drawable.shape_13r_10000000)
                }
                bean?.let {
                    // An empty or missing headImg falls back to the default icon, which is what
                    // blank seats show.
                    if (!TextUtils.isEmpty(it.headImg)) {
                        ImageLoadUtils.loadRoundedImage(userIcon, it.headImg)
                    } else {
                        userIcon?.setImageResource(R.drawable.private_ludo_default_icon)
                    }
                    it.nickname.let {
                        userName?.text = it
                    }
                    // The owner badge appears only for role 0, the same role that shows the start
                    // button.
                    ownerIcon?.visibility =
                        if (it.userRoomRole == 0) View.VISIBLE else View.GONE
                }
            }
        }
    }

    private fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        when (view.id) {
            R.id.private_item_avatar -> {
                val item = adapter.getItem(position) as PrivateUserBean
                // A seat whose bean has no userId opens the invite picker; tapping a seat with a
                // userId does nothing.
                if (item.userId == null) {
                    //邀请在线人员
                    showOnLineUser()
                }
            }
            else -> {
            }
        }
    }

    fun showOnLineUser() {
        val ludoParam = CommonAo()
        ludoParam.userId = UserSession.getUserId()
        // Asks the server for friends of the signed-in user who can be invited.
        ApiRequests.queryInvitationFriends(ludoParam, object : RetrofitCallback<List<UserOnlineBean>>() {
            override fun onSuccess(userOnLineBeans: List<UserOnlineBean>?) {
                // A non-empty list opens LudoOnLineDialog, and each pick there goes to
                // inviteOnlineUser.
                if (userOnLineBeans != null) {
                    if (userOnLineBeans.isEmpty()) {
                        ToastUtils2.showToast(
                            mContext.getString(R.string.str_no_friend_yet))
                    } else {
                        val userPickDialog =
                            LudoOnLineDialog(mContext, userOnLineBeans)
                        userPickDialog.show()
                        userPickDialog.setListener(
                            LudoOnLineDialog.InviteListener { bean: UserOnlineBean? ->
                                inviteOnlineUser(bean)
                            })
                    }
                }
                // A null result gets the same no-friends toast as an empty list.
                if (userOnLineBeans == null) {
                    ToastUtils2.showToast(
                        mContext.getString(R.string.str_no_friend_yet))
                }
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                super.onError(errorCode, errorMessage)
                // Shows the server's message after the callback's default error handling.
                ToastUtils2.showToast(errorMessage)
            }
        })
    }


    private fun inviteOnlineUser(bean: UserOnlineBean?) {
        // The invite needs gameRecordId and roomId from the last snapshot, so a pick made before
        // the first event is dropped silently.
        if (ludoPlayerMsg != null) {
            LudoObject.invitePlayer(bean, ludoPlayerMsg!!.gameRecordId, ludoPlayerMsg!!.roomId)
            Analytics.getInstance().logEvent("Ludo_push_accept_click")
        }
    }

    /**
     * With a snapshot, the dialog closes only after LudoObject reports exitSuccess; without one it
     * closes at once.
     */
    fun exitRoom() {
        if (ludoPlayerMsg != null) {
            LudoObject.exitRoom(ludoPlayerMsg!!, object : LudoObject.ExitPrivateRoomListener {
                override fun exitSuccess() {
                    dismiss()
                }
            })
        }
        if (ludoPlayerMsg == null) {
            dismiss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventArrive(bean: LudoPlayerMsg?) {
        // Stored even when null, so a null event clears the snapshot and a later exitRoom then
        // dismisses directly.
        ludoPlayerMsg = bean
        if (bean != null) {
            bean.users?.let {
                // An empty user list updates the snapshot but leaves the grid and the start button
                // as they were.
                if (it.isNotEmpty()) {
                    for (user in it) {
                        // Looks for the signed-in user to decide whether the start button shows.
                        // INVISIBLE keeps its space, and if the user is absent the button keeps
                        // its previous state.
                        if (TextUtils.equals(UserSession.getUserId(), user.userId)) {
                            tvStart.visibility =
                                if (user.userRoomRole == 0) View.VISIBLE else View.INVISIBLE
                            break
                        }
                    }
                    // Room users come first, followed by four blanks, so the fixed four-item grid
                    // always has enough rows to fill its empty seats.
                    val list: ArrayList<PrivateUserBean> = ArrayList()
                    list.addAll(it)
                    list.add(PrivateUserBean())
                    list.add(PrivateUserBean())
                    list.add(PrivateUserBean())
                    list.add(PrivateUserBean())
                    privateLudoAdapter.setNewData(list)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventArrive(info: LudoMatchBean) {
        // Copies the match info into a LudoGameBean with identity 0 and fromType 3 fixed for this
        // entry path.
        val bean = LudoGameBean()
        bean.roomId = info.roomId
        bean.agoraToken = info.agoraToken
        bean.ip = info.ip
        bean.identity = 0
        bean.gameMode = info.gameMode
        bean.micOpe = info.micOpe
        bean.fromType = 3
        LudoDetailsActivity.createActivity(mContext, bean)
        // Dismissing 1000 ms after launching the activity keeps the dialog and its event
        // subscription alive briefly after the game screen starts.
        ThreadUtils.runDelayed(Runnable {
            dismiss()
        }, 1000L)
    }

    /**
     * Does not call super, so the back key never closes the dialog directly; it goes through
     * exitRoom like the close button.
     */
    override fun onBackPressed() {
        exitRoom()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.private_ludo_start -> {
                // Passes the current snapshot, which is still null if no room event has arrived
                // yet.
                LudoObject.startGame(ludoPlayerMsg)
            }
            R.id.private_ludo_close -> {
                exitRoom()
            }
            else -> {
            }
        }
    }
}
