/*
 * Shows the waiting screen for a one-to-one secret call and keeps it running until the call
 * connects, is refused, times out or is hung up. afterInject reads the intent and picks a setup by
 * category. Categories 0 and 2 ask the server to open the room, which returns cname and token;
 * category 1 gets cname and token from the intent. Both paths then meet in
 * checkPermissionAndStart, which starts RoomSecretService once microphone permission is held. A
 * delayed runnable posted on ivBack ends the wait after countDown milliseconds, while EventBus
 * stream and refusal events, a local close broadcast and the hang-up button can end it sooner; the
 * fields cname, token, targetUid, userInfo and matched carry state between these callbacks.
 */
package com.telritix.quabevo.room.room.secret;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dynamicload.framework.context.AppContextHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.dordeno.voice.agora.model.StreamEvent;
import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.floatview.FloatViewListener;
import com.telritix.quabevo.common.floatview.FloatViewManager;
import com.telritix.quabevo.common.gift.GiftPlayer;
import com.telritix.quabevo.common.permission.PermissionConstants;
import com.telritix.quabevo.common.permission.PermissionRequest;
import com.telritix.quabevo.common.permission.XYPermissionProxyFragment;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.message.pojo.SecretChatRefuse;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.login.CountryHelper;
import com.telritix.quabevo.room.mine.data.UserApi;
import com.telritix.quabevo.room.mine.data.UserEditAo;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.Ao.SecretRoomAO;
import com.telritix.quabevo.room.room.data.RoomRepository;
import com.telritix.quabevo.room.start.RoomConnectionManager;
import com.telritix.service.PageSource;
import com.telritix.service.activity.IActivityService;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Secret room loading screen
 */
