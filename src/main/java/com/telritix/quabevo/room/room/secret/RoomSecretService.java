/*
 * Runs a one-to-one private voice call as a foreground service. onStartCommand takes the room and
 * peer from its intent, stores the room in the shared room data, connects the room socket, joins
 * the voice channel and can start a one-second tick. Voice-engine callbacks, EventBus subscribers,
 * local broadcasts and the tick all feed the current room, the peer info and the counters held in
 * fields. Most paths that end the call go through updateSecretRoom, which sends one request and
 * then closes the call screen, stops this service and clears the room data. onDestroy then
 * releases voice, timers and registrations and broadcasts that the close is done.
 */
package com.telritix.quabevo.room.room.secret;

import android.app.Activity;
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
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dynamicload.framework.context.AppContextHolder;
import com.quabevo.activitylib.RoomActivityManager;
import com.quabevo.activitylib.music.bean.NativeSong;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.dordeno.voice.agora.engine.AgoraService;
import com.dordeno.voice.agora.engine2.StreamEventListener;
import com.dordeno.voice.agora.engine2.VoiceEngine;
import com.dordeno.voice.agora.model.StreamEvent;
import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.permission.PermissionConstants;
import com.telritix.quabevo.common.permission.PermissionRequest;
import com.telritix.quabevo.common.permission.XYPermissionProxyFragment;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.common.widget.CustomTipsDialog;
import com.telritix.quabevo.message.pojo.ChatResMessage;
import com.telritix.quabevo.message.pojo.RoomInviteClose;
import com.telritix.quabevo.message.pojo.SecretChatHangUp;
import com.telritix.quabevo.message.pojo.SecretChatPay;
import com.telritix.quabevo.message.pojo.SecretChatPickMeTime;
import com.telritix.quabevo.message.pojo.SecretChatRechargeTip;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.event.FlagEvent;
import com.telritix.quabevo.room.event.MicroSpeakMessage;
import com.telritix.quabevo.room.event.ResultStatus;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.RoomStateManager;
import com.telritix.quabevo.room.room.create.RoomApi;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.Ao.SecretRoomAO;
import com.telritix.quabevo.room.room.data.ChatResMessageMultiItem;
import com.telritix.quabevo.room.room.data.RoomRepository;
import com.telritix.quabevo.room.start.RoomConnectionManager;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.selterel.grow.remoteconfig.RemoteConfigImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Description: 私聊房间服务
 */
public class RoomSecretService extends Service {

    /**
     * Static, so it outlives any single service instance; this class only sets it back to null at
     * each start command.
     */
    public static String lastRoomName;
    /**
     * Room of the current call, read back from the shared room data in onStartCommand; its cname
     * is matched against voice events and hang-up messages, and its roomId against chat messages.
     */
    RoomAo currentRoom;
    private String TAG = RoomSecretService.class.getSimpleName();
    private RoomStateManager roomDataManager;
    /**
     * One Timer is kept across restarts of the count; startCountTimer replaces only the task, and
     * onDestroy cancels both and drops the timer.
     */
    private Timer countTimer;
    private TimerTask countTimerTask;
    /**
     * Peer of the call taken from the start intent; when it is null, updateSecretRoom skips the
     * server request and tears the call down at once.
     */
    private UserInfoBean userInfo;
    /**
     * Pick-me countdown in milliseconds, starting at 180 * 1000 = 180000 (180 seconds) and raised
     * by SecretChatPickMeTime events.
     */
    private long pickMeCountTime;
    /**
     * Seconds left on the low-coin warning; set by the sticky recharge tip and lowered by one on
     * each tick.
     */
    private int coinsCountDown;
    private int chargerIncome;
    /**
     * Milliseconds of call time counted by the tick for rooms whose category is not 2.
     */
    private long elapsedTime;

    private PendingIntent pendingIntent;

    /**
     * Only disposed in onDestroy when set.
     */
    io.reactivex.disposables.Disposable disposable;

