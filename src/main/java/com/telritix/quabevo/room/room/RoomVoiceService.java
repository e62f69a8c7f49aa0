/*
 * Keeps a voice chat room running as a foreground service. On each start it joins the voice
 * channel, connects the room socket and loads room, seat, member, contribution, PK and game data
 * from the server, then re-syncs about every 60 seconds while the network is up. Socket messages
 * arrive as EventBus events on the main thread. Their handlers drop messages for other rooms via
 * checkRoom, update the seat and member lists held in RoomStateManager, and re-post the changes.
 * After each seat change, updateMicState sets the local microphone from the user's own seat.
 * onCreate must run before onStartCommand because it sets roomDataManager, and teardown happens in
 * destroyRoom on the close broadcast.
 */
package com.telritix.quabevo.room.room;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dynamicload.framework.context.AppContextHolder;
import com.google.gson.Gson;
import com.quabevo.activitylib.RoomActivityManager;
import com.quabevo.activitylib.music.bean.NativeSong;
import com.quabevo.activitylib.music.ui.MusicAddActivity;
import com.quabevo.activitylib.music.ui.MusicListActivity;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.dordeno.vivashow.library.commonutils.NetworkUtils;
import com.dordeno.voice.agora.engine.AgoraService;
import com.dordeno.voice.agora.engine2.StreamEventListener;
import com.dordeno.voice.agora.engine2.VoiceEngine;
import com.dordeno.voice.agora.model.ClientState;
import com.dordeno.voice.agora.model.StreamEvent;
import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.ChatTipConfig;
import com.telritix.quabevo.common.user.UserLevelBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.common.util.UserDeviceUtils;
import com.telritix.quabevo.common.widget.CustomTipsDialog;
import com.telritix.quabevo.message.pojo.BanCanceled;
import com.telritix.quabevo.message.pojo.ChatResMessage;
import com.telritix.quabevo.message.pojo.CloseMic;
import com.telritix.quabevo.message.pojo.EmbraceWheat;
import com.telritix.quabevo.message.pojo.KickedRoom;
import com.telritix.quabevo.message.pojo.LeftWheat;
import com.telritix.quabevo.message.pojo.LeftWheatByAnchor;
import com.telritix.quabevo.message.pojo.LockedWheat;
import com.telritix.quabevo.message.pojo.LockedWheatCancel;
import com.telritix.quabevo.message.pojo.MicSortListChanged;
import com.telritix.quabevo.message.pojo.OnWheat;
import com.telritix.quabevo.message.pojo.PkInfoMessage;
import com.telritix.quabevo.message.pojo.RoomInviteClose;
import com.telritix.quabevo.message.pojo.RoomPkInfoMsg;
import com.telritix.quabevo.message.pojo.RoomPkSwitchMsg;
import com.telritix.quabevo.message.pojo.ThemePushInfo;
import com.telritix.quabevo.message.pojo.UserLevelChanged;
import com.telritix.quabevo.message.pojo.UserListChanged;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.event.FlagEvent;
import com.telritix.quabevo.room.event.MemberList;
import com.telritix.quabevo.room.event.MicroList;
import com.telritix.quabevo.room.event.MicroPosition;
import com.telritix.quabevo.room.event.MicroSpeakMessage;
import com.telritix.quabevo.room.event.ResultStatus;
import com.telritix.quabevo.room.event.StateHolder;
import com.telritix.quabevo.room.mine.UserLevelChangedDialog;
import com.telritix.quabevo.room.mine.data.UserApi;
import com.telritix.quabevo.room.mine.data.UserAo;
import com.telritix.quabevo.room.rank.RankRequests;
import com.telritix.quabevo.room.rook_pk.api.RoomPkApi;
import com.telritix.quabevo.room.rook_pk.bean.RoomPeddingBean;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkAo;
import com.telritix.quabevo.room.room.data.Ao.MemberAo;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.ChatResMessageMultiItem;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.data.MicroBean;
import com.telritix.quabevo.room.room.data.RoomDataWrapper;
import com.telritix.quabevo.room.room.data.RoomDecorationEvent;
import com.telritix.quabevo.room.room.data.RoomRepository;
import com.telritix.quabevo.room.room.game.GameModeEvent;
import com.telritix.quabevo.room.room.game.RoomGameAo;
import com.telritix.quabevo.room.room.game.RoomGameBean;
import com.telritix.quabevo.room.room.main.RoomActivity;
import com.telritix.quabevo.room.room.micro.InviteMiroDialog;
import com.telritix.quabevo.room.room.rank.RoomContributionAo;
import com.telritix.quabevo.room.room.rank.RoomContributionBean;
import com.telritix.quabevo.room.room.updateinfo.RoomApi;
import com.telritix.quabevo.room.start.RoomConnectionManager;
import com.telritix.quabevo.room.widget.QuabevoDialog;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.selterel.grow.remoteconfig.RemoteConfigImpl;
import com.selterel.vivalite.retrofit.entity.base.DataWrapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.bean.ActivityExtraBean;
import org.cocos2dx.javascript.bean.GameAo;
import org.cocos2dx.javascript.http.GameHttpHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The service is started with an intent that carries a serialized RoomAo under the key "roomAo",
 * and it is also bound; RoomBinder gives the bound client the chat message list and a few recovery
 * actions.
 */
public class RoomVoiceService extends Service {

    private String TAG = RoomVoiceService.class.getSimpleName();

    private PendingIntent alarmIntent;
    private AlarmManager alarmManager;
    /**
     * A new timer is built on each onStartCommand. reEnterRoom cancels and restarts it, the
     * password error path cancels it, and destroyRoom cancels it and drops it.
     */
    private CountDownTimer heartbeatTimer;   // 心跳定时器
    /**
     * The period is the user's stayRoomDuration plus five seconds. The timer is created once in
     * onCreate rather than on each room start.
     */
    private CountDownTimer stayRoomTimer;   //  留房经验定时器
    private LocalBroadcastManager mLbm;
    private BroadcastReceiver mReceiver;
    /**
     * Request object for the room being shown. It is read from roomDataManager in onStartCommand
     * and on each heartbeat, and it is changed in place by the report and password code, so later
     * requests carry those changes.
     */
    RoomAo currentRoom;
    /**
     * Channel that the PK handler last switched to. It is static, so all instances share it, and
     * it is cleared in onStartCommand, so the first PK message after a start is compared against
     * null.
     */
    public static String currentAgoraChannel;
    /**
     * Subscription for the once-a-minute contribution ranking poll; it is disposed before a new
     * poll starts and again in destroyRoom.
     */
    Disposable contributionDisposable;
    private RoomPasswordDialog passwordDialog;
    private Activity passwordDialogActivity;

    /**
     * Shared room state (seats, members, messages, room bean) taken from RoomManager. It is set in
     * onCreate, which the system runs before onStartCommand, so the start path reads it without a
     * null check.
     */
    private RoomStateManager roomDataManager;

