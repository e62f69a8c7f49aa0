/*
 * Connects the GameService interface to the ludo screens. The start methods open a screen right
 * away, either through LudoObject or through LudoDetailsActivity with a LudoGameBean that they
 * fill in. The invite-notify and buy-dialog methods first switch to the UI thread through
 * ThreadUtils. The class keeps no fields. The only shared value it writes is
 * ChatTipConfig.lastTipIndex.
 */
package org.cocos2dx.javascript.service;

import android.app.Activity;
import android.content.Context;

import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.ChatTipConfig;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.message.pojo.LudoBuyMsg;
import com.telritix.service.game.GameService;

import org.cocos2dx.javascript.bean.InvitePlayerBean;
import org.cocos2dx.javascript.bean.LudoGameBean;
import org.cocos2dx.javascript.ludo.LudoMatchCardDialog;
import org.cocos2dx.javascript.ludo.LudoObject;
import org.cocos2dx.javascript.ui.LudoDetailsActivity;
import org.cocos2dx.javascript.weight.InvitePlayerNotify;
import org.greenrobot.eventbus.EventBus;

public class GameServiceImpl implements GameService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void startLudoPrivate(Context context, int isJoin, int gameRoomId, int betAmount, int gameMode) {
        LudoObject.Companion.openPrivateLudo(context, isJoin, gameRoomId, betAmount, gameMode);
    }

    @Override
    public void startRoomLudo(Context context, int index, Runnable runnable) {
        // The caller's runnable runs first, and lastTipIndex is stored afterwards. A null runnable
        // is skipped and the index is still recorded.
        if (runnable != null) runnable.run();
        ChatTipConfig.lastTipIndex = index;
    }

    @Override
    public void startClassicLudo(Context context) {
        LudoObject.Companion.openClassiciLudo(context);
    }

    @Override
    public void showInviteFriendNotify(String name, String imageUrl, int passw, int playNum, int gameRoomId) {
        // The bean is built and handed to InvitePlayerNotify on the UI thread. The invite type is
        // fixed at 3. passw fills the player mode, playNum the game record and gameRoomId the
        // invite record id.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InvitePlayerBean bean = new InvitePlayerBean();
                bean.setNickName(name);
                bean.setHeadImage(imageUrl);
                bean.setInviteType(3);
                bean.setPlayerMode(passw);
                bean.setGameRecord(playNum);
                bean.setInviteRecordId(gameRoomId);
                InvitePlayerNotify invitePlayerNotify = new InvitePlayerNotify(bean);
                Analytics.getInstance().logEvent("Ludo_push_exposure", "from", "friends");
            }
        });
    }

    @Override
    public void startSideLinesView(Context context, String gameRoomId, String agoraToken, String ip, int gameMode) {
        LudoGameBean bean = new LudoGameBean();
        bean.roomId = gameRoomId;
        bean.agoraToken = agoraToken;
        bean.ip = ip;
        // Identity 1 opens LudoDetailsActivity as a spectator. The match fragment's matchReady
        // passes 0 for a seated player.
        bean.identity = 1;
        bean.gameMode = gameMode;
        LudoDetailsActivity.createActivity(context, bean);
    }

    @Override
    public void showLudoBuyDialog(int cardType, long expireTime) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity lastActivity = ActivityTracker.getInstance().getLastActivity();
                // A dialog needs a live window, so nothing is posted or shown when no tracked
                // activity is usable.
                if (lastActivity == null || lastActivity.isFinishing() || lastActivity.isDestroyed()) {
                    return;
                }

                // This string reaches every String subscriber. The match fragment's
                // onEventArrive(String) receives it but only acts on "startLudoGameAgain".
                EventBus.getDefault()
                        .post("ludo_buy_success");

                new LudoMatchCardDialog(1, null, new LudoBuyMsg(cardType, expireTime), lastActivity).show();
            }
        });
    }


}
