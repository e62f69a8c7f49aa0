/*
 * Shows the waiting popup for an outgoing secret call and drives it until the call is answered,
 * refused, hung up or timed out. The constructor runs init, which chooses a flow by category.
 * PickMe takes the channel name and token from the loading bean, while dating and 1v1 ask the
 * server to open a room and take them from its reply. In every flow, once microphone permission is
 * held, RoomSecretService is started with those values. A delayed runnable posted on ivBack ends
 * the call as a timeout. A matching stream event opens the chat screen, while refusal events, a
 * close broadcast, hang-up and permission denial end the call. Every exit passes through dismiss,
 * which clears the timeout, the alert, the receiver and the EventBus subscription.
 */
package com.telritix.quabevo.room.room.secret;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.opensource.svgaplayer.SVGAImageView;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.dordeno.voice.agora.model.StreamEvent;
import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.AppConfig;
import com.telritix.quabevo.common.bean.RoomLoadingBean;
import com.telritix.quabevo.common.floatview.FloatViewManager;
import com.telritix.quabevo.common.gift.GiftPlayer;
import com.telritix.quabevo.common.permission.PermissionConstants;
import com.telritix.quabevo.common.permission.PermissionRequest;
import com.telritix.quabevo.common.permission.XYPermissionProxyFragment;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.UserConfig;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.NewTipsDialogBuilder;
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
import com.telritix.quabevo.room.widget.BasePopView;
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

public class SecretRoomLoadingView extends BasePopView implements View.OnClickListener {

    /**
     * EXTRA_CNAME and TOKEN are the keys read from the server's open-room reply in
     * requestRoomCall.
     */
    public final static String EXTRA_CNAME = "cname";

    private RoomLoadingBean loadingBean;

    public final static String TOKEN = "token";

    public final static String EXTRA_COUNT_DOWN = "countDown";

    /**
     * The timeout in milliseconds. The default is 30 seconds, and only the PickMe flow replaces it
     * with a value from the bean.
     */
    private long countDown = 30 * 1000;

    private ImageView ivBack;
    private RelativeLayout rootView;
    private ImageView ivHeadPic;
    private SVGAImageView svgaBg;
    private TextView tvName;
    private ImageView countryImage;
    private TextView awaitingResponseText;
    private LinearLayout sexAgeLayout;
    private ImageView sexIcon;
    private TextView userSexAgeText;
    private ImageView hangUpIcon;
    private ImageView narrowIcon;
    private TextView coinPerMinText;
    private SVGAImageView floatGreedySvga;

    private String cname;
    private String token;
    /**
     * After init this holds only 0, 1 or 2, because the robot value 3 is folded into 0 and
     * recorded in isRobotCall.
     */
    private int category;
    private String targetAppId;
    private String targetUserId;
    private String targetUid;
    private UserInfoBean userInfo;

    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver callCloseReceiver;
    /**
     * Read only when choosing the payment source in the insufficient-coins dialog.
     */
    private boolean isRobotCall;

    public SecretRoomLoadingView(Context context, RoomLoadingBean loadingBean) {
        super(context);
        this.loadingBean = loadingBean;
        init();
    }

    /**
     * Relies on the views found in afterInject already being assigned, because every branch and
     * the timeout post use them. Example: a bean with category 3 runs as category 0 with
     * isRobotCall set. A category outside 0 to 2 matches no case, so no layout is shown and no
     * room is requested, but the timeout is still posted and later ends the call.
     */
    private void init() {
        category = loadingBean.getCategory();
        if (category == 3) {
            category = 0;
            isRobotCall = true;
        } else {
            isRobotCall = false;
        }
        targetAppId = loadingBean.getTargetAppId();
        targetUserId = loadingBean.getTargetUserId();
        targetUid = loadingBean.getTargetUid();
        switch (category) {

            case 1: //PickMe
                cname = loadingBean.getCname();
                token = loadingBean.getToken();
                // A bean countdown of 0 falls back to 30 seconds, giving 30 * 1000 = 30000 ms. A
                // bean countdown of 45 gives 45000 ms.
                countDown = (loadingBean.getCountDown() == 0 ? 30 : loadingBean.getCountDown()) * 1000;
                showPickMeLayout();
                checkPermissionAndStart();
                break;
            case 2: //dating
                showDatingAnimation();
                requestRoomCall();
                break;
            case 0: //1v1
                loadRandomUser();
                requestRoomCall();
                break;
        }
        // Posted in every category. If no answer, refusal or exit removes it first, it runs
        // endRoom(true) after countDown milliseconds.
        ivBack.postDelayed(runnable, countDown);
        HashMap<String, String> map = new HashMap<>();
        map.put("category", String.valueOf(category));
        Analytics.getInstance().onKVEvent(mContext, "Quabevo_1v1Call_request ", map);
        // The receiver is registered here and removed in dismiss.
        registerBroadCast();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.haya_activity_room_loading;
    }

