/*
 * Shows the login screen with a looping raw-resource video behind buttons for two third-party
 * sign-ins and a phone sign-in, plus links to the user agreement and privacy policy. Setup marks
 * the last-used provider from preferences and picks an app id from the device country when none is
 * stored. It starts the video and, once the router domains are fetched, asks the server for the
 * country and sets analytics header info. A third-party tap stores the provider code in loginType,
 * runs the auth provider and sends the returned token to the server login, which routes onward and
 * saves loginType as the last login. The MediaPlayer is driven by its prepared listener and the
 * SurfaceHolder callbacks, which share the videoPrepared flag, and is released in onDestroy.
 */
package com.telritix.quabevo.room.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quabevo.activitylib.luckybox.callback.CommonListener;
import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.auth.api.AuthCallbacks;
import com.dordeno.auth.core.DefaultAuthProvider;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.dordeno.vivashow.library.commonutils.NetworkUtils;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.dordeno.xiaoying.common.MD5;
import com.telritix.quabevo.common.annotation.ImmersiveMode;
import com.telritix.quabevo.common.annotation.Type;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.room.LocalBroadcastHelper;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.helper.RongIMHelper;
import com.telritix.quabevo.room.mine.data.UserAo;
import com.telritix.quabevo.room.mine.data.UserApi;
import com.telritix.quabevo.room.room.member.LanguageSelectDialog;
import com.telritix.quabevo.room.start.RoomConnectionManager;
import com.telritix.quabevo.room.widget.DebugDialog;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.vivavideo.mobile.xyuserbehavior.UserBehaviorManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * * LoginActivity 登录页面
 */