public class RoomLoadingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in afterInject; the COUNT_DOWN value is in seconds and is multiplied
     * by 1000 there.
     */
    public static final String CNAME = "cname";
    public static final String TOKEN = "token";
    public static final String CATEGORY = "category";
    public static final String TARGET_APP_ID = "targetAppId";
    public static final String TARGET_USER_ID = "targetUserId";
    public static final String TARGET_UID = "targetUid";
    public static final String COUNT_DOWN = "countDown";
    private String cname;
    private String token;
    private int category;
    private String targetUserId;
    private String targetUid;
    private String targetAppId;
    private ImageView ivBack;
    private RelativeLayout rlRootView;
    private ImageView ivHeadPic;
    private TextView tvName;
    private TextView tvAwaitingResponse;
    private TextView tvCoinMin;
    private LinearLayout llSexAge;
    private ImageView ivCountryImg;
    private ImageView ivUserSex;
    private TextView tvSexAge;
    private ImageView ivHangup;
    private ImageView ivNarrow;
    private SVGAImageView floatGreedySvga;
    private UserInfoBean userInfo;
    private SVGAImageView svgaBg;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver receiver;
    /**
     * Wait in milliseconds before the timeout runnable fires: 30000 by default, replaced only for
     * category 1 by the COUNT_DOWN extra.
     */
    private long countDown = 30 * 1000;
    /**
     * True when the caller passed category 3, which afterInject turns into category 0; read only
     * to pick the pay source tag after the room fails to open.
     */
    private boolean isRobot;
    /**
     * Set by the first stream event that counts as a match, so later StreamEvents are ignored and
     * navigation to the room happens once.
     */
    private boolean matched;

    // Timeout when no one answers
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (category == 1) {
                UserInfoBean myInfo = UserSession.loadRegisterBean(mContext).userInfo;
                if (myInfo.isFemale()) {
                    ToastUtils.show(mContext, "No boys free now，Please try again later", 0);
                } else {
                    ToastUtils.show(mContext, "No girls free now，Please try again later", 0);
                }

            }
            // Reports the close as a timeout; the screen finishes only when the server close
            // succeeds.
            closeSecretRoom(true);
        }
    };
    private long elapsedTime;

    @Override
    protected int getLayoutId() {
        return R.layout.haya_activity_room_loading;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ivBack = findViewById(R.id.iv_back);
        rlRootView = findViewById(R.id.rl_root_view);
        ivHeadPic = findViewById(R.id.iv_head_pic);
        floatGreedySvga = findViewById(R.id.float_greedy_svga);
        svgaBg = findViewById(R.id.svgabg);
        tvName = findViewById(R.id.tv_name);
        ivCountryImg = findViewById(R.id.iv_country_img);
        llSexAge = findViewById(R.id.ll_sex_age);
        ivUserSex = findViewById(R.id.user_sex_icon);
        tvSexAge = findViewById(R.id.user_sex_age);
        tvAwaitingResponse = findViewById(R.id.tv_awaiting_response);
        tvCoinMin = findViewById(R.id.tv_coin_min);
        ivHangup = findViewById(R.id.iv_hangup);
        ivNarrow = findViewById(R.id.iv_narrow);
        ivBack.setOnClickListener(this);
        ivHangup.setOnClickListener(this);
        ivNarrow.setOnClickListener(this);

        // A category of 3 marks a robot call and is turned into 0. For example, extra 3 gives
        // category 0 with isRobot true, so the private-call layout is used and the server is sent
        // category 0.
        category = getIntent().getIntExtra(CATEGORY, 0);
        if (category == 3) {
            category = 0;
            isRobot = true;
        } else {
            isRobot = false;
        }
        targetAppId = getIntent().getStringExtra(TARGET_APP_ID);
        targetUserId = getIntent().getStringExtra(TARGET_USER_ID);
        targetUid = getIntent().getStringExtra(TARGET_UID);

        // Only category 1 gets cname and token from the intent; 0 and 2 receive them in the
        // openSecretRoom callback. Any other value sets up no layout and no room, but the timeout
        // below is still posted and the receiver registered.
        switch (category) {
            case 0:
                initPrivateCall();
                startSecretRoom();
                break;
            case 1:
                cname = getIntent().getStringExtra(CNAME);
                token = getIntent().getStringExtra(TOKEN);
                // The extra is in seconds: 45 gives 45000 ms, and a missing extra gives 30 × 1000
                // = 30000 ms.
                countDown = getIntent().getIntExtra(COUNT_DOWN, 30) * 1000;
                initPickMe();
                checkPermissionAndStart();
                break;
            case 2:
                initDating();
                startSecretRoom();
                break;
            default:
                break;
        }
        // Posted for every category after setup; ivBack only serves as the view whose handler runs
        // the task and later removes it.
        ivBack.postDelayed(runnable, countDown);
        HashMap<String, String> maps = new HashMap<>();
        maps.put("category", String.valueOf(category));
        Analytics.getInstance().onKVEvent(mContext, "Quabevo_1v1Call_request ", maps);
        registerBroadCast();
    }

    /**
     * Register the close receiver
     **/
    private void registerBroadCast() {
        // Uses the application context, so the receiver lives on the process-wide local broadcast
        // manager until onDestroy unregisters it.
        localBroadcastManager = LocalBroadcastManager.getInstance(AppContextHolder.getContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_HAYA_ROOM_CLOSE_SECRET");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Any close broadcast ends the call the same way as the hang-up button, with a
                // non-timeout close.
                if (TextUtils.equals(action, "ACTION_HAYA_ROOM_CLOSE_SECRET")){
                    hangUp();
                }
            }
        };
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    private void unRegisterLocalBroadcastReceiver() {
        // Both fields are set only in registerBroadCast, so the check covers a destroy that
        // happens before registration.
        if (localBroadcastManager != null && receiver != null){
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }


    /**
     * When permission is already held, the listener is called at once with request code 0 and an
     * empty list. Otherwise a proxy fragment asks for permission and reports the result to the
     * listener.
     */
    public void requestAudioPermission(XYPermissionProxyFragment.PermissionResultListener listener) {
        if (!hasAudioPermission()) {
            audioPermissionTask(listener);
        } else {
            listener.onPermissionsGranted(0, new ArrayList<String>());
        }
    }

    /**
     * The annotation's request code 128 matches the code put in the PermissionRequest below.
     */
    @AfterPermissionGranted(128)
    private void audioPermissionTask(XYPermissionProxyFragment.PermissionResultListener listener) {
        PermissionRequest permissionRequest = new PermissionRequest(
                PermissionConstants.audioPermissions, 128,
                "speak", 1002);
        XYPermissionProxyFragment proxyFragment = XYPermissionProxyFragment.newInstance(permissionRequest, listener);

        // commitNowAllowingStateLoss adds the fragment synchronously and does not throw if the
        // activity state was already saved.
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, proxyFragment)
                .commitNowAllowingStateLoss();
    }

    private boolean hasAudioPermission() {
        return EasyPermissions.hasPermissions(this, PermissionConstants.audioPermissions);
    }


    /**
     * initPrivateCall
     *
     */
    private void initPrivateCall() {
        // Private call: shows the per-minute price, hides the dating background and plays the
        // loading animation. The target's avatar, name, age, sex and flag are filled in when the
        // profile query returns.
        tvCoinMin.setText(AppConfig.getImChat1On1Coins() + " Coins/Min");
        svgaBg.setVisibility(View.GONE);
        GiftPlayer.loadAssetsImage(mContext, "roomloading.svga", floatGreedySvga);
        queryUserInfo(new RetrofitCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                userInfo = userInfoBean;
                // Profile photo
                ImageLoadUtils.loadRoundedImage(ivHeadPic, userInfoBean.headImg);
                // Nick name
                tvName.setText(userInfoBean.nickname);
                setAgeAndSex(String.valueOf(userInfoBean.getAge()), userInfoBean.sex);
                String countryShort = CountryHelper.getInstance().getCountryImg(userInfoBean.countryCode);
                // A country with no flag image gets a fixed default flag image.
                if (TextUtils.isEmpty(countryShort)) {
                    countryShort = "http://video.example/app/national_flag/small_v2/India.png";
                }
                ImageLoadUtils.loadImage(ivCountryImg, countryShort);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
            }
        });
    }

    /**
     * A null age string hides the age text. currentItem 0 gives the pink background and female
     * icon, 1 gives the blue background and male icon, and any other value leaves both unchanged.
     */
    public void setAgeAndSex(String str, int currentItem){
        // The age
        if (null != str){
            tvSexAge.setText(str);
        } else {
            tvSexAge.setVisibility(View.GONE);
        }
        if (currentItem == 0) {
            llSexAge.setBackgroundResource(R.drawable.shape_10r_ff5f9d);
            ivUserSex.setImageResource(R.drawable.user_sex_female);
        } else if (currentItem == 1){
            llSexAge.setBackgroundResource(R.drawable.shape_10r_4d94ff);
            ivUserSex.setImageResource(R.drawable.user_sex_male);
        }
    }

    /**
     * initDating
     *
     */
    private void initDating() {
        // Dating: shows the root layout with its gradient background and plays the dating
        // animation. The profile is only stored so it can be passed on to the room.
        rlRootView.setVisibility(View.VISIBLE);
        rlRootView.setBackgroundResource(R.drawable.shape_15063c_22114f);
        GiftPlayer.loadAssetsImage(mContext, "datinganimation.svga", svgaBg);
        queryUserInfo(new RetrofitCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
               userInfo = userInfoBean;
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
            }
        });
    }

    /**
     * initPickMe
     *
     */
    private void initPickMe() {
        // Pick-me: the partner is not known yet, so it shows the current user's own avatar from
        // the registration data, three animations and the chat price.
        findViewById(R.id.rl_pick_me).setVisibility(View.VISIBLE);
        SVGAImageView svgabgPickme = findViewById(R.id.svgabg_pickme);
        SVGAImageView svgaXX = findViewById(R.id.svg_xx);
        ImageView ivFirst = findViewById(R.id.iv_first);
        SVGAImageView svgaSecond = findViewById(R.id.iv_second);
        TextView tvTime = findViewById(R.id.tv_time);
        GiftPlayer.loadAssetsImage(mContext, "heart_mode_match.svga", svgaSecond);
        GiftPlayer.loadAssetsImage(mContext, "matchstar.svga", svgabgPickme);
        GiftPlayer.loadAssetsImage(mContext, "matchbeat.svga", svgaXX);
        ImageLoadUtils.loadRoundedImage(ivFirst, UserSession.loadRegisterBean(mContext).userInfo.headImg);
        tvTime.setText(AppConfig.getChat1On1Coins() + " Coins/min");
    }

    /**
     * Query the user (single) message
     */
    private void queryUserInfo(RetrofitCallback retrofitCallback) {
        // The lookup key is targetUid. In category 1 this holds whatever the intent gave until a
        // stream event sets it.
        UserEditAo userEditAo = new UserEditAo();
        userEditAo.vsId = String.valueOf(targetUid);
        UserApi.queryUserByVsid(userEditAo, retrofitCallback);
    }


    /**
     * startSecretRoom
     */
    private void startSecretRoom() {
        SecretRoomAO secretRoomAO = new SecretRoomAO();
        secretRoomAO.uid = UserSession.getUId();
        secretRoomAO.userId = UserSession.getUserId();
        // A null targetAppId falls back to this app's own id. closeSecretRoom also treats an empty
        // id this way.
        secretRoomAO.targetAppId = targetAppId == null ? AppConfig.getAppId() : targetAppId;
        secretRoomAO.targetUserId = targetUserId;
        secretRoomAO.targetUid = targetUid;
        secretRoomAO.category = category;
        RoomRepository.getInstance().openSecretRoom(secretRoomAO, new RetrofitCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                // A null map starts nothing, so the screen waits until the timeout closes it.
                if (map != null) {
                    cname = (String) map.get("cname");
                    token = (String) map.get("token");
                    checkPermissionAndStart();
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                ToastUtils.show(mContext, errMsg, 0);
                // The screen finishes first. One second later, for either of these two error
                // codes, the runnable acts on whatever activity is then on top. It stops if there
                // is none, or if the top is still a RoomLoadingActivity or is finishing.
                finish();
                if (errCode == 3002003
                        || errCode == 3002085) {
                    ThreadUtils.runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Activity topActivity = ActivityTracker.getInstance().getTopActivity();
                            if (null == topActivity) {
                                return;
                            }

                            if ((topActivity instanceof RoomLoadingActivity) || topActivity.isFinishing()) {
                                return;
                            }
                            // The robot flag is checked before category. Category 1 never reaches
                            // this code because it does not call openSecretRoom.
                            if (isRobot) {
                                PageSource.payFrom = "FROM_C_ROBOT";
                            } else if (category == 0){
                                PageSource.payFrom = "FROM_PRIVATE_CALL";
                            } else if (category == 2){
                                PageSource.payFrom = "FROM_PICK_CALL";
                            }
                            UserInfoBean mInfo = UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo;
                            // Users who have paid go to recharge; others go to the activity
                            // center.
                            if (mInfo.isPay()) {
                                ServiceLocator.getService(RoomService.class).openRecharge(topActivity);
                            } else {
                                ServiceLocator.getService(IActivityService.class).showActivityCenter(topActivity);
                            }
                        }
                    }, 1000L);
                }
            }
        });
    }

    /**
     * checkPermissionAndStart
     */
    private void checkPermissionAndStart() {
        if (!hasAudioPermission()) {
            // Only the path that asked for permission calls releaseVoice before starting the
            // service. A denial hangs up, which tells the server the room is closed.
            requestAudioPermission(new XYPermissionProxyFragment.PermissionResultListener() {
                @Override
                public void onPermissionsGranted(int requestCode, List<String> perms) {
                    RoomConnectionManager.getInstance().releaseVoice();
                    startRoomService();
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<String> perms) {
                    hangUp();
                }
            });
            return;
        }
        startRoomService();
    }

    /**
     * startRoomService
     */
    private void startRoomService() {
        // The service gets the channel name, token and category in a RoomAo, with startCountTime
        // set to false.
        Intent intent = new Intent(mContext, RoomSecretService.class);
        RoomAo roomAo = new RoomAo();
        roomAo.cname = cname;
        roomAo.token = token;
        roomAo.category = category;
        intent.putExtra("roomAo", roomAo);
        intent.putExtra("startCountTime", false);
        // From Android O on, a service started this way must be a foreground service, so
        // startForegroundService is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     *  receives the match rejection
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void secretChatRefuse(SecretChatRefuse secretChatRefuse) {

        // Refusals for other channels are ignored. A match stops the timeout, the alert and the
        // service, then finishes without a server close call.
        if (TextUtils.equals(cname, secretChatRefuse.getCname())) {
            ivBack.removeCallbacks(runnable);
            runnable = null;
            CallAlertPlayer.getInstance().stopAlert();
            stopService(new Intent(mContext, RoomSecretService.class));
            finish();
        }
    }

    /**
     * Receive streaming events
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedStreamEvent(StreamEvent streamEvent) {
        // Stream events keep arriving after the match, so this guard keeps navigation from running
        // twice.
        if (matched) {
            return;
        }
        // A known target matches when the event's uid equals targetUid. Navigation then uses
        // userInfo as it is at that moment, which is still null if the profile query has not
        // returned yet.
        if (!TextUtils.isEmpty(targetUid) && TextUtils.equals(targetUid, String.valueOf(streamEvent.getUId()))){
            matched = true;
            navigateToRoom(cname, token, category, userInfo);
            ivBack.removeCallbacks(runnable);
            runnable = null;
            CallAlertPlayer.getInstance().stopAlert();
            finish();
            return;
        }
        // Category 1 with no known target takes the first stream from a uid above 0 that is not
        // the current user as the partner. It records that uid, fetches the profile and opens the
        // room whether the query succeeds or fails. The timeout is cancelled in onFinish.
        if (category == 1){
            if(streamEvent.getUId() > 0 && streamEvent.getUId() != UserSession.getUId()){
                matched = true;
                targetUid = String.valueOf(streamEvent.getUId());
                queryUserInfo(new RetrofitCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) {
                        userInfo = userInfoBean;
                        navigateToRoom(cname, token, category, userInfo);
                        finish();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        navigateToRoom(cname, token, category, userInfo);
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (null != ivBack){
                            ivBack.removeCallbacks(runnable);
                        }
                        runnable = null;
                    }
                });
            }
        }
    }

    private void navigateToRoom(String cname, String token, int category, UserInfoBean userInfo) {
        // Logs a success event tagged with the category, then opens the secret room screen with
        // the channel, token and partner profile.
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("category", String.valueOf(category));
        Analytics.getInstance().onKVEvent(mContext, "Quabevo_IM1v1chat_invite_success", stringHashMap);
        RoomNavigator.openRoomSecret(mContext, cname, token, category, userInfo);
    }

    @Override
    public void onClick(View v) {
        // The back icon does nothing, the same as onBackPressed. Leaving is done through hang-up
        // or minimize.
        if (v.getId() == R.id.iv_back) {
            // Ignore back
        } else if (v.getId() == R.id.iv_hangup) {
            hangUp();
        } else if (v.getId() == R.id.iv_narrow) {
            minimizeToFloat();
        }
    }

    /**
     * Minimize to the floating view
     */
    private void minimizeToFloat() {
        // Show the floating view
        FloatViewManager.getInstance().showFloatView();
        // An empty avatar is used while the profile has not loaded.
        FloatViewManager.getInstance().setAvatar(userInfo != null ? userInfo.headImg : "");
        FloatViewManager.getInstance()
                .setFloatViewListener(new FloatViewListener() {
                    @Override
                    public void onCloseClick(View view) {
                        // Closing the float view hangs up the call. Tapping it hides the view and
                        // brings this screen back; FLAG_ACTIVITY_NEW_TASK lets a context that is
                        // not an activity start it.
                        FloatViewManager.getInstance().hideFloatView();
                        hangUp();
                    }

                    @Override
                    public void onClick(View view) {
                        FloatViewManager.getInstance().hideFloatView();
                        Intent intent = new Intent(view.getContext(), RoomLoadingActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        view.getContext().startActivity(intent);
                    }
                });

        // Moves the whole task to the background without finishing, so the call keeps waiting and
        // the timeout stays pending.
        moveTaskToBack(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Back in the foreground, the float view is hidden again.
        FloatViewManager.getInstance().hideFloatView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every stop that is not caused by finish shows the float view.
        if (!isFinishing()) {
            minimizeToFloat();
        }
    }

    /**
     * closeSecretRoom
     */
    private void closeSecretRoom(boolean isTimeout) {
        // The alert stops at once. The service stops and the screen finishes only when the server
        // close succeeds, posted back to the main thread; a failed close leaves the screen open.
        CallAlertPlayer.getInstance().stopAlert();
        SecretRoomAO secretRoomAO = new SecretRoomAO();
        secretRoomAO.userId = UserSession.getUserId();
        secretRoomAO.uid = UserSession.getUId();
        secretRoomAO.cname = cname;
        secretRoomAO.category = category;
        secretRoomAO.targetUserId = targetUserId;
        secretRoomAO.targetAppId = !TextUtils.isEmpty(targetAppId) ? targetAppId : AppConfig.getAppId();
        secretRoomAO.targetUid = targetUid;
        secretRoomAO.isTimeout = isTimeout;
        RoomRepository.getInstance().closeSecretRoom(secretRoomAO, new RetrofitCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        stopService(new Intent(mContext, RoomSecretService.class));
                        finish();
                    }
                });
            }
        });
    }

    /**
     * hangUp
     */
    private void hangUp() {
        // Used for the hang-up button, the float view close, the close broadcast and a denied
        // permission, so these report isTimeout false.
        closeSecretRoom(false);
    }

    @Override
    public void onBackPressed() {
        // Ignore back
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismiss the floating view when exiting
        FloatViewManager.getInstance().hideFloatView();
        // Clearing the listener keeps the float view from calling hangUp on this destroyed screen.
        FloatViewManager.getInstance().setFloatViewListener(null);
        if (null != ivBack) {
            // Removes a pending timeout so it cannot fire after destroy.
            ivBack.removeCallbacks(runnable);
        }
        runnable = null;
        CallAlertPlayer.getInstance().stopAlert();
        // Undoes the broadcast and EventBus registrations made in afterInject.
        unRegisterLocalBroadcastReceiver();
        EventBus.getDefault().unregister(this);
    }
}
