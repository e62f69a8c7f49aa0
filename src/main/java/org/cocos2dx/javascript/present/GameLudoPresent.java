/*
 * Presenter for the Ludo game screen. onDataStart reads the launch bean from the activity's
 * intent, sets the starting mute flags and registers a receiver for kick-out, gold, chat and
 * channel broadcasts. Voice joins the streaming channel through initVoice or startJoinVoice, each
 * gated by identity, permission and the joinAgora flag. dealMicroState then applies the local and
 * remote mute state and reports it to the game through runJS. Per-uid volumes come either from
 * stream events or from what-10 messages on the handler given to the recorder, and are sent to the
 * game as one JSON list. onDestroy leaves the channel, stops the recorder, drops pending messages
 * and unregisters the receiver.
 */
package org.cocos2dx.javascript.present;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.blankj.utilcode.util.ToastUtils;
import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.voice.agora.engine.VoiceStreamService;
import com.dordeno.voice.agora.engine2.StreamEventListener;
import com.dordeno.voice.agora.model.StreamEvent;
import com.telritix.quabevo.common.base.mvp.BasePresenter;
import com.telritix.quabevo.common.permission.PermissionConstants;
import com.telritix.quabevo.common.permission.PermissionRequest;
import com.telritix.quabevo.common.permission.XYPermissionProxyFragment;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.message.pojo.LudoChannelMsg;
import com.telritix.quabevo.message.pojo.LudoChatMsg;
import com.telritix.quabevo.message.pojo.LudoKickOutMsg;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.cocos2dx.javascript.AudioRecordMic;
import org.cocos2dx.javascript.GameLudoActivity;
import org.cocos2dx.javascript.bean.GameAo;
import org.cocos2dx.javascript.bean.LudoGameBean;
import org.cocos2dx.javascript.contsant.LudoUtils;
import org.cocos2dx.javascript.http.GameHttpHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class GameLudoPresent extends BasePresenter<Object, GameLudoActivity> {

    public static final String TAG = "GameLudoPresent";
    private String roomId;
    private String token;
    private String gameIp;
    private int gameMode;
    private int uid;//用户id
    /**
     * Only value 1 is ever tested; it makes startJoinVoice, initVoice and dealMicroState return
     * without touching voice.
     */
    private int userIdentity; //1-看戏，2-玩游戏
    private LudoBroadCastReceiver ludoBroadCastReceiver;
    /**
     * Holds the result of the last joinChannel call. It stops a second join, and it decides
     * whether muteSelf and muteAllOpen reach the stream service. Only destroyLudoVoice resets it.
     */
    private boolean joinAgora = false;
    private AudioRecordMic audioRecordMic;
    /**
     * Taken from the launch bean. Value 1 starts with the mic open and lets initVoice join; any
     * other value starts muted, and initVoice stops before joining.
     */
    private int micOpe;
    /**
     * Picks what a granted permission does: true starts the recorder again, false rebuilds the
     * real voice channel. Channel broadcasts with micOpe 0 or 1 set it.
     */
    private boolean isFakeWave = false;
    /**
     * True while the local mic is muted. The game receives it as 0 for muted and 1 for open.
     */
    private boolean muteSelf = false;
    private boolean muteRemote = false;
    /**
     * Action strings matched in LudoBroadCastReceiver.onReceive, all four registered together in
     * onDataStart.
     */
    public static final String KICK_OUT_BROAD = "com.telritix.quabevo.message.pojo.LudoKickOutMsg";
    public static final String REFRESH_GOLD_BROAD = "com.telritix.quabevo.message.pojo.purchaseSuccess";
    public static final String LUDO_CHAT_BROAD = "com.telritix.quabevo.message.pojo.LudoChatMsg";
    public static final String LUDO_CHANNEL_BROAD = "com.telritix.quabevo.message.pojo.LudoChannelMsg";

    public String getRoomId() {
        return roomId;
    }

    public int getGameMode() {
        return gameMode;
    }

    public int getUserIdentity() {
        return userIdentity;
    }

    @Override
    public void onDataStart() {
        if (mIView == null) {
            return;
        }
        // A missing bean finishes the screen at once, so nothing else is set up.
        LudoGameBean gameBean = (LudoGameBean) getIntent().getSerializableExtra("ludo_game_params");
        if (gameBean == null) {
            mIView.finish();
            return;
        }
        uid = UserSession.getUId();
        roomId = gameBean.roomId;
        token = gameBean.agoraToken;
        gameIp = gameBean.ip;
        userIdentity = gameBean.identity;
        gameMode = gameBean.gameMode;
        micOpe = gameBean.micOpe;
        //默认mic关闭,播放远端
        if (micOpe == 1) {
            muteSelf = false;
            muteRemote = false;
        } else {
            // Any micOpe other than 1, including 0, starts with the local mic muted. Remote
            // playback starts unmuted either way.
            muteSelf = true;
            muteRemote = false;
        }
        // The fields above are already assigned even when this check finishes the activity. The
        // receiver is registered only for a complete session.
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(token) || uid == 0) {
            mIView.finish();
            return;
        }
        //注册广播
        if (ludoBroadCastReceiver == null) {
            // The instance is kept, so onDestroy unregisters the same object that was registered.
            ludoBroadCastReceiver = new LudoBroadCastReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(KICK_OUT_BROAD);
        intentFilter.addAction(REFRESH_GOLD_BROAD);
        intentFilter.addAction(LUDO_CHAT_BROAD);
        intentFilter.addAction(LUDO_CHANNEL_BROAD);
        mIView.registerReceiver(ludoBroadCastReceiver, intentFilter);
    }

    @Override
    public Object getModel() {
        return null;
    }

    /**
     * Without audio permission the request fragment is shown and nothing records now. Recording
     * starts later from onPermissionsGranted, if isFakeWave is still true. The recorder is created
     * once and reused until it is stopped and cleared.
     */
    private void startRecord() {
        if (!checkPermission()) {
            return;
        }
        if (audioRecordMic == null) {
            audioRecordMic = new AudioRecordMic();
        }
        audioRecordMic.startRecord(handler);
    }

    /**
     * Called when a channel broadcast arrives with micOpe 1. Unlike initVoice it does not require
     * micOpe 1, and it joins even without permission: it uses role 1 instead of 2 and asks for
     * permission alongside.
     */
    public void startJoinVoice() {
        //大厅人物不开启连麦
        if (userIdentity == 1) {
            return;
        }
        //连麦已经连接
        if (joinAgora) {
            return;
        }
        //语聊房处于关闭状态,直接关闭
        if (!VoiceStreamService.getInstance().isMuted()) {
            ServiceLocator.getService(RoomService.class).closeVoiceRoom();
        }
        VoiceStreamService.getInstance().addEventListener(eventListener);
        //加入频道
        joinAgora = VoiceStreamService.getInstance().joinChannel(token, roomId, uid);
        if (EasyPermissions.hasPermissions(AppContextHolder.getContext(), (PermissionConstants.audioPermissions))) {
            changeRole(2);
        } else {
            audioPermissionTask(onRationalListener);
            changeRole(1);
        }
        // Without permission this forces muteSelf to true before applying and reporting the state.
        dealMicroState();

    }

    /**
     * Returns true only when the audio permissions are held. On false it has already shown the
     * request fragment, so callers just return.
     */
    public boolean checkPermission() {
        //已获取语音权限可直接打开
        if (!EasyPermissions.hasPermissions(AppContextHolder.getContext(), (PermissionConstants.audioPermissions))) {
            //未获取弹出申请权限
            audioPermissionTask(onRationalListener);
            return false;
        }
        return true;
    }

    /**
     * The role goes straight to isVolumeSet. This class passes 2 when permission is held and 1
     * otherwise.
     */
    private void changeRole(int role) {
        VoiceStreamService.getInstance().isVolumeSet(role);
    }

    /**
     * One result handler shared by every permission request this presenter makes.
     */
    private XYPermissionProxyFragment.PermissionResultListener onRationalListener = new XYPermissionProxyFragment.PermissionResultListener() {
        @Override
        public void onPermissionsGranted(int requestCode, List<String> perms) {

            if (isFakeWave) {
                //同意录音权限
                startRecord();
            } else {
                // Tearing down first resets joinAgora. Otherwise initVoice would return early; now
                // it rejoins when its identity and micOpe checks pass.
                destroyLudoVoice();
                //初始化声网
                initVoice();
                dealMicroState();

            }
        }

        @Override
        public void onPermissionsDenied(int requestCode, List<String> perms) {
            // On denial the game gets 0 for both the mic state and the playback state. These are
            // the same two codes that initVoice and dealMicroState send.
            GameLudoActivity.runJS("window.handleGameJsData(10008,0)");
            GameLudoActivity.runJS("window.handleGameJsData(10011,0)");
        }
    };

    /**
     * The annotation's 128 matches the request code given to PermissionRequest. The fragment is
     * added over android.R.id.content and reports to the passed listener. Any exception is printed
     * and swallowed.
     */
    @AfterPermissionGranted(128)
    private void audioPermissionTask(XYPermissionProxyFragment.PermissionResultListener onRationalListener) {
        try {
            XYPermissionProxyFragment fragment = XYPermissionProxyFragment.newInstance(
                    new PermissionRequest(PermissionConstants.audioPermissions, 128, "speak", 1002),
                    onRationalListener);
            if (mIView != null) {
                mIView.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isJoinAgora() {
        return joinAgora;
    }

    private StreamEventListener eventListener = new StreamEventListener() {


        @Override
        public void onReceivedStreamEvent(StreamEvent t) {
            // Only events with code 7 are forwarded; their per-uid volume map becomes the game
            // update.
            if (t.getCode() == 7) {
                onReceivedStreamEventX(t.getVolumeByUid());
            }
        }
    };

    /**
     * Builds one JSON object per map entry and sends the list as a JS array literal, since
     * List.toString wraps the elements in brackets and joins them with commas. Example: entry (0,
     * 100) for a user whose id is 42 gives [{"uid":42,"volnum":100}]. A null map sends nothing;
     * any error is printed.
     */
    public void onReceivedStreamEventX(SparseIntArray volArrys) {
        //回调音量大小
        if (volArrys == null) {
            return;
        }
        try {
            List<String> volList = new ArrayList<>();
            for (int i = 0; i < volArrys.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                int key = volArrys.keyAt(i);
                int value = volArrys.valueAt(i);
                //本人的ui状态值是0，但是需要上报正确的uid
                if (key == 0) {
                    key = UserSession.getUId();
                }
                jsonObject.put("uid", key);
                jsonObject.put("volnum", value);
                volList.add(jsonObject.toString());
            }
            GameLudoActivity.runJS("window.handleGameJsData(10006," + volList.toString() + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main looper. A what-10 message becomes a one-entry map of volume 100 under key
     * 0, which onReceivedStreamEventX rewrites to the user's id. Nothing is reported while
     * muteSelf is set.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                //连麦状态
                if (muteSelf) {
                    return;
                }
                SparseIntArray volArrys = new SparseIntArray();
                volArrys.put(0, 100);
                onReceivedStreamEventX(volArrys);
            }
        }
    };


    /**
     * 初始化音频控制权
     */
    public void initVoice() {
        //初始化系统麦克风的权限
        GameLudoActivity.runJS("window.handleGameJsData(10008," + (muteSelf ? "0" : "1") + ")");
        //初始化游戏声音的权限
        GameLudoActivity.runJS("window.handleGameJsData(10011," + (muteRemote ? "0" : "1") + ")");
        // The game always receives the current mute flags first, even if the checks below stop
        // before joining. When permission is missing, the request is shown and the granted path
        // calls initVoice again.
        if (!checkPermission()) {
            return;
        }
        //大厅人物不开启连麦
        if (userIdentity == 1) {
            return;
        }
        // Only micOpe 1 joins here. Other values wait for a channel broadcast to call
        // startJoinVoice.
        if (micOpe != 1) {
            return;
        }
        //连麦已经连接
        if (joinAgora) {
            return;
        }
        //语聊房处于关闭状态,直接关闭
        if (!VoiceStreamService.getInstance().isMuted()) {
            ServiceLocator.getService(RoomService.class).closeVoiceRoom();
        }
        VoiceStreamService.getInstance().addEventListener(eventListener);
        //加入频道
        joinAgora = VoiceStreamService.getInstance().joinChannel(token, roomId, uid);
        // Permission is known to be held at this point, so role 2 is used directly.
        changeRole(2);
        dealMicroState();
    }

    /**
     * 处理静音情况
     */
    private void dealMicroState() {
        if (mIView == null) {
            return;
        }
        //大厅人物不开启连麦
        if (userIdentity == 1) {
            return;
        }
        // Forcing the flag here also means muteSelf(0) below keeps the mic muted.
        if (!EasyPermissions.hasPermissions(mIView, (PermissionConstants.audioPermissions))) {
            //则禁止自己声音
            muteSelf = true;
        }
        // Sends the stored flags back through the public setters, which pass 1 for open. The
        // setters update the stream only once joined. The game then gets 0 or 1 for each flag,
        // plus the saved game-sound state under 10010.
        muteSelf(muteSelf ? 0 : 1);
        muteAllOpen(muteRemote ? 0 : 1);

        GameLudoActivity.runJS("window.handleGameJsData(10008," + (muteSelf ? "0" : "1") + ")");
        GameLudoActivity.runJS("window.handleGameJsData(10011," + (muteRemote ? "0" : "1") + ")");
        //初始化游戏声音状态
        GameLudoActivity.runJS("window.handleGameJsData(10010," + LudoUtils.getGameVoiceState() + ")");
    }

    public void refreshUserGold() {
        // Only signals the game to refresh; no value is passed.
        GameLudoActivity.runJS("window.handleGameJsData(10000)");
    }

    /**
     * 0 mutes and any other value unmutes. The flag is stored before the permission check, so a
     * call without permission still changes what dealMicroState later applies, and it also shows
     * the request.
     */
    public void muteSelf(int mute) {
        muteSelf = (mute == 0);
        if (!checkPermission()) {
            return;
        }
        if (joinAgora) {
            VoiceStreamService.getInstance().setLocalAudioMuted(muteSelf);
        }
    }

    /**
     * 0 mutes remote playback and any other value unmutes it. Unlike muteSelf there is no
     * permission check; the stream is updated only once joined.
     */
    public void muteAllOpen(int open) {
        muteRemote = (open == 0);
        if (joinAgora) {
            VoiceStreamService.getInstance().setPlaybackMuted(muteRemote);
        }
    }

    /**
     * Only saves the state; dealMicroState reads it back for code 10010.
     */
    public void muteGameVoice(int open) {
        LudoUtils.setGameVoiceState(open);
    }

    /**
     * Inner class, so it reads and changes the presenter's fields directly. Registered without a
     * handler, it runs on the main thread.
     */
    class LudoBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case KICK_OUT_BROAD:
                    LudoKickOutMsg ludoKickOutMsg = (LudoKickOutMsg) intent.getSerializableExtra("ludoKickOutMsg");
                    mIView.kickOutMsg(ludoKickOutMsg);
                    break;
                case REFRESH_GOLD_BROAD:
                    refreshUserGold();
                    break;
                case LUDO_CHAT_BROAD:
                    LudoChatMsg ludoChatMsg = (LudoChatMsg) intent.getSerializableExtra("ludoChatMsg");
                    if (ludoChatMsg != null) {
                        // The content passes through toJsArgument so it is embedded as a JS
                        // literal, not as raw script text.
                        GameLudoActivity.runJS("window.handleGameJsData(20000," + toJsArgument(ludoChatMsg.getContent()) + ")");
                    }
                    break;
                case LUDO_CHANNEL_BROAD:
                    LudoChannelMsg ludoChannelMsg = (LudoChannelMsg) intent.getSerializableExtra("LudoChannelMsg");
                    if (ludoChannelMsg != null) {
                        // Broadcasts for another room are ignored.
                        if (!TextUtils.equals(ludoChannelMsg.roomId, roomId)) {
                            return;
                        }
                        // micOpe 0 with no joined channel starts the recorder for the volume wave.
                        // micOpe 1 stops the recorder and joins the real channel. Other values do
                        // nothing.
                        if (ludoChannelMsg.micOpe == 0) {
                            //未连麦
                            if (!joinAgora) {
                                //开启录音
                                isFakeWave = true;
                                startRecord();
                            }
                        } else if (ludoChannelMsg.micOpe == 1) {
                            //连麦中
                            //移除假音浪
                            isFakeWave = false;
                            //停止录音
                            if (audioRecordMic != null) {
                                audioRecordMic.stopRecord();
                                // Cleared so startRecord builds a new recorder next time.
                                audioRecordMic = null;
                            }
                            //启动真实麦
                            startJoinVoice();

                        }
                    }
                    break;
            }
        }
    }

    /**
     * Turns content into a JS expression. A JSON string is quoted again, and objects and arrays
     * keep their JSON text. Numbers, booleans and JSON null use their string form, and text that
     * does not parse is quoted as a whole. Example: hi is not JSON, so it becomes "hi". U+2028 and
     * U+2029 are escaped because pre-ES2019 JavaScript treats them as line terminators inside
     * string literals.
     */
    private static String toJsArgument(String content) {
        if (content == null) {
            return "null";
        }
        String literal;
        try {
            Object value = new JSONTokener(content).nextValue();
            if (value instanceof String) {
                literal = JSONObject.quote((String) value);
            } else if (value instanceof JSONObject || value instanceof JSONArray) {
                literal = value.toString();
            } else {
                literal = String.valueOf(value);
            }
        } catch (JSONException e) {
            literal = JSONObject.quote(content);
        }
        return literal.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    @Override
    public void onDestroy() {
        // Voice teardown comes first, then the recorder stops. Pending handler messages are then
        // removed, so no queued what-10 message reports volume after teardown. Finally the
        // receiver is unregistered through the same view.
        super.onDestroy();
        destroyLudoVoice();
        isFakeWave = false;
        if (audioRecordMic != null) {
            audioRecordMic.stopRecord();
            audioRecordMic = null;
        }
        handler.removeCallbacksAndMessages(null);
        if (mIView != null && ludoBroadCastReceiver != null) {
            mIView.unregisterReceiver(ludoBroadCastReceiver);
        }
    }

    /**
     * The listener is removed before leaving and releasing, so no more volume events reach this
     * presenter. Resetting joinAgora lets initVoice or startJoinVoice join again.
     */
    private void destroyLudoVoice() {
        VoiceStreamService.getInstance().removeEventListener(eventListener);
        VoiceStreamService.getInstance().leaveChannel();
        VoiceStreamService.getInstance().release();
        joinAgora = false;
    }

    /**
     * The screen closes only after the server confirms through finishSelf. On error it stays open,
     * shows the server message and logs quit_failed with the code.
     */
    public void quitGame(int type, String content) {
        GameAo ao = new GameAo();
        ao.roomId = roomId;
        ao.userId = UserSession.getUserId();
        ao.quitType = type;
        GameHttpHelper.quitLudo(ao, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                finishSelf(content);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.showShort(msg);
                Analytics.getInstance().logEvent("quit_failed", "roomId", roomId, "userId", UserSession.getUserId(),
                        "errorCode", String.valueOf(code));

            }
        });
    }

    private void httpPost(String url, String json, String dialogMessage) throws Exception {
        //申明给服务端传递一个json串
        //创建一个OkHttpClient对象
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8")
                , json);
        //创建一个请求对象
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        //发送请求获取响应
        Response response = okHttpClient.newCall(request).execute();
        //判断请求是否成功
        if (response.isSuccessful()) {
            if (response.code() == 200) {
                String result = response.body().string();
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                if (code != 200 && code != 100) {
                    Analytics.getInstance().logEvent("quit_failed", "roomId", roomId, "userId", UserSession.getUserId(),
                            "errorCode", String.valueOf(code));

                }
            } else {
                Analytics.getInstance().logEvent("quit_failed", "roomId", roomId, "userId", UserSession.getUserId(),
                        "errorCode", String.valueOf(response.code()));
            }
        }
    }

    /**
     * Finishes the activity, then tells the static AIDL interface about the kick and the room
     * status. Exceptions from those calls are printed and ignored.
     */
    public void finishSelf(String content) {
        if (mIView == null) {
            return;
        }
        mIView.finish();
        try {
            if (GameLudoActivity.iCocosAidlInterface != null) {
                GameLudoActivity.iCocosAidlInterface.onKicked(null);
            }
            if (GameLudoActivity.iCocosAidlInterface != null) {
                GameLudoActivity.iCocosAidlInterface.onRoomStatus(gameMode, roomId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
