/*
 * Shows a two-sided PK battle panel as a dialog that sits over the room without blocking touches
 * to it. Each PkInfoMessage goes through setPkInfo, which routes it by msgType into the vote bar,
 * the countdown, the rule title and the two-cell user grid. BattleUserAdapter draws cell 0 from
 * users[0] and cell 1 from users[1]. It reports taps through OnActionListener: send posts a vote
 * through RoomApi and feeds the returned message back into setPkInfo, while vote is passed on to
 * the PkDialogCallback. The isEnd flag is set on an end message, on timer expiry or on one vote
 * error code, and is reported to the callback when the dialog is dismissed.
 */
package com.telritix.quabevo.room.pk

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.opensource.svgaplayer.SVGAImageView
import com.telritix.quabevo.common.LayoutUtils
import com.telritix.quabevo.common.gift.GiftPlayer
import com.telritix.quabevo.common.gift.ImageLoader
import com.telritix.quabevo.common.toast.ToastUtils2
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.util.DisplayUtils
import com.telritix.quabevo.common.util.ImageLoadUtils
import com.telritix.quabevo.common.util.ThreadUtils
import com.telritix.quabevo.common.util.TimeUtils
import com.telritix.quabevo.common.widget.BaseDialog2
import com.telritix.quabevo.common.widget.CamdyImageView
import com.telritix.quabevo.message.pojo.PkInfoMessage
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.room.updateinfo.RoomApi
import com.vidstatus.mobile.common.service.RetrofitCallback

/**
 * Uses a style without background dimming, and its width is 92% of the screen width (see
 * getDialogWidth).
 */
class BattleDialog(context: Context) : BaseDialog2(context, R.style.haya_custom_dialog_no_alpha) {

    private lateinit var cmImage: CamdyImageView
    private lateinit var pLeftView: View
    private lateinit var pRightView: View
    private lateinit var tvLeftPoll: TextView
    private lateinit var tvRightPoll: TextView
    private lateinit var svgaCenter: SVGAImageView

    /**
     * Holds at most one live timer; it is cancelled before a replacement starts and when an end
     * message arrives.
     */
    private var countDownTimer : CountDownTimer? = null

    /**
     * Holds the latest message. voteSelf, setBattleTitle, judgePkMsgRunning and getPkInfoId all
     * read from it, and each of them does nothing or falls back to a default while it is null.
     */
    private var pkInfoMessage: PkInfoMessage? = null
    /**
     * Created at construction, so the grid can be bound as soon as afterInject attaches it.
     */
    private val battleUserAdapter: BattleUserAdapter = BattleUserAdapter(mContext)

    /**
     * Becomes true once the PK is over and is passed to onDismissed, so the callback can tell a
     * finished battle from a user closing the panel.
     */
    private var isEnd = false
    fun isEnd(): Boolean {
        return isEnd
    }

    fun setEnd(end: Boolean) {
        isEnd = end
    }

    init {
        // A tap outside does not close the panel; the close button, autoDismiss and the error path
        // in voteSelf call dismiss.
        setCanceledOnTouchOutside(false)
        // 窗口外的触摸事件传给下层窗口
        window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_battle
    }

    override fun getDialogWidth(): Int {
        // For example, on a 1080 px wide screen this gives 1080 × 0.92 = 993.6, which truncates to
        // 993 px.
        return (context.resources.displayMetrics.widthPixels * 0.92).toInt()
    }

