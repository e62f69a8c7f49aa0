/*
 * Shows a two-sided live battle dialog driven by PkInfoMessage updates, with each side's avatar,
 * name, vote or send button, top supporters, a proportional poll bar and a countdown. updatePkInfo
 * is the single entry point: it stores the message in pkInfo and dispatches on msgType. A
 * poll-only update redraws the bar and supporters, a result message freezes the timer and marks
 * win, lose or draw, and any other type shows the dialog and rebuilds buttons, timer and rule
 * text. Clicks read the same stored pkInfo and either post a vote through RoomApi, whose reply
 * loops back into updatePkInfo, or hand the target user to the PkDialogCallback. pkFinished is
 * shared by the timer, the result path and the vote error path, and the dismiss listener reports
 * it, so it must be set before dismiss runs.
 */
package com.telritix.quabevo.room.pk

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.opensource.svgaplayer.SVGAImageView
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.widget.BaseDialog
import com.telritix.quabevo.common.widget.CamdyImageView
import com.telritix.quabevo.common.widget.UserAvatarFrameView
import com.telritix.quabevo.message.pojo.PkInfoMessage
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.room.updateinfo.RoomApi
import com.vidstatus.mobile.common.service.RetrofitCallback

import com.telritix.quabevo.common.gift.ImageLoader
import com.telritix.quabevo.common.gift.GiftPlayer
import com.telritix.quabevo.common.util.ImageLoadUtils
import com.telritix.quabevo.common.toast.ToastUtils2
import com.telritix.quabevo.common.LayoutUtils
import com.telritix.quabevo.common.util.DisplayUtils
import com.telritix.quabevo.common.util.ThreadUtils
import com.telritix.quabevo.common.util.TimeUtils

/**
 * The views declared with lazy are looked up by findViewById on first read, so reading them needs
 * the dialog's content view to exist already.
 */
class BattleDialogIndia(context: Context) : BaseDialog(context, R.style.haya_custom_dialog_no_alpha) {

    /**
     * Latest accepted message; null until the first updatePkInfo, and every click handler returns
     * early while it is null.
     */
    private var pkInfo: PkInfoMessage? = null

    /**
     * Reported to the callback's onDismissed; becomes true after a result message, three seconds
     * after the timer ends, or on the vote error code checked in voteForUser.
     */
    var pkFinished = false
    val remainTimeView by lazy { findViewById<TextView>(R.id.battle_remain_time) }

    val sendLayout by lazy { findViewById<LinearLayout>(R.id.battle_send_layout) }

    val userAvatar by lazy { findViewById<UserAvatarFrameView>(R.id.user_avatar) }
    val userAvatarO by lazy { findViewById<UserAvatarFrameView>(R.id.user_avatar_o) }

    val userNameView by lazy { findViewById<TextView>(R.id.battle_user_name) }

    val ruleTextView by lazy { findViewById<TextView>(R.id.battle_rule_tv) }

    val ruleIconView by lazy { findViewById<ImageView>(R.id.battle_rule_icon) }
    val endLayout by lazy { findViewById<RelativeLayout>(R.id.battle_end_layout) }
    val endIconView by lazy { findViewById<ImageView>(R.id.battle_end_icon) }

    val coinsLayout by lazy { findViewById<LinearLayout>(R.id.battle_coins_layout) }
    val coinsTextView by lazy { findViewById<TextView>(R.id.battle_coins_tv) }

    val rankLayout by lazy { findViewById<LinearLayout>(R.id.support_rank_layout) }

    val rankAva1 by lazy { findViewById<ImageView>(R.id.support_rank_ava1) }
    val rankAva2 by lazy { findViewById<ImageView>(R.id.support_rank_ava2) }
    val rankAva3 by lazy { findViewById<ImageView>(R.id.support_rank_ava3) }

    val sendLayoutO by lazy { findViewById<LinearLayout>(R.id.battle_send_layout_o) }