    /**
     * Receives voice engine events and dispatches on the numeric event code. It is registered in
     * onCreate and in showRoomError, and removed in destroyRoom.
     */
    StreamEventListener voiceEventListener = new StreamEventListener() {
        @Override
        public void onReceivedStreamEvent(StreamEvent event) {

            Log.i("voice", "onReceivedStreamEvent: " + event.toString());

            switch (event.getCode()) {
                case 1:
                    // The enter report is sent only when the event's uid equals the logged-in
                    // user's id, so other users joining the channel do not trigger it.
                    if (event.getUId() == UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo.id) {
                        reportRoomEnterEvent();
                    }
                    break;
                case 21:
                    // The same own-user filter applies here: only the local user's code 21 event
                    // triggers a state sync with the server.
                    if (event.getUId() == UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo.id) {
                        syncRoomState();
                    }
                    break;
                // Code 10 carries a reason value, and handleStateChange acts on it only while the
                // room socket is down.
                case 10:
                    Log.i(TAG, "onReceivedStreamEvent: " + event.getReason());
                    handleStateChange(event);
                    break;
                case 7:
                    Log.i(TAG, "onReceivedStreamEvent: " + event.getVolumeByUid());
                    // The per-uid volume data is wrapped unchanged in a MicroSpeakMessage and
                    // posted on EventBus.
                    MicroSpeakMessage microSpeakMessage = new MicroSpeakMessage(event.getVolumeByUid());
                    EventBus.getDefault().post(microSpeakMessage);
                    break;
                // Code 2 ends in reportRoomLeaveEvent, which sends currentRoom to the server with
                // event type 1003.
                case 2:
                    int totalDuration = event.getTotalDuration();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("duration", totalDuration);
                    map.put("roomID", currentRoom.roomId);
                    reportRoomLeaveEvent();
                    break;
                case 0:
                    if ("123".equals(event.getMsg())) {
                        AgoraService.getInstance().isConnected();
                    }
                    HashMap<String, String> kvMap = new HashMap<>();
                    kvMap.put("reason", event.getMsg());
                    // Every message except "0" is recorded as a voice error analytics event, with
                    // the message as its reason.
                    if (!"0".equals(event.getMsg())) {
                        Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "quabevo_voice_code_error", kvMap);
                    }
                    break;
            }
        }
    };

    /**
     * Posts a type 5 GameModeEvent for the game subcategory parked in ChatTipConfig, then clears
     * that field to -1. fetchRoomGame checks the same field, so once it is cleared the next start
     * asks the server instead of running the delayed task.
     */
    static void resetGameState() {
        GameModeEvent gameModeEvent = new GameModeEvent();
        gameModeEvent.setType(5);
        gameModeEvent.setSubCategory(ChatTipConfig.pendingSubCategory);
        EventBus.getDefault().post(gameModeEvent);
        ChatTipConfig.pendingSubCategory = -1;
    }

    /**
     * Only one case has an effect: with the room socket disconnected and reason 13,
     * handleAbnormalExit runs, which mutes the mic and frees the user's seat.
     */
    synchronized void handleStateChange(StreamEvent event) {

        // Re-entry guard. The flag is set and cleared within this call, and the method is
        // synchronized on the service.
        if (isHandlingStateChange) return;
        isHandlingStateChange = true;
        if (!RoomConnectionManager.getInstance().isConnected2()) {
            if (event.getReason() == 13) {
                handleAbnormalExit("stateChanaged:13");
            }
        }
        isHandlingStateChange = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new RoomBinder();
    }

    @Override
    public int onStartCommand(Intent t, int flags, int startId) {

        // The system passes a null intent when it restarts a sticky service; such an intent
        // carries no room, so nothing is set up.
        if (t == null) {
            return super.onStartCommand(t, flags, startId);
        }

        // Cleared so that RoomPkEvent treats the next PK message as a channel change.
        currentAgoraChannel = null;

        RoomAo roomAo = (RoomAo) t.getSerializableExtra("roomAo");
        // From API 26 a notification must belong to a channel, so that path builds one. Older
        // versions post an empty Notification with id 1 instead of 10000.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundWithNotification(roomAo);
        } else {
            startForeground(1, new Notification());
        }
        // An intent without a usable room id keeps the request already stored in roomDataManager,
        // so a repeat start resumes the previous room.
        if (roomAo != null && !TextUtils.isEmpty(roomAo.roomId)) {
            roomDataManager.setRoomInfoRequest(roomAo);
        }
        currentRoom = roomDataManager.getRoomInfoRequest();
        // The order is socket first, then voice channel, then independent server fetches.
        // joinVoiceChannel returns silently if RoomManager has no current member or currentRoom is
        // null.
        ensureSocketConnected();
        joinVoiceChannel();
        refreshRoomInfo();
        refreshMicList();
        refreshMemberList();
        startContributionRefresh();

        fetchPkInfoMessage();
        fetchPkInfo();

        fetchRoomGame();

        // Stops any timer left from an earlier start, so only one heartbeat runs.
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }

        heartbeatTimer = new CountDownTimer(60 * 1000, 60 * 1000) {   // 先调用syncRoom接口，与后端同步一下状态
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The timer runs a single 60-second countdown and restarts itself here. With no
                // network it only shows a toast and does not restart, so the heartbeat stays
                // stopped until onStartCommand or a successful reEnterRoom starts it again.
                if (!NetworkUtils.isNetworkConnected(AppContextHolder.getContext())) {
                    ToastUtils.show(R.string.str_network_error);
                } else {
                    // Read again on each cycle, so a room switched in roomDataManager is the one
                    // synced rather than the room seen at start.
                    currentRoom = roomDataManager.getRoomInfoRequest();
                    syncRoomState();
                    heartbeatTimer.start();
                }
            }
        }.start();

        // The music list and music add screens are closed on every room start.
        ActivityTracker.getInstance().finishActivityOfClass(MusicListActivity.class);
        ActivityTracker.getInstance().finishActivityOfClass(MusicAddActivity.class);

        return super.onStartCommand(t, flags, startId);
    }

    private void joinActivityIfEligible() {
        if (AppConfig.isIndiaApp() && UserSession.isUnregistered()) {
            GameAo gameAo = new GameAo();
            gameAo.userId = (UserSession.getUserId());
            gameAo.activityType = 53;
            GameHttpHelper.joinActivity(gameAo, new RetrofitCallback<ActivityExtraBean>() {
                @Override
                public void onSuccess(ActivityExtraBean activityExtraBean) {
                    if (activityExtraBean != null) {
                        EventBus.getDefault().postSticky(activityExtraBean);
                    }
                }
            });
        }
    }

    /**
     * When a game subcategory is pending in ChatTipConfig, RoomVoiceTask is posted to run after
     * one second instead of asking the server. Otherwise the server's game for the current room is
     * fetched.
     */
    private void fetchRoomGame() {
        if (ChatTipConfig.pendingSubCategory != -1) {
            ThreadUtils.runDelayed(RoomVoiceTask.INSTANCE, 1000L);
        } else {
            RoomGameAo roomGameAo = new RoomGameAo();
            roomGameAo.setUserId(UserSession.getUserId());
            roomGameAo.setVoiceRoomId(RoomManager.getInstance().getCurrentRoomId());
            RoomApi.getRoomGame(roomGameAo, new RetrofitCallback<RoomGameBean>() {
                @Override
                public void onSuccess(RoomGameBean roomGameBean) {
                    if (roomGameBean != null) {
                        int category = roomGameBean.getSubCategory();
                        // A subcategory of 0 posts nothing. Any other value is sent as a type 5
                        // GameModeEvent, the same type that resetGameState posts.
                        if (category != 0) {
                            GameModeEvent gameModeEvent = new GameModeEvent();
                            gameModeEvent.setType(5);
                            gameModeEvent.setSubCategory(roomGameBean.getSubCategory());
                            EventBus.getDefault().post(gameModeEvent);
                        }
                    }
                }
            });
        }
    }

    /**
     * Asks for a running PK first. Only when that answer is null does it ask for a pending PK. A
     * running PK is stamped with the local clock in startLocalTime before it is posted.
     */
    private void fetchPkInfo() {
        RoomPkAo ao = new RoomPkAo();
        ao.roomId = RoomManager.getInstance().getCurrentRoomId();
        ao.userId = UserSession.getUserId();
        RoomPkApi.queryPkInfo(ao, new RetrofitCallback<RoomPkInfoMsg>() {

            @Override
            public void onSuccess(RoomPkInfoMsg roomPkInfoMsg) {
                if (roomPkInfoMsg != null) {
                    roomPkInfoMsg.startLocalTime = System.currentTimeMillis();
                    EventBus.getDefault().post(roomPkInfoMsg);
                } else {
                    RoomPkApi.queryPendingInfo(ao, new RetrofitCallback<RoomPeddingBean>() {
                        @Override
                        public void onSuccess(RoomPeddingBean roomPeddingBean) {
                            if (roomPeddingBean != null) {
                                EventBus.getDefault().post(roomPeddingBean);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Queries PK game info by the room id in the stored room bean, unlike fetchPkInfo, which uses
     * RoomManager's current room id, and posts a non-null result.
     */
    private void fetchPkInfoMessage() {
        String currentRoomId = RoomManager.getInstance().getRoomData().getRoomBean().roomId;
        RoomApi.queryPkGame(currentRoomId, new RetrofitCallback<PkInfoMessage>() {
            @Override
            public void onSuccess(PkInfoMessage pkInfoMessage) {
                if (pkInfoMessage != null) {
                    EventBus.getDefault().post(pkInfoMessage);
                }
            }
        });
    }

    /**
     * Starts the ranking poll. interval(0, 60, SECONDS) fires at once and then every 60 seconds,
     * and observeOn delivers each tick on the main thread, where the contribution list is
     * requested.
     */
    private void startContributionRefresh() {

        // Disposing the previous poll also clears the cached contribution info, so receivers never
        // read a value left from the earlier poll.
        if (contributionDisposable != null) {
            contributionDisposable.dispose();
            RoomManager.getInstance().getRoomData().contributionInfo = null;
            contributionDisposable = null;
        }
        contributionDisposable = Observable.interval(0L, 60L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        RoomContributionAo ao = new RoomContributionAo();
                        ao.roomId = RoomManager.getInstance().getRoomData().getRoomBean().roomId;
                        // A tick with an empty room id skips the request but keeps the poll
                        // running.
                        if (!TextUtils.isEmpty(ao.roomId)) {
                            RankRequests.fetchRoomContributionList(ao, new RetrofitCallback<RoomContributionBean>() {
                                @Override
                                public void onSuccess(RoomContributionBean roomContributionBean) {
                                    if (roomContributionBean != null) {
                                        // The result is stored in the room data and announced with
                                        // the plain string event "rankListRefresh". A null result
                                        // leaves the previous value in place.
                                        RoomManager.getInstance().getRoomData().contributionInfo = roomContributionBean;
                                        EventBus.getDefault().post("rankListRefresh");
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Grants stay-in-room experience. With a known user level it runs a timer whose single period
     * is stayRoomDuration + 5000 ms; for example, 60000 + 5000 gives 65000 ms between requests.
     * With no level, no timer is started.
     */
    private void startStayRoomTimer() {
        UserLevelBean userLevel = UserDeviceUtils.getUserLevel();
        if (userLevel != null) {

            if (stayRoomTimer != null) {
                stayRoomTimer.cancel();
                stayRoomTimer = null;
            }

            stayRoomTimer = new CountDownTimer(userLevel.stayRoomDuration + 5 * 1000L, userLevel.stayRoomDuration + 5 * 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (!NetworkUtils.isNetworkConnected(AppContextHolder.getContext())) {
                        ToastUtils.show(R.string.str_network_error);
                    } else {
                        UserAo userAo = new UserAo();
                        userAo.userId = UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo.userId;
                        userAo.channel = 0;
                        UserApi.increaseExperience(userAo, new RetrofitCallback<Object>() {
                            @Override
                            public void onSuccess(Object result) {
                                //do nothing
                            }

                            @Override
                            public void onError(int errorcode, String errorMessage) {
                                super.onError(errorcode, errorMessage);
                                // This error code stops further grants. It cancels the timer that
                                // was already restarted below, because the callback arrives after
                                // start() has run.
                                if (errorcode == 30010901) {
                                    if (stayRoomTimer != null) {
                                        stayRoomTimer.cancel();
                                    }
                                }
                            }
                        });
                        // Restarts the cycle as soon as the request is sent, without waiting for
                        // its result. With no network the timer is not restarted at all.
                        stayRoomTimer.start();
                    }
                }
            }.start();
        }
    }


    public void cancelAlarm() {
        try {
            if (alarmManager != null && alarmIntent != null) {
                alarmManager.cancel(alarmIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Joins the room's voice channel with currentRoom's token and cname and the current member's
     * uid, then sets playback mute from the room's video flag.
     */
    private void joinVoiceChannel() {

        MemberBean currentMember = RoomManager.getCurrentMember();
        if (currentMember == null || currentRoom == null) {
            return;
        }

        VoiceEngine engine = AgoraService.getInstance();

        // The RTC engine is initialised again only when the engine is not muted.
        if (!engine.isMuted()) {
            RoomConnectionManager.getInstance().initAgoraRtc();
        }
        engine.joinChannel(currentRoom.token, currentRoom.cname, currentMember.uid);
        // Playback is muted whenever isVideoEnabled() is false.
        boolean isVideoEnabled = RoomManager.getInstance().getRoomData().isVideoEnabled();
        AgoraService.getInstance().setPlaybackMuted(!isVideoEnabled);
    }

    /**
     * Sets eventStatus 1 and eventType 1002 on currentRoom and sends it through the create-package
     * RoomApi. The response is ignored, and the fields stay set on the shared request object
     * afterwards.
     */
    private void reportRoomEnterEvent() {
        if (currentRoom != null) {
            currentRoom.eventStatus = 1;
            currentRoom.eventType = 1002;
            com.telritix.quabevo.room.room.create.RoomApi.updateRoom(currentRoom, new RetrofitCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                }
            });
        }
    }

    /**
     * Same as the enter report but with eventType 1003; a later enter report overwrites these
     * fields.
     */
    private void reportRoomLeaveEvent() {
        if (currentRoom != null) {
            currentRoom.eventStatus = 1;
            currentRoom.eventType = 1003;
            com.telritix.quabevo.room.room.create.RoomApi.updateRoom(currentRoom, new RetrofitCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                }
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.i(TAG, "Service onCreate: ");
        // The listener and the EventBus subscriber are registered once per service instance, so
        // onStartCommand can run many times without registering them again.
        AgoraService.getInstance().addEventListener(voiceEventListener);

        RoomConnectionManager.getInstance().initAgoraRtc();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must be set before onStartCommand, which reads it without a null check.
        roomDataManager = RoomManager.getInstance().getRoomData();

        // The stay timer and the close receiver are started once for the service's life, not once
        // per room.
        startStayRoomTimer();
        registerCloseReceiver();
    }

    /**
     * Listens on the in-process LocalBroadcastManager for "ACTION_HAYA_ROOM_CLOSE". This broadcast
     * is the only path in this class that runs destroyRoom and stops the service.
     */
    public void registerCloseReceiver() {
        mLbm = LocalBroadcastManager.getInstance(AppContextHolder.getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_HAYA_ROOM_CLOSE");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("ACTION_HAYA_ROOM_CLOSE")) {
                    destroyRoom();
                    stopService(new Intent(AppContextHolder.getContext(), RoomVoiceService.class));
                }
            }
        };
        mLbm.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Does nothing if registerCloseReceiver has not run, since both fields are null then.
     */
    private void unRegisterLocalBroadcastReceiver() {
        if (null != mLbm && null != mReceiver) {
            mLbm.unregisterReceiver(mReceiver);
        }
    }

    /**
     * Creates a channel with IMPORTANCE_NONE and a notification with secret visibility and no
     * sound. When a room is given, tapping the notification opens RoomActivity for that room. The
     * foreground id is 10000.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void startForegroundWithNotification(RoomAo roomAo) {
        String CHANNEL_ONE_ID = "com.telritix.quabevo.room";
        String CHANNEL_ONE_NAME = "roomVoiceService";
        NotificationChannel notificationChannel = null;
        notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_NONE);
        notificationChannel.enableLights(true);
        notificationChannel.setImportance(NotificationManager.IMPORTANCE_NONE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(notificationChannel);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ONE_ID)
                .setSmallIcon(R.drawable.notification_small_new)
                .setContentTitle("Wafa")
                .setContentText(getResources().getString(R.string.str_you_are_in_chat_room))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(false)
                .setSound((Uri) null)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET);

        if (roomAo != null) {
            Intent intent = new Intent(this, RoomActivity.class);
            intent.putExtra("roomAo", roomAo);
            String roomId = roomAo.roomId;
            // The request code is the room id parsed as an int, so each room gets its own
            // PendingIntent under FLAG_UPDATE_CURRENT. A non-numeric or null id, such as "abc",
            // throws and leaves the default of 10000.
            int requestCode = 10000;
            try {
                requestCode = Integer.parseInt(roomId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(this,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pendingIntent);
        }


        Notification notification = builder.build();
        startForeground(10000, notification);

    }

    /**
     * Only the receiver is released here. The timers, the contribution poll, the voice listener
     * and the EventBus subscription are released in destroyRoom.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "Service onDestroy: ");
        unRegisterLocalBroadcastReceiver();
    }

    /**
     * Tears down, in this order, the timers, the contribution poll, the foreground notification,
     * the voice listener, the room data and the EventBus subscription.
     */
    private void destroyRoom() {

        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }

        if (stayRoomTimer != null) {
            stayRoomTimer.cancel();
            stayRoomTimer = null;
        }

        if (contributionDisposable != null) {
            contributionDisposable.dispose();
        }

        stopForeground(true);
        AgoraService.getInstance().removeEventListener(voiceEventListener);
        if (roomDataManager != null) {
            roomDataManager.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles a room kick. If the kicked user is the local user, the room is left and a dialog
     * names the operator. Otherwise a system chat message naming both users is posted. With
     * currentRoom null, checkRoom lets the message through.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scoketRoomKickedOut(KickedRoom st) {
        if (st == null) return;
        String str = st.getRoomId();
        if (checkRoom(str)) {   //  不是当前房间，返回
            return;
        }

        if (st.getUserId().equals(RoomManager.getCurrentUserId())) {  //被踢
            showKickedDialog(AppContextHolder.getContext().getString(R.string.str_you_were_kicked_out_by, st.getOperatorNickName2()));
        } else {
            ChatResMessage chatResMessage = new ChatResMessage();
            chatResMessage.setRoomId(st.getRoomId());
            chatResMessage.setContent(AppContextHolder.getContext().getString(R.string.str_a_kick_out_b, st.getOperatorNickName(), st.getNickName()));
            chatResMessage.setMsgType(ChatResMessage.MSY_SYSTEM_MSG);
            EventBus.getDefault().post(chatResMessage);
        }
    }

    /**
     * Both this method and onSocketListener receive every ResultStatus. Here the reconnect count
     * is compared with a remote-config limit: with a limit of 5, a count of 6 while the socket is
     * still down triggers handleAbnormalExit. A limit of 0 or less turns the check off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void socketMsgSocketStatusEvent(ResultStatus resultStatus) {

        try {
            // The int is turned into a string and parsed back. Any exception, including one from a
            // null status, is swallowed, and the event then has no effect.
            String config = RemoteConfigImpl.getInstance().getInt("socket_reconnect_count_discount_voice_release") + "";
            Log.i(TAG, "socketMsgSocketStatusEvent: " + config);
            int socketReconnectCount = Integer.parseInt(config);
            if (socketReconnectCount > 0 && resultStatus.count > socketReconnectCount) {
                if (!RoomConnectionManager.getInstance().isConnected2()) {
                    handleAbnormalExit("socket connect >" + socketReconnectCount);
                }
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Takes the user off the microphone without leaving the room. It mutes local audio and
     * playback, frees the user's seat in the room data, re-posts the seat list and the mic status,
     * then logs the reason, with uid and room id when currentRoom is known.
     */
    private void handleAbnormalExit(String reason) {
        HashMap<String, String> map = new HashMap<>();
        if (currentRoom != null) {
            map.put("uid", String.valueOf(currentRoom.uid));
            map.put("roomId", String.valueOf(currentRoom.roomId));
        }
        map.put("reason", reason);
        microClose();
        AgoraService.getInstance().setPlaybackMuted(true);
        // Reads the room data from RoomManager again rather than using the field of the same name.
        RoomStateManager roomDataManager = RoomManager.getInstance().getRoomData();
        roomDataManager.releaseSelfSeat();
        EventBus.getDefault().post(new MicroList(roomDataManager.getMicroSeats(), 1));
        postMicStatus();

        Analytics.getInstance().onKVEvent(this, "quabevo_micro_leave_exception", map);

    }

    /**
     * Leaves the room first, so the user is out even when no activity is available to show the
     * dialog.
     */
    private void showKickedDialog(String string) {
        RoomManager.getInstance().leaveRoom(this, currentRoom);
        final Activity activity = ActivityTracker.getInstance().getLastActivity();

        if (activity == null || activity.isFinishing()) {
            return;
        }

        // A RoomActivity on top is destroyed before the dialog is attached to it. Pressing OK
        // finishes RoomActivity through ActivityTracker.
        if (activity instanceof RoomActivity) {
            ((RoomActivity) activity).destroy();
        }

        final QuabevoDialog dialog = new QuabevoDialog(activity);
        dialog.setTitle(R.string.str_tips);
        dialog.setDescription(string);
        dialog.setStartButton(R.string.str_ok, new QuabevoDialog.StartButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                ActivityTracker.getInstance().finishActivityOfClass(RoomActivity.class);
            }
        });
        dialog.show();
    }

    /**
     * Leaves the room and shows the given message; OK calls reEnterRoom, which rejoins using
     * currentRoom.
     */
    private void showErrorDialog(int strRecourcId) {
        RoomManager.getInstance().leaveRoom(this, currentRoom);
        Activity activity = ActivityTracker.getInstance().getLastActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final QuabevoDialog dialog = new QuabevoDialog(activity);
        dialog.setTitle(R.string.str_tips);
        dialog.setDescriptionRes(strRecourcId);
        dialog.setStartButton(R.string.str_ok, new QuabevoDialog.StartButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                reEnterRoom();
            }
        });
        dialog.show();
    }


    /**
     * Unlocking also resets the seat's mute to 0, so a seat unlocked by this event starts unmuted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void socketMicroUnLock(LockedWheatCancel st) {

        if (checkRoom(st.getRoomId())) {   //  不是当前房间，返回
            return;
        }


        MicroBean microInfo = seatAt(st.getOrderNo());

        if (microInfo != null) {
            microInfo.status = st.getStatus();
            microInfo.mute = 0;
            MicroPosition microPosition = new MicroPosition(st.getOrderNo(), microInfo);
            EventBus.getDefault().post(microPosition);
            updateMicState(1);
        }
    }

    /**
     * A lock keeps the seat's mute value and, unlike an unlock, also re-posts the mic status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void socketMicroLock(LockedWheat st) {
        if (checkRoom(st.getRoomId())) {   //  不是当前房间，返回
            return;
        }
        MicroBean microInfo = seatAt(st.getOrderNo());
        // 锁住
        if (microInfo != null) {
            microInfo.status = st.getStatus();
            MicroPosition microPosition = new MicroPosition(st.getOrderNo(), microInfo);
            EventBus.getDefault().post(microPosition);

            updateMicState(2);

            postMicStatus();
        }
    }

    /**
     * Close and ban-cancel messages differ only in the mute value passed to setMicMute: 1 for
     * close, 0 for reopen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void socketMicroClose(CloseMic st) {
        if (checkRoom(st.getRoomId())) {   //  不是当前房间，返回
            return;
        }
        setMicMute(st.getOrderNo(), 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void socketMicroOpen(BanCanceled st) {
        if (checkRoom(st.getRoomId())) {   //  不是当前房间，返回
            return;
        }
        int order = st.getOrderNo();
        setMicMute(order, 0);
    }

    /**
     * Handles a user taking a seat. The message content is JSON for the seated member, which Gson
     * parses into userInfo, and the seat is written back through setMicroSeat; the other seat
     * handlers only change the shared bean in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void socketMicroUp(OnWheat st) {
        if (checkRoom(st.getRoomId())) {   //  不是当前房间，返回
            return;
        }
        Gson gson = new Gson();
        int order = st.getOrderNo();
        MicroBean microInfo = seatAt(order);
        if (microInfo != null) {
            microInfo.status = st.getStatus();
            microInfo.userInfo = gson.fromJson(st.content, MemberBean.class);
            roomDataManager.setMicroSeat(order, microInfo);
            MicroPosition microPosition = new MicroPosition(st.getOrderNo(), microInfo);
            EventBus.getDefault().post(microPosition);

            updateMicState(3);
            postMicStatus();
        }
    }

    /**
     * Only indices 1 to size-1 are accepted here, so a leave message for index 0 changes nothing,
     * whereas seatAt also accepts 0. The seat keeps its userInfo; only its status changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void socketMicroDown(LeftWheat st) {
        if (checkRoom(st.getRoomId())) {   //  不是当前房间，返回
            return;
        }
        int order = st.getOrderNo();
        if (order > 0 && order < roomDataManager.getMicroSeats().size()) {
            MicroBean microInfo = roomDataManager.getMicroSeats().get(order);

            if (microInfo != null) {
                microInfo.status = st.getStatus();
                MicroPosition microPosition = new MicroPosition(st.getOrderNo(), microInfo);
                EventBus.getDefault().post(microPosition);

                updateMicState(4);
                postMicStatus();

            }
        }
    }

    /**
     * The toast shows only when the removed user is the local user; the seat update runs for every
     * user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void socketMicroKickOut(LeftWheatByAnchor st) {
        if (checkRoom(st.getRoomId())) {   //  不是当前房间，返回
            return;
        }
        if (TextUtils.equals(st.getUserId(), RoomManager.getCurrentUserId())) {
            ToastUtils.showRes(AppContextHolder.getContext(), R.string.str_room_tip_kicked_out_seat, Toast.LENGTH_LONG);
        }
        MicroBean microInfo = seatAt(st.getOrderNo());

        if (microInfo != null) {
            microInfo.status = st.getStatus();

            MicroPosition microPosition = new MicroPosition(st.getOrderNo(), microInfo);
            EventBus.getDefault().post(microPosition);

            updateMicState(5);
            postMicStatus();
        }
    }

    /**
     * Switches the voice channel for cross-room PK. With crossHostSwitch 1 it joins the PK channel
     * named in the message. Any other message, including null, returns to the room's own channel.
     * Both paths need currentRoom with a token and a cname.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RoomPkEvent(RoomPkSwitchMsg msg) {

        if (RoomManager.getInstance().getRoomData() == null) return;
        if (currentRoom == null || currentRoom.token == null || currentRoom.cname == null)
            return;

        if (msg != null && msg.crossHostSwitch == 1) {
            if (msg.cname == null || msg.token == null)
                return;

            if (!TextUtils.equals(currentAgoraChannel, msg.cname)) {  //  需要切换
                // Background music is paused and songSwitching is set before the current channel
                // is left.
                if (RoomActivityManager.getInstance().musicStarted) {
                    RoomActivityManager.getInstance().pauseMusic();
                    RoomActivityManager.getInstance().songSwitching = true;
                }

                RoomManager.getInstance().stopVoiceCall();
                // The PK channel is joined with the session's uid, not the member uid that
                // joinVoiceChannel uses. currentAgoraChannel changes only if the join reports
                // success.
                boolean isJoined = AgoraService.getInstance().joinChannel(msg.token, msg.cname, UserSession.getUId());
                if (isJoined) {
                    currentAgoraChannel = msg.cname;
                    // After a switch, the local mute, remote mute, playback mute and volume role
                    // are restored from the engine's ClientState, so the new channel keeps the old
                    // mute settings.
                    ClientState audioReporter = AgoraService.getInstance().getAudioReporter();
                    if (audioReporter != null) {
                        AgoraService.getInstance().setLocalAudioMuted(audioReporter.isMute());
                        AgoraService.getInstance().setRemoteAudioMuted(audioReporter.getAudioMute());
                        AgoraService.getInstance().setPlaybackMuted(audioReporter.getVideoMute());
                        AgoraService.getInstance().isVolumeSet(audioReporter.getRole());
                    }
                }
            }
        } else {      //  退出PK
            // Because onStartCommand clears currentAgoraChannel, a non-PK message right after a
            // start differs from the room cname and rejoins the room channel.
            if (!TextUtils.equals(currentAgoraChannel, currentRoom.cname)) {
                if (RoomActivityManager.getInstance().musicStarted) {
                    RoomActivityManager.getInstance().pauseMusic();
                    RoomActivityManager.getInstance().songSwitching = true;
                }
                RoomManager.getInstance().stopVoiceCall();

                joinVoiceChannel();

                // Set whether or not joinVoiceChannel actually joined, since that method returns
                // early when there is no current member.
                currentAgoraChannel = currentRoom.cname;
                ClientState audioReporter = AgoraService.getInstance().getAudioReporter();
                if (audioReporter != null) {
                    AgoraService.getInstance().setLocalAudioMuted(audioReporter.isMute());
                    AgoraService.getInstance().setRemoteAudioMuted(audioReporter.getAudioMute());
                    AgoraService.getInstance().setPlaybackMuted(audioReporter.getVideoMute());
                    AgoraService.getInstance().isVolumeSet(audioReporter.getRole());
                }
            }
        }
    }

    /**
     * Shows an invite dialog for a seat unless the invited user already sits on that seat with
     * status 1, or no live activity is available.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void socketMicroInvited(EmbraceWheat embraceWheat) {
        if (checkRoom(embraceWheat.getRoomId())) {   //  不是当前房间，返回
            return;
        }
        MicroBean microBean = seatAt(embraceWheat.getOrderNo());
        if (microBean == null) {
            return;
        }
        if (microBean.userInfo != null && microBean.status == 1
                && TextUtils.equals(microBean.userInfo.userId, embraceWheat.getUserId())) {
            return;
        }
        Activity activity = ActivityTracker.getInstance().getLastActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new InviteMiroDialog(activity, microBean, embraceWheat, new InviteMiroDialog.InviteMicroListener() {
            @Override
            public void onResponseSent(MicroBean microBean) {
                // After the user answers, the seats are reloaded from the server. On acceptance,
                // RTC is initialised and the room channel is rejoined.
                refreshMicList();
            }

            @Override
            public void onAccepted() {
                RoomConnectionManager.getInstance().initAgoraRtc();
                joinVoiceChannel();
            }
        }).show();
    }

    /**
     * Returns the seat at an index in the shared list, or null when the index is negative or past
     * the end; for example, index 8 of an 8-seat list gives null.
     */
    private MicroBean seatAt(int order) {
        List<MicroBean> seats = roomDataManager.getMicroSeats();
        return order >= 0 && order < seats.size() ? seats.get(order) : null;
    }

    /**
     * Sets one seat's mute flag, posts the change and re-applies the local mic state; an
     * out-of-range index is ignored.
     */
    private void setMicMute(int order, int mute) {
        MicroBean microBean = seatAt(order);
        if (microBean != null) {
            microBean.mute = mute;
            MicroPosition microPosition = new MicroPosition(order, microBean);
            EventBus.getDefault().post(microPosition);
            updateMicState(6);
        }
    }

    /**
     * Replaces the whole seat list from a socket message, copying each seat's fields, member
     * fields and prop details into room data types. A null or empty list leaves the current seats
     * untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void socketMicroList(MicSortListChanged micRoomMessage) {
        if (checkRoom(micRoomMessage.getRoomId())) {   //  不是当前房间，返回
            return;
        }
        List<MicSortListChanged.MicSort> micSorts = micRoomMessage.getMaiList();
        if (micSorts == null || micSorts.isEmpty()) return;
        // A new list is built and then swapped in by setMicroSeats, rather than editing the stored
        // seats one by one.
        CopyOnWriteArrayList<MicroBean> microSeats = new CopyOnWriteArrayList<>();
        for (int i = 0; i < micSorts.size(); i++) {
            MicSortListChanged.MicSort microInfo = micSorts.get(i);
            MicroBean microBean = new MicroBean();
            microBean.orderNo = microInfo.getOrderNo();
            microBean.mute = microInfo.getMute();
            microBean.status = microInfo.getStatus();
            microBean.giftPoints = microInfo.getGiftPoints();
            microBean.role = microInfo.getRole();
            MemberBean memberBean = new MemberBean();
            memberBean.avatarUrl = microInfo.getAvatarUrl();
            memberBean.userId = microInfo.getUserId();
            memberBean.appId = microInfo.getAppId();
            memberBean.userName = microInfo.getUserName();
            memberBean.uid = microInfo.getUid();
            memberBean.gender = microInfo.getGender();
            memberBean.age = microInfo.getAge();
            memberBean.identification = microInfo.getIdentification();
            memberBean.nobleLevel = microInfo.getNobleLevel();
            memberBean.pickMe = microInfo.isPickMe();
            microBean.userInfo = memberBean;
            // A seat without prop details gets an empty list, not null.
            List<com.telritix.quabevo.room.room.data.PropDetailBean> propDetailBeans = new ArrayList<>();
            if (microInfo.getPropDetails() != null && !microInfo.getPropDetails().isEmpty()) {
                for (int j = 0; j < microInfo.getPropDetails().size(); j++) {
                    com.telritix.quabevo.room.room.data.PropDetailBean propDetailBean = new com.telritix.quabevo.room.room.data.PropDetailBean();
                    com.telritix.quabevo.message.pojo.PropDetailBean propDetailBean1 = microInfo.getPropDetails().get(j);
                    propDetailBean.propId = propDetailBean1.getPropId();
                    propDetailBean.charm = propDetailBean1.getCharm();
                    propDetailBean.propEffect = propDetailBean1.getPropEffect();
                    propDetailBean.propTitle = propDetailBean1.getPropTitle();
                    propDetailBean.propType = propDetailBean1.getPropType();
                    propDetailBean.propUrl = propDetailBean1.getPropUrl();
                    propDetailBeans.add(propDetailBean);
                }
            }
            microBean.propDetails = propDetailBeans;
            microSeats.add(microBean);
        }

        // The second MicroList argument differs by caller: 2 here, 3 from refreshMicList and 1
        // from handleAbnormalExit.
        roomDataManager.setMicroSeats(microSeats);
        EventBus.getDefault().post(new MicroList(microSeats, 2));

        updateMicState(7);

        postMicStatus();
    }

    /**
     * Any level change message opens the level-up dialog with its reward URL on the top activity
     * and logs an exposure event; there is no room id check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userLevelChanage(UserLevelChanged userLevelChanged) {
        showLevelUpDialog(userLevelChanged.getRewardUrl());
    }

    private void showLevelUpDialog(String url) {
        final Activity activity = ActivityTracker.getInstance().getLastActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Analytics.getInstance().onKVEvent(this, "Quabevo_room_levelup_exposure", new HashMap<>());
        new UserLevelChangedDialog(activity, url).show();
    }

    /**
     * Loads room details for currentRoom, skipping an empty or "-1" id, and passes them on:
     * counter state, the take-mic mode as activity status, the theme effect URL and the room
     * decoration.
     */
    private void refreshRoomInfo() {

        if (currentRoom == null || TextUtils.isEmpty(currentRoom.roomId) || TextUtils.equals("-1", currentRoom.roomId)) {
            return;
        }

        RoomRepository.getInstance().getRoomInfo(currentRoom, new RetrofitCallback<RoomBean>() {
            @Override
            public void onSuccess(RoomBean roomBean) {
                if (roomBean != null && roomDataManager != null) {
                    // A server reply without a userName keeps the name already stored, so the
                    // stored name is not replaced by an empty one.
                    if (TextUtils.isEmpty(roomBean.userName)) {
                        if (!TextUtils.isEmpty(roomDataManager.getRoomBean().userName)) {
                            roomBean.userName = roomDataManager.getRoomBean().userName;
                        }
                    }
                    roomDataManager.setRoomBean(roomBean);

                    RoomActivityManager.getInstance().updateCounterState(roomBean.counterLeft, roomBean.counterState);
                    RoomManager.getInstance().getRoomData().setActivityStatus(roomBean.takeMicMode);
                    EventBus.getDefault().post(new ThemePushInfo(RoomManager.getInstance().getPropEffectUrl()));
                    EventBus.getDefault().post(new RoomDecorationEvent(roomBean.roomDressUrl));
                }
            }
        });
    }

    /**
     * Heartbeat check that calls isRoomLocked for currentRoom. A null or false answer is logged as
     * an abnormal exit, after which remote config decides between an error dialog and a silent
     * re-enter. Every successful reply then reloads the seat and member lists and reconnects the
     * socket if it is down.
     */
    private synchronized void syncRoomState() {
        if (currentRoom == null || TextUtils.isEmpty(currentRoom.roomId) || TextUtils.equals("-1", currentRoom.roomId)) {
            return;
        }
        // Stops if RoomManager has moved to another room, so a stale currentRoom is not synced.
        if (!TextUtils.equals(currentRoom.roomId, RoomManager.getInstance().getCurrentRoomId())) {
            return;
        }
        // Blocks a second request while one is in flight; each callback path clears the flag.
        if (isRefreshingRoomState) return;
        isRefreshingRoomState = true;
        RoomRepository.getInstance().isRoomLocked(currentRoom, new RetrofitCallback<Boolean>() {


            @Override
            public void onSuccess(Boolean result) {
                isRefreshingRoomState = false;
                if (result == null || !result) {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("roomid", currentRoom.roomId);
                    Analytics.getInstance().onKVEvent(RoomVoiceService.this, "Quabevo_abnormalexit", data);
                    try {
                        String config = RemoteConfigImpl.getInstance().getString("socket_error_leave_room_dialog_show_release");
                        // Only the exact value "SHOW" opens the dialog. Any other value, or an
                        // exception while reading the config, re-enters directly.
                        if ("SHOW".equals(config)) {
                            showErrorDialog(R.string.str_network_error);
                        } else {
                            reEnterRoom();
                        }
                    } catch (Exception e) {
                        reEnterRoom();
                    }
                }

                refreshMicList();
                refreshMemberList();
                if (!RoomConnectionManager.getInstance().isConnected2()) {
                    RoomConnectionManager.getInstance().connect();
                }
            }

            @Override
            public void onError(int errorcode, String errorMessage) {
                super.onError(errorcode, errorMessage);
                Log.i(TAG, "onError: ");
                isRefreshingRoomState = false;
            }

            @Override
            public void onException(Throwable e) {
                super.onException(e);
                Log.i(TAG, "onException: ");
                isRefreshingRoomState = false;
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                Log.i(TAG, "onNoNetWork: ");
                isRefreshingRoomState = false;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Log.i(TAG, "onFinish: ");
                isRefreshingRoomState = false;
            }
        });
    }

    /**
     * Loads the seats from the server and builds a MemberBean for each seat from its flat fields.
     * An empty or null reply keeps the current seats.
     */
    private void refreshMicList() {
        if (currentRoom == null || TextUtils.isEmpty(currentRoom.roomId) || TextUtils.equals("-1", currentRoom.roomId)) {
            return;
        }
        MemberAo memberAo = new MemberAo();
        memberAo.roomId = currentRoom.roomId;
        RoomRepository.getInstance().getMicroList(memberAo, new RetrofitCallback<List<com.telritix.quabevo.room.room.data.MicroBean>>() {
            @Override
            public void onSuccess(List<com.telritix.quabevo.room.room.data.MicroBean> microBeans) {
                if (microBeans == null || microBeans.isEmpty()) {
                    return;
                }
                CopyOnWriteArrayList<com.telritix.quabevo.room.room.data.MicroBean> temp = new CopyOnWriteArrayList<>();
                for (int i = 0; i < microBeans.size(); i++) {
                    com.telritix.quabevo.room.room.data.MicroBean microBean = microBeans.get(i);
                    MemberBean memberBean = new MemberBean();
                    memberBean.userName = microBean.userName;
                    memberBean.avatarUrl = microBean.avatarUrl;
                    memberBean.userId = microBean.userId;
                    memberBean.age = microBean.age;
                    memberBean.identification = microBean.identification;
                    // A missing uid becomes -1.
                    memberBean.uid = microBean.uid == null ? -1 : microBean.uid;
                    memberBean.gender = microBean.gender;
                    memberBean.nobleLevel = microBean.nobleLevel;
                    microBean.userInfo = memberBean;

                    microBean.userInfo.pickMe = microBean.pickMe;
                    temp.add(microBean);
                }

                roomDataManager.setMicroSeats(temp);
                EventBus.getDefault().post(new MicroList(temp, 3));

                updateMicState(8);

                postMicStatus();
            }
        });
    }


    /**
     * Replaces the member list from a socket message. The MemberList event carries totalNum from
     * the message, separate from the list's size, and is posted before the list is stored in the
     * room data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void socketUserList(UserListChanged st) {

        if (checkRoom(st.getRoomId())) {   //  不是当前房间，返回
            return;
        }

        List<UserListChanged.UserItem> userList = st.getUserList();
        if (userList == null || userList.isEmpty()) return;
        CopyOnWriteArrayList<MemberBean> memberList = new CopyOnWriteArrayList<>();
        for (int i = 0; i < userList.size(); i++) {
            UserListChanged.UserItem user = userList.get(i);
            MemberBean memberBean = new MemberBean();
            memberBean.avatarUrl = user.getAvatarUrl();
            memberBean.identification = user.getIdentification();
            memberBean.userName = user.getUserName();
            memberBean.userId = user.getUserId();
            memberBean.gender = user.getGender();
            memberBean.age = user.getAge();
            memberBean.uid = user.getUid();
            memberBean.nobleLevel = user.getNobleLevel();
            memberList.add(memberBean);
        }
        MemberList list = new MemberList(memberList);
        list.totalNum = st.getTotalNum();
        EventBus.getDefault().post(list);

        roomDataManager.setMembers(memberList);
    }

    /**
     * Loads the first 50 online members. The data-only callback stores non-empty results in the
     * room data; the wrapper callback posts a MemberList with the server's total count.
     */
    private void refreshMemberList() {
        if (currentRoom == null || TextUtils.isEmpty(currentRoom.roomId) || TextUtils.equals("-1", currentRoom.roomId)) {
            return;
        }
        MemberAo memberAo = new MemberAo();
        memberAo.roomId = currentRoom.roomId;
        memberAo.pageNo = 1;
        memberAo.pageSize = 50;
        RoomRepository.getInstance().getOnlineMembers(memberAo, new RetrofitCallback<CopyOnWriteArrayList<MemberBean>>() {
            @Override
            public void onSuccess(CopyOnWriteArrayList<MemberBean> memberBeans) {
                if (memberBeans == null || memberBeans.isEmpty()) return;
                roomDataManager.setMembers(memberBeans);
            }

            @Override
            public void onSuccess(DataWrapper<CopyOnWriteArrayList<MemberBean>> wrapper) {
                super.onSuccess(wrapper);
                if (wrapper != null) {
                    RoomDataWrapper<CopyOnWriteArrayList<MemberBean>> roomDataWrapper = (RoomDataWrapper<CopyOnWriteArrayList<MemberBean>>) wrapper;
                    if (roomDataWrapper != null) {
                        int totalCount = roomDataWrapper.getTotalCount();
                        CopyOnWriteArrayList<MemberBean> data = roomDataWrapper.getData();
                        MemberList list = new MemberList(data);
                        list.totalNum = totalCount;
                        Log.i(TAG, "onSuccess: totalNum:" + totalCount);
                        EventBus.getDefault().post(list);
                    }
                }
            }
        });
    }

    /**
     * Returns true when the id is not the current room's, which tells handlers to skip the
     * message. For example, "12" against a current room "12" gives false, and against "34" gives
     * true. With currentRoom null it returns false, so every message is handled.
     */
    public boolean checkRoom(String chatRoomId) {
        return currentRoom != null && !TextUtils.equals(chatRoomId, currentRoom.roomId);
    }

    /**
     * Files a chat message into the room's message list by type. System, gift and gift-box
     * messages are added as received. System messages with null content are dropped. Announcements
     * also update the room bean. Other messages from the local user are added only when asy is 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void roomChatReceiver(ChatResMessage message) {
        Log.e(TAG, "RoomVoiceService 接收到的信息：" + message.toString());
        if (checkRoom(message.getRoomId())) {   //  不是当前房间，返回
            return;
        }

        ChatResMessageMultiItem chatResMessageMultiItem = new ChatResMessageMultiItem(message.getMsgType(), message);

        if (message.getMsgType() == ChatResMessage.MSY_TYPE_SYSTEM) {

            ChatResMessage chatMessage = new ChatResMessage(1);
            chatMessage.setMsgType(ChatResMessage.MSY_TYPE_SYSTEM);
            chatMessage.setContent(message.getContent());
            roomDataManager.addMessage(chatResMessageMultiItem);

        } else if (message.getMsgType() == ChatResMessage.MSY_TYPE_ANNOUNCEMENT) {   // 聊天室公告
            addAnnouncement(message);
        } else if (message.getMsgType() == ChatResMessage.MSY_TYPE_GIFT || message.getMsgType() == ChatResMessage.MSY_TYPE_GIFT_BOX) {
            roomDataManager.addMessage(chatResMessageMultiItem);
        } else if (message.getMsgType() == ChatResMessage.MSY_SYSTEM_MSG) {
            if (chatResMessageMultiItem.getChatResMessage().getContent() != null){
                roomDataManager.addMessage(chatResMessageMultiItem);
            }
        } else {

            // For the local user's own messages, contentType 1 switches the item to type 2555
            // whatever the message type; for other users it does so only for MSY_TYPE_USER.
            if (TextUtils.equals(chatResMessageMultiItem.getChatResMessage().getUserId(), UserSession.getUserId())) {  // 自己的消息
                if (chatResMessageMultiItem.getChatResMessage().asy == 1) {
                    if (message.contentType == 1) {
                        chatResMessageMultiItem.setItemType(2555);
                    }
                    roomDataManager.addMessage(chatResMessageMultiItem);
                }
            } else {
                if (message.getMsgType() == ChatResMessage.MSY_TYPE_USER && message.contentType == 1) {
                    chatResMessageMultiItem.setItemType(2555);
                }
                roomDataManager.addMessage(chatResMessageMultiItem);
            }
        }
    }

    /**
     * Stores an announcement both as the room bean's announcement text and as a chat item.
     */
    private void addAnnouncement(ChatResMessage message) {
        ChatResMessageMultiItem chatResMessageMultiItem = new ChatResMessageMultiItem(ChatResMessage.MSY_TYPE_ANNOUNCEMENT, message);
        RoomManager.getInstance().getRoomData().getRoomBean().announcement = message.getContent();
        roomDataManager.addMessage(chatResMessageMultiItem);
    }


    /**
     * A success or other status re-syncs with the server. A failure shows a reconnect toast and
     * also runs handleAbnormalExit when remote config is "OPEN" (in any case) and the exception
     * text contains "Software caused connection abort".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketListener(ResultStatus status) {
        switch (status.getStatus()) {
            case ResultStatus.CODE_SUCCESS:
            case ResultStatus.CODE_OTHER:
                syncRoomState();
                break;
            case ResultStatus.CODE_FAILED:
                try {
                    String config = RemoteConfigImpl.getInstance().getString("socket_discount_software_caused_voice_release");
                    if ("OPEN".equalsIgnoreCase(config)) {
                        Exception exception = status.getException();
                        if (exception != null && exception.getMessage() != null && exception.getMessage().contains("Software caused connection abort")) {
                            handleAbnormalExit(exception.getMessage());
                        }
                    }
                } catch (Exception ignore) {
                }

                ToastUtils.show(R.string.str_bad_network_reconnect);
                break;
        }
    }

    /**
     * Any FlagEvent re-applies the local mic state from the user's seat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void microOpen(FlagEvent flagEvent) {
        updateMicState(9);
    }

    /**
     * On an invite-close message for this room, background music is paused only if the gathered
     * song is the current one and is playing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showInviteClose(RoomInviteClose roomInviteClose) {
        if (checkRoom(roomInviteClose.getRoomId())) {   //  不是当前房间，返回
            Log.i(TAG, "roomChatReceiver: return");
            return;
        }
        NativeSong playingSong = RoomActivityManager.getInstance().getGatherBgSong();
        if (playingSong != null && playingSong.isPlay && playingSong.isCurrentSong)
            RoomActivityManager.getInstance().pauseMusic();
    }

    /**
     * Sets the local microphone from the user's own seat; the flag argument is only logged. The
     * first seat matching the current user decides. Seated (status 1) and muted gives volume role
     * 1 with local audio muted. Seated and unmuted gives role 2 with local audio on, and remote
     * audio muted unless audio is enabled. Any other status, or no seat, closes the mic.
     */
    private void updateMicState(int flag) {
        Log.i(TAG, "microSwitch: flag = " + flag);
        for (MicroBean microBean : roomDataManager.getMicroSeats()) {
            if (microBean.isSelf(RoomManager.getCurrentUserId())) {
                if (microBean.status == 1) {
                    if (microBean.isMute()) {
                        AgoraService.getInstance().isVolumeSet(1);
                        AgoraService.getInstance().setLocalAudioMuted(true);

                    } else {
                        AgoraService.getInstance().isVolumeSet(2);
                        boolean isAudioEnabled = RoomManager.getInstance().getRoomData().isAudioEnabled();
                        if (isAudioEnabled) {
                            AgoraService.getInstance().setLocalAudioMuted(false);
                            AgoraService.getInstance().setRemoteAudioMuted(false);
                        } else {
                            AgoraService.getInstance().setLocalAudioMuted(false);
                            AgoraService.getInstance().setRemoteAudioMuted(true);
                        }
                    }
                } else {
                    microClose();
                }
                return;
            }
        }
        microClose();
    }

    private void microOpen() {
        Log.i(TAG, "microOpen: ");
        AgoraService.getInstance().isVolumeSet(2);
        AgoraService.getInstance().setLocalAudioMuted(false);
    }


    /**
     * Closes the mic with volume role 1 and local audio muted, the same pair that updateMicState
     * uses for a muted seat.
     */
    private void microClose() {
        AgoraService.getInstance().isVolumeSet(1);
        AgoraService.getInstance().setLocalAudioMuted(true);
    }

    /**
     * Always posts StateHolder(0) first, then StateHolder(1) if the user sits on a seat with
     * status 1, so subscribers see the reset before the seated state.
     */
    private void postMicStatus() {
        EventBus.getDefault().post(new StateHolder(0));
        for (MicroBean microBean : roomDataManager.getMicroSeats()) {
            if (microBean.status == 1) {
                if (microBean.isSelf(RoomManager.getCurrentUserId())) {
                    EventBus.getDefault().post(new StateHolder(1));
                    break;
                }
            }
        }
    }

    /**
     * Guard against overlapping calls: handleStateChange, syncRoomState and reEnterRoom each
     * return early while their flag is set. The flags are volatile because server callbacks clear
     * them outside the synchronized methods.
     */
    volatile boolean isHandlingStateChange = false;
    volatile boolean isRefreshingRoomState = false;
    volatile boolean isReEntering = false;

    /**
     * Re-enters currentRoom through enterRoom2, using any password set on it. On success, a new
     * token, if present, replaces the old one, the voice channel is rejoined, the heartbeat is
     * restarted, and ten seconds later the socket state is logged as success or failure.
     */
    private synchronized void reEnterRoom() {

        if (currentRoom == null || TextUtils.isEmpty(currentRoom.roomId) || TextUtils.equals("-1", currentRoom.roomId)) {
            return;
        }
        if (isReEntering) return;
        isReEntering = true;
        RoomRepository.getInstance().enterRoom2(currentRoom, new RetrofitCallback<RoomBean>() {
            @Override
            public void onSuccess(RoomBean roomBean) {
                isReEntering = false;
                if (roomBean != null && !TextUtils.isEmpty(roomBean.token)) {
                    currentRoom.token = roomBean.token;
                }
                joinVoiceChannel();

                // Calling cancel and then start resets the 60-second countdown to begin from now.
                if (heartbeatTimer != null) {
                    heartbeatTimer.cancel();
                    heartbeatTimer.start();
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("roomid", currentRoom.roomId);
                        if (!RoomConnectionManager.getInstance().isConnected2()) {
                            Analytics.getInstance().onKVEvent(RoomVoiceService.this, "Quabevo_socket_reconnect_failed", hashMap);
                        } else {
                            Analytics.getInstance().onKVEvent(RoomVoiceService.this, "Quabevo_socket_reconnect_success", hashMap);
                        }
                    }
                }, 10000);
            }

            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                isReEntering = false;
                // The error code decides the reaction: a reconnect toast, one of two kick dialogs,
                // or for 103041016 the server message as a toast plus the password dialog. In that
                // last case the heartbeat is cancelled, so its sync cannot re-enter while the
                // dialog is open.
                if (errorCode == 30090003) {
                    ToastUtils.show(R.string.str_bad_network_reconnect);
                } else if (errorCode == 103041040) {
                    showKickedDialog(AppContextHolder.getContext().getString(R.string.str_block));
                } else if (errorCode == 103041006) {
                    showKickedDialog(AppContextHolder.getContext().getString(R.string.str_room_tip_kicked_out_room));
                } else if (errorCode == 103041016) {
                    ToastUtils.showText(AppContextHolder.getContext(), message, 0);
                    showPasswordDialog();
                    if (heartbeatTimer != null) {
                        heartbeatTimer.cancel();
                    }
                }

                // Every error, whatever its code, is logged with the room id and the server
                // message.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("roomid", currentRoom.roomId);
                hashMap.put("from", message);
                Analytics.getInstance().onKVEvent(RoomVoiceService.this, "Quabevo_enterroom_reconnect_failed", hashMap);
            }

            @Override
            public void onException(Throwable e) {
                super.onException(e);
                isReEntering = false;
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                isReEntering = false;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                isReEntering = false;
            }
        });
    }

    /**
     * Shown when the password dialog is closed. Confirm leaves the room and finishes a
     * RoomActivity on top. Cancel returns to the password dialog, so the two dialogs alternate
     * until the user enters a password or leaves.
     */
    public void showMicLockDialog() {
        final Activity activity = ActivityTracker.getInstance().getLastActivity();

        if (activity == null || activity.isFinishing()) {
            return;
        }

        new CustomTipsDialog.CustomTipsDialogBuilder(activity)
                .setTitle(activity.getString(R.string.str_tips))
                .setContent(activity.getString(R.string.str_room_tip_micro_lock))
                .setConfirm(activity.getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        RoomManager.getInstance().leaveRoom(activity, currentRoom);
                        if (activity instanceof RoomActivity) {
                            activity.finish();
                        }
                    }
                })
                .setCancel(activity.getString(R.string.lucky_wheel_tips_close_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showPasswordDialog();
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Shows the room password prompt on the top live activity. Both the confirm button and code
     * completion store the typed password in currentRoom and call reEnterRoom; the close button
     * opens showMicLockDialog instead.
     */
    private void showPasswordDialog() {
        Activity activity = ActivityTracker.getInstance().getLastActivity();

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // Reused while the top activity is the one it was built with; otherwise built anew for
        // the current activity.
        if (passwordDialog == null || passwordDialogActivity != activity) {
            passwordDialog = new RoomPasswordDialog(activity);
            passwordDialogActivity = activity;
            passwordDialog.setOnConfirmListener(new RoomPasswordDialog.OnPasswordConfirmListener() {
                @Override
                public void onConfirm(View view, String pwd) {
                    if (view.getId() == R.id.iv_close) {
                        showMicLockDialog();
                    } else {
                        currentRoom.password = pwd;
                        reEnterRoom();
                        passwordDialog.dismiss();
                    }
                }
            });

            passwordDialog.setOnInputListener2(new RoomPasswordDialog.OnPasswordChangedListener() {
                @Override
                public void onCodeChanged(String code) {
                    currentRoom.password = code;
                    reEnterRoom();
                    passwordDialog.dismiss();
                }
            });
        }

        // The code field is cleared before each showing, and a dialog already on screen is left as
        // it is.
        if (!passwordDialog.isShowing()) {
            passwordDialog.clearCode();
            passwordDialog.show();
        }
    }

    /**
     * Connects the room socket if it is not connected and returns the connection manager.
     */
    private RoomConnectionManager ensureSocketConnected() {
        RoomConnectionManager connectionManager = RoomConnectionManager.getInstance();
        if (!connectionManager.isConnected2()) {
            connectionManager.connect();
        }
        return connectionManager;
    }

    private void showJoinRetryDialog() {
        Activity activity = ActivityTracker.getInstance().getLastActivity();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        final QuabevoDialog dialog = new QuabevoDialog(activity);
        dialog.setTitle(R.string.str_tips);
        dialog.setDescriptionRes(R.string.str_room_jonin_try);
        dialog.setStartButton(R.string.str_ok, new QuabevoDialog.StartButtonListener() {
            @Override
            public void onClick() {
                joinVoiceChannel();
                dialog.dismiss();
            }
        });
        dialog.setEndButton(R.string.str_cancel, new QuabevoDialog.EndButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.show();
    }

    /**
     * Binder handed to bound clients; each method forwards to service work that differs from what
     * its name suggests, as noted on each method.
     */
    private class RoomBinder extends Binder implements RoomChatView {

        /**
         * Returns the message list held by the room data; this method makes no copy.
         */
        @Override
        public List<ChatResMessageMultiItem> getData() {
            return roomDataManager.getMessages();
        }

        /**
         * Reloads the seat list from the server.
         */
        @Override
        public void showRoomLoading() {
            refreshMicList();
        }

        @Override
        public void reEnterRoom() {
            RoomVoiceService.this.reEnterRoom();
        }

        /**
         * Takes the user off the mic through handleAbnormalExit, with reason "micro_speak".
         */
        @Override
        public void hideRoomLoading() {
            RoomVoiceService.this.handleAbnormalExit("micro_speak");
        }

        /**
         * Registers the voice listener again, initialises RTC again and rejoins the room channel.
         */
        @Override
        public void showRoomError() {
            AgoraService.getInstance().addEventListener(voiceEventListener);
            RoomConnectionManager.getInstance().initAgoraRtc();
            joinVoiceChannel();
        }

        /**
         * Does nothing.
         */
        @Override
        public void onRoomClosed() {
        }
    }
}
