/*
 * Drives a user's entry into and exit from voice rooms and answers questions about the current
 * room. Most join calls funnel into enterRoomWithSecretCheck, which checks login and asks for
 * confirmation while the secret-call service runs. From there the join goes through
 * joinRoomInternal (password prompt), requestPermissionAndEnter (audio permission) and
 * doEnterRoom, whose RoomEnterCallback stores the returned RoomBean and opens RoomActivity. The
 * singleton's RoomStateManager holds the room bean, the request, the members and the mic seats;
 * the room, seat and member queries read it, and trackRoomExit or leaveRoom clear it. The joining
 * flag, enterTime and the static throttle timestamp are shared across these calls. Gift lists are
 * built from JSON strings stored under SpUtils keys.
 */
package com.telritix.quabevo.room.room;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dordeno.voice.agora.engine.AgoraService;
import com.dynamicload.framework.context.AppContextHolder;
import com.quabevo.activitylib.RoomActivityManager;
import com.dordeno.vivashow.library.commonutils.SpUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.room.mine.data.UserEditAo;
import com.telritix.quabevo.common.permission.PermissionHelper;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.permission.PermissionConstants;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.widget.AlertDialogs;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.GiftMap;
import com.telritix.quabevo.room.login.LoginActivity;
import com.telritix.quabevo.room.mine.data.UserApi;
import com.telritix.quabevo.room.room.create.RoomCreateActivity;
import com.telritix.quabevo.room.room.create.RoomApi;
import com.telritix.quabevo.room.room.data.Ao.MemberAo;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.data.MicroBean;
import com.telritix.quabevo.room.room.data.PropDetailBean;
import com.telritix.quabevo.room.room.data.RoomRepository;
import com.telritix.quabevo.room.room.main.RoomActivity;
import com.telritix.quabevo.room.utils.GiftUtils;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

/**
 * Facilitates client execution of Room logic
 */
public class RoomManager {
    /**
     * Set to wall-clock milliseconds only when an enter request succeeds; trackRoomExit and
     * leaveRoom subtract it to report Total_time, so before any successful entry the reported time
     * is measured from zero.
     */
    public long enterTime;
    /**
     * Static, so a single throttle window is shared by every isRapidRepeat caller in the process,
     * whatever duration each of them passes.
     */
    public static long lastRequestTime;

    /**
     * Holds the current room's bean, the RoomAo request, the mic seats and the members. Leaving or
     * switching rooms calls destroy() on this object rather than replacing it, so the same
     * instance is reused across rooms.
     */
    public RoomStateManager roomData = new RoomStateManager();
    /**
     * Raised in doEnterRoom and lowered by every callback outcome (success, error, finish) or by
     * an exception while dispatching; volatile so writes made in callback code are visible to
     * other threads without locking.
     */
    public volatile boolean joining = false;
    public List<PropDetailBean> propDetails;

    public RoomManager() {
    }

    /**
     * Lazy-holder singleton: INSTANCE is built when the holder class is first initialized, which
     * the JVM does once under its class-init lock, so getInstance needs no synchronization of its
     * own.
     */
    public static class RoomManagerHolder {
        public static final RoomManager INSTANCE = new RoomManager();

        public static RoomManager getInstance() {
            return RoomManagerHolder.INSTANCE;
        }
    }

    public static RoomManager getInstance() {
        return RoomManagerHolder.getInstance();
    }

    public RoomStateManager getRoomData() {
        return roomData;
    }

    /**
     * Reloads the stored registration data on each call and copies the profile into a new
     * MemberBean. When userInfo is null the result is still a non-null bean, just without any user
     * fields filled in.
     */
    public static MemberBean getSelfMemberBean() {
        RegisterBean registerBean = UserSession.loadRegisterBean(AppContextHolder.getContext());
        final UserInfoBean userInfoBean = registerBean.userInfo;
        MemberBean memberBean = new MemberBean();
        if (userInfoBean != null) {
            memberBean.userId = userInfoBean.userId;
            memberBean.userName = userInfoBean.nickname;
            memberBean.avatarUrl = userInfoBean.headImg;
            memberBean.gender = userInfoBean.sex;
            memberBean.age = String.valueOf(userInfoBean.getAge());
            memberBean.uid = userInfoBean.id;
        }
        return memberBean;
    }

    public static MemberBean getCurrentMember() {
        return getSelfMemberBean();
    }

    /**
     * True only when RoomVoiceService has a recorded channel that differs from this room's cname
     * ("roomId_streamType"). With no recorded channel it is false; with no stored request the
     * cname is "", so any recorded channel counts as another room.
     */
    public boolean isInOtherVoiceRoom() {
        return RoomVoiceService.currentAgoraChannel != null && !TextUtils.equals(RoomVoiceService.currentAgoraChannel, getRoomCname());
    }

    // 判断类似于"1秒只能点击一次"
    public static boolean isRapidRepeat(int duration) {
        // Example with duration 2000: accepted call at t=1000; a call at t=2500 differs by 1500
        // and returns true without moving lastRequestTime; a call at t=3100 differs by 2100,
        // returns false and records 3100. Blocked calls therefore never extend the window, and
        // Math.abs also blocks calls if the clock moves back.
        long currTime = System.currentTimeMillis();
        if (Math.abs(currTime - lastRequestTime) < duration) {
            return true;
        }
        lastRequestTime = currTime;
        return false;
    }

    /**
     * 判断是否有房间
     */
    public static boolean hasActiveRoom(Context context) {
        // Reads the singleton's state and ignores the context; a room counts as active only once a
        // RoomBean with a non-empty roomId is stored, which RoomEnterCallback.onSuccess does.
        RoomStateManager roomData = getInstance().roomData;
        boolean hasActiveRoom = false;
        if (roomData != null) {
            RoomBean roomBean = roomData.getRoomBean();
            if (roomBean != null && !TextUtils.isEmpty(roomBean.roomId)) {
                hasActiveRoom = true;
            }
        }

        return hasActiveRoom;

    }

    public static boolean isInRoom(Context context) {
        return hasActiveRoom(context);
    }

    public boolean isInRoom() {
        return hasActiveRoom(AppContextHolder.getContext());
    }

    /**
     * 用户等级是否达标
     */
    public boolean hasUserLevel(int userLevel) {
        // Inclusive comparison: a user grade equal to userLevel passes, e.g. grade 5 with
        // userLevel 5 returns true.
        return UserSession.getUserGrade() >= userLevel;
    }