    val userNameViewO by lazy { findViewById<TextView>(R.id.battle_user_name_o) }

    val ruleTextViewO by lazy { findViewById<TextView>(R.id.battle_rule_tv_o) }

    val ruleIconViewO by lazy { findViewById<ImageView>(R.id.battle_rule_icon_o) }

    val endLayoutO by lazy { findViewById<RelativeLayout>(R.id.battle_end_layout_o) }

    val endIconViewO by lazy { findViewById<ImageView>(R.id.battle_end_icon_o) }

    val coinsLayoutO by lazy { findViewById<LinearLayout>(R.id.battle_coins_layout_o) }
    val coinsTextViewO by lazy { findViewById<TextView>(R.id.battle_coins_tv_o) }

    val rankLayoutO by lazy { findViewById<LinearLayout>(R.id.support_rank_layout_o) }

    val rankAva1O by lazy { findViewById<ImageView>(R.id.support_rank_ava1_o) }
    val rankAva2O by lazy { findViewById<ImageView>(R.id.support_rank_ava2_o) }
    val rankAva3O by lazy { findViewById<ImageView>(R.id.support_rank_ava3_o) }


    /**
     * Assigned in afterInject; updatePollBar and alignCmImage read these without checks, so
     * calling them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var leftPanel: View
    private lateinit var rightPanel: View
    private lateinit var leftPollText: TextView
    private lateinit var rightPollText: TextView
    private lateinit var stateIcon: CamdyImageView
    private lateinit var centerSvga: SVGAImageView

    /**
     * Null until setOnPkListener; without it the send buttons do nothing in any channel other than
     * 0.
     */
    private var pkListener: PKDialog.PkDialogCallback? = null

    /**
     * At most one live timer: startCountDown cancels the old one before replacing it, and the
     * result branch cancels it.
     */
    private var countDownTimer: CountDownTimer? = null