    override fun afterInject() {
        val bitmap = BitmapFactory.decodeResource(mContext.resources, R.drawable.battle_dialog_top_bg)
        // The decoded top artwork is mirrored when the layout runs right to left, so it faces the
        // same way as the rest of the panel.
        findViewById<View>(R.id.battle_top_bg).background = BitmapDrawable(if (LayoutUtils.isRtl(mContext)) ImageLoadUtils.mirrorBitmap(bitmap) else bitmap)
        findViewById<ImageView>(R.id.battle_scale).setOnClickListener {
            dismiss()
        }
        initUserRv()
        pLeftView = findViewById(R.id.battle_left_p)
        pRightView = findViewById(R.id.battle_right_p)
        tvLeftPoll = findViewById(R.id.battle_left_poll)
        tvRightPoll = findViewById(R.id.battle_right_poll)
        cmImage = findViewById(R.id.battle_state_icon)
        svgaCenter = findViewById(R.id.battle_center_icon)
        // The centre animation plays only while the battle runs; the end branch of setPkInfo hides
        // it.
        GiftPlayer.loadAssetsImage(mContext, "battle_center_battle.svga", svgaCenter)
        ImageLoader.loadResource(R.drawable.room_pk_state_effect, cmImage)
        // Places the state icon once at start, before any vote counts are known.
        setPkStateImage()
    }

    private fun initUserRv() {
        findViewById<RecyclerView>(R.id.battle_user_rv).apply {
            // Two columns put the two competitors side by side, matching the adapter's fixed count
            // of two.
            layoutManager = GridLayoutManager(mContext, 2)
            adapter = battleUserAdapter
        }
        // The send callback posts a vote from this dialog itself, while the vote callback hands
        // the target user to the outer PkDialogCallback.
        battleUserAdapter.setOnActionListener(object : OnActionListener {
            override fun send(targetUser: PkInfoMessage.UsersBean) {
                voteSelf(targetUser)
            }

            override fun vote(targetUser: PkInfoMessage.UsersBean) {
                onPKListener?.onSendTo(targetUser)
            }
        })
    }