    /**
     * 判断服务是否开启
     *
     * @param context
     * @param serviceName 是包名+服务的类名
     * @return true代表正在运行，false代表服务没有正在运行
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        // The blank-name check runs before any system-service lookup. Only the first 30 running
        // services that ActivityManager reports are scanned, and the match is an exact comparison
        // with the full class name, so a service beyond that list or a name without its package
        // returns false.
        if (("").equals(serviceName) || serviceName == null) return false;
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> runningServices =
                (ArrayList<ActivityManager.RunningServiceInfo>) am.getRunningServices(30);
        for (int i = 0; i < runningServices.size(); i++) {
            if (runningServices.get(i).service.getClassName().toString().equals(serviceName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public static boolean isSecretServiceRunning(Context context) {
        // The class name is a string literal rather than a class reference, so moving or renaming
        // that service needs this text changed by hand.
        return isServiceRunning(context, "com.telritix.quabevo.room.room.secret.RoomSecretService");
    }

    public static boolean isInSecretRoom(Context context) {
        return isSecretServiceRunning(context);
    }

    /**
     * Same check as isSecretServiceRunning and isInSecretRoom; all three answer from the
     * running-service list.
     */
    public static boolean isInCall(Context context) {
        return isSecretServiceRunning(context);
    }

    public static boolean isVoiceServiceRunning(Context context) {
        // Uses the class's own getName, so the name stays in step if RoomVoiceService is moved.
        return isServiceRunning(context, RoomVoiceService.class.getName());
    }

    /**
     * True while the room screen is the activity on top.
     */
    public static boolean isRoomForeground(Context context) {
        return ActivityTracker.getInstance().getTopActivity() instanceof RoomActivity;
    }

    /**
     * Returns true when it has redirected to LoginActivity, so callers read true as "stop here";
     * with a stored user ID it starts nothing and returns false.
     */
    public static boolean ensureLoggedIn(Context context) {
        if (!UserSession.hasUserId(context)) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return true;
        }

