/*
 * Collects the app's Ludo entry points in a companion object, covering opening classic, quick and
 * private games, match-card checks, matchmaking, private-room actions and expiry-time text. Each
 * network action builds a GameAo from UserSession values and passes it to GameHttpHelper together
 * with a callback object that wraps the caller's listener. The listener interfaces declared at the
 * top are how results reach callers. Opening flows first refuse to continue when RoomService
 * reports a call or a room. They then branch on AppConfig.isIndiaApp(): that build shows dialogs,
 * and other builds launch LudoActivity or PrivateLudoActivity.
 */
package org.cocos2dx.javascript.ludo

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.Toast
import com.dynamicload.framework.context.AppContextHolder
import com.telritix.quabevo.common.base.BaseActivity
import com.telritix.quabevo.common.bean.UserOnlineBean
import com.telritix.quabevo.common.toast.ToastUtils2
import com.telritix.quabevo.common.stats.Analytics
import com.telritix.quabevo.common.user.AppConfig
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.message.pojo.LudoMatchBean
import com.telritix.quabevo.message.pojo.LudoPlayerMsg
import com.telritix.service.locator.ServiceLocator
import com.telritix.service.room.RoomService
import org.cocos2dx.javascript.R
import org.cocos2dx.javascript.bean.GameAo
import org.cocos2dx.javascript.bean.LudoFreeCardBean
import org.cocos2dx.javascript.bean.LudoGameBean
import org.cocos2dx.javascript.dialog.IndiaLudoRuleDialog
import org.cocos2dx.javascript.dialog.LudoRuleDialog
import org.cocos2dx.javascript.http.GameHttpHelper
import org.cocos2dx.javascript.ui.LudoActivity
import org.cocos2dx.javascript.ui.PrivateLudoActivity
import org.json.JSONObject

/**
 * Holds no instance state; every member lives in the companion object, so callers use it
 * statically.
 */
class LudoObject {

    /**
     * Passed to queryExistGame and wrapped in QueryExistGameCallback.
     */
    interface LudoGameListener {
        fun gameReady(ludoGameBean: LudoGameBean)
        fun noGame()
    }

    /**
     * Passed to checkUserMatchCard; the card bean it receives may be null.
     */
    interface CheckUserCardListener {
        fun onUserFreeCard(ludoFreeCardBean: LudoFreeCardBean?)
    }

    /**
     * Passed to startLudoMatch; success gets a nullable bean, and failure gets a code and a
     * message.
     */
    interface InitMatchListener {
        fun matchSuccess(ludoGameBean: LudoGameBean?)

        fun matchFailed(errorCode: Int, errorMessage: String)
    }

    interface CancelMatchListener {
        fun cancelSuccess()
    }

    interface ExitPrivateRoomListener {
        fun exitSuccess()
    }

    interface PrivateLudoListener {
        fun success()
        fun failed(errorCode: Int)
    }

