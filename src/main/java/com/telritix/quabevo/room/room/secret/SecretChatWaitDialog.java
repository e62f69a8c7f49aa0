/*
 * Shows an incoming one-to-one chat invitation as a popup built from a SecretChatApply: caller
 * avatar, name, flag, age and gender badge, a loading SVGA animation and an alert sound. The
 * constructor's init reads views that only afterInject assigns, so those views must be bound
 * before init runs. A countdown closes the popup by itself: 10 seconds for category 1 and 30
 * seconds for any other category. Hang-up and answer branch on category: 1 just closes, 3 runs a
 * bot flow, and other categories send a backend request. A SecretChatCancel event with the same
 * cname also closes it, and dismiss releases the alert, timer and EventBus registration.
 */
package com.telritix.quabevo.room.room.secret;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dynamicload.framework.context.AppContextHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.gift.GiftPlayer;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.CountDownManagerUtil;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.CustomTipsDialog;
import com.telritix.quabevo.message.pojo.SecretChatApply;
import com.telritix.quabevo.message.pojo.SecretChatCancel;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.RoomRepository;
import com.telritix.quabevo.room.room.data.Ao.SecretRoomAO;
import com.telritix.quabevo.room.widget.BasePopView;
import com.telritix.service.PageSource;
import com.telritix.service.activity.IActivityService;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.rongim.IRongIMService;
import com.telritix.service.room.RoomService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SecretChatWaitDialog extends BasePopView implements View.OnClickListener {
    public static final String DATA = "data";

    private RelativeLayout rootLayout;

    private ImageView ivHeadPic;
    private SVGAImageView greedySvgaView;
    private TextView tvName;
    private ImageView countryFlagImage;
    private LinearLayout sexAgeLayout;
    private ImageView userSexIcon;
    private TextView userSexAgeText;
    private TextView coinMinText;
    private ImageView hangupButton;
    private ImageView answerButton;

    /**
     * The invitation every view, analytics event and request reads from; it must be non-null
     * before init runs.
     */
    private SecretChatApply secretChatApply;
    /**
     * Built only when a voice room service is already running at answer time.
     */
    private CustomTipsDialog confirmDialog;
    /**
     * Created in init; dismiss cancels it without a null check, so dismiss depends on init having
     * run.
     */
    private CountDownManagerUtil countDownManager;

    public SecretChatWaitDialog(Context context, SecretChatApply secretChatApply) {
        super(context);
        this.secretChatApply = secretChatApply;
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.haya_activity_room_wating;
    }

    @Override
    protected void afterInject(View view) {
        setClippingEnabled(false);
        // EventBus throws if the same subscriber registers twice, so the check keeps repeated
        // injection from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rootLayout = view.findViewById(R.id.rl_root_view);
        ivHeadPic = view.findViewById(R.id.iv_head_pic);
        greedySvgaView = view.findViewById(R.id.float_greedy_svga);
        tvName = view.findViewById(R.id.tv_name);
        countryFlagImage = view.findViewById(R.id.iv_country_img);
        sexAgeLayout = view.findViewById(R.id.ll_sex_age);

        userSexIcon = view.findViewById(R.id.user_sex_icon);
        userSexAgeText = view.findViewById(R.id.user_sex_age);
        coinMinText = view.findViewById(R.id.tv_coin_min);
        answerButton = view.findViewById(R.id.iv_answer);
        hangupButton = view.findViewById(R.id.iv_hangup);
        // Both buttons share this class's onClick, which tells them apart by view id.
        hangupButton.setOnClickListener(this);
        answerButton.setOnClickListener(this);
    }

    private void init() {

        ImageLoadUtils.loadImage(countryFlagImage, secretChatApply.getFlagUrl());
        setAgeAndSex(String.valueOf(secretChatApply.getAge()),
                secretChatApply.getGender());

        ImageLoadUtils.loadRoundedImage(ivHeadPic, secretChatApply.getHeadImg());
        tvName.setText(secretChatApply.getNickname());
        showLoadingAnimation();
        // The alert keeps sounding until dismiss stops it, whether dismiss comes from a button,
        // the timeout or a cancel event.
        CallAlertPlayer.getInstance().startAlert(true);
        countDownManager = new CountDownManagerUtil();
        // For example, category 1 gives startSeconds(10) and category 2 gives startSeconds(30);
        // onComplete calls dismiss, which also stops the alert, and onTick does nothing.
        countDownManager.startSeconds(secretChatApply.getCategory() == 1 ? 10 : 30).setListener(new CountDownManagerUtil.CountDownListener() {
            @Override
            public void onTick(Long aLong) {

            }

            @Override
            public void onComplete() {
                dismiss();
            }
        });
    }

    /**
     * 显示等待svga
     */
    private void showLoadingAnimation() {
        GiftPlayer.loadAssetsImage(mContext, "roomloading.svga", greedySvgaView);
    }

    /**
     * Sex 0 selects the pink female badge and 1 the blue male badge; any other value keeps the
     * layout's default background and icon. An empty age hides the text rather than clearing it.
     */
    public void setAgeAndSex(String age, int sex) {
        if (TextUtils.isEmpty(age)) {
            userSexAgeText.setVisibility(View.GONE);
        } else {
            userSexAgeText.setText(age);
        }


        if (sex == 0) {
            sexAgeLayout.setBackgroundResource(R.drawable.shape_10r_ff5f9d);
            userSexIcon.setImageResource(R.drawable.user_sex_female);
        } else if (sex == 1) {
            sexAgeLayout.setBackgroundResource(R.drawable.shape_10r_4d94ff);
            userSexIcon.setImageResource(R.drawable.user_sex_male);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_hangup) {
            refuseCall();
        } else if (v.getId() == R.id.iv_answer) {
            // Category 3 always logs a bot acceptance. Robot type 2 joins a voice room and closes,
            // robot type 0 opens a payment page and leaves the popup open, and any other robot
            // type only logs.
            if (secretChatApply.getCategory() == 3) {

                HashMap<String, String> distribute = new HashMap<>();
                distribute.put("status", "accept");
                distribute.put("type", "bot");
                distribute.put("category", String.valueOf(secretChatApply.getCategory()));
                Analytics.getInstance().onKVEvent(mContext, "Quabevo_1v1push_click", distribute);

                if (secretChatApply.getRobotType() == 2) {
                    // Rapid repeat taps return here, so joinVoiceRoom and dismiss run at most once
                    // per burst, but the push-click event above is still logged on every tap.
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    Analytics.getInstance().logEvent("Quabevo_1v1Call_click ", "type", "机器人弹窗");
                    ServiceLocator.getService(RoomService.class).joinVoiceRoom((Activity) mContext, secretChatApply.getFromAppId(), secretChatApply.getFromUserId(), secretChatApply.getFromUid() + "", secretChatApply.getCategory());
                    dismiss();
                } else if (secretChatApply.getRobotType() == 0) {
                    // The origin is written to the shared static PageSource.payFrom before either
                    // page opens.
                    PageSource.payFrom = "FROM_A_ROBOT";
                    // Users whose isPay is true go to the purchase page; everyone else goes to the
                    // activity center.
                    if (UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo.isPay()) {
                        RoomNavigator.openPurchase((Activity) mContext);
                    } else {
                        ServiceLocator.getService(IActivityService.class).showActivityCenter((Activity) mContext);
                    }
                }
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("category", String.valueOf(secretChatApply.getCategory()));
                Analytics.getInstance().onKVEvent(mContext, "Quabevo_1v1chat_accept_success", params);

                // With a voice room active, the user must confirm leaving it: confirm reaches
                // confirmVoiceCall through ConfirmClickListener, and cancel only closes the
                // confirmation. Otherwise the call is accepted directly.
                if (RoomManager.isVoiceServiceRunning(mContext)) {
                    confirmDialog = new CustomTipsDialog.CustomTipsDialogBuilder(mContext)
                            .setContent(mContext.getString(R.string.str_are_you_sure_to_quit_the_current_room_and_start_voice_call))
                            .setCancel(mContext.getString(R.string.str_cancel), DismissClickListener.INSTANCE)
                            .setConfirm(mContext.getString(R.string.str_confirm),
                                    new ConfirmClickListener(this))
                            .create();
                    confirmDialog.show();
                } else {
                    acceptCall();
                }

            }
        }
    }

    /**
     * Closes only the confirmation dialog; the wait popup stays up and its countdown keeps
     * running.
     */
    static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Calls createChatRoomAo(6) before acceptCall, which then calls createChatRoomAo(3). The popup
     * is dismissed right after the request is sent, without waiting for the reply, and the success
     * handler later still navigates through mContext.
     */
    final void confirmVoiceCall(DialogInterface dialog, int which) {
        RoomManager.getInstance().getRoomData().createChatRoomAo(6);
        dialog.dismiss();
        acceptCall();
        dismiss();
    }


    /**
     * 拒绝电话
     */
    private void refuseCall() {
        // Category 1 closes without any request. Category 3 logs a bot refusal, inserts a robot
        // link message and closes. Every other category reports the refusal through
        // joinSecretRoom.
        if (secretChatApply.getCategory() == 1) {
            dismiss();
        } else if (secretChatApply.getCategory() == 3) {
            HashMap<String, String> distribute = new HashMap<>();
            distribute.put("status", "refuse");
            distribute.put("type", "bot");
            distribute.put("category", String.valueOf(secretChatApply.getCategory()));
            Analytics.getInstance().onKVEvent(mContext, "Quabevo_1v1push_click", distribute);
            ServiceLocator.getService(IRongIMService.class).insertRobotLinkMessage(false, secretChatApply.getFromUid() + "", 1);
            dismiss();
        } else {
            SecretRoomAO params = new SecretRoomAO();
            params.userId = UserSession.getUserId();
            params.uid = UserSession.getUId();
            params.cname = secretChatApply.getCname();
            params.category = secretChatApply.getCategory();


            params.targetAppId = secretChatApply.getFromAppId();
            params.targetUid = secretChatApply.getFromUid() + "";
            params.targetUserId = secretChatApply.getFromUserId();
            // The refusal event is logged only in onSuccess, while onFinish closes the popup.
            RoomRepository.getInstance().joinSecretRoom(params, new RetrofitCallback<Map>() {
                @Override
                public void onSuccess(Map data) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("status", "refuse");
                    params.put("type", "user");
                    params.put("category", String.valueOf(secretChatApply.getCategory()));
                    Analytics.getInstance().onKVEvent(mContext, "Quabevo_1v1push_click", params);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismiss();
                }
            });
        }
    }

    /**
     * 接受通话
     */
    private void acceptCall() {
        // The secret room opens only in onSuccess.
        RoomManager.getInstance().getRoomData().createChatRoomAo(3);

        SecretRoomAO params = new SecretRoomAO();
        params.userId = UserSession.getUserId();
        params.uid = UserSession.getUId();
        params.cname = secretChatApply.getCname();
        params.category = secretChatApply.getCategory();

        params.targetAppId = secretChatApply.getFromAppId();
        params.targetUid = secretChatApply.getFromUid() + "";
        params.targetUserId = secretChatApply.getFromUserId();
        // leaveRoomId is set only while the user is inside a room, so a user outside any room
        // sends none.
        if (!TextUtils.isEmpty(RoomManager.getInstance().getCurrentRoomId())) {
            params.leaveRoomId = RoomManager.getInstance().getCurrentRoomId();
        }
        // On success, both events are logged with the same parameters, and the secret room opens
        // with the apply's cname, token and category plus a UserInfoBean describing the caller. On
        // error, the server message is shown as a toast and the popup stays open, so the countdown
        // can still close it.
        RoomRepository.getInstance().leaveSecretRoom(params, new RetrofitCallback<Map>() {
            @Override
            public void onSuccess(Map data) {
                HashMap<String, String> params = new HashMap<>();
                params.put("status", "accept");
                params.put("type", "user");
                params.put("category", String.valueOf(secretChatApply.getCategory()));
                Analytics.getInstance().onKVEvent(mContext, "Quabevo_1v1push_click", params);
                Analytics.getInstance().onKVEvent(mContext, "Quabevo_1v1Call_success ", params);
                UserInfoBean userInfo = new UserInfoBean();
                userInfo.headImg = secretChatApply.getHeadImg();
                userInfo.nickname = secretChatApply.getNickname();
                userInfo.userId = secretChatApply.getFromUserId();
                userInfo.appId = secretChatApply.getFromAppId();
                userInfo.id = secretChatApply.getFromUid();
                // The caller profile is handed to the room with imChatStatus fixed at 1.
                userInfo.imChatStatus = 1;

                RoomNavigator.openRoomSecretFromActivity((Activity) mContext, secretChatApply.getCname(), secretChatApply.getToken(), secretChatApply.getCategory(), userInfo);
                dismiss();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.show(mContext, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * The alert and countdown stop even when the host activity is finishing. super.dismiss and the
     * EventBus unregister run only when it is not finishing, and mContext must be an Activity for
     * the cast.
     */
    @Override
    public void dismiss() {
        CallAlertPlayer.getInstance().stopAlert();
        countDownManager.cancel();
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            super.dismiss();
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Delivered on the main thread. Cancellations for other invitations carry a different cname
     * and are ignored; TextUtils.equals also treats two null cnames as equal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void secretChatRefuse(SecretChatCancel secretChatRefuse) {
        if (TextUtils.equals(secretChatApply.getCname(), secretChatRefuse.getCname())) {
            dismiss();
        }
    }
}