    @Override
    protected void afterInject(View contentView) {
        setClippingEnabled(false);
        // EventBus throws when the same subscriber is registered twice, so registration only
        // happens when it is not already active.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ivBack = contentView.findViewById(R.id.iv_back);
        rootView = contentView.findViewById(R.id.rl_root_view);
        ivHeadPic = contentView.findViewById(R.id.iv_head_pic);
        floatGreedySvga = contentView.findViewById(R.id.float_greedy_svga);
        svgaBg = contentView.findViewById(R.id.svgabg);
        tvName = contentView.findViewById(R.id.tv_name);
        countryImage = contentView.findViewById(R.id.iv_country_img);
        sexAgeLayout = contentView.findViewById(R.id.ll_sex_age);
        sexIcon = contentView.findViewById(R.id.user_sex_icon);
        userSexAgeText = contentView.findViewById(R.id.user_sex_age);
        awaitingResponseText = contentView.findViewById(R.id.tv_awaiting_response);
        coinPerMinText = contentView.findViewById(R.id.tv_coin_min);
        hangUpIcon = contentView.findViewById(R.id.iv_hangup);
        narrowIcon = contentView.findViewById(R.id.iv_narrow);

        ivBack.setOnClickListener(this);
        hangUpIcon.setOnClickListener(this);
        narrowIcon.setOnClickListener(this);
    }

