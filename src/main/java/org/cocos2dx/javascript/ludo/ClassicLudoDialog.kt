/*
 * Runs a classic Ludo matchmaking dialog from match request to game start. After the views are
 * bound, initMatch asks LudoObject for a match: a ready match opens LudoDetailsActivity, while a
 * null match starts a 46-value seconds counter that ends by querying for an existing game. A
 * LudoMatchBean received over EventBus with more than one user stops that counter, fills the
 * four-slot player grid and, after three seconds, opens the game. The counter disposable, ready
 * timer and EventBus registration are shared state, and all three are released in the dismiss
 * listener.
 */
package org.cocos2dx.javascript.ludo

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dynamicload.framework.context.AppContextHolder
import com.telritix.quabevo.common.guideview.GuideObject
import com.telritix.quabevo.common.toast.ToastUtils2
import com.telritix.quabevo.common.stats.Analytics
import com.telritix.quabevo.common.util.ImageLoadUtils
import com.telritix.quabevo.common.util.ThreadUtils
import com.telritix.quabevo.common.widget.BaseDialog2
import com.telritix.quabevo.common.widget.NewTipsDialog
import com.telritix.quabevo.message.pojo.LudoMatchBean
import com.telritix.quabevo.message.pojo.LudoMatchBean.JoinPlayerBean
import com.telritix.service.PageSource
import com.telritix.service.locator.ServiceLocator
import com.telritix.service.room.RoomService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.cocos2dx.javascript.R
import org.cocos2dx.javascript.bean.LudoGameBean
import org.cocos2dx.javascript.ui.LudoDetailsActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("SetTextI18n")
class ClassicLudoDialog(context: Context) : BaseDialog2(context), View.OnClickListener {

    private lateinit var ivLoading1: ImageView
    private lateinit var ivLoading2: ImageView
    private lateinit var ivClose: ImageView
    private lateinit var tvCount: TextView
    private lateinit var tvDesc: TextView
    private val classicLudoAdapter = ClassicLudoAdapter()
    /**
     * Holds the seconds counter; disposing it before completion keeps queryExistingGame from
     * running.
     */
    private var disposable: Disposable? = null
    private var readyTimer: CountDownTimer? = null