    private BroadcastReceiver mReceiver;
    private LocalBroadcastManager mLbm;

    /**
     * Shows a tips dialog on the most recent tracked activity, skipped when there is none or it is
     * finishing; confirming sends an inactive update, which ends the call.
     */
    public void showTestDialog(String content) {
        Activity activity = ActivityTracker.getInstance().getLastActivity();
        if (activity != null && !activity.isFinishing()) {
            new CustomTipsDialog.CustomTipsDialogBuilder(activity)
                    .setTitle(activity.getString(R.string.str_tips) + "测试弹窗")
                    .setContent(activity.getString(R.string.str_error) + content)
                    .setConfirm(activity.getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SecretRoomAO secretRoomAO = new SecretRoomAO();
                            secretRoomAO.active = false;
                            updateSecretRoom(secretRoomAO);
                            dialog.dismiss();
                        }
                    }).create().show();
        }
    }

    /**
     * Registered with the voice engine in onCreate and removed in onDestroy; it branches on the
     * event code, and codes not listed here are only logged.
     */
    StreamEventListener streamEventListener = new StreamEventListener() {
        @Override
        public void onReceivedStreamEvent(StreamEvent streamEvent) {
            Log.i(TAG, "onReceivedStreamEvent: " + streamEvent.toString());
            switch (streamEvent.getCode()) {
                // Code 0 reports the event message to analytics unless the message is "0".
                case 0: {

                    if ("123".equals(streamEvent.getMsg())) {
                        AgoraService.getInstance().isConnected();
                    }

                    HashMap<String, String> map = new HashMap<>();
                    map.put("reason", streamEvent.getMsg());
                    if (!"0".equals(streamEvent.getMsg())) {
                        Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "quabevo_voice_code_error", map);
                    }
                    break;
                }
                // Code 1 is forwarded on EventBus for any uid, but the server is told of entry
                // only when the uid is the logged-in user's own id.
                case 1: {
                    EventBus.getDefault().post(streamEvent);

                    if (streamEvent.getUId() == UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo.id) {
                        notifyRoomEntered();
                    }
                    break;
                }

                // Code 12 ends the call only when it is for the peer's id, with reason 0 or 1, on
                // this room's channel; other leaves are ignored.
                case 12: {
                    if (userInfo != null) {
                        // userInfo is checked before this line, but the channel name is used
                        // without a null check, so an event with no channel would throw here.
                        if (streamEvent.getUId() == userInfo.id && (streamEvent.getReason() == 1 || streamEvent.getReason() == 0) && null != currentRoom && streamEvent.getChannel().equalsIgnoreCase(currentRoom.cname)) {
                            SecretRoomAO secretRoomAO = new SecretRoomAO();
                            secretRoomAO.active = false;
                            updateSecretRoom(secretRoomAO);
                        }
                    }
                    break;
                }
                case 7: {
                    Log.d(TAG, "onReceivedStreamEvent: " + streamEvent.getVolumeByUid());
                    MicroSpeakMessage message = new MicroSpeakMessage(streamEvent.getVolumeByUid());
                    EventBus.getDefault().post(message);
                    break;
                }
                case 10: {
                    Log.d(TAG, "onReceivedStreamEvent: " + streamEvent.getReason());
                    handleStateChanged(streamEvent);
                    break;
                }
                // Code 2 on this room's channel ends the call and logs the total duration from the
                // event as call_time, under one event name when the peer is a receiver and under
                // another otherwise.
                case 2: {
                    if (null != currentRoom && streamEvent.getChannel().equalsIgnoreCase(currentRoom.cname)) {
                        SecretRoomAO secretRoomAO = new SecretRoomAO();
                        secretRoomAO.active = false;
                        updateSecretRoom(secretRoomAO);

                        HashMap<String, String> map = new HashMap<>();
                        map.put("category", String.valueOf(currentRoom.category));
                        map.put("cname", String.valueOf(currentRoom.cname));
                        map.put("call_time", String.valueOf(streamEvent.getTotalDuration()));
                        if (userInfo != null && userInfo.isReceiver()) {
                            Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Quabevo_1v1Call_userCallEnd ", map);
                        } else {
                            Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Quabevo_1v1Call_hostCallEnd ", map);
                        }
                    }
                    break;
                }
                // Code 21 is only passed on to EventBus subscribers.
                case 21: {
                    EventBus.getDefault().post(streamEvent);
                    break;
                }
            }
        }
    };

    /**
     * The flag makes a call that arrives while another is still running return at once instead of
     * queuing; the method is also synchronized, so it runs on one thread at a time.
     */
    synchronized void handleStateChanged(StreamEvent streamEvent) {
        if (this.stateChanging) {
            return;
        }
        this.stateChanging = true;

        //长连接未连上且原因为13时，退出语音
        if (!RoomConnectionManager.getInstance().isConnected2() && streamEvent.getReason() == 13) {
            // Leaving here mutes the mic and playback but keeps the service and channel alive, so
            // the call can resume once the socket reconnects.
            leaveVoiceRoom("stateChanaged:" + 13);
        }
        this.stateChanging = false;
    }

    /**
     * Guard for handleStateChanged; it is set and cleared within one call.
     */
    volatile boolean stateChanging = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Started service only; binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips setup entirely.
        if (intent != null) {

            // The room name is cleared on every start that carries an intent.
            lastRoomName = null;
            RoomAo data = (RoomAo) intent.getSerializableExtra("roomAo");
            userInfo = (UserInfoBean) intent.getSerializableExtra("userInfo");

            // Android O and later need a notification channel, built in
            // startForegroundNotification; older versions use an empty notification with id 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundNotification(data, userInfo);
            } else {
                startForeground(1, new Notification());
            }

            // Without a roomAo extra the previous default room is kept, so currentRoom below can
            // still come from an earlier start.
            if (null != data) {
                roomDataManager.setDefaultRoomAo(data);
                roomDataManager.setRoomInfoRequest(data);
            }

            // Must be set before initVoiceChannel, which reads its token and cname with no null
            // check.
            currentRoom = roomDataManager.getDefaultRoomAo();

            connectRoomService();
            initVoiceChannel();

            // The tick starts unless the intent sets startCountTime to false; a missing extra
            // counts as true.
            if (intent.getBooleanExtra("startCountTime", true)) {
                startCountTimer();
            }

        }


        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Joins the room's channel under the session uid, unmutes playback, then applies the room's
     * audio setting with the same three calls microOpen or microClose make.
     */
    private void initVoiceChannel() {
        //初始化语音
        VoiceEngine engine = AgoraService.getInstance();
        // The RTC set-up is done again here only when the engine reports it is not muted; onCreate
        // has already run it once.
        if (!engine.isMuted()) {
            RoomConnectionManager.getInstance().initAgoraRtc();
        }
        engine.joinChannel(currentRoom.token, currentRoom.cname, UserSession.getUId());
        AgoraService.getInstance().setPlaybackMuted(false);
        if (RoomManager.getInstance().getRoomData().isAudioEnabled()) {
            AgoraService.getInstance().isVolumeSet(2);
            AgoraService.getInstance().setLocalAudioMuted(false);
            AgoraService.getInstance().setRemoteAudioMuted(false);
        } else {
            AgoraService.getInstance().isVolumeSet(1);
            AgoraService.getInstance().setLocalAudioMuted(true);
            AgoraService.getInstance().setRemoteAudioMuted(true);
        }
    }

    /**
     * 用户进入房间后回调
     */
    private void notifyRoomEntered() {
        // Sends the room's cname and the session ids with chatEvent 1 through RoomApi.endRoom when
        // the local user joins the channel; the response is ignored, and nothing is sent if no
        // room is set yet.
        if (currentRoom != null) {
            RoomAo roomAo = new RoomAo();
            roomAo.cname = currentRoom.cname;
            roomAo.uid = UserSession.getUId();
            roomAo.userId = UserSession.getUserId();
            roomAo.chatEvent = 1;
            RoomApi.endRoom(roomAo, new RetrofitCallback<Object>() {
                @Override
                public void onSuccess(Object o) {

                }
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The voice listener goes in before the RTC set-up, so events raised while the set-up runs
        // are not lost.
        AgoraService.getInstance().addEventListener(streamEventListener);
        RoomConnectionManager.getInstance().initAgoraRtc();
        // Checked first because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The room data object is shared through RoomManager; onStartCommand writes the incoming
        // room into it and onDestroy destroys it.
        roomDataManager = RoomManager.getInstance().getRoomData();
        pickMeCountTime = 180 * 1000;
        elapsedTime = 0;

        registerBroadcastReceiver();
    }

    /**
     * Listens on the app-local broadcast manager for two actions: close, which sends an update
     * with active set to true and so ends the call, and enter, which reopens the call screen.
     */
    public void registerBroadcastReceiver() {
        mLbm = LocalBroadcastManager.getInstance(AppContextHolder.getContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_HAYA_ROOM_CLOSE_SECRET");
        filter.addAction("ACTION_HAYA_ROOM_ENTER_SECRET");
        // 自定义广播接收器
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("ACTION_HAYA_ROOM_CLOSE_SECRET")) {
                    Log.i(TAG, "onReceive: ACTION_HAYA_ROOM_ENTER_SECRET");
                    SecretRoomAO secretRoomAO = new SecretRoomAO();
                    secretRoomAO.active = true;
                    updateSecretRoom(secretRoomAO);
                } else if (intent.getAction().equalsIgnoreCase("ACTION_HAYA_ROOM_ENTER_SECRET")) {
                    // An empty targetId, or one equal to the peer's numeric id, reopens this call;
                    // any other target gets the already-in-a-call toast. Nothing happens while
                    // userInfo is null.
                    String targetId = intent.getStringExtra("targetId");

                    if (null != userInfo) {
                        if (TextUtils.isEmpty(targetId) || TextUtils.equals(String.valueOf(userInfo.id), targetId)) {
                            openSecretRoomActivity();
                        } else {
                            ToastUtils.show(R.string.str_you_are_already_in_a_voice_call);
                        }
                    }
                }
            }
        };

        mLbm.registerReceiver(mReceiver, filter);
    }

    /**
     * Builds the channel and notification and moves the service to the foreground with id 10000;
     * the channel is created at IMPORTANCE_NONE and the notification is marked secret on the lock
     * screen.
     */
    private void startForegroundNotification(RoomAo data, UserInfoBean info) {
        //设定的通知渠道名称
        String channelName = "roomVoiceService";
        //设置通知的重要程度
        int importance = NotificationManager.IMPORTANCE_NONE;
        //构建通知渠道
        String notificationId = "com.telritix.quabevo.room";
        NotificationChannel channel = new NotificationChannel(notificationId, channelName, importance);
        channel.enableLights(true);
        channel.setImportance(NotificationManager.IMPORTANCE_NONE);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notificationId)
                .setSmallIcon(R.drawable.notification_small_new)
                .setContentTitle("Wafa")
                .setContentText(getResources().getString(R.string.str_you_are_in_chat_room))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(false)
                .setSound((Uri) null)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET);

        // The tap intent carries the room and peer as extras and again in a bundle, matching
        // openSecretRoomActivity; without a room the notification has no tap action.
        if (null != data) {
            Intent intent = new Intent(this, RoomSecretActivity.class);
            intent.putExtra("roomAo", data);
            intent.putExtra("userInfo", info);
            Bundle bundle = new Bundle();
            bundle.putSerializable("userInfo", info);
            bundle.putSerializable("roomAo", data);
            intent.putExtras(bundle);
            // The request code is the part of cname before the first underscore, for example 123
            // from "123_456"; if that part is not an integer, parseInt throws
            // NumberFormatException.
            int notificationCode = Integer.parseInt(data.cname.split("_")[0]);
            builder.setContentIntent(PendingIntent.getActivity(this, notificationCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }


        startForeground(10000, builder.build());
    }

    /**
     * Launched from a service context, so FLAG_ACTIVITY_NEW_TASK is required; does nothing until a
     * room is set.
     */
    private void openSecretRoomActivity() {
        if (null != currentRoom) {
            Intent launchIntent = new Intent(this, RoomSecretActivity.class);
            launchIntent.putExtra("roomAo", currentRoom);
            launchIntent.putExtra("userInfo", userInfo);
            Bundle bundle = new Bundle();
            bundle.putSerializable("userInfo", userInfo);
            bundle.putSerializable("roomAo", currentRoom);
            launchIntent.putExtras(bundle);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int notificationCode = Integer.parseInt(currentRoom.cname.split("_")[0]);
            startActivity(launchIntent);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Counters are reset here as well as in onCreate, because the Timer thread may still hold
        // the old values.
        pickMeCountTime = 180 * 1000;
        elapsedTime = 0;
        if (null != countTimer) {
            countTimer.cancel();
            countTimerTask.cancel();
            elapsedTime = 0;
        }
        // Clears the shared room data so other screens do not see this call after the service has
        // gone.
        RoomManager.getInstance().getRoomData().destroy();
        countTimer = null;

        if (null != disposable) {
            disposable.dispose();
        }

        // true also removes the foreground notification.
        stopForeground(true);
        AgoraService.getInstance().removeEventListener(streamEventListener);
        RoomConnectionManager.getInstance().releaseVoice();
        EventBus.getDefault().unregister(this);
        unRegisterLocalBroadcastReceiver();

        // Sent last, after voice and the receivers have been released, so a listener that opens a
        // new room does not collide with this one.
        Intent intent = new Intent("ACTION_HAYA_ROOM_CLOSE_SECRET_SUCCESS");
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }

    private void unRegisterLocalBroadcastReceiver() {
        if (null != mLbm && null != mReceiver) {
            mLbm.unregisterReceiver(mReceiver);
        }
    }


    /**
     * Ends the call. Synchronized, and after the first request starts, further calls return at
     * once until requestInProgress is cleared.
     */
    private synchronized void updateSecretRoom(SecretRoomAO ao) {

        // With no peer there is nothing to report, so the teardown runs at once without a request.
        if (userInfo == null) {
            ActivityTracker.getInstance().finishActivityOfClass(RoomSecretActivity.class);
            AgoraService.getInstance().isConnected();
            stopService(new Intent(AppContextHolder.getContext(), RoomSecretService.class));
            RoomManager.getInstance().getRoomData().destroy();
            return;
        }

        if (requestInProgress) {
            return;
        }
        requestInProgress = true;
        // If currentRoom is null, reading its category throws; the catch then clears the flag, and
        // no request or teardown follows.
        try {
            ao.userId = UserSession.getUserId();
            ao.uid = UserSession.getUId();
            ao.category = currentRoom.category;
            ao.cname = currentRoom.cname;
            ao.targetUserId = userInfo.userId;
            ao.targetAppId = userInfo.appId;
            ao.targetUid = String.valueOf(userInfo.id);

            // Teardown is done in onFinish rather than in onSuccess or onError, so the screen
            // closes and the service stops however the request ends.
            RoomRepository.getInstance().getSecretRoomInfo(ao, new RetrofitCallback<Map>() {
                @Override
                public void onSuccess(Map s) {
                    requestInProgress = false;
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    super.onError(errCode, errMsg);
                    requestInProgress = false;
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    requestInProgress = false;
                    ActivityTracker.getInstance().finishActivityOfClass(RoomSecretActivity.class);

                    AgoraService.getInstance().isConnected();
                    stopService(new Intent(AppContextHolder.getContext(), RoomSecretService.class));
                    RoomManager.getInstance().getRoomData().destroy();
                }
            });
        } catch (Exception ignore) {
            ignore.printStackTrace();
            requestInProgress = false;
        }
    }

    /**
     * Set while a secret-room request is open; cleared by each callback and by the catch.
     */
    private volatile boolean requestInProgress = false;

    /**
     * @param stateChanged 网络中断触发leave的原因
     */
    private void leaveVoiceRoom(String stateChanged) {
        // Room ids go into the map only when a room exists; the reason string is always recorded
        // with the exception event.
        HashMap<String, String> map = new HashMap<>();
        if (currentRoom != null) {
            map.put("uid", String.valueOf(currentRoom.uid));
            map.put("roomId", String.valueOf(currentRoom.roomId));
        }
        map.put("reason", stateChanged);
        // Mutes the mic and playback but keeps the channel joined.
        microClose();
        AgoraService.getInstance().setPlaybackMuted(true);
        Analytics.getInstance().onKVEvent(this, "quabevo_micro_leave_exception", map);
    }

    /**
     * When the permission is already held, the listener is told at once with request code 0 and an
     * empty list; otherwise a proxy fragment asks for it.
     */
    public void requestAudioPermission(final XYPermissionProxyFragment.PermissionResultListener listener) {
        if (!hasAudioPermission()) {
            audioPermissionTask(listener);
        } else {
            listener.onPermissionsGranted(0, new ArrayList<>());
        }
    }

    @AfterPermissionGranted(128)
    private void audioPermissionTask(final XYPermissionProxyFragment.PermissionResultListener listener) {
        XYPermissionProxyFragment fragment = XYPermissionProxyFragment.newInstance(
                new PermissionRequest(PermissionConstants.audioPermissions, 128,
                        "speak", 1002), listener);
        AppCompatActivity activity = (AppCompatActivity) ActivityTracker.getInstance().getLastActivity();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .commitNowAllowingStateLoss();
    }


    private boolean hasAudioPermission() {
        return EasyPermissions.hasPermissions(this, PermissionConstants.audioPermissions);
    }

    /**
     * Returns true when the id belongs to some other room, so callers drop the message; with no
     * current room nothing is filtered.
     */
    public boolean checkRoom(String roomId) {
        if (currentRoom != null && !TextUtils.equals(roomId, currentRoom.roomId)) {
            return true;
        }
        return false;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void roomChatReceiver(ChatResMessage resMessage) {
        Log.e(TAG, "RoomVoiceService 接收到的信息：" + resMessage.toString());
        if (checkRoom(resMessage.getRoomId())) {
            return;
        }
        ChatResMessageMultiItem multiItem = new ChatResMessageMultiItem(resMessage.getMsgType(), resMessage);
        // Only the original multiItem is added here.
        if (resMessage.getMsgType() == ChatResMessage.MSY_TYPE_SYSTEM) {
            ChatResMessage resMassage = new ChatResMessage(1);
            resMassage.setMsgType(ChatResMessage.MSY_TYPE_SYSTEM);
            resMassage.setContent((resMessage.getContent()));
            roomDataManager.addMessage(multiItem);
        } else if (resMessage.getMsgType() == ChatResMessage.MSY_TYPE_ANNOUNCEMENT) {
            showAnnouncement(resMessage);
        } else if (resMessage.getMsgType() == ChatResMessage.MSY_TYPE_GIFT || resMessage.getMsgType() == ChatResMessage.MSY_TYPE_GIFT_BOX) {
            roomDataManager.addMessage(multiItem);
        } else if (resMessage.getMsgType() == ChatResMessage.MSY_SYSTEM_MSG) {
            if (null != multiItem.getChatResMessage().getContent()) {
                roomDataManager.addMessage(multiItem);
            }
        } else {
            // Own messages are shown only when asy is 1. The 2555 item type is set for
            // contentType 1 on own messages of any type, but on other users' messages only when
            // msgType is 1.
            if (TextUtils.equals(multiItem.getChatResMessage().getUserId(), UserSession.loadRegisterBean(this).userInfo.userId)) {
                // An own message with asy other than 1 is not added at all.
                if (multiItem.getChatResMessage().asy == 1) {
                    if (resMessage.contentType == 1) {
                        multiItem.setItemType(2555);
                    }
                    roomDataManager.addMessage(multiItem);
                }
            } else {
                if (resMessage.getMsgType() == ChatResMessage.MSY_TYPE_USER && resMessage.contentType == 1) {
                    multiItem.setItemType(2555);
                }
                roomDataManager.addMessage(multiItem);

            }
        }
    }

    /**
     * Stores the text on the shared room bean before adding it to the list, so the stored text is
     * set before the list update.
     */
    private void showAnnouncement(ChatResMessage resMessage) {
        ChatResMessageMultiItem multiItem = new ChatResMessageMultiItem(ChatResMessage.MSY_TYPE_ANNOUNCEMENT, resMessage);
        RoomManager.getInstance().getRoomData().getRoomBean().announcement = resMessage.getContent();
        roomDataManager.addMessage(multiItem);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketListener(ResultStatus event) {
        // Every failure status shows the reconnect toast; the voice is left only when remote
        // config is "OPEN" and the exception message contains the connection-abort text.
        if (event.getStatus() == ResultStatus.CODE_FAILED) {

            //socket引起的语音中断
            try {
                if ("OPEN".equalsIgnoreCase(RemoteConfigImpl.getInstance().getString("socket_discount_software_caused_voice_release"))) {
                    Exception exception = event.getException();
                    if (exception != null && exception.getMessage() != null) {
                        String message = exception.getMessage();
                        if (message.contains("Software caused connection abort")) {
                            leaveVoiceRoom(exception.getMessage());
                        }
                    }
                }
            } catch (Exception e) {
            }
            ToastUtils.show(R.string.str_bad_network_reconnect);
        }
    }

    /**
     * Sticky, so a tip posted before this service registered is still delivered; removing it
     * afterwards keeps it from being delivered again on a later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void secretChatRechargeTip(SecretChatRechargeTip secretChatRechargeTip) {
        coinsCountDown = secretChatRechargeTip.getCountDown();
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().removeStickyEvent(SecretChatRechargeTip.class);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void secretChatPay(SecretChatPay chatPay) {
        // Kept here and broadcast to receivers on each tick, not when it arrives.
        chargerIncome = chatPay.getChargerIncome();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void secretChatHangUp(SecretChatHangUp hangUp) {
        // Only a hang-up for this room's cname ends the call.
        if (null != currentRoom && hangUp.getCname().equalsIgnoreCase(currentRoom.cname)) {
            SecretRoomAO secretRoomAO = new SecretRoomAO();
            secretRoomAO.active = false;
            updateSecretRoom(secretRoomAO);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCountTime(SecretChatPickMeTime secretChatPickMeTime) {
        // Seconds are added as milliseconds and the new total is broadcast at once; for example
        // 180000 plus 30 seconds gives 210000.
        int seconds = secretChatPickMeTime.getSeconds();
        pickMeCountTime += seconds * 1000;
        Intent intent = new Intent("private_room_count_time_pick_me");
        intent.putExtra("countTime", pickMeCountTime);
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }

    /**
     * 麦克打开关闭控制
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void microOpen(FlagEvent flagEvent) {
        // true opens the mic and remote audio, false mutes both, by the same calls leaveVoiceRoom
        // uses.
        if (flagEvent.flag) {
            microOpen();
        } else {
            microClose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showInviteClose(RoomInviteClose event) {
        // Ignored for other rooms; in this room, background music is paused only while it is both
        // playing and the current song.
        if (checkRoom(event.getRoomId())) {
            return;
        }
        NativeSong song = RoomActivityManager.getInstance().getGatherBgSong();
        if (song != null && song.isPlay && song.isCurrentSong) {
            RoomActivityManager.getInstance().pauseMusic();
        }
    }

    /**
     * Volume mode 2 with local and remote audio unmuted.
     */
    private void microOpen() {
        AgoraService.getInstance().isVolumeSet(2);
        AgoraService.getInstance().setLocalAudioMuted(false);
        AgoraService.getInstance().setRemoteAudioMuted(false);
    }

    /**
     * Volume mode 1 with local and remote audio muted.
     */
    private void microClose() {
        AgoraService.getInstance().isVolumeSet(1);
        AgoraService.getInstance().setLocalAudioMuted(true);
        AgoraService.getInstance().setRemoteAudioMuted(true);
    }


    private RoomConnectionManager connectRoomService() {
        RoomConnectionManager manager = RoomConnectionManager.getInstance();
        // Connects only when not already connected, so repeated start commands do not open a
        // second socket.
        if (!manager.isConnected2()) {
            manager.connect();
        }

        return manager;
    }

    private void startCountTimer() {
        // Any earlier task is cancelled before a new one is scheduled, so repeated start commands
        // never leave two ticks on the shared timer.
        if (countTimerTask != null) {
            countTimerTask.cancel();
        }
        if (countTimer == null) {
            countTimer = new Timer();
        }
        countTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The timer thread only posts; the body runs through ThreadUtils.runOnUiThread, as
                // do the MAIN-mode subscribers that change the same counters.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Category 2 counts the pick-me time down and ends the call once it
                        // reaches 0, unless the peer's imChatStatus is non-zero; other categories
                        // count the elapsed time up.
                        if (currentRoom != null && currentRoom.category == 2) {
                            int imChatStatus = 0;
                            if (userInfo != null) {
                                imChatStatus = userInfo.imChatStatus;
                            }
                            if (pickMeCountTime <= 0 && imChatStatus == 0) {
                                SecretRoomAO secretRoomAO = new SecretRoomAO();
                                secretRoomAO.active = false;
                                // A second tick that arrives before the teardown is stopped by
                                // requestInProgress in updateSecretRoom.
                                updateSecretRoom(secretRoomAO);
                            } else {
                                decreasePickMeTime();
                            }
                        } else {
                            addElapsedTime();
                        }

                        // Receivers get the latest income every second, even when it has not
                        // changed.
                        if (null != userInfo && userInfo.isReceiver()) {
                            Intent intent = new Intent("receiver_income_coins_update");
                            intent.putExtra("chargerIncome", chargerIncome);
                            LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
                        }

                        // A countdown of 3 broadcasts 2, 1 and 0 on the next three ticks and then
                        // stops.
                        if (coinsCountDown > 0) {
                            coinsCountDown--;
                            Intent intent = new Intent("secret_room_chat_coin_not_enough");
                            intent.putExtra("coinsTimeStartSeconds", coinsCountDown);
                            LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
                        }

                    }
                });

            }
        };
        // First run with no delay, then one run per second after that.
        countTimer.schedule(countTimerTask, 0, 1000);
    }

    private void addElapsedTime() {
        // Grows by 1000 ms per tick; the broadcast carries the running total, for example 5000
        // after five ticks.
        elapsedTime = elapsedTime + (long) 1000;
        Intent intent = new Intent("private_room_count_time");
        intent.putExtra("countTime", elapsedTime);
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }

    private void decreasePickMeTime() {
        // Values below one second are raised to 1000 first, so the result never goes below zero:
        // 500 becomes 1000 and then 0.
        if (pickMeCountTime < 1000) {
            pickMeCountTime = 1000;
        }
        pickMeCountTime = pickMeCountTime - (long) 1000;
        // The same action is used by setCountTime, so listeners see both the countdown and any
        // added time.
        Intent intent = new Intent("private_room_count_time_pick_me");
        intent.putExtra("countTime", pickMeCountTime);
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }

}