    /**
     * Lets other parts of the app close this call through a local broadcast. The broadcast goes
     * through hangUp, so the server is told the call ended without a timeout.
     */
    private void registerBroadCast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(AppContextHolder.getContext());
        IntentFilter callFilter = new IntentFilter();
        callFilter.addAction("ACTION_HAYA_ROOM_CLOSE_SECRET");
        callCloseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (TextUtils.equals(action, "ACTION_HAYA_ROOM_CLOSE_SECRET")) {
                    hangUp();
                }
            }
        };
        localBroadcastManager.registerReceiver(callCloseReceiver, callFilter);
    }

    private void unRegisterLocalBroadcastReceiver() {
        if (localBroadcastManager != null && callCloseReceiver != null) {
            localBroadcastManager.unregisterReceiver(callCloseReceiver);
        }
    }

    /**
     * When permission is already held, the listener is called at once on the same thread, with
     * request code 0 and an empty list.
     */
    public void ensureAudioPermission(final XYPermissionProxyFragment.PermissionResultListener permissionListener) {
        if (!hasAudioPermission()) {
            audioPermissionTask(permissionListener);
        } else {
            permissionListener.onPermissionsGranted(0, new ArrayList<>());
        }
    }

    @AfterPermissionGranted(128)
    private void audioPermissionTask(final XYPermissionProxyFragment.PermissionResultListener permissionListener) {
        // Requests the microphone permission through a proxy fragment
        XYPermissionProxyFragment fragment = XYPermissionProxyFragment.newInstance(
                new PermissionRequest(PermissionConstants.audioPermissions, 128, "speak", 1002), permissionListener);
        // mContext must be a FragmentActivity, because the cast fails otherwise.
        // commitNowAllowingStateLoss attaches the fragment immediately, even after the activity
        // has saved its state.
        FragmentManager fm = ((FragmentActivity) mContext).getSupportFragmentManager();
        fm.beginTransaction()
                .add(android.R.id.content, fragment)
                .commitNowAllowingStateLoss();
    }

    /**
     * 是否有音频权限，主要是麦克风权限
     *
     * @return true/false
     */
    private boolean hasAudioPermission() {
        return EasyPermissions.hasPermissions(mContext, PermissionConstants.audioPermissions);
    }

    /**
     * Builds the 1v1 layout. The price text and animation are set immediately, and the target's
     * profile fills in when the request returns. The profile is also kept in userInfo for
     * launchChat and minimizeRoom.
     */
    private void loadRandomUser() {
        coinPerMinText.setText(AppConfig.getImChat1On1Coins() + " Coins/Min");
        svgaBg.setVisibility(View.GONE);
        GiftPlayer.loadAssetsImage(mContext, "roomloading.svga", floatGreedySvga);
        fetchUserInfo(new RetrofitCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean bean) {
                userInfo = bean;
                ImageLoadUtils.loadRoundedImage(ivHeadPic, bean.headImg);
                tvName.setText(bean.nickname);
                setAgeAndSex(bean.getAge(), bean.sex);
                String url = CountryHelper.getInstance().getCountryImg(bean.countryCode);
                // When the country helper has no flag for the code, a fixed default flag image is
                // loaded instead.
                if (TextUtils.isEmpty(url)) {
                    url = "http://video.example/assets/national_flag/small_v2/India.png";
                }
                ImageLoadUtils.loadImage(countryImage, url);
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                super.onError(errorCode, errorInfo);
            }
        });
    }

    /**
     * A null age hides the age text. Sex 0 selects the female colour and icon, and 1 selects the
     * male ones. Any other value leaves the background and icon as the layout set them.
     */
    public void setAgeAndSex(String age, int sex) {
        if (age != null) {
            userSexAgeText.setText(age);
        } else {
            userSexAgeText.setVisibility(View.GONE);
        }
        if (sex == 0) {
            sexAgeLayout.setBackgroundResource(R.drawable.shape_10r_ff5f9d);
            sexIcon.setImageResource(R.drawable.user_sex_female);
        } else if (sex == 1) {
            sexAgeLayout.setBackgroundResource(R.drawable.shape_10r_4d94ff);
            sexIcon.setImageResource(R.drawable.user_sex_male);
        }
    }

    /**
     * Shows the dating animation only. The fetched profile is not displayed and is kept just for
     * launchChat and minimizeRoom.
     */
    private void showDatingAnimation() {

        rootView.setVisibility(View.VISIBLE);
        rootView.setBackgroundResource(R.drawable.shape_15063c_22114f);
        GiftPlayer.loadAssetsImage(mContext, "datinganimation.svga", svgaBg);
        fetchUserInfo(new RetrofitCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean bean) {
                userInfo = bean;
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                super.onError(errorCode, errorInfo);
            }
        });
    }

    /**
     * Shows the caller's own avatar from the saved registration. No target is known yet, so in
     * PickMe the target profile arrives only through onReceivedStreamEvent.
     */
    private void showPickMeLayout() {
        View pickMeLayout = mContentView.findViewById(R.id.rl_pick_me);
        pickMeLayout.setVisibility(View.VISIBLE);
        SVGAImageView pickMeBg = mContentView.findViewById(R.id.svgabg_pickme);
        SVGAImageView pickMeXx = mContentView.findViewById(R.id.svg_xx);
        ImageView firstHeadIcon = mContentView.findViewById(R.id.iv_first);
        SVGAImageView secondHeadIcon = mContentView.findViewById(R.id.iv_second);
        TextView headPriceText = mContentView.findViewById(R.id.tv_time);
        GiftPlayer.loadAssetsImage(mContext, "heart_mode_match.svga", secondHeadIcon);
        GiftPlayer.loadAssetsImage(mContext, "matchstar.svga", pickMeBg);
        GiftPlayer.loadAssetsImage(mContext, "matchbeat.svga", pickMeXx);
        ImageLoadUtils.loadRoundedImage(firstHeadIcon, UserSession.loadRegisterBean(mContext).userInfo.headImg);
        headPriceText.setText(AppConfig.getChat1On1Coins() + " Coins/min");
    }

    /**
     * Looks up the profile by targetUid, so it has to be called after targetUid is set.
     */
    private void fetchUserInfo(RetrofitCallback callback) {
        UserEditAo userEditAo = new UserEditAo();
        userEditAo.vsId = String.valueOf(targetUid);
        UserApi.queryUserByVsid(userEditAo, callback);
    }

    /**
     * The room request is sent as the current user. When targetAppId is null it defaults to this
     * app's id.
     */
    private void requestRoomCall() {
        SecretRoomAO secretRoomAO = new SecretRoomAO();
        secretRoomAO.uid = UserSession.getUId();
        secretRoomAO.userId = UserSession.getUserId();
        secretRoomAO.targetAppId = this.targetAppId == null ? UserConfig.getAppId() : this.targetAppId;
        secretRoomAO.targetUserId = this.targetUserId;
        secretRoomAO.targetUid = this.targetUid;
        secretRoomAO.category = this.category;

        RoomRepository.getInstance().openSecretRoom(secretRoomAO, new RetrofitCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                // The reply supplies the cname and token that the service joins and that
                // launchChat later opens. A null reply does nothing, so the call is left for the
                // timeout to end.
                if (map != null) {
                    cname = (String) map.get(EXTRA_CNAME);
                    token = (String) map.get(TOKEN);
                    checkPermissionAndStart();
                }
            }

            @Override
            public void onError(final int errorCode, String msg) {
                super.onError(errorCode, msg);
                // This error code alone gets the confirm dialog. Every other error shows the
                // server message and closes the popup.
                if (errorCode == 3002003) {
                    new NewTipsDialogBuilder(mContext)
                            .setContent(mContext.getString(org.cocos2dx.javascript.R.string.str_insufficient_coins))
                            .setShowClose(true)
                            .setConfirm(mContext.getString(org.cocos2dx.javascript.R.string.str_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Robot calls always use the robot source. Otherwise category
                                    // 0 and category 2 each set their own source, and category 1
                                    // leaves payFrom as it was.
                                    if (isRobotCall) {
                                        PageSource.payFrom = "FROM_C_ROBOT";
                                    } else {
                                        switch (category) {
                                            case 0:
                                                PageSource.payFrom = "FROM_PRIVATE_CALL";
                                                break;
                                            case 1:
                                                break;
                                            case 2:
                                                PageSource.payFrom = "FROM_PICK_CALL";
                                                break;
                                        }
                                    }

                                    // Users marked as paying go to recharge and the others go to
                                    // the activity center. Both need mContext to be an Activity.
                                    // The popup is then dismissed without a close-room request.
                                    boolean isPay = UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo.isPay();
                                    if (isPay) {
                                        ServiceLocator.getService(RoomService.class).openRecharge((Activity) mContext);
                                    } else {
                                        ServiceLocator.getService(IActivityService.class).showActivityCenter((Activity) mContext);
                                    }
                                    dismiss();
                                }
                            }).create().show();
                } else {
                    ToastUtils.showToast(mContext, msg, Toast.LENGTH_SHORT);
                    dismiss();
                }
            }
        });
    }

    /**
     * After a granted prompt, the current room connection's voice is released before the service
     * starts. A denial hangs up, so the server receives a close request.
     */
    private void checkPermissionAndStart() {
        if (!hasAudioPermission()) {
            ensureAudioPermission(new XYPermissionProxyFragment.PermissionResultListener() {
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
        } else {
            startRoomService();
        }
    }

    /**
     * Hands cname, token and category to RoomSecretService as one RoomAo, with startCountTime set
     * to false.
     */
    private void startRoomService() {
        Intent service = new Intent(mContext, RoomSecretService.class);
        RoomAo roomAo = new RoomAo();
        roomAo.cname = cname;
        roomAo.token = token;
        roomAo.category = category;
        service.putExtra("roomAo", roomAo);
        service.putExtra("startCountTime", false);
        mContext.startService(service);
    }

    /**
     * The timeout action. In PickMe only, a toast says no match is free, choosing its text by the
     * caller's own sex, and then the room is closed as a timeout.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (category == 1) {
                if (UserSession.loadRegisterBean(mContext).userInfo.isFemale()) {
                    ToastUtils.showToast(mContext, "No boys free now，Please try again later", Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.showToast(mContext, "No girls free now，Please try again later", Toast.LENGTH_SHORT);
                }
            }
            endRoom(true);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void secretChatRefuse(SecretChatRefuse event) {
        // Only a refusal for this call's channel counts. The service is stopped and the popup
        // closed, but no close request is sent to the server.
        if (TextUtils.equals(cname, event.getCname())) {
            ivBack.removeCallbacks(runnable);
            runnable = null;
            CallAlertPlayer.getInstance().stopAlert();
            mContext.stopService(new Intent(mContext, RoomSecretService.class));
            dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedStreamEvent(StreamEvent event) {
        // Fires when the known target joins the stream, which happens in 1v1 and dating. The chat
        // screen opens with whatever profile has loaded by then, and the waiting state is cleared.
        if (!TextUtils.isEmpty(targetUid) && TextUtils.equals(targetUid, String.valueOf(event.getUId()))) {
            launchChat(cname, token, category, userInfo);
            ivBack.removeCallbacks(runnable);
            runnable = null;
            CallAlertPlayer.getInstance().stopAlert();
            dismiss();
        }

        // In PickMe the first joining uid that is positive and not the caller's own becomes the
        // target. The branch above ran before targetUid was set, so this same event does not
        // launch twice. The chat opens only after that profile loads.
        if (category == 1) {
            if (TextUtils.isEmpty(targetUid) && event.getUId() > 0 && event.getUId() != UserSession.getUId()) {
                targetUid = String.valueOf(event.getUId());
                fetchUserInfo(new RetrofitCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean bean) {
                        userInfo = bean;
                        launchChat(cname, token, category, userInfo);
                        // The timeout stays while the profile has not loaded, so a failed fetch
                        // still ends the call. ivBack is checked because this callback can arrive
                        // after the popup's views are gone.
                        if (ivBack != null) {
                            ivBack.removeCallbacks(runnable);
                        }
                        runnable = null;
                        dismiss();
                    }
                });
            }
        }
    }


    /**
     * Logs the successful invite with its category, then opens the secret room screen with the
     * channel, token and profile.
     */
    private void launchChat(String cname, String token, int category, UserInfoBean userinfo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("category", String.valueOf(category));
        Analytics.getInstance().onKVEvent(mContext, "Quabevo_IM1v1chat_invite_success", map);
        RoomNavigator.openRoomSecret(mContext, cname, token, category, userinfo);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button has no action, so leaving goes through hang-up or minimize.
        if (id == R.id.iv_back) {


        } else if (id == R.id.iv_hangup) {
            hangUp();
        } else if (id == R.id.iv_narrow) {
            minimizeRoom();
        }
    }

    /**
     * Minimizes to the floating view, using the target's avatar or an empty string. Only the popup
     * closes: the room service keeps running, while dismiss still stops the alert and the timeout.
     */
    private void minimizeRoom() {
        FloatViewManager.getInstance().showFloatView();
        FloatViewManager.getInstance().setHeadImg(userInfo != null ? userInfo.headImg: "");
        dismiss();
    }

    /**
     * Stops the alert and sends the close request with the timeout flag. It does not wait for the
     * reply before stopping the service and dismissing. Here an empty targetAppId also falls back
     * to this app's id.
     */
    private void endRoom(final boolean isTimeout) {
        CallAlertPlayer.getInstance().stopAlert();
        SecretRoomAO secretRoomAO = new SecretRoomAO();
        secretRoomAO.userId = UserSession.getUserId();
        secretRoomAO.uid = UserSession.getUId();
        secretRoomAO.cname = cname;
        secretRoomAO.category = category;
        secretRoomAO.targetUserId = targetUserId;
        secretRoomAO.targetAppId = !TextUtils.isEmpty(targetAppId) ? targetAppId : UserConfig.getAppId();
        secretRoomAO.targetUid = targetUid;
        secretRoomAO.isTimeout = isTimeout;
        RoomRepository.getInstance().closeSecretRoom(secretRoomAO, new RetrofitCallback<Map>() {
            @Override
            public void onSuccess(Map map) {

            }
        });
        mContext.stopService(new Intent(mContext, RoomSecretService.class));
        dismiss();
    }

    private void hangUp() {
        endRoom(false);
    }

    /**
     * Every exit path ends here. It removes the timeout, stops the alert and drops both
     * subscriptions. Nulling runnable keeps a later dismiss from reposting or reusing the timeout.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (ivBack != null) {
            ivBack.removeCallbacks(runnable);
        }
        runnable = null;
        CallAlertPlayer.getInstance().stopAlert();
        unRegisterLocalBroadcastReceiver();
        EventBus.getDefault().unregister(this);
    }
}