    init {
        setCanceledOnTouchOutside(false)
        EventBus.getDefault().register(this)
        // Runs on every dismiss path (match found, cancel, failure), so the counter and ready
        // timer cannot fire after the dialog is gone.
        setOnDismissListener {
            disposable?.dispose()
            disposable = null
            readyTimer?.cancel()
            readyTimer = null
            EventBus.getDefault().unregister(this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_classic_ludo
    }

    override fun afterInject() {
        ivLoading1 = findViewById(R.id.classic_ludo_loading1)
        ivLoading2 = findViewById(R.id.classic_ludo_loading2)
        ivClose = findViewById(R.id.classic_ludo_close)
        tvCount = findViewById(R.id.ludo_loading_text)
        tvDesc = findViewById(R.id.ludo_match_desc)
        ivClose.setOnClickListener(this)
        // While the match guide is showing, the close button is hidden, and onBackPressed does
        // nothing, so the user cannot cancel the match from the dialog.
        if (GuideObject.showLudoMatchGuide) {
            ivClose.visibility = View.GONE
        }
        initRv()
        initMatch()
    }

    private fun initMatch() {
        LudoObject.startLudoMatch(0, object : LudoObject.InitMatchListener {
            override fun matchSuccess(match: LudoGameBean?) {
                if (match != null) {
                    // A non-null match opens the game only when room id, token and ip are all
                    // present. Dismissal is delayed one second after the activity is started.
                    if (match.gameRoomId != null && match.agoraToken != null && match.ip != null) {
                        LudoDetailsActivity.createActivity(mContext, match)
                        ThreadUtils.runDelayed(Runnable { dismiss() }, 1000)
                    }
                }
                // A null match means no game yet, so the dialog animates both loading images and
                // starts counting while it waits for the EventBus match event.
                if (match == null) {
                    //show the loading text and animation
                    LudoObject.startLoading(mContext, ivLoading1)
                    LudoObject.startLoading(mContext, ivLoading2)
                    initLoadingCount()
                }
                Analytics.getInstance().logEvent("Quabevo_ludo_init_match_success", "from", "classic")
            }

            override fun matchFailed(errorCode: Int, errorMessage: String) {
                dismiss()
                // Each branch dismisses first. One code shows a tip dialog whose confirm opens the
                // pay page, another opens recharge directly, and any other code only toasts the
                // server message.
                when (errorCode) {
                    30130005 -> {
                        NewTipsDialog.NewTipsDialogBuilder(mContext).setContent(mContext.getString(R.string.str_insufficient_diamonds))
                            .setShowClose(true)
                            .setConfirm(mContext.getString(R.string.str_ok)) { di, i ->
                                di.dismiss()
                                PageSource.payFrom = "FROM_GAME_HOME"
                                ServiceLocator.getService(RoomService::class.java).openPayPage(mContext as Activity?, 1)
                            }.create().show()
                    }
                    30130033 -> {
                        PageSource.payFrom = "FROM_GAME"
                        ServiceLocator.getService(RoomService::class.java).openRecharge(mContext as Activity)
                    }
                    else -> ToastUtils2.showToast(errorMessage)
                }
            }
        })
    }

    /**
     * Runs once the counter completes. An existing game is opened; otherwise a timeout toast is
     * shown and the match is cancelled with flag 1, which the analytics log records as a timeout.
     */
    private fun queryExistingGame() {
        LudoObject.queryExistGame(object : LudoObject.LudoGameListener {
            override fun gameReady(gameBean: LudoGameBean) {
                LudoDetailsActivity.createActivity(mContext, gameBean)
                dismiss()
            }

            override fun noGame() {
                ToastUtils2.showToast(AppContextHolder.getContext().getString(R.string.str_match_timeout))
                cancelMatch(1)
            }
        })
    }

    private fun initLoadingCount() {
        if (disposable != null) {
            disposable = null
        }

        // Emits 0 through 45, the first immediately and then one per second. The last value
        // arrives about 45 seconds in, after which doOnComplete fires the existing-game query.
        disposable = Observable.intervalRange(
            0, 46L, 0,
            1, TimeUnit.SECONDS
        ).hide()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { aLong ->
                updateLoadingText(aLong)
            }.doOnComplete {
                //query the match whether existed?
                queryExistingGame()
            }.subscribe()
    }

    /**
     * Shows the elapsed count, for example 12 becomes "12s".
     */
    private fun updateLoadingText(offsetTime: Long) {
        tvCount.text = "${offsetTime}s"
    }

    /**
     * Flag 0 is a user cancel from the close button; any other value is logged as a timeout. The
     * dialog is dismissed only when the cancel succeeds.
     */
    fun cancelMatch(flag: Int) {
        LudoObject.cancelMatch(0, object : LudoObject.CancelMatchListener {
            override fun cancelSuccess() {
                dismiss()
                Analytics.getInstance().logEvent("Ludo_match_classic_cancel", "cancelReason", if (flag == 0) "selfCancel" else "timeOut")
            }
        })
    }

    /**
     * Four columns hold four slots: the local player first, then three empty beans as
     * placeholders.
     */
    private fun initRv() {
        val rv = findViewById<RecyclerView>(R.id.classic_ludo_rv)
        rv.layoutManager = GridLayoutManager(mContext, 4)
        rv.adapter = classicLudoAdapter
        val list = arrayListOf<JoinPlayerBean>()
        list.add(LudoObject.classicPlayer())
        list.add(JoinPlayerBean())
        list.add(JoinPlayerBean())
        list.add(JoinPlayerBean())
        classicLudoAdapter.setNewData(list)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventArrive(info: LudoMatchBean) {
        val users = info.users
        // Ignores events with one or no users. Otherwise it disposes the counter so the timeout
        // query never runs, then rebuilds the list.
        if (users != null && users.size > 1) {
            disposable?.dispose()
            disposable = null
            val list = arrayListOf<JoinPlayerBean>()
            // Four empty beans are appended, but the adapter reports exactly four items, so only
            // the first four entries are drawn.
            list.addAll(users)
            list.add(JoinPlayerBean())
            list.add(JoinPlayerBean())
            list.add(JoinPlayerBean())
            list.add(JoinPlayerBean())
            classicLudoAdapter.setNewData(list)
            ivLoading1.clearAnimation()
            ivLoading2.clearAnimation()
            tvDesc.text = "Ready to start game"
            // Logs the duration as text built from the counter, for example "46s - 12s" when the
            // counter reads 12.
            Analytics.getInstance().logEvent("Ludo_match_classic_success", "duration", "46s - ${tvCount.text.toString().trim()}")
            // Cancels any earlier ready timer, so a repeated event restarts the three-second delay
            // instead of opening the game twice.
            readyTimer?.cancel()
            // Only onFinish acts, three seconds after the event. It copies the event's room,
            // token, ip, mode and mic fields into a new LudoGameBean.
            readyTimer = object : CountDownTimer(3000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    val gameBean = LudoGameBean()
                    gameBean.roomId = info.roomId
                    gameBean.agoraToken = info.agoraToken
                    gameBean.ip = info.ip
                    gameBean.identity = 0
                    gameBean.gameMode = info.gameMode
                    gameBean.micOpe = info.micOpe
                    gameBean.fromType = 1
                    LudoDetailsActivity.createActivity(mContext, gameBean)
                    dismiss()
                }

            }.start()
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.classic_ludo_close) {
            cancelMatch(0)
        }
    }

    /**
     * Each position has a fixed look. Positions 0 and 3 show the bottom view and 1 and 2 show the
     * top view; only position 0 uses the lighter name background.
     */
    companion object {
        class ClassicLudoAdapter : BaseQuickAdapter<JoinPlayerBean, BaseViewHolder>(R.layout.classic_ludo_item, null) {

            override fun convert(helper: BaseViewHolder?, item: JoinPlayerBean?) {
                val viewTop = helper?.getView<View>(R.id.classic_item_top)
                val viewBot = helper?.getView<View>(R.id.classic_item_bot)
                val ivAvatar = helper?.getView<ImageView>(R.id.classic_item_avatar)
                val tvName = helper?.getView<TextView>(R.id.classic_item_name)
                when (helper?.adapterPosition) {
                    0 -> {
                        viewTop?.visibility = View.GONE
                        viewBot?.visibility = View.VISIBLE
                        tvName?.setBackgroundResource(R.drawable.shape_12r_30ffffff)
                    }
                    1, 2 -> {
                        viewTop?.visibility = View.VISIBLE
                        viewBot?.visibility = View.GONE
                        tvName?.setBackgroundResource(R.drawable.shape_13r_10000000)
                    }
                    3 -> {
                        viewTop?.visibility = View.GONE
                        viewBot?.visibility = View.VISIBLE
                        tvName?.setBackgroundResource(R.drawable.shape_13r_10000000)
                    }
                }

                // Loads the avatar only when headImg is non-empty, and sets the name from the bean
                // even when it is null.
                item?.apply {
                    if (!TextUtils.isEmpty(this.headImg)) {
                        ImageLoadUtils.loadRoundedImage(ivAvatar, headImg)
                    }
                    tvName?.text = item.nickname
                }
            }

            /**
             * Fixed at four regardless of the data size, so the grid always shows four slots.
             */
            override fun getItemCount(): Int {
                return 4
            }
        }
    }

    /**
     * Left empty so the back key cannot close the dialog while matching; closing happens only
     * through the close button or a match outcome.
     */
    override fun onBackPressed() {
        //stop quit when is matching
    }

}