@ImmersiveMode(type = Type.LOGIN)
public class LoginActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    public static final String TAG = "LoginActivity";

    private TextView userAgreementView;
    private TextView privacyPolicyView;
    private RelativeLayout googleLoginButton;
    private RelativeLayout facebookLoginButton;
    private ImageView phoneLoginButton;
    private ImageView phoneHintDot;
    private ImageView facebookLastLoginIcon;
    private ImageView googleLastLoginIcon;
    private MediaPlayer videoPlayer;
    private SurfaceHolder surfaceHolder;
    private ImageView iv_first;
    /**
     * Provider code of the current third-party attempt, set before the auth call; getAccountType,
     * the failure report's source and the saved last-login value all read it after the server
     * replies.
     */
    private int loginType;
    private SurfaceView mSurfaceView;
    /**
     * Set when prepareAsync completes; surfaceChanged starts playback only after this, since
     * starting an unprepared MediaPlayer is an illegal state.
     */
    private boolean videoPrepared;

    /**
     * Uptime of the previous logo tap; logoClickCount counts consecutive taps whose gap is under
     * FAST_CLICK_INTERVAL milliseconds.
     */
    private long lastTime;
    private int logoClickCount = 0;
    public static final int FAST_CLICK_INTERVAL = 600;

    @Override
    protected void afterInject() {
        mSurfaceView = findViewById(R.id.login_video_view);
        iv_first = findViewById(R.id.login_video_view_first_frame);
        googleLoginButton = findViewById(R.id.iv_login_google);
        facebookLoginButton = findViewById(R.id.iv_login_facebook);
        phoneLoginButton = findViewById(R.id.iv_login_phone);
        phoneHintDot = findViewById(R.id.iv_login_phone_point3);
        userAgreementView = findViewById(R.id.tv_user_agree);
        privacyPolicyView = findViewById(R.id.tv_privacy);
        facebookLastLoginIcon = findViewById(R.id.facebook_last_login);
        googleLastLoginIcon = findViewById(R.id.google_last_login);

        // update last login (28: Facebook, 25: Google)
        int lastLogin = PreferenceUtils.getInt(AppContextHolder.getContext(), "Wafa_user_last_login", 0);
        // Any other stored value, including the default 0 when nothing was saved yet, hides both
        // badges.
        if (28 == lastLogin) {
            facebookLastLoginIcon.setVisibility(View.VISIBLE);
            googleLastLoginIcon.setVisibility(View.GONE);
        } else if (25 == lastLogin) {
            facebookLastLoginIcon.setVisibility(View.GONE);
            googleLastLoginIcon.setVisibility(View.VISIBLE);
        } else {
            facebookLastLoginIcon.setVisibility(View.GONE);
            googleLastLoginIcon.setVisibility(View.GONE);
        }

        googleLoginButton.setOnClickListener(this);
        facebookLoginButton.setOnClickListener(this);
        phoneLoginButton.setOnClickListener(this);
        userAgreementView.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);
        phoneHintDot.setOnClickListener(this);

        // lastTime starts at 0, so the first tap sees a large gap and resets the count; the next
        // five quick taps raise it to 5 and open the debug dialog, so six taps with gaps like 200,
        // 300, 100, 400 and 250 ms are needed. Any gap of 600 ms or more resets the count.
        findViewById(R.id.logo_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long thisTime = SystemClock.uptimeMillis();
                long delaTime = thisTime - lastTime;
                lastTime = thisTime;
                if (delaTime < FAST_CLICK_INTERVAL) {
                    ++logoClickCount;
                    if (logoClickCount == 5) {
                        DebugDialog debugDialog = new DebugDialog(LoginActivity.this);
                        debugDialog.show();
                        logoClickCount = 0;
                    }
                } else {
                    logoClickCount = 0;
                }
            }
        });

        String country = PhoneInfoUtils.getCountryIso();
        String appId = AppConfig.getAppIdByCountry(country);
        // Runs only when no app id is stored yet: a valid country-mapped id is used, CN gets its
        // own id, an Arabic-language device takes the country id, and any other device lets the
        // user choose through the language dialog.
        if (TextUtils.isEmpty(AppConfig.getAppId())) {
            if (AppConfig.isValidAppId(appId)) {
                AppConfig.setAppId(appId);
            } else if (country.equalsIgnoreCase("CN")) {
                appId = AppConfig.getCnAppId();
                AppConfig.setAppId(appId);
            } else {
                Locale locale;
                // API 24 introduced the locale list, whose first entry is the primary locale;
                // older releases expose only the single locale field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale = AppContextHolder.getContext().getResources().getConfiguration().getLocales().get(0);
                } else {
                    locale = AppContextHolder.getContext().getResources().getConfiguration().locale;
                }
                String language = locale.getLanguage();
                if ("ar".equalsIgnoreCase(language)) {
                    AppConfig.setAppId(appId);
                } else {
                    LanguageSelectDialog languageSelectDialog = new LanguageSelectDialog(mContext);
                    languageSelectDialog.show();
                }
            }
        }

        // Video setup needs mSurfaceView, so it runs after the view lookups above.
        initVideoPlayer();

        // fetchCountryCode runs from the listener's onClose, so the country request is sent only
        // after fetchRouterDomains reports back.
        PhoneInfoUtils.fetchRouterDomains(new CommonListener() {
            @Override
            public void onClose() {
                fetchCountryCode();
            }
        });
    }

    /**
     * This activity is registered as the surface callback before preparation so that
     * surfaceCreated can attach the display; preparation is asynchronous and playback starts from
     * the prepared listener.
     */
    private void initVideoPlayer() {
        //获取句柄
        surfaceHolder = mSurfaceView.getHolder();
        //回调接口，必须加
        surfaceHolder.addCallback(this);
        // Keeps the screen awake while this surface is shown, as the screen otherwise has no user
        // input during the video.
        surfaceHolder.setKeepScreenOn(true);
        //创建video
        videoPlayer = new MediaPlayer();
        //使用音乐音频流
        videoPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        //准备完成后开始播放
        videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Recorded so surfaceChanged can resume playback later; the isPlaying check avoids
                // a second start.
                videoPrepared = true;
                if (!videoPlayer.isPlaying()) {
                    videoPlayer.start();
                }
            }
        });

        try {
            // The raw resource sits inside the package, so it is passed to the player as a
            // descriptor with its start offset and length rather than as a path.
            AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.login_video);
            videoPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            //设置视频显示的模式,等比例放大视频,直到填满View为止,超出的部分会被剪裁
            videoPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            videoPlayer.setLooping(true);
            // setLooping must be set before this call so the prepared player repeats the clip.
            videoPlayer.prepareAsync();
        } catch (IOException e) {
            // If the resource cannot be opened the player is never prepared, videoPrepared stays
            // false and the surface callbacks do not start it.
            e.printStackTrace();
        }
    }

    /**
     * Maps the stored environment index 1, 3 and 2 to QA, PRE and PRO; any other index falls back
     * on isQaEnv, e.g. index 0 with isQaEnv false gives PRO.
     */
    private String getEnvironmentName() {
        int index = AppConfig.getEnvConfig();
        switch (index) {
            case 1:
                return "QA";
            case 3:
                return "PRE";
            case 2:
                return "PRO";
            default:
                return AppConfig.isQaEnv() ? "QA" : "PRO";
        }
    }

    /**
     * Sends the local IP to the server and saves the isoCode of a non-null reply; onFinish then
     * derives the app id from PhoneInfoUtils.getCountryIso at that moment and sends it with the
     * device id as analytics header info.
     */
    private void fetchCountryCode() {
        UserAo userAo = new UserAo();
        userAo.ip = NetworkUtils.getLocalIpAddress();
        UserApi.getCountries(userAo, new RetrofitCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                if (null != data) {
                    PhoneInfoUtils.saveServerIp(data.get("isoCode"));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                String appId = AppConfig.getAppIdByCountry(PhoneInfoUtils.getCountryIso());
                Map<String, String> map = new HashMap<>();
                map.put("device", RoomConnectionManager.getInstance().getDeviceId());
                map.put("appId", appId);
                Analytics.getInstance().setHeadInfo2(mContext, map);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onClick(View view) {
        // Taps too close to the previous one are dropped, so a single press cannot start two
        // logins.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // The Google branch shows loading before starting auth and the Facebook branch after;
        // either way it is dismissed by the auth cancel or error callbacks or by the server
        // login's onFinish.
        if (view.equals(googleLoginButton)) {
            reportLoginClick(googleLoginButton);
            showWaitLoading();
            startThirdPartyLogin(25);
        } else if (view.equals(facebookLoginButton)) {
            reportLoginClick(facebookLoginButton);
            startThirdPartyLogin(28);
            showWaitLoading();
        } else if (view.equals(phoneLoginButton)) {
            reportLoginClick(phoneLoginButton);
            startActivity(new Intent(this, PhoneNumberActivity.class));
            // The receiver lets the phone flow close this screen by broadcasting the finish
            // action.
            registerFinishReceiver();
        } else if (view.equals(userAgreementView)) {
            RoomNavigator.openWebPage(this, AppConfig.serviceUrl, getString(R.string.str_user_agreement));
        } else if (view.equals(privacyPolicyView)) {
            RoomNavigator.openWebPage(this, AppConfig.privacyUrl, getString(R.string.str_privacy_policy));
        } else if (view.equals(phoneHintDot)) {
            phoneHintDot.setVisibility(View.GONE);
        }
    }

    /**
     * Success hands the provider's bundle to loginWithToken and leaves the loading view up until
     * the server replies; cancel and error dismiss it here and report the failure with an auth
     * prefix, such as auth:code:message.
     */
    private void startThirdPartyLogin(int type) {
        loginType = type;
        DefaultAuthProvider defaultAuthProvider = new DefaultAuthProvider();
        defaultAuthProvider.login(loginType, this, new AuthCallbacks.LoginCallback() {

            @Override
            public void onLoginSuccess(int loginType, Bundle bundle) {
                loginWithToken(bundle);
            }

            @Override
            public void onLoginCancel(int loginType) {
                Toast.makeText(LoginActivity.this, R.string.str_login_failed, Toast.LENGTH_SHORT).show();
                disMissWaitLoading();
                reportLoginFailed("auth:onLoginCancel");
            }

            @Override
            public void onLoginError(int loginType, int code, String errorMsg) {
                ToastUtils.showToast(mContext, errorMsg, Toast.LENGTH_SHORT);
                disMissWaitLoading();
                reportLoginFailed("auth:" + code + ":" + errorMsg);
            }

        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 使用第三方平台的token，到我们自己服务器上登录
     *
     * @param bundle
     */
    private void loginWithToken(Bundle bundle) {
        // The provider returns its token under the accesstoken key.
        String accessToken = bundle.getString("accesstoken");
        UserAo userAo = new UserAo();
        userAo.accountType = getAccountType();
        userAo.accessToken = accessToken;

        String country = PhoneInfoUtils.getCountryIso();
        String appId = AppConfig.resolveAppId(country);
        userAo.appId = appId;
        userAo.countryCode = country.toUpperCase();
        String secret = AppConfig.getSecretFor(appId);
        // The sign is the upper-cased MD5 hex of the app id followed by that app id's secret, sent
        // with the app id and the upper-cased country code.
        userAo.sign = MD5.md5(appId + secret).toUpperCase();
        userAo.device = RoomConnectionManager.getInstance().getDeviceId();
        UserApi.loginThirdParty(userAo, new RetrofitCallback<RegisterBean>() {
            @Override
            public void onSuccess(RegisterBean data) {
                if (null != data) {
                    if (!TextUtils.isEmpty(data.userInfo.appId)) {
                        TextUtils.equals("null", data.userInfo.appId);
                    }
                    // The success is reported before routing, and the message service and IM token
                    // fetch start after the route call.
                    reportLoginSuccess(data);
                    RoomNavigator.routeAfterRegister(LoginActivity.this, data);
                    RoomConnectionManager.getInstance().connectMessageService();
                    RongIMHelper.fetchImToken();

                    // Saved only after a non-null server reply, so a cancelled or failed attempt
                    // leaves the previous badge shown in afterInject.
                    PreferenceUtils.putInt(AppContextHolder.getContext(), "Wafa_user_last_login", loginType);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Server failures are reported as code:msg without the auth prefix, which keeps
                // them apart from provider failures in analytics.
                reportLoginFailed(code + ":" + msg);
                // blocked account or device
                if (code == 30010817 || code == 30010818) {
                    Toast.makeText(LoginActivity.this, R.string.str_login_blocked, Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.showToast(mContext, msg, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onException(Throwable throwable) {
                super.onException(throwable);
                // Exceptions show a generic network error and send no failure report.
                ToastUtils.show(R.string.str_network_error);
            }

            @Override
            public void onFinish() {
                // Dismissing loading here covers every server outcome that reaches onFinish, so
                // the other callbacks need not do it.
                disMissWaitLoading();
                super.onFinish();
            }
        });
    }

    /**
     * Maps the provider code to the server account type: 28 gives 1, 25 gives 4 and any other
     * value gives 1.
     */
    private int getAccountType() {
        if (loginType == 28) {
            return 1;
        } else if (loginType == 25) {
            return 4;
        }
        return 1;
    }

    /**
     * At most one finish receiver is held; registerFinishReceiver, onReceive and onDestroy each
     * unregister it before dropping the reference.
     */
    private BroadcastReceiver mReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mReceiver != null) {
                LocalBroadcastHelper.unRegesterLocalIntentReceiver(this, mReceiver);
                mReceiver = null;
            }
            // stop is called only while playing, then release frees the player; nulling the field
            // makes the surface callbacks skip it afterwards.
            if (videoPlayer != null) {
                if (videoPlayer.isPlaying()) {
                    videoPlayer.stop();
                }
                videoPlayer.release();
                videoPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerFinishReceiver() {
        // Replacing an earlier receiver keeps a second phone tap from leaving two registered.
        if (mReceiver != null) {
            LocalBroadcastHelper.unRegesterLocalIntentReceiver(this, mReceiver);
            mReceiver = null;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the finish-login action closes the activity; the receiver unregisters
                // itself first and finish is skipped when the activity is already finishing.
                if ("intent.action.finish.login.activity".equals(intent.getAction())) {
                    if (mReceiver != null) {
                        LocalBroadcastHelper.unRegesterLocalIntentReceiver(LoginActivity.this, mReceiver);
                        mReceiver = null;
                    }
                    if (!isFinishing()) finish();
                }
            }
        };
        LocalBroadcastHelper.registerLocalIntentReceiver(this, mReceiver);
    }

    /**
     * Sends GP, FB or phone as the source; a view matching none of the three would send an empty
     * source.
     */
    private void reportLoginClick(View clickView) {
        HashMap<String, String> map = new HashMap<>();

        String source = "";
        if (clickView.equals(googleLoginButton)) {
            source = "GP";
        } else if (clickView.equals(facebookLoginButton)) {
            source = "FB";
        } else if (clickView.equals(phoneLoginButton)) {
            source = "phone";
        }
        map.put("source", source);
        Analytics.getInstance().onKVEvent(this, "Quabevo_login_click", map);
    }

    private void reportLoginSuccess(RegisterBean registerBean) {
        if (null != registerBean && null != registerBean.userInfo) {
            HashMap<String, String> map = new HashMap<>();
            // isRegister 0 is reported as first and any other value as active; the user id also
            // becomes the behavior tracker's unique id.
            map.put("behavior", registerBean.userInfo.isRegister == 0 ? "first" : "active");
            map.put("source", registerBean.userInfo.source);
            map.put("device", RoomConnectionManager.getInstance().getDeviceId());
            Analytics.getInstance().onKVEvent(this, "Page_Quabevo_login_success", map);
            UserBehaviorManager.get().setUserUniqueID(mContext, String.valueOf(registerBean.userInfo.id));
        }
    }

    private void reportLoginFailed(String reason) {
        HashMap<String, String> map = new HashMap<>();
        map.put("device", RoomConnectionManager.getInstance().getDeviceId());
        map.put("reason", reason);
        // The source here is the numeric provider code, such as 25 for Google, not the GP or FB
        // tags of the click event.
        map.put("source", String.valueOf(loginType));
        Analytics.getInstance().onKVEvent(this, "Page_Quabevo_login_failed", map);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The display is attached each time a surface is created, including when it is rebuilt
        // after the activity returns to the foreground.
        if (videoPlayer != null) videoPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Resumes playback after surfaceDestroyed paused it, but only once the player has been
        // prepared.
        if (videoPlayer != null && videoPrepared && !videoPlayer.isPlaying()) videoPlayer.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Pausing rather than stopping keeps the player prepared, so surfaceChanged can start it
        // again without a new prepare.
        if (videoPlayer != null && videoPlayer.isPlaying()) videoPlayer.pause();
    }
}