        return false;
    }

    public int getRoomMode() {
        int mode = 0;
        if (roomData != null && roomData.getRoomBean() != null) {
            mode = roomData.getRoomBean().roomMode;
        }
        // Only modes 10 and 5 are taken from the room bean. Any other value, including 0 when no
        // bean exists, falls back to RoomStateManager.micSeatCount.
        if (mode != 10 && mode != 5) {
            mode = RoomStateManager.micSeatCount;
        }
        return mode;
    }

    /**
     * Copies mic seat count and take-mic mode from the bean into room state, then calls enterRoom,
     * which only reopens the room screen when this bean's room is already the current one; no
     * enter request is sent from here.
     */
    public void joinRoomFromBean(Activity activity, RoomBean roomBean) {
        getInstance().getRoomData().setMicSeatCount(roomBean.roomMode);
        getInstance().getRoomData().setActivityStatus(roomBean.takeMicMode);
        enterRoom(activity, roomBean.userId, roomBean.roomId, roomBean.streamType, roomBean.isNeedPwd());
    }

    public void joinRoomFromBean(Activity activity, RoomBean roomBean, String from) {
        joinRoomFromBeanWithSource(activity, roomBean, from);
    }

    public void requestJoinRoom(Activity activity, RoomBean roomBean, String from) {
        joinRoomFromBeanWithSource(activity, roomBean, from);
    }

    /**
     * Only roomId and streamType are taken from the RoomAo, so the join runs with an empty owner
     * ID and no password flag.
     */
    public void requestJoinRoom(Activity activity, RoomAo roomAo, String from) {
        enterRoomWithSource(activity, roomAo.roomId, roomAo.streamType, from);
    }

    /**
     * Same state copy as joinRoomFromBean, but continues through the secret-call check and the
     * full join, passing the bean's owner and password flag so non-owners of a locked room get the
     * password prompt.
     */
    public void joinRoomFromBeanWithSource(Activity activity, RoomBean roomBean, String from) {
        getInstance().getRoomData().setMicSeatCount(roomBean.roomMode);
        getInstance().getRoomData().setActivityStatus(roomBean.takeMicMode);
        enterRoomWithSecretCheck(activity, roomBean.userId, roomBean.roomId, roomBean.streamType, roomBean.isNeedPwd(), from);
    }

    /**
     * Passes an empty owner and no password flag into enterRoom, so this only reopens the screen
     * when roomId is already the current room.
     */
    public void enterRoomById(Activity activity, String roomId, int streamType) {
        enterRoom(activity, "", roomId, streamType, false);
    }

    public void joinRoomById(Activity activity, String roomId, int streamType, String from) {
        enterRoomWithSource(activity, roomId, streamType, from);
    }

    /**
     * With an empty owner ID and needPwd false, joinRoomInternal skips the password dialog on this
     * path; a password can still be asked for later if the server answers with code 103041016.
     */
    public void enterRoomWithSource(Activity activity, String roomId, int streamType, String from) {
        enterRoomWithSecretCheck(activity, "", roomId, streamType, false, from);
    }

    // 只在已处于该房间时重新打开房间页面
    public void enterRoom(Activity activity, String userId, String roomId, int streamType, boolean isRoomSecret) {
        // Stops before any UI work when the activity is gone, since it is used below to request
        // permission and launch the room screen.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (ensureLoggedIn(activity)) {
            return;
        }

        // Compared against the stored bean's roomId; the screen is reopened with the RoomAo saved
        // in room state.
        if (roomData != null && roomData.getRoomBean() != null && TextUtils.equals(roomData.getRoomBean().roomId, roomId)) {
            startRoomActivity(activity, roomData.getRoomInfoRequest());
        }
    }

    public void confirmAndJoinRoom(Activity activity, String userId, String roomId, int streamType, boolean isRoomSecret, String from) {
        enterRoomWithSecretCheck(activity, userId, roomId, streamType, isRoomSecret, from);
    }

    /**
     * A dead activity, an empty roomId or a missing login ends the call silently. While the
     * secret-call service runs, the user must confirm first and the join continues through
     * ServiceStopConfirmListener; cancelling only closes the dialog and leaves everything else
     * unchanged.
     */
    public void enterRoomWithSecretCheck(Activity activity, String userId, String roomId, int streamType, boolean isRoomSecret, String from) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || TextUtils.isEmpty(roomId)) {
            return;
        }

        if (ensureLoggedIn(activity)) {
            return;
        }

        if (isSecretServiceRunning(activity)) {
            new AlertDialogs.AlertBuilder(activity)
                    .setMessage(activity.getString(R.string.str_are_you_sure_to_end_the_voice_call_and_enter_the_room))
                    .setNegativeButton(activity.getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(activity.getString(R.string.str_confirm), new ServiceStopConfirmListener(this, activity, userId, roomId, streamType, isRoomSecret, from))
                    .create().show();
        }
        // 没有语音通话在进行，直接进入房间
        else {
            joinRoomInternal(activity, userId, roomId, streamType, isRoomSecret, from);
        }
    }

    /**
     * Carries every join argument so the join can run after the dialog has closed and after a
     * delay; all fields are final and set once in the constructor.
     */
    public static class ServiceStopConfirmListener implements DialogInterface.OnClickListener {
        public final Activity activity;
        public final String from;
        public final String ownerId;
        public final String roomId;
        public final boolean needPwd;
        public final int streamType;
        public final RoomManager roomManager;

        public ServiceStopConfirmListener(final RoomManager roomManager, final Activity activity, final String ownerId, final String roomId, final int streamType, final boolean needPwd, final String from) {
            this.roomManager = roomManager;
            this.activity = activity;
            this.ownerId = ownerId;
            this.roomId = roomId;
            this.streamType = streamType;
            this.needPwd = needPwd;
            this.from = from;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Order on confirm: all sticky EventBus events are removed,
            // RoomService.enterSecretRoom is called with the activity, the dialog is dismissed,
            // and the join itself is scheduled 500 ms later through DelayedRoomStarter instead of
            // running inside the click handler.
            EventBus.getDefault().removeAllStickyEvents();
            ServiceLocator.getService(RoomService.class).enterSecretRoom(activity);
            dialog.dismiss();
            ThreadUtils.runDelayed(new DelayedRoomStarter(this), 500);
        }
    }

    /**
     * Replays the listener's captured arguments into joinRoomInternal; it keeps the listener
     * itself, so the values used are the ones captured when the dialog was built.
     */
    public static class DelayedRoomStarter implements Runnable {
        public final ServiceStopConfirmListener listener;

        public DelayedRoomStarter(final ServiceStopConfirmListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            listener.roomManager.joinRoomInternal(listener.activity, listener.ownerId, listener.roomId, listener.streamType, listener.needPwd, listener.from);
        }
    }

    /**
     * Reads roomData's request when it runs, so when scheduled with a delay it uses whatever
     * request is stored once the delay ends.
     */
    private void startRoomActivityNow(Activity activity) {
        startRoomActivity(activity, roomData.getRoomInfoRequest());
    }

    /**
     * Builds the enter request from the logged-in user and the target room. cname joins roomId and
     * streamType with "_", e.g. room "8821" with stream 2 gives "8821_2", the same format
     * createRoom and joinOrCreateRoom split apart again.
     */
    public final void joinRoomInternal(Activity activity, String ownerId, String roomId, int streamType, boolean needPwd, String from) {
        RoomAo roomAo = new RoomAo();
        roomAo.userId = UserSession.loadRegisterBean(activity).userInfo.userId;
        roomAo.streamType = streamType;
        roomAo.roomId = roomId;
        roomAo.cname = roomId + "_" + streamType;
        roomAo.uid = UserSession.loadRegisterBean(activity).userInfo.id;

        // Target is already the current room: the open RoomActivity is finished and a new one
        // started 500 ms later from the stored request, so no enter request is sent and no
        // password is asked for.
        if (roomData != null && roomData.getRoomBean() != null && TextUtils.equals(roomData.getRoomBean().roomId, roomAo.roomId)) {
            ActivityTracker.getInstance().finishActivityOfClass(RoomActivity.class);
            ThreadUtils.runDelayed(() -> startRoomActivityNow(activity), 500);
            return;
        }

        // The prompt appears only for a user other than ownerId joining a room flagged as needing
        // a password; the owner goes straight to permission and entry.
        if (!TextUtils.equals(ownerId, UserSession.getUserId()) && needPwd) {
            RoomPasswordDialog passwordDialog = new RoomPasswordDialog(activity);
            // Confirm button: the password is stored on the request and the join continues; any
            // other view only closes the dialog, ending the join.
            passwordDialog.setOnConfirmListener(new RoomPasswordDialog.OnPasswordConfirmListener() {
                @Override
                public void onConfirm(View view, String password) {
                    if (view.getId() == R.id.tv_confirm) {
                        roomAo.password = password;
                        requestPermissionAndEnter(activity, roomAo, from);
                        passwordDialog.dismiss();
                    } else {
                        passwordDialog.dismiss();
                    }
                }
            });
            // The code-changed listener proceeds too: whenever the dialog reports a changed code,
            // that code is stored and the join starts without the confirm button being pressed.
            passwordDialog.setOnInputListener2(new RoomPasswordDialog.OnPasswordChangedListener() {
                @Override
                public void onCodeChanged(String password) {
                    roomAo.password = password;
                    requestPermissionAndEnter(activity, roomAo, from);
                    passwordDialog.dismiss();
                }
            });
            passwordDialog.show();
        } else {
            requestPermissionAndEnter(activity, roomAo, from);
        }
    }

    /**
     * Used after the server rejects a join with code 103041016: writes the typed password into the
     * same RoomAo held by the failed callback and retries requestPermissionAndEnter with that
     * callback's activity and source.
     */
    public static class RoomPasswordListener implements RoomPasswordDialog.OnPasswordConfirmListener {
        public final RoomEnterCallback enterCallback;
        public final RoomPasswordDialog dialog;

        public RoomPasswordListener(final RoomEnterCallback enterCallback, final RoomPasswordDialog dialog) {
            this.enterCallback = enterCallback;
            this.dialog = dialog;
        }

        @Override
        public void onConfirm(View view, String pwd) {
            if (view.getId() == R.id.tv_confirm) {
                enterCallback.roomAo.password = pwd;
                enterCallback.roomManager.requestPermissionAndEnter(enterCallback.activity, enterCallback.roomAo, enterCallback.from);
                dialog.dismiss();
            } else {
                dialog.dismiss();
            }
        }
    }

    /**
     * Handles the enter request's outcome; each of its three handlers lowers joining. It keeps the
     * RoomAo it was built with, which onSuccess fills from the server's bean before launching the
     * room screen.
     */
    static class RoomEnterCallback extends RetrofitCallback<RoomBean> {
        public final RoomManager roomManager;
        public final RoomAo roomAo;
        public final Activity activity;
        public final String from;

        RoomEnterCallback(final RoomManager roomManager, final RoomAo roomAo, final Activity activity, final String from) {
            this.roomManager = roomManager;
            this.roomAo = roomAo;
            this.activity = activity;
            this.from = from;
        }

        @Override
        public void onError(int code, String msg) {
            // The leave uses the request currently stored in room state, not this callback's
            // roomAo. Then code 30090003 shows a reconnect message, code 103041016 opens a
            // password dialog whose confirm retries this same join, and any other code shows the
            // server message. All of that is skipped for a finishing or destroyed activity, though
            // joining is still lowered.
            super.onError(code, msg);
            roomManager.joining = false;
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                roomManager.leaveRoom(activity, RoomManager.getInstance().getRoomData().getRoomInfoRequest());
                if (code == 30090003) {
                    ToastUtils.showResource(R.string.str_bad_network_reconnect);
                } else if (code == 103041016) {
                    RoomPasswordDialog passwordDialog = new RoomPasswordDialog(activity);
                    passwordDialog.setOnConfirmListener(new RoomPasswordListener(this, passwordDialog));
                    passwordDialog.show();
                } else {
                    ToastUtils.show(activity, msg, Toast.LENGTH_SHORT);
                }
            }
        }

        @Override
        public void onFinish() {
            // Lowers joining again and hides the loading view shown in doEnterRoom, only for a
            // BaseActivity that is still alive.
            super.onFinish();
            roomManager.joining = false;
            if (activity instanceof BaseActivity) {
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    ((BaseActivity) activity).disMissWaitLoading();
                }
            }
        }

        @Override
        public void onSuccess(RoomBean roomBean) {
            roomManager.joining = false;
            // A null body stops here: joining is lowered, but no room is stored and no screen
            // opens.
            if (roomBean == null) {
                return;
            }
            // Fields are copied from the server's bean into the request; the token is replaced
            // only when the server sends a non-empty one, otherwise any token already on the
            // RoomAo is kept.
            roomAo.roomType = 1;
            roomAo.cover = roomBean.cover;
            roomAo.identification = roomBean.getIdentification();
            if (!TextUtils.isEmpty(roomBean.token)) {
                roomAo.token = roomBean.token;
            }
            roomAo.announcement = roomBean.announcement;
            roomAo.roomId = roomBean.roomId;
            // The bean is stored before the screen starts and before analytics, so hasActiveRoom,
            // getCurrentRoomId and the room screen already see the new room.
            RoomManager.getInstance().getRoomData().setRoomBean(roomBean);
            String ownerNameText = "roomBean.username:  " + RoomManager.getInstance().getRoomData().getRoomBean().userName;
            RoomManager.getInstance().getRoomData().setIdentification(roomBean.getIdentification());
            roomManager.startRoomActivity(activity, roomAo);
            HashMap<String, String> map = new HashMap<>();
            map.put("Room_owner_id", roomBean.userId);
            map.put("Room_id", roomBean.roomId);
            if (!TextUtils.isEmpty(roomBean.tag)) {
                map.put("Tag", roomBean.tag);
            }
            // Gender 0 is logged as "female" and any other value as "male"; mode reads the static
            // RoomStateManager.activityStatus set by the caller (0 gives "free", anything else
            // "apply"); a null source is logged as "backGround".
            map.put("Gender", RoomManager.getSelfMemberBean().gender == 0 ? "female" : "male");
            if (RoomStateManager.activityStatus == 0) {
                map.put("mode", "free");
            } else {
                map.put("mode", "apply");
            }
            map.put("from", from != null ? from : "backGround");
            // enterTime is recorded only here, after a successful entry, as the start point for
            // the Total_time that exit tracking reports.
            roomManager.enterTime = System.currentTimeMillis();
            Analytics.getInstance().onKVEvent(activity, "Page_Quabevo_room_enter_success", map);
            roomManager.refreshUserRole(AppContextHolder.getContext());
        }
    }

    /**
     * Runs at the start of every enter attempt to log leaving the current room. Total_time is
     * elapsed milliseconds divided by 1000, 60 and 24 and printed with eight decimals, e.g.
     * 2,880,000 ms gives 2880, then 48, then "2.00000000".
     */
    public final void trackRoomExit(Context context, RoomAo roomAo) {
        HashMap<String, String> map = new HashMap<>(4);
        map.put("Room_owner_id", roomData.getRoomBean().userId);
        map.put("Room_id", roomData.getRoomBean().roomId);
        map.put("Gender", RoomManager.getSelfMemberBean().gender == 0 ? "female" : "male");
        double time = (double) (System.currentTimeMillis() - enterTime) / 1000 / 60 / 24;
        map.put("Total_time", String.format("%.8f", time));
        Analytics.getInstance().onKVEvent(context, "Page_Quabevo_room_out_success", map);

        // Teardown runs only when the stored request's room differs from the target, so
        // re-entering the same room keeps audio and room state; otherwise local audio is muted,
        // restoreRoomWindow runs and room state is cleared before the new request goes out.
        if (!TextUtils.equals(roomData.getRoomInfoRequest().roomId, roomAo.roomId)) {
            AgoraService.getInstance().isVolumeSet(1);
            AgoraService.getInstance().setLocalAudioMuted(true);
            restoreRoomWindow();
            roomData.destroy();
        }
    }

    /**
     * Synchronized on this manager. Only a FragmentActivity asks for audio permission here, and a
     * denial ends the join silently; other activities enter directly, though startRoomActivity
     * asks again before opening the screen.
     */
    public synchronized void requestPermissionAndEnter(Activity activity, RoomAo roomAo, String from) {
        if (activity instanceof FragmentActivity) {
            PermissionHelper.request(activity, PermissionConstants.audioPermissions, granted -> {
                if (granted) {
                    doEnterRoom(activity, roomAo, from);
                }
                return null;
            });
        } else {
            doEnterRoom(activity, roomAo, from);
        }
    }

    public final void doEnterRoom(Activity activity, RoomAo roomAo, String from) {
        // Two-second throttle on the shared static timestamp: an attempt within 2000 ms of the
        // last accepted isRapidRepeat call, from any caller, is dropped without any message.
        if (isRapidRepeat(2000)) {
            return;
        }
        // joining is raised before any work; the catch lowers it if dispatch throws, and the
        // callback lowers it in every other case.
        joining = true;
        try {
            // Exit tracking, and any teardown of the old room, must come before the request so the
            // new room starts from cleared state.
            trackRoomExit(activity, roomAo);
            if (activity instanceof BaseActivity) {
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    ((BaseActivity) activity).showWaitLoading();
                }
            }
            // Any open RoomActivity is finished before the request, except when the join is
            // started from a RoomActivity.
            if (!(activity instanceof RoomActivity)) {
                ActivityTracker.getInstance().finishActivityOfClass(RoomActivity.class);
            }
            RoomRepository.getInstance().enterRoom2(roomAo, new RoomEnterCallback(this, roomAo, activity, from));
            // Runs right after the request is handed to the repository, not in the callback, so
            // the chat request is cleared even if the join later fails.
            getInstance().getRoomData().clearChatRoomAo();
        } catch (Exception e) {
            joining = false;
        }
    }

    /**
     * Asks for audio permission again and launches only on grant, passing the RoomAo as the
     * "roomAo" extra with FLAG_ACTIVITY_NEW_TASK. An exception from startActivity is printed and
     * swallowed, so the caller gets no signal of failure.
     */
    public void startRoomActivity(Activity activity, RoomAo roomAo) {
        PermissionHelper.request(activity, PermissionConstants.audioPermissions,
                granted -> {
                    if (granted) {
                        try {
                            Intent intent = new Intent(activity, RoomActivity.class);
                            intent.putExtra("roomAo", roomAo);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                });
    }

    public boolean restoreRoomWindow() {
        // Music is stopped only when leaving the channel succeeds, and that same value is returned.
        boolean isShowRoom = stopVoiceCall();
        if (isShowRoom) {
            RoomActivityManager.getInstance().stopMusicPlayback(true);
        }
        return isShowRoom;
    }

    /**
     * Leaves the voice channel (AgoraService.isConnected leaves it); true when the engine left.
     */
    public boolean stopVoiceCall() {
        return AgoraService.getInstance().isConnected();
    }

    /**
     * Full exit: logs the exit event with the same Total_time formula as trackRoomExit, mutes
     * local audio, runs restoreRoomWindow, sends the leave request, stops
     * ForegroundNotificationService, sends the ACTION_HAYA_ROOM_CLOSE local broadcast and finally
     * clears room state. The analytics step reads the stored bean, so destroy() has to stay last.
     */
    public void leaveRoom(Context context, RoomAo roomAo) {
        HashMap<String, String> map = new HashMap<>(4);
        map.put("Room_owner_id", roomData.getRoomBean().userId);
        map.put("Room_id", roomData.getRoomBean().roomId);
        map.put("Gender", RoomManager.getSelfMemberBean().gender == 0 ? "female" : "male");
        double time = (double) (System.currentTimeMillis() - enterTime) / 1000 / 60 / 24;
        map.put("Total_time", String.format("%.8f", time));
        Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Page_Quabevo_room_out_success", map);

        AgoraService.getInstance().isVolumeSet(1);
        AgoraService.getInstance().setLocalAudioMuted(true);
        restoreRoomWindow();

        // The leave result is not awaited; the local teardown below goes ahead whether or not the
        // server call succeeds.
        RoomRepository.getInstance().leaveRoom2(roomAo, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
            }
        });

        AppContextHolder.getContext().stopService(new Intent(AppContextHolder.getContext(), ForegroundNotificationService.class));
        // A LocalBroadcastManager broadcast reaches only receivers registered through
        // LocalBroadcastManager inside this process.
        Intent intent = new Intent("ACTION_HAYA_ROOM_CLOSE");
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
        roomData.destroy();
    }

    /**
     * Reads the stored bean's type; -1 comes back only when roomData itself is null.
     */
    public int getRoomType() {
        if (roomData != null) {
            return roomData.getRoomBean().type;
        }
        return -1;
    }

    /**
     * Returns true only when it changes something: with current room "8821" of type 1,
     * changeRoomType(2, "8821") sets type 2 and returns true, while a call for another room ID or
     * with type 1 returns false.
     */
    public boolean changeRoomType(int type, String roomId) {
        if (!TextUtils.equals(getCurrentRoomId(), roomId)) {
            return false;
        }
        if (type == getRoomType()) {
            return false;
        }
        setRoomType(type);
        return true;
    }

    public void setRoomType(int type) {
        if (roomData != null) {
            roomData.getRoomBean().type = type;
        }
    }

    public static String getCurrentUserId() {
        return getUserId();
    }

    /**
     * Returns "" when the registration data has no userInfo, so callers comparing IDs get a
     * non-matching string rather than null.
     */
    public static String getUserId() {
        RegisterBean registerBean = UserSession.loadRegisterBean(AppContextHolder.getContext());
        final UserInfoBean userInfoBean = registerBean.userInfo;
        return userInfoBean == null ? "" : userInfoBean.userId;
    }

    /**
     * Linear search of the room's member list where the first member with that userId wins; -1
     * when absent, whereas getNobleLevel returns 0 for the same case.
     */
    public int getUserGrade(String userId) {
        if (roomData != null) {
            List<MemberBean> memberBeans = roomData.getMembers();
            for (MemberBean memberBean : memberBeans) {
                if (TextUtils.equals(memberBean.userId, userId)) {
                    return memberBean.userGrade;
                }
            }
        }
        return -1;
    }

    public int getNobleLevel(String userId) {
        if (roomData != null) {
            List<MemberBean> memberBeans = roomData.getMembers();
            for (MemberBean memberBean : memberBeans) {
                if (TextUtils.equals(memberBean.userId, userId)) {
                    return memberBean.nobleLevel;
                }
            }
        }
        return 0;
    }

    /**
     * 不算自己,麦位上是否有凯子哥
     */
    public boolean hasOtherBossOnMic() {
        // Counts only seats with status 1, a seated user whose uid differs from the session uid,
        // and role 3.
        if (roomData != null) {
            List<MicroBean> microBeans = roomData.getMicroSeats();
            for (MicroBean microBean : microBeans) {
                if (microBean.status == 1 && microBean.userInfo != null && microBean.userInfo.uid != UserSession.getUId()) {
                    if (microBean.role == 3) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 是否是不是自己的凯子哥在麦位上
     */
    public boolean isBossOnMic(String userId) {
        // Same seat filter as hasOtherBossOnMic plus a userId match, so the session user's own
        // seat is never counted.
        if (roomData != null) {
            List<MicroBean> microBeans = roomData.getMicroSeats();
            for (MicroBean microBean : microBeans) {
                if (microBean.status == 1
                        && microBean.userInfo != null
                        && microBean.userInfo.uid != UserSession.getUId()) {
                    if (microBean.role == 3 && TextUtils.equals(userId, microBean.userInfo.userId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Delegates to getGiftMaps with the same type.
     */
    public List<GiftMap> getGiftMapsBox(int type) {
        return getGiftMaps(type);
    }

    public List<GiftMap> getGiftMaps(int type) {
        List<GiftMap> giftMapRoom = new ArrayList<>();
        // Any type other than 1 skips the room-specific part, so the result is only the general
        // list read below.
        if (type == 1) {
            List<GiftMap> giftMapsBox_room0 = JsonUtils.fromJsonArray(SpUtils.getString(AppContextHolder.getContext(), "giftMapsBox_room0", ""), GiftMap.class);
            String roomId = RoomManager.getInstance().getCurrentRoomId();
            // Room-specific gifts come first. An entry is kept when the roomIds text in its extra
            // JSON lists the current room ID. Entries with unparseable extra JSON are skipped.
            if (giftMapsBox_room0 != null && !TextUtils.isEmpty(roomId)) {
                for (GiftMap giftMap : giftMapsBox_room0) {
                    if (giftMap.goodsDto != null && !TextUtils.isEmpty(giftMap.goodsDto.extra)) {
                        try {
                            JSONObject jsonObject = new JSONObject(giftMap.goodsDto.extra);
                            String roomIds = jsonObject.optString("roomIds");
                            if (!TextUtils.isEmpty(roomIds) && containsRoomId(roomIds, roomId)) {
                                giftMapRoom.add(giftMap);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }

        // The general list from "giftMapsBox0" is appended after the room-specific entries without
        // removing duplicates, so a gift present in both lists appears twice. When it yields
        // nothing, clearGiftCacheIfEmpty asks for a refresh only if the raw string is empty or
        // "null"; a stored value like "[]" asks for none.
        String giftBoxMap = SpUtils.getString(AppContextHolder.getContext(), "giftMapsBox0", "");
        List<GiftMap> giftMapsBox0 = JsonUtils.fromJsonArray(giftBoxMap, GiftMap.class);
        if (giftMapsBox0 != null && giftMapsBox0.size() > 0) {
            giftMapRoom.addAll(giftMapsBox0);
        } else {
            clearGiftCacheIfEmpty(giftBoxMap);
        }
        return giftMapRoom;
    }


    /**
     * Same assembly as getGiftMaps, reading the "giftMapsEvents_room0" and "giftMapsEvents0" keys;
     * type other than 1 returns only the general list.
     */
    public List<GiftMap> getGiftMapsEvents(int type) {
        List<GiftMap> giftMapRoom = new ArrayList<>();
        if (type == 1) {
            List<GiftMap> giftMapsBox_room0 = JsonUtils.fromJsonArray(SpUtils.getString(AppContextHolder.getContext(), "giftMapsEvents_room0", ""), GiftMap.class);
            String roomId = RoomManager.getInstance().getCurrentRoomId();
            if (giftMapsBox_room0 != null && !TextUtils.isEmpty(roomId)) {
                for (GiftMap giftMap : giftMapsBox_room0) {
                    if (giftMap.goodsDto != null && !TextUtils.isEmpty(giftMap.goodsDto.extra)) {
                        try {
                            JSONObject jsonObject = new JSONObject(giftMap.goodsDto.extra);
                            String roomIds = jsonObject.optString("roomIds");
                            if (!TextUtils.isEmpty(roomIds) && containsRoomId(roomIds, roomId)) {
                                giftMapRoom.add(giftMap);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }

        String giftEventMap = SpUtils.getString(AppContextHolder.getContext(), "giftMapsEvents0", "");
        List<GiftMap> giftMapsEventsList = JsonUtils.fromJsonArray(giftEventMap, GiftMap.class);
        if (giftMapsEventsList != null && giftMapsEventsList.size() > 0) {
            giftMapRoom.addAll(giftMapsEventsList);
        } else {
            clearGiftCacheIfEmpty(giftEventMap);
        }
        return giftMapRoom;
    }

    /**
     * Same assembly as getGiftMaps, reading the "giftMaps_room0" and "giftMaps0" keys; type other
     * than 1 returns only the general list.
     */
    public List<GiftMap> getGiftMapsRoom(int type) {
        List<GiftMap> giftMapRoom = new ArrayList<>();
        if (type == 1) {
            List<GiftMap> giftMaps_room0 = JsonUtils.fromJsonArray(SpUtils.getString(AppContextHolder.getContext(), "giftMaps_room0", ""), GiftMap.class);
            String roomId = RoomManager.getInstance().getCurrentRoomId();
            if (giftMaps_room0 != null && !TextUtils.isEmpty(roomId)) {
                for (GiftMap giftMap : giftMaps_room0) {
                    if (giftMap.goodsDto != null && !TextUtils.isEmpty(giftMap.goodsDto.extra)) {
                        try {
                            JSONObject jsonObject = new JSONObject(giftMap.goodsDto.extra);
                            String roomIds = jsonObject.optString("roomIds");
                            if (!TextUtils.isEmpty(roomIds) && containsRoomId(roomIds, roomId)) {
                                giftMapRoom.add(giftMap);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }

        String giftMap = SpUtils.getString(AppContextHolder.getContext(), "giftMaps0", "");
        List<GiftMap> giftMapsList = JsonUtils.fromJsonArray(giftMap, GiftMap.class);
        if (giftMapsList != null && giftMapsList.size() > 0) {
            giftMapRoom.addAll(giftMapsList);
        } else {
            clearGiftCacheIfEmpty(giftMap);
        }
        return giftMapRoom;
    }

    /**
     * Whole-token search: a hit counts only when no letter or digit touches it on either side.
     * With roomIds "12,345", roomId "45" is found at index 4 after the digit '3' and rejected, and
     * the next search from index 5 finds nothing; roomId "345" at index 3 follows ',' and ends at
     * the string's end, so it matches.
     */
    private static boolean containsRoomId(String roomIds, String roomId) {
        int index = roomIds.indexOf(roomId);
        while (index >= 0) {
            int end = index + roomId.length();
            boolean startOk = index == 0 || !Character.isLetterOrDigit(roomIds.charAt(index - 1));
            boolean endOk = end == roomIds.length() || !Character.isLetterOrDigit(roomIds.charAt(end));
            if (startOk && endOk) {
                return true;
            }
            index = roomIds.indexOf(roomId, index + 1);
        }
        return false;
    }

    /**
     * Treats an empty stored string or the literal text "null" as a missing cache and asks
     * GiftUtils to refresh every gift list; any other content, parsable or not, leaves the cache
     * alone.
     */
    public final void clearGiftCacheIfEmpty(String data) {
        if (TextUtils.isEmpty(data) || TextUtils.equals("null", data)) {
            GiftUtils.refreshAllGiftMaps();//礼物数据需要重新刷新
        }
    }

    /**
     * 获取上麦的凯子哥
     */
    public List<MicroBean> getBossMicros() {
        // Mutates the seat objects held in room state: isBossSelect is cleared on each matching
        // seat and then set on the first one, so after the call exactly one seat, the first in
        // seat order, is marked whenever any match. Seats are filtered as in hasOtherBossOnMic.
        List<MicroBean> bossMicroBeans = new ArrayList<>();
        if (roomData != null) {
            List<MicroBean> microBeans = roomData.getMicroSeats();
            for (MicroBean microBean : microBeans) {
                if (microBean.status == 1 && microBean.role == 3 && microBean.userInfo != null && microBean.userInfo.uid != UserSession.getUId()) {
                    microBean.isBossSelect = false;
                    bossMicroBeans.add(microBean);
                }
            }
        }
        if (bossMicroBeans.size() > 0) {
            bossMicroBeans.get(0).isBossSelect = true;
        }
        return bossMicroBeans;
    }

    /**
     * 此人(不算自己)是否是麦位上的凯子哥
     *
     * @param userId UserId 都指的是uid
     * @return
     */
    public boolean isBossUser(String userId) {
        // Compared as text against the numeric uid, so the session user's own uid returns false at
        // once. Otherwise the first occupied seat with that uid decides, returning true only when
        // its role is 3.
        if (TextUtils.equals(userId, UserSession.getUId() + "")) {
            return false;
        }
        if (roomData != null) {
            List<MicroBean> microBeans = roomData.getMicroSeats();
            for (MicroBean microBean : microBeans) {
                if (microBean.status == 1 && microBean.userInfo != null && String.valueOf(microBean.userInfo.uid).equals(userId)) {
                    return microBean.role == 3;
                }
            }
        }
        return false;
    }

    public boolean isSpecialRoomType() {
        return isTypeTwoRoom();
    }

    /**
     * True when the stored bean's type is 2.
     */
    public boolean isTypeTwoRoom() {
        return roomData != null && roomData.getRoomBean().type == 2;
    }

    /**
     * 此人是否在麦位上
     *
     * @param uid UserId 都指的是uid
     * @return
     */
    public boolean hasMicPosition(int uid) {
        // uid 0 is reported as seated without any lookup; otherwise findSeatNoByUid returning -1
        // means no seat holds that uid.
        if (uid == 0) {
            return true;
        }
        if (roomData != null) {
            int userID = roomData.findSeatNoByUid(uid);
            return userID != -1;
        }
        return false;
    }

    /**
     * Identification 2 or 3 counts as admin; RoomEnterCallback.onSuccess copies it from the bean
     * on each entry.
     */
    public boolean isRoomAdmin() {
        boolean isAdmin = false;
        if (roomData != null) {
            final int identification = roomData.getIdentification();
            isAdmin = identification == 2 || identification == 3;
        }
        return isAdmin;
    }

    /**
     * Reads the singleton's state even when called on another instance; when the stored bean has a
     * null roomId the request's roomId is returned instead.
     */
    public String getCurrentRoomId() {
        RoomStateManager roomData = RoomManager.getInstance().getRoomData();
        if (roomData != null) {
            RoomBean roomBean = roomData.getRoomBean();
            if (roomBean.roomId == null) {
                return roomData.getRoomInfoRequest().roomId;
            } else {
                return roomBean.roomId;
            }
        }
        return "";
    }

    public String getRoomId() {
        return getCurrentRoomId();
    }

    public String getMyRoomId() {
        return getCurrentRoomId();
    }

    /**
     * Returns "" when no request is stored, which is the value isInOtherVoiceRoom compares
     * channels against.
     */
    public String getRoomCname() {
        return roomData != null && roomData.getRoomInfoRequest() != null ? roomData.getRoomInfoRequest().cname : "";
    }

    public void setRoomMode(int mode) {
        if (roomData != null && roomData.getRoomBean() != null) {
            roomData.getRoomBean().roomMode = mode;
        }
    }

    /**
     * Synchronized on this manager, so concurrent seat records are passed to recordActiveSeat one
     * at a time.
     */
    public synchronized void addMicroNo(final int micNo, final int uid, final String userId) {
        if (roomData != null) {
            roomData.recordActiveSeat(micNo, uid, userId);
        }
    }

    /**
     * Only the first prop detail is read; its propEffect is used unless null, then its propUrl,
     * and null is returned when there is no bean or no props. An empty propEffect string is
     * returned as it is, since only null triggers the fallback.
     */
    public String getPropEffectUrl() {
        String propEffectUtl = null;
        if (roomData != null) {
            RoomBean roomBean = roomData.getRoomBean();
            if (roomBean != null && roomBean.propDetails != null && roomBean.propDetails.size() > 0) {
                if (roomBean.propDetails.get(0).propEffect != null) {
                    propEffectUtl = roomBean.propDetails.get(0).propEffect;
                } else {
                    propEffectUtl = roomBean.propDetails.get(0).propUrl;
                }
            }
        }
        return propEffectUtl;
    }

    /**
     * Creates a room titled with the user's nickname between heart symbols, with the avatar as
     * cover and, when tags are enabled, the configured tag type. The response's cname is split on
     * "_", e.g. "8821_2" gives room "8821" and stream 2; activity status 0 and 5 mic seats are
     * stored before entering through the secret-call path.
     */
    public final void createRoom(Activity mContext, String from) {
        if (mContext instanceof BaseActivity) {
            if (!mContext.isDestroyed() && !mContext.isFinishing()) {
                ((BaseActivity) mContext).showWaitLoading();
            }

        }
        RoomAo roomAo = new RoomAo();

        final RegisterBean registerBean = UserSession.loadRegisterBean(mContext);
        roomAo.title = "❤" + registerBean.userInfo.nickname + "❤";
        roomAo.userId = registerBean.userInfo.userId;
        roomAo.uid = registerBean.userInfo.id;
        roomAo.cover = registerBean.userInfo.headImg;
        if (AppConfig.isTagEnabled()) {
            roomAo.tagType = AppConfig.getTagType();
        }
        RoomApi.createRoom(roomAo, new RetrofitCallback<Map>() {
            @Override
            public void onSuccess(Map roomInfoBean) {
                // The success event is logged before the body is checked, so a null body is still
                // counted as created while the error toast shows.
                Analytics.getInstance().onKVEvent(mContext, "Page_Quabevo_room_Create_success", new HashMap<>());
                if (roomInfoBean != null) {
                    String cname = (String) roomInfoBean.get("cname");
                    if (!TextUtils.isEmpty(cname)) {
                        String temp[] = cname.split("_");
                        RoomManager.getInstance().getRoomData().setActivityStatus(0);
                        RoomManager.getInstance().getRoomData().setMicSeatCount(5);
                        RoomManager.getInstance().enterRoomWithSource(mContext, temp[0], Integer.parseInt(temp[1]), from);
                    }
                } else {
                    Context context = mContext;
                    ToastUtils.show(context, context.getString(R.string.str_error), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Shows the server message; the loading view is hidden in onFinish.
                ToastUtils.show(mContext, msg, Toast.LENGTH_SHORT);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mContext instanceof BaseActivity) {
                    if (!mContext.isDestroyed() && !mContext.isFinishing()) {
                        ((BaseActivity) mContext).disMissWaitLoading();
                    }
                }
            }

            @Override
            public void onException(Throwable e) {
                super.onException(e);
            }
        });
    }

    /**
     * Delegates to joinOrCreateRoom.
     */
    public void enterOrCreateRoom(Activity context, String from) {
        joinOrCreateRoom(context, from);
    }

    /**
     * Asks the server for the user's own room. A non-empty cname is split like in createRoom and
     * entered; an empty cname or a null body leads to createRoom, which shows its own loading
     * view.
     */
    public void joinOrCreateRoom(Activity context, String from) {
        if (ensureLoggedIn(context)) {
            return;
        }
        if (context instanceof BaseActivity) {
            if (!context.isDestroyed() && !context.isFinishing()) {
                ((BaseActivity) context).showWaitLoading();
            }
        }
        MemberAo memberAo = new MemberAo();
        memberAo.userId = UserSession.loadRegisterBean(context).userInfo.userId;
        RoomApi.joinRoom(memberAo, new RetrofitCallback<Map>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.show(context, msg, Toast.LENGTH_SHORT);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (context instanceof BaseActivity) {
                    if (!context.isDestroyed() && !context.isFinishing()) {
                        ((BaseActivity) context).disMissWaitLoading();
                    }
                }
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                // No network shows a fixed message rather than a server one.
                ToastUtils.showResource(R.string.str_network_error);
            }

            @Override
            public void onSuccess(Map map) {
                if (map != null) {
                    String cname = (String) map.get("cname");
                    if (!TextUtils.isEmpty(cname)) {
                        String temp[] = cname.split("_");
                        int streamType = Integer.parseInt(temp[1]);
                        RoomManager.getInstance().getRoomData().setActivityStatus(0);
                        RoomManager.getInstance().getRoomData().setMicSeatCount(5);
                        RoomManager.this.enterRoomWithSource(context, temp[0], streamType, from);
                    } else {
                        createRoom(context, from);
                    }
                } else {
                    createRoom(context, from);
                }
            }
        });
    }

    /**
     * Same own-room lookup as joinOrCreateRoom but without a loading view; server errors and a
     * missing network each show a toast.
     */
    public void checkOwnRoom(Context context) {
        if (ensureLoggedIn(context)) {
            return;
        }
        MemberAo memberAo = new MemberAo();
        memberAo.userId = UserSession.loadRegisterBean(context).userInfo.userId;
        RoomApi.joinRoom(memberAo, new RetrofitCallback<Map>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.show(context, msg, Toast.LENGTH_SHORT);
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                ToastUtils.showResource(R.string.str_network_error);
            }

            @Override
            public void onSuccess(Map map) {
                String mapText = "onSuccess: map = " + map;
            }
        });
    }

    /**
     * Same own-room lookup as joinOrCreateRoom, but when the user has no room it opens
     * RoomCreateActivity instead of creating one directly.
     */
    public void enterOwnRoomOrOpenCreate(Activity context, String from) {
        if (ensureLoggedIn(context)) {
            return;
        }
        if (context instanceof BaseActivity) {
            if (!context.isDestroyed() && !context.isFinishing()) {
                ((BaseActivity) context).showWaitLoading();
            }
        }
        MemberAo memberAo = new MemberAo();
        memberAo.userId = UserSession.loadRegisterBean(context).userInfo.userId;
        RoomApi.joinRoom(memberAo, new RetrofitCallback<Map>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.show(context, msg, Toast.LENGTH_SHORT);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (context instanceof BaseActivity) {
                    if (!context.isDestroyed() && !context.isFinishing()) {
                        ((BaseActivity) context).disMissWaitLoading();
                    }
                }
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                ToastUtils.showResource(R.string.str_network_error);
            }

            @Override
            public void onSuccess(Map map) {
                if (map != null) {
                    String cname = (String) map.get("cname");
                    if (!TextUtils.isEmpty(cname)) {
                        String temp[] = cname.split("_");
                        int streamType = Integer.parseInt(temp[1]);
                        RoomManager.getInstance().getRoomData().setActivityStatus(0);
                        RoomManager.getInstance().getRoomData().setMicSeatCount(5);
                        RoomManager.this.enterRoomWithSource(context, temp[0], streamType, from);
                    } else {
                        context.startActivity(new Intent(context, RoomCreateActivity.class));
                    }
                } else {
                    context.startActivity(new Intent(context, RoomCreateActivity.class));
                }
            }
        });
    }

    /**
     * Queries the profile by the session user ID and stores the returned role; a null response
     * leaves the stored role unchanged. RoomEnterCallback.onSuccess calls it after each successful
     * entry.
     */
    public void refreshUserRole(Context context) {
        UserEditAo userProfileAo = new UserEditAo();
        userProfileAo.userId = getUserId();
        UserApi.queryUser(userProfileAo, new RetrofitCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean expressionGeneralResponseEntity) {
                if (expressionGeneralResponseEntity != null) {
                    UserSession.setRole(context, expressionGeneralResponseEntity.role);
                }
            }
        });
    }
}
