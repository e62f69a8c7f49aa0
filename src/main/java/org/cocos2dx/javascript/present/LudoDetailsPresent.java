/*
 * Drives the voice channel and the embedded WebView game screen for one game room, on behalf of
 * LudoDetailsActivity. setArguments reads the room id, token, game URL and quit-server address
 * from the Intent and asks the view to build itself. initVoice then joins the voice channel, picks
 * a role by audio permission and pushes the saved microphone and sound states into the page's
 * JavaScript. Permission requests go through a proxy fragment whose listener restarts voice when
 * permission is granted, or only resyncs the states when it is denied. quitGame posts a quit
 * request on a worker thread and then closes the screens, optionally showing a message afterwards.
 */
package org.cocos2dx.javascript.present;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.voice.agora.engine.VoiceStreamService;
import com.dordeno.voice.agora.engine2.StreamEventListener;
import com.dordeno.voice.agora.model.StreamEvent;
import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.base.mvp.BasePresenter;
import com.telritix.quabevo.common.permission.PermissionConstants;
import com.telritix.quabevo.common.permission.PermissionRequest;
import com.telritix.quabevo.common.permission.XYPermissionProxyFragment;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.cocos2dx.javascript.contsant.LudoUtils;
import org.cocos2dx.javascript.dialog.LudoKickTipsDialog;
import org.cocos2dx.javascript.ui.LudoDetailsActivity;
import org.cocos2dx.javascript.ui.PrivateLudoActivity;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class LudoDetailsPresent extends BasePresenter<Object, LudoDetailsActivity> {

    public static final String TAG = "LudoDetailsPresent";
    /**
     * Game page address taken from the Intent extra "ludo_url" and exposed through getUrl.
     */
    private String url;
    /**
     * Current user id from UserSession; 0 is treated as no logged-in user.
     */
    private int uid;
    private String roomId;
    private String token;

    public String getUrl() {
        return url;
    }

    private String gameIp;

    @Override
    public void setArguments(Intent arguments) {
        super.setArguments(arguments);
        // Reading the extras here fills the fields as soon as the arguments arrive, before
        // initVoice uses roomId, token and uid.
        onDataStart();
    }

    @Override
    public void onDataStart() {
        Intent intent = getIntent();
        roomId = intent.getStringExtra("roomId");
        token = intent.getStringExtra("token");
        url = intent.getStringExtra("ludo_url");
        gameIp = intent.getStringExtra("exitGame_ip");
        uid = UserSession.getUId();
        if (mIView != null) {
            // A missing room id or token, or uid 0, makes the view finish.
            if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(token) || uid == 0) {
                mIView.finish();
            }
            mIView.initView();

        }
    }

    public void initVoice() {
        // RoomService start state is cleared only when the voice service reports it is not muted.
        if (!VoiceStreamService.getInstance().isMuted()) {
            RoomService service = ServiceLocator.getService(RoomService.class);
            service.clearStartState();
        }
        // destroyLudoVoice removes this same listener instance, so every registration here has a
        // matching removal.
        VoiceStreamService.getInstance().addEventListener(eventListener);
        startJoinVoice(roomId, token, uid);
        // With audio permission the role is set to 2. Without it the role is 1 while the
        // permission fragment is shown, and a later grant reruns initVoice through
        // onRationalListener.
        if (EasyPermissions.hasPermissions(AppContextHolder.getContext(), PermissionConstants.audioPermissions)) {
            changeRole(2);
        } else {
            audioPermissionTask(onRationalListener);
            changeRole(1);
        }
        dealMicroState();
    }

    private void dealMicroState() {
        if (mIView == null) return;
        WebView webView = mIView.getWebView();
        if (webView == null) return;
        // The default of 1 is sent to the page when there is no audio permission; the stored self
        // state is read only when permission is held.
        int selfMicroState = 1;
        if (EasyPermissions.hasPermissions(mIView, PermissionConstants.audioPermissions)) {
            selfMicroState = LudoUtils.getSelfMicroState();
        }
        if (EasyPermissions.hasPermissions(mIView, PermissionConstants.audioPermissions)) {
            // Called only with permission held, so muteSelf never opens a permission request from
            // this path.
            muteSelf(selfMicroState);
        }
        int otherMicroState = LudoUtils.getOtherMicroState();
        muteAllOpen(otherMicroState);
        int gameVoiceState = LudoUtils.getGameVoiceState();


        // Copy into a final local, because selfMicroState is reassigned and the Runnable can only
        // capture effectively final variables.
        int selfState = selfMicroState;
        // Posting runs the script calls on the WebView's UI thread, where evaluateJavascript must
        // be called.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Each state goes in as the second argument after a numeric code; for example,
                // selfState 0 yields handleGameJsData(10008,0).
                webView.evaluateJavascript("javascript:window.handleGameJsData(10008," + selfState + ")", null);
                webView.evaluateJavascript("javascript:window.handleGameJsData(10011," + otherMicroState + ")", null);
                webView.evaluateJavascript("javascript:window.handleGameJsData(10010," + gameVoiceState + ")", null);

            }
        });

    }

    /**
     * Asks the page to handle code 10000 with no argument, posted onto the UI thread.
     */
    public void refreshUserGold() {

        WebView webView = mIView.getWebView();
        if (webView == null) return;
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("javascript:window.handleGameJsData(10000)", null);
            }
        });

    }

    private void startJoinVoice(String channelId, String channelToken, int uid) {
        VoiceStreamService.getInstance().joinChannel(channelToken, channelId, uid);
    }


    private void changeRole(int broadcaster) {
        VoiceStreamService.getInstance().isVolumeSet(broadcaster);
    }

    /**
     * The annotation's code 128 matches the request code passed in the PermissionRequest below.
     */
    @AfterPermissionGranted(128)
    private void audioPermissionTask(XYPermissionProxyFragment.PermissionResultListener listener) {
        XYPermissionProxyFragment audioPermissionProxyFragment =
                XYPermissionProxyFragment.newInstance(
                        new PermissionRequest(
                                PermissionConstants.audioPermissions,
                                128,
                                "speak",
                                1002),
                        listener);
        // The fragment is attached to the content container at once, and the commit is allowed
        // even after the activity state has been saved.
        if (mIView != null)
            mIView.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, audioPermissionProxyFragment)
                    .commitNowAllowingStateLoss();
    }

    private XYPermissionProxyFragment.PermissionResultListener onRationalListener =
            new XYPermissionProxyFragment.PermissionResultListener() {

                @Override
                public void onPermissionsGranted(int requestCode, List<String> perms) {
                    //音频权限已开启
                    destroyLudoVoice();
                    initVoice();

                }

                @Override
                public void onPermissionsDenied(int requestCode, List<String> perms) {
                    // On denial the page is only resynced, with self state 1, because reading the
                    // stored self state needs permission.
                    dealMicroState();
                }
            };

    /**
     * Pairs role 2 with unmuted local audio; microClose pairs role 1 with muted local audio.
     */
    private void microOpen() {
        VoiceStreamService.getInstance().isVolumeSet(2);
        VoiceStreamService.getInstance().setLocalAudioMuted(false);//打开麦克风音量
    }

    private void microClose() {
        VoiceStreamService.getInstance().isVolumeSet(1);
        VoiceStreamService.getInstance().setLocalAudioMuted(true);//关闭麦克风音量
    }


    /**
     * A selfState of 0 mutes the local microphone and any other value unmutes it. The state is
     * stored through LudoUtils only when permission is held; otherwise a permission request is
     * shown instead.
     */
    public void muteSelf(int selfState) {
        if (!EasyPermissions.hasPermissions(mIView, PermissionConstants.audioPermissions)) {
            audioPermissionTask(onRationalListener);
            return;
        }
        LudoUtils.setSelfMicroState(selfState);
        VoiceStreamService.getInstance().setLocalAudioMuted(selfState == 0);
    }

    /**
     * Passes the uid and the mute flag straight to setSpeakerEnabled, but only when audio
     * permission is held.
     */
    public void muteRemote(int uid, boolean mute) {
        if (!EasyPermissions.hasPermissions(mIView, PermissionConstants.audioPermissions)) {
            audioPermissionTask(onRationalListener);
            return;
        }
        VoiceStreamService.getInstance().setSpeakerEnabled(uid, mute);
    }

    /**
     * An otherState of 0 mutes playback of everyone else. The state is stored whatever the
     * permission status, and dealMicroState reads it back.
     */
    public void muteAllOpen(int otherState) {
        LudoUtils.setOtherMicroState(otherState);
        VoiceStreamService.getInstance().setPlaybackMuted(otherState == 0);
    }

    /**
     * Only stores the state; dealMicroState later sends it to the page with code 10010.
     */
    public void muteGameVoice(int state) {
        LudoUtils.setGameVoiceState(state);
    }

    @Override
    public Object getModel() {
        return null;
    }

    private StreamEventListener eventListener = new StreamEventListener() {

        @Override
        public void onReceivedStreamEvent(StreamEvent streamEvent) {
            // Only events with code 7 reach the view, carried as the volume-by-uid data.
            if (streamEvent.getCode() == 7) {
                mIView.onReceivedStreamEvent(streamEvent.getVolumeByUid());
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyLudoVoice();
    }

    private void destroyLudoVoice() {
        VoiceStreamService.getInstance().removeEventListener(eventListener);
        VoiceStreamService.getInstance().isConnected();
        VoiceStreamService.getInstance().startRecording();
    }

    /**
     * Sends {roomId, userId, quitType} to the game server on a worker thread. The screens are
     * closed whether the post succeeds or throws.
     */
    public void quitGame(final int quitType, final String content) {
        if (gameIp != null) {
            try {
                // This local url shadows the field holding the game page address.
                String url = "http://" + gameIp + "/user/quit";
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("roomId", roomId);
                jsonObject.put("userId", UserSession.getUserId());
                jsonObject.put("quitType", quitType);
                ThreadUtils.execute2(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            httpPost(url, jsonObject.toString(), content);
                            finishSelf(content);
                        } catch (Exception e) {
                            e.printStackTrace();
                            finishSelf(content);
                        }
                    }
                });

            } catch (Exception e) {
                // If building the JSON fails, nothing is posted and the screen stays open.
                e.printStackTrace();
            }
        }

    }


    /**
     * The call blocks in execute, so this must run off the main thread. The body is parsed only on
     * HTTP 200, and a missing "code" key throws to the caller, which still finishes the screens.
     */
    private void httpPost(String url, String json, final String content) throws Exception {
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        Call call = okHttpClient.newCall(request);
        final Response response = call.execute();
        try {
            if (response.isSuccessful() && response.code() == 200) {
                String data = response.body().string();
                JSONObject object = new JSONObject(data);
                object.getInt("code");

            }
        } finally {
            // Closing in finally releases the connection even when parsing throws.
            response.close();
        }
    }

    /**
     * Finishes this screen and any PrivateLudoActivity. When content is empty it stops there;
     * otherwise it shows content after 1000 ms, as a LudoKickTipsDialog on the top activity or as
     * a Toast when there is none.
     */
    private void finishSelf(final String content) {
        if (mIView == null) return;
        mIView.finish();
        ActivityTracker.getInstance().finishActivityOfClass(PrivateLudoActivity.class);
        if (TextUtils.isEmpty(content)) return;
        // Removing the finishing activity from the tracker keeps the delayed getTopActivity lookup
        // from returning it.
        ActivityTracker.getInstance().removeActivity(mIView);
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityTracker.getInstance().getTopActivity();
                if (activity != null) {
                    LudoKickTipsDialog dialog = new LudoKickTipsDialog(activity, content);
                    dialog.show();
                } else {
                    Toast.makeText(AppContextHolder.getContext(), content, Toast.LENGTH_SHORT).show();
                }

            }
        }, 1000L);
    }
}