    init {
        // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it, and
        // with outside cancel off those touches do not close this dialog.
        setCanceledOnTouchOutside(false)
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        )
    }

    /**
     * The dismiss listener is registered here too, so every dismissal, including the close button
     * and auto dismiss, reports the current pkFinished; without this call nothing is reported.
     */
    fun setOnPkListener(callback: PKDialog.PkDialogCallback) {
        pkListener = callback
        setOnDismissListener {
            pkListener?.onDismissed(pkFinished)
        }
    }

    /**
     * -1 when no message has been accepted yet.
     */
    fun getPkId(): Int = pkInfo?.pkId ?: -1

    /**
     * True when no message has arrived yet or the stored state is 0, the state updateResultState
     * treats as still running.
     */
    fun isPkNotEnded(): Boolean {
        val info = pkInfo
        return info == null || info.state == 0
    }

    override fun getLayoutId() = R.layout.dialog_battle_india


    override fun afterInject() {
        val topBg = findViewById<View>(R.id.battle_top_bg)

        // Flips the top background horizontally in right-to-left layouts so its artwork follows
        // the mirrored panels.
        val bitmap = BitmapFactory.decodeResource(mContext.resources, R.drawable.battle_dialog_top_bg)
        topBg.background = BitmapDrawable(if (LayoutUtils.isRtl(mContext)) ImageLoadUtils.mirrorBitmap(bitmap) else bitmap)

        findViewById<ImageView>(R.id.battle_scale).setOnClickListener {
            dismiss()
        }

        leftPanel = findViewById(R.id.battle_left_p)
        rightPanel = findViewById(R.id.battle_right_p)
        leftPollText = findViewById(R.id.battle_left_poll)
        rightPollText = findViewById(R.id.battle_right_poll)
        stateIcon = findViewById<CamdyImageView>(R.id.battle_state_icon)
        centerSvga = findViewById(R.id.battle_center_icon)

        ImageLoader.loadResource(R.drawable.room_pk_state_effect, stateIcon)
        // Posted so the icon is placed after layout, when measured widths are non-zero.
        scheduleAlignCmImage()

        sendLayout.setOnClickListener {
            val pkInfoCopy = pkInfo ?: return@setOnClickListener
            // Both buttons need at least two users, since the right one reads index 1; channel 0
            // votes directly, and any other channel passes the user to the callback.
            if (pkInfoCopy.users == null || pkInfoCopy.users.size <= 1) return@setOnClickListener
            if (pkInfoCopy.channel == 0) {
                voteForUser(pkInfoCopy.users[0])
            } else {
                pkListener?.onSendTo(pkInfoCopy.users[0])
            }
        }

        sendLayoutO.setOnClickListener {
            val pkInfoCopy = pkInfo ?: return@setOnClickListener
            if (pkInfoCopy.users == null || pkInfoCopy.users.size <= 1) return@setOnClickListener
            if (pkInfoCopy.channel == 0) {
                voteForUser(pkInfoCopy.users[1])
            } else {
                pkListener?.onSendTo(pkInfoCopy.users[1])
            }
        }

        rankLayout.setOnClickListener {
            // true selects the left side's ranking; the handler below passes false for the right
            // side.
            pkInfo?.let { BattleSupportRankPop(mContext, true, it).show() }
        }

        rankLayoutO.setOnClickListener {
            pkInfo?.let { BattleSupportRankPop(mContext, false, it).show() }
        }
    }

    override fun getDialogWidth(): Int {
        val width = context.resources.displayMetrics.widthPixels
        // 92% of the screen width, e.g. 1080 px gives 993.6, truncated to 993.
        return (width * 0.92).toInt()
    }

    fun updatePkInfo(pkInfo: PkInfoMessage) {

        // Ignore poll updates that carry fewer votes than the ones already shown
        if (pkInfo.msgType == 3108) {
            // A null poll or a list shorter than two throws inside the try, is swallowed, and the
            // update is then accepted. E.g. shown left 10 and incoming left 8 returns without
            // storing anything, while 10 to 12 passes on to the right side check.
            try {
                val lp = this.pkInfo?.users?.get(0)?.poll
                val lt = pkInfo.users?.get(0)?.poll
                val rp = this.pkInfo?.users?.get(1)?.poll
                val rt = pkInfo.users?.get(1)?.poll
                if (lp!! > lt!!) return
                if (rp!! > rt!!) return
            } catch (tr: Throwable) {
            }
        }
        // Stored before the dispatch because the helpers below read this.pkInfo rather than the
        // parameter.
        this.pkInfo = pkInfo


        when (pkInfo.msgType) {
            // Poll-only path: it does not call show, so a hidden dialog stays hidden while its bar
            // and avatars refresh.
            3108 -> {
                pkInfo.users?.let {
                    if (pkInfo.users.size > 1) {
                        updatePollBar(pkInfo.users[0].poll, pkInfo.users[1].poll)

                        updateSupporters(pkInfo.users[0].supporters, pkInfo.users[1].supporters)
                    }
                }
            }


            3109 -> {

                show()
                // Set before any dismissal so the listener reports a finished battle; the timer is
                // stopped so the pinned 00:00 stays.
                pkFinished = true
                countDownTimer?.cancel()
                remainTimeView.text = mContext.getString(R.string.str_time_left, "00:00")
                // Starts the five-second auto close, then hides the center animation and marks
                // each side's result.
                scheduleAutoDismiss()
                centerSvga.visibility = View.GONE
                pkInfo.users?.let {
                    if (it.size > 1) {
                        updateResultState(true, pkInfo, it[0])
                        updateResultState(false, pkInfo, it[1])
                    }
                }
            }
            else -> {
                // Any other type shows the dialog and rebuilds labels, rule text and poll bar, and
                // restarts the clock from remainTime each time.
                show()
                updateVoteButtons()
                startCountDown(pkInfo.remainTime)
                updateRuleText()

                pkInfo.users?.let {
                    if (it.size > 1) {
                        updatePollBar(it[0].poll, it[1].poll)
                        updateSupporters(it[0].supporters, it[1].supporters)
                    }
                }
            }
        }


    }

    private fun scheduleAutoDismiss() {
        ThreadUtils.postDelayed({
            // Dismisses only when mContext is an Activity that is neither finishing nor destroyed;
            // for any other Context the dialog stays open.
            if (mContext != null && mContext is Activity) {
                val activity = mContext as Activity
                if (!activity.isFinishing && !activity.isDestroyed) {
                    dismiss()
                }
            }
        }, 5000)

    }


    /**
     * Sets labels and button opacity from the channel and the stored voter, then binds both users;
     * with fewer than two users nothing changes.
     */
    private fun updateVoteButtons() {
        val pkInfo = pkInfo ?: return
        val users = pkInfo.users ?: return
        if (users.size < 2) return

        val user1 = users[0]
        val user2 = users[1]
        if (pkInfo.channel == 0) {

            ruleIconView.visibility = View.GONE
            ruleIconViewO.visibility = View.GONE
            rankLayout.visibility = View.GONE
            rankLayoutO.visibility = View.GONE

            // In channel 0 a voter whose userId matches the left user marks the left side voted,
            // and any other voter marks the right; once a voter exists both buttons drop to half
            // opacity.
            val myVoter = pkInfo.voter
            if (myVoter == null) {
                ruleTextView.text = mContext.getString(R.string.str_vote)
                ruleTextViewO.text = mContext.getString(R.string.str_vote)
                sendLayout.alpha = 1f
                sendLayoutO.alpha = 1f
            }
            if (myVoter != null) {
                sendLayout.alpha = 0.5f
                sendLayoutO.alpha = 0.5f
                if (TextUtils.equals(myVoter.userId, user1.userId)) {
                    ruleTextView.text = mContext.getString(R.string.str_voted)
                    ruleTextViewO.text = mContext.getString(R.string.str_vote)
                } else {
                    ruleTextView.text = mContext.getString(R.string.str_vote)
                    ruleTextViewO.text = mContext.getString(R.string.str_voted)
                }
            }
        } else {
            // Other channels switch both sides to send labels and show the rule icons and
            // supporter rankings.
            ruleTextView.text = mContext.getString(R.string.str_send)
            ruleTextViewO.text = mContext.getString(R.string.str_send)
            ruleIconView.visibility = View.VISIBLE
            ruleIconViewO.visibility = View.VISIBLE

            rankLayout.visibility = View.VISIBLE
            rankLayoutO.visibility = View.VISIBLE

        }
        bindUser(user1, true)
        bindUser(user2, false)

    }

    /**
     * Fills at most three avatar slots per side in list order; entries past index 2 are skipped,
     * and a null list or a shorter list leaves the remaining slots as they were.
     */
    private fun updateSupporters(left: List<PkInfoMessage.SupportsBean>?, right: List<PkInfoMessage.SupportsBean>?) {
        if (left != null) {
            for (i in left.indices) {
                when (i) {
                    0 -> {
                        ImageLoader.load(rankAva1, left[i].headImg)
                    }
                    1 -> {
                        ImageLoader.load(rankAva2, left[i].headImg)

                    }
                    2 -> {
                        ImageLoader.load(rankAva3, left[i].headImg)

                    }
                }

            }
        }

        if (right != null) {
            for (i in right.indices) {
                kotlin.run {
                    when (i) {
                        0 -> {
                            ImageLoader.load(rankAva1O, right[i].headImg)
                        }
                        1 -> {
                            ImageLoader.load(rankAva2O, right[i].headImg)
                        }
                        2 -> {
                            ImageLoader.load(rankAva3O, right[i].headImg)
                        }
                    }

                }

            }
        }

    }

    /**
     * Only non-null fields overwrite the views, so a missing name, image or frame keeps whatever
     * was shown before.
     */
    private fun bindUser(user: PkInfoMessage.UsersBean?, left: Boolean) {
        if (user == null) return
        user.headImg?.let {
            if (left) userAvatar.setUserAvatar(it) else userAvatarO.setUserAvatar(it)
        }
        user.nickname?.let { if (left) userNameView.text = it else userNameViewO.text = it }

        user.avatarFrameUrl?.let {
            if (left) userAvatar.setUserFrame(it) else userAvatarO.setUserFrame(it)
        }

    }

    /**
     * Splits the bar by vote share, clamped so each side keeps between 10% and 90% of the width,
     * then writes the raw counts.
     */
    private fun updatePollBar(leftPoll: Int, rightPoll: Int) {

        // Both zero would give 0/0 = NaN, so the bar keeps its previous split.
        if (leftPoll == 0 && rightPoll == 0) return
        val sum = (leftPoll + rightPoll).toFloat()
        var leftWeight = leftPoll.toFloat() / sum
        // E.g. 3 vs 1 gives 0.75 and 0.25; 1 vs 19 gives 0.05, raised to 0.10 with the right panel
        // at 0.90; 0 vs 5 also ends at 0.10.
        leftWeight = if (leftWeight < 0.10f) 0.10f else leftWeight.coerceAtMost(0.90f)
        (leftPanel.layoutParams as LinearLayout.LayoutParams).run {
            weight = leftWeight
            leftPanel.layoutParams = this
        }

        (rightPanel.layoutParams as LinearLayout.LayoutParams).run {
            weight = 1 - leftWeight
            rightPanel.layoutParams = this
        }


        leftPollText.text = leftPoll.toString()
        rightPollText.text = rightPoll.toString()

        // Re-placed after a post because the new weights only change widths on the next layout
        // pass.
        scheduleAlignCmImage()

    }

    private fun scheduleAlignCmImage() {
        stateIcon.post {
            alignCmImage()
        }

    }

    /**
     * Puts the icon's center 20 dp past the left panel's measured end: start margin is panel width
     * minus half the icon width plus 20 dp, e.g. a 300 px panel and 60 px icon give 270 px plus
     * the 20 dp offset. Measured widths are zero before layout, which is why callers post this.
     */
    private fun alignCmImage() {
        val cmImageWidth = stateIcon.measuredWidth

        val leftPanelWidth = leftPanel.measuredWidth

        (stateIcon.layoutParams as RelativeLayout.LayoutParams).run {
            this.marginStart = leftPanelWidth - (cmImageWidth / 2) + DisplayUtils.dp2px(20)
            stateIcon.layoutParams = this
        }

    }

    private fun startCountDown(time: Long) {
        // time is in seconds; zero or negative returns before cancelling, so an earlier timer
        // keeps running.
        if (time <= 0) return
        countDownTimer?.cancel()
        val timer = object : CountDownTimer(time * 1000, 1000) {
            override fun onFinish() {
                remainTimeView.text = mContext.getString(R.string.str_time_left, "00:00")
                // Three seconds after the clock ends the battle counts as finished, and auto
                // dismiss adds five more, so a dialog with no result message closes about eight
                // seconds after zero.
                ThreadUtils.postDelayed({
                    pkFinished = true
                    scheduleAutoDismiss()
                }, 3000)
            }

            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds left, truncated, are formatted by TimeUtils.formatHmsDuration into
                // the time-left string.
                val seconds = millisUntilFinished / 1000
                val formatTime = TimeUtils.formatHmsDuration(seconds)
                remainTimeView.text = mContext.getString(R.string.str_time_left, formatTime)
            }
        }
        countDownTimer = timer
        timer.start()

    }

    /**
     * Sets the rule line for channels 0, 1 and 3; any other channel leaves the previous text.
     */
    private fun updateRuleText() {

        val pkInfo = pkInfo ?: return
        val ruleText = findViewById<TextView>(R.id.battle_rule)
        when (pkInfo.channel) {
            0 -> {//投票
                ruleText.text = "Rule：the number of votes"
            }
            1 -> {
                ruleText.text = "Rule：the number of coins"

            }
            3 -> {
                ruleText.text = "Rule: Winner takes loser's income"

            }

        }


    }

    /**
     * Reloads the center animation on every show; any failure is swallowed so the dialog still
     * appears.
     */
    override fun show() {
        super.show()
        try {
            GiftPlayer.loadAssetsImage(mContext, "battle_center_battle.svga", centerSvga)
        } catch (tr: Throwable) {

        }
    }

    /**
     * Battle state 0 hides both result areas and 1 shows them and sets this side's icon from
     * usersBean.state: 1 win, 2 lose, 3 draw. Only a win in channel 3 shows the winGold amount;
     * other values change nothing.
     */
    private fun updateResultState(left: Boolean, pkInfo: PkInfoMessage, usersBean: PkInfoMessage.UsersBean) {
        when (pkInfo.state) {
            0 -> {
                endLayout.visibility = View.GONE
                endLayoutO.visibility = View.GONE
            }
            1 -> {
                endLayout.visibility = View.VISIBLE
                endLayoutO.visibility = View.VISIBLE
                when (usersBean.state) {
                    1 -> {
                        if (left) {
                            endIconView.setImageResource(com.quabevo.activitylib.R.drawable.pk_win)
                            if (pkInfo.channel == 3) {
                                coinsLayout.visibility = View.VISIBLE
                                coinsTextView.text = "+${usersBean.winGold}"
                            } else {
                                coinsLayout.visibility = View.GONE
                            }
                        } else {
                            endIconViewO.setImageResource(com.quabevo.activitylib.R.drawable.pk_win)
                            if (pkInfo.channel == 3) {
                                coinsLayoutO.visibility = View.VISIBLE
                                coinsTextViewO.text = "+${usersBean.winGold}"
                            } else {
                                coinsLayoutO.visibility = View.GONE
                            }
                        }
                    }
                    2 -> {
                        if (left) {
                            endIconView.setImageResource(com.quabevo.activitylib.R.drawable.pk_lose)
                            coinsLayout.visibility = View.GONE
                        } else {
                            endIconViewO.setImageResource(com.quabevo.activitylib.R.drawable.pk_lose)
                            coinsLayoutO.visibility = View.GONE
                        }
                    }
                    3 -> {
                        if (left) {
                            endIconView.setImageResource(com.quabevo.activitylib.R.drawable.pk_draw)
                            coinsLayout.visibility = View.GONE

                        } else {
                            endIconViewO.setImageResource(com.quabevo.activitylib.R.drawable.pk_draw)
                            coinsLayoutO.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a vote for usersBean in the stored battle; nothing is sent while pkInfo is null.
     */
    private fun voteForUser(usersBean: PkInfoMessage.UsersBean) {

        pkInfo?.let {
            val ao = VotePkGameAo()
            ao.pkId = it.pkId.toLong()
            ao.userId = UserSession.getUserId()
            ao.targetUser = usersBean
            RoomApi.votePkGame(ao, object : RetrofitCallback<PkInfoMessage>() {
                override fun onError(errno: Int, error: String) {
                    super.onError(errno, error)
                    // For this error code the battle is marked finished before dismiss so
                    // onDismissed gets true; the error text is toasted for every error.
                    if (errno == 3015067) {
                        pkFinished = true
                        dismiss()
                    }
                    Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show()
                }

                // The response goes through updatePkInfo like a pushed message, so its msgType
                // decides which branch redraws.
                override fun onSuccess(data: PkInfoMessage?) {
                    data?.let {
                        ToastUtils2.show(mContext.getString(R.string.str_success))

                        updatePkInfo(it)
                    }
                }
            })
        }
    }


}
