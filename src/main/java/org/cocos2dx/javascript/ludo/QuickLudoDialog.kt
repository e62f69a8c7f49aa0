/*
 * Drives one quick-mode match from request to game launch. afterInject fills a four-column grid
 * with the player's seat and three blanks, then asks the server to start matching. A null result
 * means waiting, so loading animations and a second counter start. A result carrying room id,
 * token and ip opens the game screen. When the counter ends, an existing game is queried and
 * either opened or the match is cancelled as a timeout. A LudoMatchBean event with more than one
 * user stops the counter and hands over to QuickLudoMatchTimer. Dismissing disposes the counter
 * and unregisters from EventBus.
 */
package org.cocos2dx.javascript.ludo

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dynamicload.framework.context.AppContextHolder
import com.telritix.quabevo.common.stats.Analytics
import com.telritix.quabevo.common.toast.ToastUtils2
import com.telritix.quabevo.common.util.ThreadUtils
import com.telritix.quabevo.common.widget.BaseDialog2
import com.telritix.quabevo.message.pojo.LudoMatchBean
import com.telritix.quabevo.message.pojo.LudoMatchBean.JoinPlayerBean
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

/**
 * Matching dialog of the quick Ludo game (mode QUICK_LUDO), laid out like the classic one: the
 * player's seat and three empty ones, a counter while waiting, and the game once four are in.
 */
@SuppressLint("SetTextI18n")
class QuickLudoDialog(context: Context) : BaseDialog2(context), View.OnClickListener {

    private lateinit var ivLoading1: ImageView
    private lateinit var ivLoading2: ImageView
    private lateinit var tvCount: TextView
    private lateinit var tvDesc: TextView
    private val adapter = ClassicLudoDialog.Companion.ClassicLudoAdapter()
    /**
     * Holds the waiting counter's subscription. It is reset to null after disposal, so a later
     * dispose is harmless.
     */
    private var disposable: Disposable? = null

    init {
        // Outside taps can't close it. With back disabled too, the dialog ends only through a
        // cancel, a failed match or a game start.
        setCanceledOnTouchOutside(false)
        EventBus.getDefault().register(this)
        // Dismissal from any path stops the counter, so it can't later trigger the existing-game
        // query.
        setOnDismissListener {
            disposable?.dispose()
            disposable = null
            EventBus.getDefault().unregister(this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_classic_ludo
    }

    override fun afterInject() {
        ivLoading1 = findViewById(R.id.classic_ludo_loading1)
        ivLoading2 = findViewById(R.id.classic_ludo_loading2)
        tvCount = findViewById(R.id.ludo_loading_text)
        tvDesc = findViewById(R.id.ludo_match_desc)
        findViewById<ImageView>(R.id.classic_ludo_close).setOnClickListener(this)
        val rv = findViewById<RecyclerView>(R.id.classic_ludo_rv)
        rv.layoutManager = GridLayoutManager(mContext, 4)
        rv.adapter = adapter
        // The player from LudoObject.classicPlayer takes the first seat, and three empty
        // JoinPlayerBean placeholders fill the row.
        adapter.setNewData(arrayListOf(LudoObject.classicPlayer(), JoinPlayerBean(), JoinPlayerBean(), JoinPlayerBean()))
        initMatch()
    }

    private fun initMatch() {
        LudoObject.startLudoMatch(LudoObject.QUICK_LUDO, object : LudoObject.InitMatchListener {
            override fun matchSuccess(match: LudoGameBean?) {
                // A null match means the request was queued, not that it failed.
                if (match == null) {
                    LudoObject.startLoading(mContext, ivLoading1)
                    LudoObject.startLoading(mContext, ivLoading2)
                    initLoadingCount()
                } else if (match.gameRoomId != null && match.agoraToken != null && match.ip != null) {
                    LudoDetailsActivity.createActivity(mContext, match)
                    // The dialog closes one second after the game screen is started.
                    ThreadUtils.runDelayed(Runnable { dismiss() }, 1000)
                }
                // Logged both when waiting starts and when a game opens.
                Analytics.getInstance().logEvent("Quabevo_ludo_init_match_success", "from", "quick")
            }

            override fun matchFailed(errorCode: Int, errorMessage: String) {
                // Any start failure closes the dialog and shows the server's or the network
                // message.
                dismiss()
                ToastUtils2.showToast(errorMessage)
            }
        })
    }

    private fun initLoadingCount() {
        // Emits 0 through 45, one per second, starting at once. The counter reads 0s to 45s and
        // completes right after 45s, which leads to the existing-game query.
        disposable = Observable.intervalRange(0, 46L, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { tvCount.text = "${it}s" }
            .doOnComplete { queryExistingGame() }
            .subscribe()
    }

    private fun queryExistingGame() {
        LudoObject.queryExistGame(object : LudoObject.LudoGameListener {
            override fun gameReady(ludoGameBean: LudoGameBean) {
                LudoDetailsActivity.createActivity(mContext, ludoGameBean)
                ThreadUtils.runDelayed(Runnable { dismiss() }, 1000)
            }

            override fun noGame() {
                // Nothing was found after the counter ran out, so the match is cancelled with flag
                // 1, which is reported as a timeout.
                ToastUtils2.showToast(AppContextHolder.getContext().getString(R.string.str_match_timeout))
                cancelMatch(1)
            }
        })
    }

    /**
     * Flag 0 means the user closed the dialog, and any other value is logged as timeOut. The
     * dialog closes only in cancelSuccess.
     */
    fun cancelMatch(flag: Int) {
        LudoObject.cancelMatch(LudoObject.QUICK_LUDO, object : LudoObject.CancelMatchListener {
            override fun cancelSuccess() {
                dismiss()
                Analytics.getInstance().logEvent("Ludo_match_quick_cancel", "cancelReason", if (flag == 0) "selfCancel" else "timeOut")
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventArrive(info: LudoMatchBean) {
        val users = info.users
        // More than one user means others have joined. The counter is stopped so its completion
        // can't query or cancel this match.
        if (users != null && users.size > 1) {
            disposable?.dispose()
            disposable = null
            val list = arrayListOf<JoinPlayerBean>()
            // The event's users come first, followed by four empty seats.
            list.addAll(users)
            list.add(JoinPlayerBean())
            list.add(JoinPlayerBean())
            list.add(JoinPlayerBean())
            list.add(JoinPlayerBean())
            adapter.setNewData(list)
            // Both loading animations stop once players are shown.
            ivLoading1.clearAnimation()
            ivLoading2.clearAnimation()
            tvDesc.text = "Ready to start game"
            // Further progress goes to QuickLudoMatchTimer, which gets the event, this dialog and
            // 3000 ms.
            QuickLudoMatchTimer(info, this, 3000L).start()
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.classic_ludo_close) {
            // A user's close is reported with flag 0, and the dialog stays open until the cancel
            // succeeds.
            cancelMatch(0)
        }
    }

    /**
     * super is not called, so back never dismisses. The close button is the user's way out.
     */
    override fun onBackPressed() {
        // no quitting while matching
    }
}