    /**
     * Does nothing until a message has arrived, because the pkId comes from it. The request
     * carries that pkId widened to Long, the current user's id and the chosen user.
     */
    private fun voteSelf(targetUser: PkInfoMessage.UsersBean) {
        pkInfoMessage?.let {
            val votePkGameAo = VotePkGameAo()
            votePkGameAo.pkId = it.pkId.toLong()
            votePkGameAo.userId = UserSession.getUserId()
            votePkGameAo.targetUser = targetUser
            RoomApi.votePkGame(votePkGameAo, object : RetrofitCallback<PkInfoMessage>() {
                // A successful reply carries the updated PK state, so it is re-rendered through
                // setPkInfo and its msgType picks the branch. A null reply shows no toast and
                // changes nothing.
                override fun onSuccess(data: PkInfoMessage?) {
                    data?.let { pkInfo ->
                        ToastUtils2.showToast(mContext.getString(R.string.str_success))
                        setPkInfo(pkInfo)
                    }

                }

                override fun onError(code: Int, message: String) {
                    super.onError(code, message)
                    // When the error code equals 3015067, the battle is marked as ended and the
                    // dialog closes, so onDismissed receives true. The server message is shown as
                    // a toast for every error, including this one.
                    if (code == 3015067) {
                        isEnd = true
                        dismiss()
                    }
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    fun setPkInfo(pkInfo: PkInfoMessage) {
        // The message is stored before the branch runs, so setBattleTitle and later calls to
        // voteSelf see this message.
        pkInfoMessage = pkInfo
        pkInfo?.let {
            when (it.msgType) {
                // PK投票
                3108 -> {
                    var selfPoll = 0
                    var otherPoll = 0
                    it.users?.let { userList ->
                        if (userList.size > 1) {
                            selfPoll = userList[0].poll
                            otherPoll = userList[1].poll
                            setBattleState(selfPoll, otherPoll)
                        }
                    }
                }
                // pk结束
                3109 -> {
                    // Cancelling the timer stops its onFinish from scheduling a second delayed
                    // dismissal. autoDismiss closes the panel about 5 s later, and the rebind
                    // makes the cells show the win, lose or draw overlay.
                    show()
                    isEnd = true
                    countDownTimer?.cancel()
                    autoDismiss()
                    battleUserAdapter.setPkInfo(it)
                    // 隐藏中间动画
                    svgaCenter.visibility = View.GONE
                }
                // PK进行中
                else -> {
                    // Each running-state message restarts the countdown from its remainTime in
                    // seconds, rebinds both cells and resets the rule text before the bar is
                    // updated.
                    show()
                    battleUserAdapter.setPkInfo(it)
                    setCountDownTimer(it.remainTime)
                    setBattleTitle()
                    var selfPoll = 0
                    var otherPoll = 0
                    it.users?.let { userList ->
                        if (userList.size > 1) {
                            selfPoll = userList[0].poll
                            otherPoll = userList[1].poll
                            setBattleState(selfPoll, otherPoll)
                        }
                    }
                }

            }
        }
    }

    /**
     * The left bar's weight is self / (self + other), clamped to 0.1–0.9, and the right bar gets
     * the rest. For example, 30 vs 10 gives 0.75 / 0.25, and 1 vs 99 gives 0.01, which is clamped
     * to 0.1 / 0.9. The early return for 0 and 0 avoids dividing zero by zero.
     */
    fun setBattleState(selfPoll:Int, otherPoll:Int) {
        if (selfPoll == 0 && otherPoll == 0) return
        var ratequmiann = (selfPoll.toFloat() / (selfPoll + otherPoll)).coerceAtLeast(0.1f).coerceAtMost(0.9f)
        var layoutParams = pLeftView.layoutParams as LinearLayout.LayoutParams
        layoutParams.weight = ratequmiann
        pLeftView.layoutParams = layoutParams

        val layoutParams1 = pRightView.layoutParams as LinearLayout.LayoutParams
        layoutParams1.weight = 1 - ratequmiann
        pRightView.layoutParams = layoutParams1

        tvLeftPoll.text = selfPoll.toString()
        tvRightPoll.text = otherPoll.toString()

        // The state icon sits on the border between the two bars, so it is moved each time the
        // weights change.
        setPkStateImage()
    }

    private fun setPkStateImage() {
        // Deferred with post so that the measured widths read below reflect the new weights after
        // the pending layout pass, not the old ones.
        cmImage.post(object : Runnable {
            override fun run() {
                val imageWidth = cmImage.measuredWidth
                val leftWidth = pLeftView.measuredWidth
                // The icon is centred on the left bar's end edge and then shifted 20 dp further.
                // For example, a 400 px bar and a 60 px icon give 400 − 30 = 370 px plus 20 dp.
                // Using margin start keeps this correct in right-to-left layouts.
                val l = leftWidth - imageWidth / 2 + DisplayUtils.dpToPx(20)
                val layoutParams = cmImage.layoutParams as RelativeLayout.LayoutParams
                layoutParams.setMarginStart(l)
                cmImage.layoutParams = layoutParams
            }
        })
    }

    private fun setBattleTitle() {
        pkInfoMessage?.let {
            val battleRule = findViewById<TextView>(R.id.battle_rule)
            // Channels 0, 1 and 2 each get their own rule line, and any other value leaves the
            // text unchanged. The adapter uses the same channel: 0 shows voting buttons, any other
            // value shows send buttons, and 2 shows coins on a win.
            when(it.channel) {
                0 -> {
                    battleRule.text = "Battle Rule: More votes win the battle"
                }
                1 -> {
                    battleRule.text = "Battle Rule: More gifts win the battle"
                }
                2 -> {
                    battleRule.text = "Battle Rule: Winner takes loser's income"
                }
            }
        }
    }

    private fun setCountDownTimer(remainTime: Long) {
        // remainTime is in seconds. A zero or negative value returns before the cancel, so a timer
        // that is already running keeps going.
        if (remainTime <= 0) return
        countDownTimer?.cancel()
        val tvRemainTime = findViewById<TextView>(R.id.battle_remain_time)
        // Ticks once a second over remainTime × 1000 ms; the previous timer was cancelled above,
        // so repeated messages never drive two timers on one label.
        countDownTimer = object : CountDownTimer(remainTime * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the partial second, so 4500 ms left is shown as 4
                // seconds.
                tvRemainTime.text = mContext.getString(R.string.str_time_left, TimeUtils.formatClockSeconds(millisUntilFinished/1000))
            }

            override fun onFinish() {
                tvRemainTime.text = mContext.getString(R.string.str_time_left, "00:00")
                // The end is marked 3 s after the display reaches zero, and autoDismiss then waits
                // 5 s more, so the panel closes about 8 s after expiry.
                ThreadUtils.runDelayed({
                    setEnd(true)
                    autoDismiss()
                }, 3000)
            }
        }
        countDownTimer?.start()
    }

    private fun autoDismiss() {
        // After 5 s, the dialog is dismissed only if its context is an Activity that is neither
        // finishing nor destroyed. With any other context the panel stays open.
        ThreadUtils.runDelayed({
            if (mContext != null && mContext is Activity) {
                val activity = mContext as Activity
                if (!activity.isFinishing && !activity.isDestroyed) {
                    dismiss()
                }
            }
        }, 5000)
    }

    /**
     * Returns true both when no message has arrived yet and when the state is 0, which is the same
     * state setEndInfo treats as not ended.
     */
    fun judgePkMsgRunning(): Boolean {
        pkInfoMessage?.let { return it.state == 0 }
        return true
    }

    /**
     * Returns -1 as a sentinel when no message has arrived yet.
     */
    fun getPkInfoId(): Int {
        pkInfoMessage?.let { return it.pkId }
        return -1
    }

    private var onPKListener: PKDialog.PkDialogCallback? = null
    /**
     * Besides storing the callback, this replaces the dialog's dismiss listener, so onDismissed
     * fires only once this has been called, and it receives isEnd as it stands at dismissal.
     */
    fun setOnPkListener(listener: PKDialog.PkDialogCallback) {
        this.onPKListener = listener
        this.setOnDismissListener {
            onPKListener?.onDismissed(isEnd)
        }
    }

    companion object {

        /**
         * Looks up every view in a cell once at creation, so binding does not search the item
         * layout again.
         */
        class UserHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val bgView: View = itemView.findViewById(R.id.battle_user_bg)
            private val bgSendLayout: LinearLayout = itemView.findViewById(R.id.battle_send_layout)
            private val ivAvatar: ImageView = itemView.findViewById(R.id.battle_user_avatar)
            private val cvFrame: CamdyImageView = itemView.findViewById(R.id.battle_user_frame)
            private val tvName: TextView = itemView.findViewById(R.id.battle_user_name)
            private val tvAction: TextView = itemView.findViewById(R.id.battle_rule_tv)
            private val ivIcon: ImageView = itemView.findViewById(R.id.battle_rule_icon)
            private val rlEndLayout: RelativeLayout = itemView.findViewById(R.id.battle_end_layout)
            private val ivEndIcon: ImageView = itemView.findViewById(R.id.battle_end_icon)
            private val llCoinsLayout: LinearLayout = itemView.findViewById(R.id.battle_coins_layout)
            private val tvCoins: TextView = itemView.findViewById(R.id.battle_coins_tv)


            fun getBgView(): View {
                return bgView
            }

            fun getBgSendLayout(): LinearLayout {
                return bgSendLayout
            }

            fun getIvAvatar(): ImageView {
                return ivAvatar
            }

            fun getCvFrame(): CamdyImageView {
                return cvFrame
            }

            fun getTvName(): TextView {
                return tvName
            }

            fun getTvAction(): TextView {
                return tvAction
            }

            fun getIvIcon(): ImageView {
                return ivIcon
            }

            fun getRlEndLayout(): RelativeLayout {
                return rlEndLayout
            }

            fun getIvEndIcon(): ImageView {
                return ivEndIcon
            }

            fun getLlCoinsLayout(): LinearLayout {
                return llCoinsLayout
            }

            fun getTvCoins(): TextView {
                return tvCoins
            }
        }

        /**
         * Always reports exactly two items, one per side; a side whose user is missing keeps only
         * its background.
         */
        class BattleUserAdapter(val mContext: Context) : RecyclerView.Adapter<UserHolder>() {
            var pkInfoMessage: PkInfoMessage? = null

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserHolder {
                val view = LayoutInflater.from(mContext).inflate(R.layout.battle_dialog_user_item, parent, false)
                return UserHolder(view)
            }

            /**
             * Position 0 needs at least one user and position 1 needs at least two. Otherwise only
             * the background is set, and a recycled holder keeps the text and listeners it had
             * before.
             */
            override fun onBindViewHolder(holder: UserHolder, position: Int) {
                when(position) {
                    0 -> {
                        holder.getBgView().setBackgroundResource(R.drawable.battle_left_bg_ar)
                        holder.getBgSendLayout().setBackgroundResource(R.drawable.shape_14r_45d3ff_2779ed)
                        pkInfoMessage?.let {
                            if (it.users != null && it.users.isNotEmpty()) {
                                    val userBean = it.users[0]
                                    setUserInfo(userBean, holder)
                                    // On channel 0 the button votes. With no voter yet it is fully
                                    // opaque and clickable. Once a voter exists it is dimmed, and
                                    // it shows the voted label only on the cell whose userId
                                    // matches the voter's.
                                    when(it.channel) {
                                        0 -> {
                                            holder.getIvIcon().visibility = View.GONE
                                            if (it.voter == null) {
                                                holder.getTvAction().text = mContext.getString(R.string.str_vote)
                                                holder.getBgSendLayout().alpha = 1f
                                                holder.getBgSendLayout().setOnClickListener {
                                                    getOnActionListener()?.send(userBean)
                                                }
                                            }
                                            if (it.voter != null) {
                                                holder.getBgSendLayout().alpha = 0.5f
                                                if (it.voter.userId == userBean.userId) {
                                                    holder.getTvAction().text = mContext.getString(R.string.str_voted)
                                                } else {
                                                    holder.getTvAction().text = mContext.getString(R.string.str_vote)
                                                }
                                                // Setting an empty listener overwrites the send
                                                // listener from an earlier bind, so a voted cell no
                                                // longer reacts to taps.
                                                holder.getBgSendLayout().setOnClickListener {

                                                }
                                            }
                                        }
                                        else -> {
                                            // For channels other than 0, the button shows the send
                                            // label with its icon and hands the user to the outer
                                            // callback rather than voting here.
                                            holder.getTvAction().text = mContext.getString(R.string.str_send)
                                            holder.getBgSendLayout().alpha = 1f
                                            holder.getIvIcon().visibility = View.VISIBLE
                                            holder.getBgSendLayout().setOnClickListener {
                                                getOnActionListener()?.vote(userBean)
                                            }
                                        }
                                    }

                                    // Runs for every bound cell, so the result overlay is hidden
                                    // again when a running-state message follows an ended one.
                                    setEndInfo(holder, it, userBean)
                                }

                        }
                    }
                    1 -> {
                        holder.getBgView().setBackgroundResource(R.drawable.battle_right_bg_ar)
                        holder.getBgSendLayout().setBackgroundResource(R.drawable.shape_14r_ff79f1_dd0ec1)
                        pkInfoMessage?.let {
                            if (it.users != null && it.users.size > 1) {
                                val userBean = it.users[1]
                                setUserInfo(userBean, holder)
                                when(it.channel) {
                                    0 -> {
                                        holder.getIvIcon().visibility = View.GONE
                                        if (it.voter == null) {
                                            holder.getTvAction().text = mContext.getString(R.string.str_vote)
                                            holder.getBgSendLayout().alpha = 1f
                                            holder.getBgSendLayout().setOnClickListener {
                                                getOnActionListener()?.send(userBean)
                                            }
                                        }
                                        if (it.voter != null) {
                                            holder.getBgSendLayout().alpha = 0.5f
                                            if (it.voter.userId == userBean.userId) {
                                                holder.getTvAction().text = mContext.getString(R.string.str_voted)
                                            } else {
                                                holder.getTvAction().text = mContext.getString(R.string.str_vote)
                                            }
                                            holder.getBgSendLayout().setOnClickListener {  }
                                        }
                                    }
                                    else -> {
                                        holder.getTvAction().text = mContext.getString(R.string.str_send)
                                        holder.getBgSendLayout().alpha = 1f
                                        holder.getIvIcon().visibility = View.VISIBLE
                                        holder.getBgSendLayout().setOnClickListener {
                                            getOnActionListener()?.vote(userBean)
                                        }
                                    }
                                }

                                setEndInfo(holder, it, userBean)
                            }

                        }
                    }
                }
            }

            /**
             * A message state of 0 hides the overlay and 1 shows it. The user's state then picks
             * the icon: 1 is a win, 2 a loss, 3 a draw. Only a win on channel 2 shows the coins
             * row with "+winGold". Any other state leaves the overlay as it was.
             */
            private fun setEndInfo(
                holder: UserHolder, message: PkInfoMessage, userBean: PkInfoMessage.UsersBean
            ) {
                when (message.state) {
                    0 -> {
                        holder.getRlEndLayout().visibility = View.GONE
                    }

                    1 -> {
                        holder.getRlEndLayout().visibility = View.VISIBLE
                        when (userBean.state) {
                            1 -> {
                                holder.getIvEndIcon().setImageResource(com.quabevo.activitylib.R.drawable.pk_win)
                                // 胜利展示获得金币
                                if (message.channel == 2) {
                                    holder.getLlCoinsLayout().visibility = View.VISIBLE
                                    holder.getTvCoins().text = "+${userBean.winGold}"
                                } else {
                                    holder.getLlCoinsLayout().visibility = View.GONE
                                }

                            }
                            2 -> {
                                holder.getIvEndIcon().setImageResource(com.quabevo.activitylib.R.drawable.pk_lose)
                                holder.getLlCoinsLayout().visibility = View.GONE
                            }
                            3 -> {
                                holder.getIvEndIcon().setImageResource(com.quabevo.activitylib.R.drawable.pk_draw)
                                holder.getLlCoinsLayout().visibility = View.GONE
                            }
                        }
                    }
                }
            }

            /**
             * Each field is applied only when it is non-null. A null field does not clear what a
             * recycled holder showed before, so a cell can keep a previous user's avatar, frame or
             * name.
             */
            private fun setUserInfo(userBean: PkInfoMessage.UsersBean?, holder: UserHolder) {
                userBean?.let {
                    if (it.headImg != null) {
                        ImageLoadUtils.loadRoundedImage(holder.getIvAvatar(), it.headImg)
                    }
                    if (it.avatarFrameUrl != null) {
                        ImageLoader.loadUrlUnbounded(mContext, it.avatarFrameUrl, holder.getCvFrame())
                    }
                    if (it.nickname != null) {
                        holder.getTvName().text = it.nickname
                    }
                }
            }

            override fun getItemCount(): Int {
                return 2
            }

            /**
             * Replaces the whole message and rebinds both cells, because the voter, channel and
             * state can all change the button and the overlay.
             */
            fun setPkInfo(pkInfo: PkInfoMessage) {
                pkInfoMessage = pkInfo
                notifyDataSetChanged()
            }

            private var onActionListener: OnActionListener? = null

            fun setOnActionListener(actionListener: OnActionListener?) {
                this.onActionListener = actionListener
            }

            fun getOnActionListener(): OnActionListener? {
                return onActionListener
            }

        }

        /**
         * send is wired to voteSelf inside the dialog, and vote is wired to the outer callback's
         * onSendTo. The adapter triggers send only on channel 0 and vote on every other channel.
         */
        interface OnActionListener {
            fun send(targetUser: PkInfoMessage.UsersBean)
            fun vote(targetUser: PkInfoMessage.UsersBean)
        }
    }
}