    companion object {
        /**
         * Mutable flag shared through the companion object, so any caller can change it for all
         * others.
         */
        var SHOW_REWARD_AD=false

        /**
         * Used both as the matchmaking playerMode and as the private-game flag; startLudoMatch
         * logs any value other than CLASSIC_LUDO as a quick match.
         */
        const val CLASSIC_LUDO = 0
        const val QUICK_LUDO = 2

        /**
         * Defaults to auto-starting the match with zero player mode, current mode and position.
         */
        fun openClassiciLudo(context: Context) {
            openClassiciLudo(context, true, 0, 0, 0)
        }

        fun openClassiciLudo(
            context: Context,
            autoStartMatch:Boolean,
            playerMode: Int,
            currentMode: Int,
            position: Int
        ) {
            // The call check runs before the room check; either one shows a short toast and
            // returns, so nothing is opened.
            if (ServiceLocator.getService(RoomService::class.java).isInSecretRoom(context)) {
                Toast.makeText(
                    context,
                    "Sorry, you are on a call, please end the call first",
                    Toast.LENGTH_SHORT
                )
                    .show()
                return
            }
            if (ServiceLocator.getService(RoomService::class.java).isInRoom(context)) {
                Toast.makeText(context, "Sorry, you are in the room, please exit the room first", Toast.LENGTH_SHORT).show()
                return
            }
            // In the India build the mode and position arguments are ignored. Female users go
            // straight to the quick dialog (isStart true skips any card check), and other users go
            // through the match-card check.
            if (AppConfig.isIndiaApp()) {
                if (UserSession.isFemale()) {
                    openQuickLudo(context, true, null)
                } else {
                    checkMatchCard(context)
                }
            } else {
                LudoActivity.createActivity(context,autoStartMatch, playerMode, currentMode, position)
            }

        }

        /**
         * Always asks for recType 0 and lets CheckMatchCardCallback carry the context forward.
         */
        private fun checkMatchCard(context: Context) {
            checkUserMatchCard(0, context,CheckMatchCardCallback(context))

        }

        /**
         * Sends activity type 54 with the type packed as JSON in extra, for example type 0 gives
         * {"recType":0}. The result reaches the listener through UserMatchCardCallback.
         */
        fun checkUserMatchCard(type: Int,context: Context, onUserCardListener: CheckUserCardListener) {
            val gameAo = GameAo()
            gameAo.userId = UserSession.getUserId()
            val activityType = 54
            gameAo.activityType = activityType
            var json=JSONObject()

            json.put("recType",type)
            gameAo.extra=json.toString()

            // context is a non-null parameter, so only the BaseActivity check decides whether the
            // wait loading is shown; this method never hides it.
            context?.let {
                if(context is BaseActivity)
                {
                    context?.showWaitLoading()
                }
            }
            GameHttpHelper.joinActivity(gameAo, UserMatchCardCallback(onUserCardListener,context))

        }

        fun openRealClassicLudo(context: Context) {
            ClassicLudoDialog(context).show()
        }

        /**
         * With isStart true the quick dialog opens unconditionally; with isStart false and a null
         * bean nothing happens at all.
         */
        fun openQuickLudo(context: Context,isStart:Boolean,ludoFreeCardBean: LudoFreeCardBean?) {
            if (isStart){
                QuickLudoDialog(context).show()
            }else{
                // Checked in order: an unlimited card with a positive expireTime, then any
                // remaining match cards, then paid users get the used-up dialog, and unpaid users
                // trigger a first-charge config query. For example, unlimited false, matchCardNum
                // 0 and a paid user lead to LudoMatchCardUsedUpDialog.
                if (ludoFreeCardBean != null) {
                    if (ludoFreeCardBean.unlimited && ludoFreeCardBean.expireTime > 0) {//判断是否有免费卡和是否限时免费卡
                        QuickLudoDialog(context).show()
                    } else if (ludoFreeCardBean.matchCardNum > 0) {
                        QuickLudoDialog(context).show()
                    }else{
                        if (UserSession.isPaid()){
                            LudoMatchCardUsedUpDialog(context).show()
                        }else{
                            GameHttpHelper.queryFirstChargeConfig(FirstChargeCallback(context))
                        }
                    }
                }
            }

        }

        /**
         * Only the analytics event depends on mode. The request always has gameType 0, gameMode 0
         * (createPrivateRoom uses 1), four players and betAmountConfigId 3.
         */
        fun startLudoMatch(mode: Int, matchListener: InitMatchListener) {
            if (mode == CLASSIC_LUDO) {
                Analytics.getInstance().logEvent("Ludo_match_classic_click")
            } else {
                Analytics.getInstance().logEvent("Ludo_match_quick_click")
            }
            val gameAo = GameAo()
            gameAo.userId = UserSession.getUserId()
            gameAo.uid = UserSession.getUId()
            gameAo.gameType = 0
            gameAo.gameMode = 0
            gameAo.playerMode = mode
            gameAo.gamePeopleNum = 4
            gameAo.betAmountConfigId = 3
            gameAo.token = UserSession.getToken()
            GameHttpHelper.initMatching(gameAo, LudoMatchCallback(matchListener))
        }

        /**
         * Sends the same fixed fields as startLudoMatch except betAmountConfigId, and logs no
         * analytics event.
         */
        fun cancelMatch(mode: Int, cancelMatchListener: CancelMatchListener) {
            val gameAo = GameAo()
            gameAo.userId = UserSession.getUserId()
            gameAo.uid = UserSession.getUId()
            gameAo.gameType = 0
            gameAo.gameMode = 0
            gameAo.playerMode = mode
            gameAo.gamePeopleNum = 4
            gameAo.token = UserSession.getToken()
            GameHttpHelper.cancelMatching(gameAo, CancelMatchCallback(cancelMatchListener))
        }

        /**
         * Sends only the user id; the callback reports back through the given listener.
         */
        fun queryExistGame(ludoGameListener: LudoGameListener) {
            val gameAo = GameAo()
            gameAo.userId = UserSession.getUserId()
            GameHttpHelper.queryUserCurGame(gameAo, QueryExistGameCallback(ludoGameListener))
        }

        /**
         * Forces a linear interpolator over whatever the animation resource defines, so the
         * animation runs at a constant rate.
         */
        fun startLoading(context: Context, view1: View) {
            val animation = AnimationUtils.loadAnimation(context, R.anim.ludo_match_loading)
            val lin = LinearInterpolator()
            animation.interpolator = lin
            view1.startAnimation(animation)
        }

        /**
         * Same as startLoading but loads the second loading animation resource.
         */
        fun startLoading2(context: Context, view1: View) {
            val animation = AnimationUtils.loadAnimation(context, R.anim.ludo_match_loading2)
            val lin = LinearInterpolator()
            animation.interpolator = lin
            view1.startAnimation(animation)
        }

        /**
         * Fills the same four session fields as classicPlayer, but into the private-room message
         * bean.
         */
        fun privatePlayer(): LudoPlayerMsg.PrivateUserBean {
            val playerBean = LudoPlayerMsg.PrivateUserBean()
            playerBean.appId = AppConfig.getAppId()
            playerBean.userId = UserSession.getUserId()
            playerBean.headImg = UserSession.getHeadImg()
            playerBean.nickname = UserSession.getUserName()
            return playerBean
        }

        /**
         * Repeats the call and room guards of openClassiciLudo. In the India build, a CLASSIC_LUDO
         * flag opens PrivateModeDialog; any other flag opens PrivateLudoDialog with the flag
         * forced to 1. Other builds ignore mode.
         */
        fun openPrivateLudo(
            context: Context,
            flag: Int,
            mode: Int,
            gameRecordId: Int,
            inviteRecordId: Int
        ) {
            if (ServiceLocator.getService(RoomService::class.java).isInSecretRoom(context)) {
                Toast.makeText(
                    context,
                    "Sorry, you are on a call, please end the call first",
                    Toast.LENGTH_SHORT
                )
                    .show()
                return
            }
            if (ServiceLocator.getService(RoomService::class.java).isInRoom(context)) {
                Toast.makeText(
                    context,
                    "Sorry, you are in the room, please exit the room first",
                    Toast.LENGTH_SHORT
                )
                    .show()
                return
            }

            if (AppConfig.isIndiaApp()) {
                if (flag == CLASSIC_LUDO) {
                    PrivateModeDialog(
                        context, PrivateModeListener(
                            context,
                            flag
                        )
                    ).show()
                } else {
                    openRealPrivateLudoByType(context, 1, mode, gameRecordId, inviteRecordId)
                }

            } else {
                PrivateLudoActivity.createActivity(context, flag, gameRecordId, inviteRecordId)
            }
        }

        /**
         * Opens with flag CLASSIC_LUDO and zero mode and record ids.
         */
        fun openPrivateLudo(context: Context) {
            openPrivateLudo(context, 0, 0, 0, 0)
        }

        private fun openRealPrivateLudoByType(
            context: Context,
            flag: Int,
            mode: Int,
            gameRecordId: Int,
            inviteRecordId: Int
        ) {
            PrivateLudoDialog(context, flag, mode, gameRecordId, inviteRecordId).show()
        }


        /**
         * Same fields as privatePlayer, built as the matchmaking join bean.
         */
        fun classicPlayer(): LudoMatchBean.JoinPlayerBean {
            val playerBean = LudoMatchBean.JoinPlayerBean()
            playerBean.appId = AppConfig.getAppId()
            playerBean.userId = UserSession.getUserId()
            playerBean.headImg = UserSession.getHeadImg()
            playerBean.nickname = UserSession.getUserName()
            return playerBean
        }

        /**
         * Uses gameMode 1 for private rooms, and takes the token from the stored register bean
         * instead of UserSession.getToken() as the other requests do.
         */
        fun createPrivateRoom(playerMode: Int, listener: PrivateLudoListener) {
            val gameAo = GameAo()
            gameAo.userId = UserSession.getUserId()
            gameAo.gameType = 0
            gameAo.gameMode = 1
            gameAo.playerMode = playerMode
            gameAo.gamePeopleNum = 4
            gameAo.token = UserSession.loadRegisterBean(AppContextHolder.getContext()).token
            GameHttpHelper.createPrivateRoom(gameAo, CreatePrivateRoomCallback(listener))
        }

        /**
         * Both record ids are forwarded unchanged; the outcome goes to the listener through
         * JoinRoomCallback.
         */
        fun joinRoom(gameRecordId: Int, inviteRecordId: Int, listener: PrivateLudoListener) {
            val gameAo = GameAo()
            gameAo.userId = UserSession.getUserId()
            gameAo.token=UserSession.getToken()
            gameAo.gameRecordId = gameRecordId
            gameAo.inviteRecordId = inviteRecordId
            GameHttpHelper.joinPrivateRoom(gameAo, JoinRoomCallback(listener))
        }

        /**
         * A null player sends nothing. A null appId on the player falls back to this app's own id.
         */
        fun invitePlayer(toPlayer: UserOnlineBean?, gameRecordId: Int, roomId: String) {
            toPlayer?.let {
                val gameAo = GameAo()
                gameAo.userId = UserSession.getUserId()
                gameAo.invitePlayerType = 0
                gameAo.gameRecordId = gameRecordId
                gameAo.roomId = roomId
                gameAo.friendAppId = it.appId ?: AppConfig.getAppId()
                gameAo.friendUserId = it.userId
                GameHttpHelper.invitePlayer(gameAo, InvitePlayerCallback())
            }
        }

        /**
         * A null message returns silently; a null user list or one with at most one user shows a
         * toast instead of sending the start request.
         */
        fun startGame(ludoPlayerMsg: LudoPlayerMsg?) {
            if (ludoPlayerMsg == null) return
            if (ludoPlayerMsg.users == null || ludoPlayerMsg.users.size <= 1) {
                ToastUtils2.showToast(AppContextHolder.getContext().getString(R.string.str_can_not_play_ludo_alone))
                return
            }
            val gameAo = GameAo()
            gameAo.userId = UserSession.getUserId()
            gameAo.gameRecordId = ludoPlayerMsg.gameRecordId
            GameHttpHelper.startGame(gameAo, StartGameCallback())
        }

        /**
         * Only the user id and the message's gameRecordId are sent.
         */
        fun exitRoom(ludoPlayerMsg: LudoPlayerMsg, listener: ExitPrivateRoomListener) {
            val gameAo = GameAo()
            gameAo.userId = UserSession.getUserId()
            gameAo.gameRecordId = ludoPlayerMsg.gameRecordId
            GameHttpHelper.exitPrivateRoom(gameAo, ExitRoomCallback(listener))
        }

        fun openLudoRule(context: Context) {
            if (AppConfig.isIndiaApp()) {
                IndiaLudoRuleDialog(context).show()
            } else {
                LudoRuleDialog(context).show()
            }
        }

        /**
         * Takes seconds and drops the leftover seconds. For example, 93784 gives 1 day, 7384
         * remaining, 2 hours, 184 remaining and 3 minutes, so the result is "(01day02:03)".
         */
        fun getExpireTime(time: Long): String {
            val sTime = time
            val dTime = sTime / 3600 / 24
            var sTime1 = sTime - dTime * 3600 * 24
            val dhTime = sTime1 / 3600
            sTime1 = sTime1 % 3600
            val dmTime = sTime1 / 60
            // Each part is zero-padded only when it is 9 or less, so 100 or more days print as
            // three or more digits.
            return "(" + (if (dTime <= 9) "0$dTime" else dTime) + "day" +
                    (if (dhTime <= 9) "0$dhTime" else dhTime) + ":" +
                    (if (dmTime <= 9) "0$dmTime" else dmTime) + ")"
        }
    }
}
