/*
 * Runs the private Ludo room screen: on start it registers on the EventBus, then either creates a
 * room or joins one named in the intent extras, and from then on reacts to server pushes. Room
 * state comes only from LudoPlayerMsg events stored in ludoPlayerMsg; exit, start, replay, friend
 * invites and stranger matching all read its gameRecordId or roomId and do nothing, or just close
 * the screen, until the first push has arrived. A LudoMatchBean push opens the game screen and
 * closes this one a second later, and string events trigger a replay or a close. onDestroy
 * unregisters from the bus and cancels any running match countdown.
 */
package org.cocos2dx.javascript.present;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.api.ApiRequests;
import com.telritix.quabevo.common.base.mvp.BasePresenter;
import com.telritix.quabevo.common.bean.CommonAo;
import com.telritix.quabevo.common.bean.UserOnlineBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.common.widget.LudoOnLineDialog;
import com.telritix.quabevo.message.pojo.LudoMatchBean;
import com.telritix.quabevo.message.pojo.LudoPlayerMsg;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.bean.GameAo;
import org.cocos2dx.javascript.bean.LudoGameBean;
import org.cocos2dx.javascript.http.GameHttpHelper;
import org.cocos2dx.javascript.ui.LudoDetailsActivity;
import org.cocos2dx.javascript.ui.PrivateLudoActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrivateLudoPresent extends BasePresenter<Object, PrivateLudoActivity> {

    public static final String TAG = "PrivateLudoPresent";

    /**
     * No model layer is used; every request goes straight through GameHttpHelper or ApiRequests,
     * so this returns null.
     */
    @Override
    public Object getModel() {
        return null;
    }

    /**
     * Latest room snapshot. It is null until the first LudoPlayerMsg push and is replaced as a
     * whole by each later push.
     */
    private LudoPlayerMsg ludoPlayerMsg;
    /**
     * Read from "create_private_flag". The field default 0, also kept when the extra is missing,
     * means create a room; any other value means join. Only the value 2 also logs the join
     * analytics event.
     */
    private int flag;
    /**
     * Handle of the stranger-match countdown. It is disposed before a new countdown starts and in
     * onDestroy.
     */
    private Disposable subscribe;

    @Override
    public void onDataStart() {
        // Registration comes before the create or join request so that the pushes answering it can
        // be received; the isRegistered check avoids the exception EventBus throws when an object
        // is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        // Without an intent there is nothing to create or join, so the screen closes.
        if (intent == null) {
            mIView.finish();
            return;
        }
        if (intent.hasExtra("create_private_flag")) {
            flag = intent.getIntExtra("create_private_flag", 0);
        }
        if (flag == 0) {//创建房间
            createRoom();
        } else {//邀请进入房间
            joinRoom(intent);
        }
    }

    /**
     * 创建房间
     */
    private void createRoom() {
        // The spinner is hidden in onFinish, which covers both the success and the error path.
        mIView.showWaitLoading();
        GameAo ao = new GameAo();
        ao.userId = UserSession.getUserId();
        ao.gameType = 0;
        ao.gameMode = 1;
        ao.playerMode = 0;
        // Fixed settings for a new private room with four seats.
        ao.gamePeopleNum = 4;
        ao.token = UserSession.loadRegisterBean(mIView).token;
        GameHttpHelper.createPrivateRoom(ao, new RetrofitCallback<Object>() {
            // Nothing happens on success; the screen fills in only when a LudoPlayerMsg event
            // arrives.
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(int code, String message) {
                // If creation fails, the server message is shown and the screen closes, since
                // there is no room to show.
                super.onError(code, message);
                if (mIView != null) {
                    Toast.makeText(mIView, message, Toast.LENGTH_SHORT).show();
                    mIView.finish();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mIView != null) {
                    mIView.disMissWaitLoading();
                }
            }
        });
    }

    /**
     * 加入朋友创建的房间
     *
     * @param intent
     */
    private void joinRoom(Intent intent) {
        if (intent == null) return;
        // Both ids are required. If either is missing the method returns before the spinner or any
        // request, leaving the screen without room data.
        if (!intent.hasExtra("gameRecordId")) return;
        if (!intent.hasExtra("inviteRecordId")) return;
        mIView.showWaitLoading();
        int gameRecordId = intent.getIntExtra("gameRecordId", 0);
        int inviteRecordId = intent.getIntExtra("inviteRecordId", 0);

        GameAo ao = new GameAo();
        ao.userId = UserSession.getUserId();
        ao.token = UserSession.loadRegisterBean(mIView).token;
        ao.gameRecordId = gameRecordId;
        ao.inviteRecordId = inviteRecordId;

        GameHttpHelper.joinPrivateRoom(ao, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // Success and failure are logged with status "1" and "2", but only when the screen
                // was opened with flag 2.
                if (flag == 2) {
                    Analytics.getInstance().logEvent("Ludo_IM_join_click", "status", "1");
                }
            }

            @Override
            public void onError(int code, String desc) {
                super.onError(code, desc);
                if (mIView != null) {
                    Toast.makeText(mIView, desc, Toast.LENGTH_SHORT).show();
                    mIView.finish();
                }
                if (flag == 2) {
                    Analytics.getInstance().logEvent("Ludo_IM_join_click", "status", "2");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mIView != null) {
                    mIView.disMissWaitLoading();
                }
            }
        });
    }

    /**
     * 退出好友房间
     */
    public void exitRoom() {
        // Without room state there is no gameRecordId to send, so the screen simply closes.
        if (ludoPlayerMsg == null) {
            if (mIView != null) {
                mIView.finish();
            }
            return;
        }
        GameAo ao = new GameAo();
        ao.userId = UserSession.getUserId();
        ao.gameRecordId = ludoPlayerMsg.gameRecordId;
        GameHttpHelper.exitPrivateRoom(ao, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The screen closes only after the server confirms the exit. On error it stays
                // open and shows a toast through the application context.
                if (mIView != null) {
                    mIView.finish();
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                Toast.makeText(AppContextHolder.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 开始游戏
     */
    public void startGame() {
        if (ludoPlayerMsg == null) {
            return;
        }
        // At least two users are needed. With a null list or a single user (size 1) a "can't play
        // alone" toast is shown; with size 2 or more the start request is sent.
        if (ludoPlayerMsg.users != null && ludoPlayerMsg.users.size() > 1) {//uses 大于1 才是可以打雷多
            GameAo ao = new GameAo();
            ao.userId = UserSession.getUserId();
            ao.gameRecordId = ludoPlayerMsg.gameRecordId;
            // Success does nothing here; any following screen change comes from pushed events.
            GameHttpHelper.startGame(ao, new RetrofitCallback<Object>() {
                @Override
                public void onSuccess(Object data) {

                }

                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                    Toast.makeText(AppContextHolder.getContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(AppContextHolder.getContext(), mIView.getString(R.string.str_can_not_play_ludo_alone), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 再来一局
     */
    private void playAgain() {
        // Reached only through the "startLudoGameAgain" string event. It needs both room state and
        // a live view.
        if (ludoPlayerMsg == null) return;
        if (mIView == null) return;
        mIView.showWaitLoading();
        GameAo ao = new GameAo();
        ao.userId = UserSession.getUserId();
        ao.gameRecordId = ludoPlayerMsg.gameRecordId;
        GameHttpHelper.playAgain(ao, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(int code, String message) {
                // A failed replay shows the message and closes the screen.
                super.onError(code, message);
                Toast.makeText(AppContextHolder.getContext(), message, Toast.LENGTH_SHORT).show();
                if (mIView != null) {
                    mIView.finish();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mIView != null) {
                    mIView.disMissWaitLoading();
                }
            }
        });
    }

    /**
     * 房间内数据
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrive(LudoPlayerMsg msg) {
        // Later exit, start and invite calls use this snapshot's gameRecordId and roomId.
        this.ludoPlayerMsg = msg;
        if (mIView != null) {
            mIView.updatePlayers(msg);
            // Resetting the label to the "match new friends" text also ends the waiting state that
            // inviteStranger and its countdown check by comparing this label.
            mIView.refreshMatchFriends(mIView.getString(R.string.str_match_new_friends));
        }
    }

    /**
     * 匹配到随机好友推送
     *
     * @param ludoMatchBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrive(LudoMatchBean ludoMatchBean) {
        //匹配到了
        if (ludoMatchBean == null) return;
        if (mIView == null) return;
        // Copies the match details into a LudoGameBean for LudoDetailsActivity, setting identity
        // to 0.
        LudoGameBean ludoGameBean = new LudoGameBean();
        ludoGameBean.roomId = ludoMatchBean.getRoomId();
        ludoGameBean.agoraToken = ludoMatchBean.getAgoraToken();
        ludoGameBean.ip = ludoMatchBean.getIp();
        ludoGameBean.identity = 0;
        ludoGameBean.gameMode = ludoMatchBean.getGameMode();
        ludoGameBean.micOpe = ludoMatchBean.getMicOpe();
        LudoDetailsActivity.createActivity(mIView, ludoGameBean);
        // This screen is finished 1000 ms after the game screen is launched, and mIView is checked
        // again inside the delayed task.
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIView != null) {
                    mIView.finish();
                }
            }
        }, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrive(String event) {
        if (event == null) return;
        // Any other string is ignored.
        switch (event) {
            case "startLudoGameAgain":
                playAgain();
                break;
            case "back_on_home":
                if (mIView != null) {
                    mIView.finish();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops further pushes to this presenter. Disposing the countdown keeps its
        // completion action from touching the view later.
        EventBus.getDefault().unregister(this);
        if (subscribe != null) {
            subscribe.dispose();
            subscribe = null;
        }
    }

    /**
     * 邀请人进入房间
     *
     * @param userOnlineBean
     */
    public void invitePlayer(UserOnlineBean userOnlineBean) {
        if (ludoPlayerMsg == null) {//房间信息可能为null
            return;
        }
        GameAo ao = new GameAo();
        ao.userId = UserSession.getUserId();
        // Type 0 invites the friend picked in the online-users dialog; inviteStranger uses type 1
        // for a random match.
        ao.invitePlayerType = 0;
        ao.gameRecordId = ludoPlayerMsg.gameRecordId;
        ao.roomId = ludoPlayerMsg.roomId;
        ao.friendAppId = userOnlineBean.appId;
        ao.friendUserId = userOnlineBean.userId;
        GameHttpHelper.invitePlayer(ao, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                Toast.makeText(AppContextHolder.getContext(), AppContextHolder.getContext().getString(R.string.str_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                Toast.makeText(AppContextHolder.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 邀请匹配陌生人
     */
    public void inviteStranger() {
        if (ludoPlayerMsg == null) {
            return;
        }
        if (mIView != null) {
            String matchText = mIView.getMatchText();
            // While the label shows the waiting text a match is already running, so repeated taps
            // are ignored. The label text serves as the in-progress marker.
            if (TextUtils.equals(matchText, mIView.getString(R.string.str_waiting_for_new_friend))) {
                return;
            }
        }
        GameAo ao = new GameAo();
        ao.userId = UserSession.getUserId();
        ao.invitePlayerType = 1;
        ao.gameRecordId = ludoPlayerMsg.gameRecordId;
        ao.roomId = ludoPlayerMsg.roomId;
        // On success the label switches to the waiting text. On error the label is restored and a
        // "no free users" toast is shown.
        GameHttpHelper.invitePlayer(ao, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (mIView != null) {
                    Toast.makeText(mIView, mIView.getString(R.string.str_success), Toast.LENGTH_SHORT).show();
                    mIView.refreshMatchFriends(mIView.getString(R.string.str_waiting_for_new_friend));
                    Analytics.getInstance().logEvent("Ludo_private_match");
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                if (mIView != null) {
                    mIView.refreshMatchFriends(mIView.getString(R.string.str_match_new_friends));
                    Toast.makeText(mIView, mIView.getString(R.string.str_no_free_users_now), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Any earlier countdown is cancelled so that only one countdown runs at a time.
        if (subscribe != null) {
            subscribe.dispose();
            subscribe = null;
        }
        /**
         * 10 秒内不成功的话就停止匹配
         */
        subscribe = io.reactivex.Flowable.intervalRange(0, 10, 0, 1, TimeUnit.SECONDS).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
            }
        }).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                // If the label still shows the waiting text, no room push has reset it, so the "no
                // free users" toast appears. If the request had already failed, the label was
                // restored and no second toast appears. The label is reset in every case.
                if (mIView != null) {
                    if (TextUtils.equals(mIView.getMatchText(), mIView.getString(R.string.str_waiting_for_new_friend))) {
                        Toast.makeText(mIView, mIView.getString(R.string.str_no_free_users_now), Toast.LENGTH_SHORT).show();
                    }
                    mIView.refreshMatchFriends(mIView.getString(R.string.str_match_new_friends));
                }
            }
        }).subscribe();
    }

    /**
     * 好友邀请的参数数据
     *
     * @param intent
     */
    public void onNewIntent(Intent intent) {
        // An invite that arrives while this screen is open joins that room through the same extra
        // checks. flag is not read again, so analytics follow the flag set at start.
        joinRoom(intent);
    }

    /**
     * 显示当前在线用户
     */
    public void showOnLineUser() {
        CommonAo ao = new CommonAo();
        ao.userId = UserSession.getUserId();
        ApiRequests.queryInvitationFriends(ao, new RetrofitCallback<List<UserOnlineBean>>() {
            @Override
            public void onSuccess(List<UserOnlineBean> data) {
                if (mIView == null) return;
                // Friends already present in the room are marked as invited. A null or empty list
                // shows a "no friend yet" toast instead of the dialog.
                if (data != null && data.size() > 0) {
                    for (UserOnlineBean userOnlineBean : data) {
                        if (isInRoom(userOnlineBean.userId)) {
                            userOnlineBean.isInvite = true;
                        }
                    }
                    LudoOnLineDialog dialog = new LudoOnLineDialog(mIView, data);
                    dialog.show();
                    // Each invite tap in the dialog sends a type-0 invite through invitePlayer and
                    // logs a click event.
                    dialog.setListener(new LudoOnLineDialog.InviteListener() {
                        @Override
                        public void onInvite(UserOnlineBean userOnlineBean) {
                            invitePlayer(userOnlineBean);
                            Analytics.getInstance().logEvent("Ludo_push_accept_click");
                        }
                    });
                } else {
                    if (mIView != null) {
                        Toast.makeText(mIView, mIView.getString(R.string.str_no_friend_yet), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                if (mIView != null) {
                    Toast.makeText(mIView, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 判断是否在房间里
     *
     * @param userId
     * @return
     */
    private boolean isInRoom(String userId) {
        // Returns false when no room snapshot or user list exists yet. Otherwise it scans the
        // users in order, and TextUtils.equals also counts two null ids as equal.
        if (ludoPlayerMsg == null || ludoPlayerMsg.users == null) {
            return false;
        }
        for (LudoPlayerMsg.PrivateUserBean user : ludoPlayerMsg.users) {
            if (TextUtils.equals(user.userId, userId)) {
                return true;
            }
        }
        return false;
    }
}
