/*
 * Shows an incoming one-to-one call request as a popup, filled from the SecretChatApply it is
 * built with, and plays a ringing alert, a loading animation and a countdown that closes it after
 * 10 seconds for category 1 and 30 seconds for other categories. The hang-up and answer buttons
 * branch on the request's category: category 1 hang-up closes locally, category 3 is logged as a
 * bot call and handled through the IM reply or the robot-call and store flows, and other
 * categories go through server refuse and accept requests. Answering a normal call may first ask
 * to leave the current room, then needs call permissions, and after server acceptance opens the
 * secret chat room. The popup listens on the message bus from initView onward and closes when a
 * cancel event for the same channel name arrives. dismiss is the shared teardown for every exit
 * path: it stops the ringing, the countdown and the bus subscription.
 */
package com.telritix.quabevo.room.room.secret;

import com.telritix.quabevo.common.permission.PermissionHelper;
import com.telritix.quabevo.common.user.UserManager;
import com.telritix.quabevo.common.widget.AlertDialogs;
import com.telritix.quabevo.room.R;

import bus.EventHandler;
import bus.MessageBus;

import svga.SvgaLoader;
import image.ImageLoader;

import api.MicroRequestClient;
import app.AppContextHolder;
import constants.PermissionConstants;
import analytics.Analytics;
import pay.PurchaseSource;
import locator.ServiceLocator;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.opensource.svgaplayer.SVGAImageView;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.util.CountDownManagerUtil;
import com.telritix.quabevo.message.pojo.SecretChatApply;
import com.telritix.quabevo.message.pojo.SecretChatCancel;
import com.telritix.quabevo.room.ActivityMgr;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.Ao.SecretRoomAO;
import com.telritix.quabevo.room.widget.BasePopView;
import com.telritix.service.activity.IActivityService;
import com.telritix.service.rongim.IRongIMService;
import com.telritix.service.room.RoomService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Views are bound in initView, and the request data drives everything the popup shows and sends.
 */
public class RoomWaitingPopup extends BasePopView implements View.OnClickListener {
    public ImageView ivHangup;
    public static final String DATA = "data";
    public ImageView ivAnswer;

    public AlertDialogs dialog;
    public RelativeLayout rootView;
    public ImageView headPic;
    public TextView nameText;
    public ImageView countryFlag;
    public LinearLayout sexAgeLayout;
    public ImageView sexIcon;
    public TextView ageText;
    public TextView coinMinText;
    public CountDownManagerUtil countDown;
    public SVGAImageView svgaGreedy;
    public SecretChatApply apply;


    /**
     * initData fills views and reads apply, so apply must be assigned first and the views must
     * already be bound when the constructor reaches it.
     */
    public RoomWaitingPopup(Context context, SecretChatApply apply) {
        super(context);
        this.apply = apply;
        initData();

    }

    @Override
    public void initView(View contentView) {
        setClippingEnabled(false);
        // The guard stops a repeated initView from registering twice; dismiss removes the
        // registration.
        if (!MessageBus.getDefault().isRegistered(this)) {
            MessageBus.getDefault().register(this);
        }
        rootView = contentView.findViewById(R.id.rl_root_view);
        headPic = contentView.findViewById(R.id.iv_head_pic);
        svgaGreedy = contentView.findViewById(R.id.float_greedy_svga);
        nameText = contentView.findViewById(R.id.tv_name);
        countryFlag = contentView.findViewById(R.id.iv_country_img);
        sexAgeLayout = contentView.findViewById(R.id.ll_sex_age);
        sexIcon = contentView.findViewById(R.id.user_sex_icon);
        ageText = contentView.findViewById(R.id.user_sex_age);
        coinMinText = contentView.findViewById(R.id.tv_coin_min);
        ivAnswer = contentView.findViewById(R.id.iv_answer);

        // Both buttons route to onClick, which tells them apart by view id.
        ivHangup = (ImageView) contentView.findViewById(R.id.iv_hangup);
        ivHangup.setOnClickListener(this);
        ivAnswer.setOnClickListener(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.haya_activity_room_wating;
    }


    @Override
    public void dismiss() {
        // This stops the ringing started in initData and cancels the timer created there, so it
        // relies on initData having run.
        CallAlertManager.getInstance().stop();
        countDown.cancel();
        // context is cast to Activity, so this popup must be created with an Activity. The bus is
        // unregistered whether or not the window is dismissed.
        if (context != null && !((Activity) context).isFinishing()) {
            super.dismiss();
        }
        if (MessageBus.getDefault().isRegistered(this)) {
            MessageBus.getDefault().unregister(this);
        }

    }

    //挂断
    public final void refuseCall() {
        // Category 1 hang-up closes the popup without notifying the caller or the server.
        if (apply.getCategory() == 1) {
            dismiss();
            return;
        }

        // Category 3 is logged as a bot call and declined with an IM reply instead of a server
        // request.
        if (apply.getCategory() == 3) {
            HashMap<String, String> map = new HashMap<>();
            map.put("status", "refuse");
            map.put("type", "bot");
            map.put("category", String.valueOf(apply.getCategory()));
            Analytics.getInstance().logEvent(context, "Quabevo_1v1push_click", map);


            ServiceLocator.get(IRongIMService.class).sendCallReply(false, apply.getFromUid() + "", 1);
            dismiss();
            return;
        }

        // For other categories the refusal carries both the local ids and the caller's ids, the
        // same fields acceptCall sends.
        SecretRoomAO ao = new SecretRoomAO();
        ao.userId = UserManager.getUserId();
        ao.uid = UserManager.getUid();
        ao.cname = apply.getCname();
        ao.category = apply.getCategory();
        ao.targetAppId = apply.getFromAppId();
        ao.targetUid = apply.getFromUid() + "";
        ao.targetUserId = apply.getFromUserId();
        MicroRequestClient.getInstance().refuseSecretRoom(ao, new RetrofitCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                HashMap<String, String> pr = new HashMap<>();
                pr.put("status", "refuse");
                pr.put("type", "user");
                pr.put("category", String.valueOf(apply.getCategory()));
                Analytics.getInstance().logEvent(context, "Quabevo_1v1push_click", pr);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The popup closes here rather than in onSuccess, so it closes after the request
                // ends; the analytics event is logged only on success.
                dismiss();

            }
        });
    }

    public final void initData() {

        ImageLoader.loadFlagImage(countryFlag, apply.getFlagUrl());


        setAgeAndGender(String.valueOf(apply.getAge()), apply.getGender());
        ImageLoader.loadHeadImage(headPic, apply.getHeadImg());
        nameText.setText(apply.getNickname());

        playLoadingAnimation();

        // The ringing started here is stopped only in dismiss.
        CallAlertManager.getInstance().start(true);

        //倒计时弹窗,展示即启动倒计时
        countDown = new CountDownManagerUtil();
        // For example, a category 1 request closes after 10 seconds and a category 2 request after
        // 30. Closing on timeout sends no refusal to the server.
        countDown.setTotalSeconds(apply.getCategory() == 1 ? 10 : 30).start(new CountDownManagerUtil.Callback() {
            @Override
            public void onTick(Long remaining) {


            }

            @Override
            public void onComplete() {
                RoomWaitingPopup.this.dismiss();
            }
        });
    }

    //接通
    public final void acceptCall() {
        // The secret call context is cleared before the request and set to this context only after
        // the server accepts.
        RoomManager.getInstance().getRoomData().createChatRoomAo(3);
        ServiceLocator.get(RoomService.class).setSecretCallContext(null);
        SecretRoomAO ao = new SecretRoomAO();
        ao.userId = UserManager.getUserId();
        ao.uid = UserManager.getUid();
        ao.cname = apply.getCname();
        ao.category = apply.getCategory();
        ao.targetAppId = apply.getFromAppId();
        ao.targetUid = apply.getFromUid() + "";
        ao.targetUserId = apply.getFromUserId();
        // leaveRoomId is sent only when the user is currently in a room, and names that room.
        if (!TextUtils.isEmpty(RoomManager.getInstance().getCurrentRoomId())) {
            ao.leaveRoomId = RoomManager.getInstance().getCurrentRoomId();
        }
        MicroRequestClient.getInstance().acceptSecretRoom(ao, new RetrofitCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                HashMap<String, String> pr = new HashMap<>();
                pr.put("status", "accept");
                pr.put("type", "user");
                pr.put("category", String.valueOf(apply.getCategory()));
                Analytics.getInstance().logEvent(context, "Quabevo_1v1push_click", pr);
                Analytics.getInstance().logEvent(context, "Quabevo_1v1Call_success ", pr);

                UserInfoBean model = new UserInfoBean();
                model.headImg = apply.getHeadImg();
                model.nickname = apply.getNickname();
                model.userId = apply.getFromUserId();
                model.appId = apply.getFromAppId();
                model.id = apply.getFromUid();
                model.imChatStatus = 1;

                ServiceLocator.get(RoomService.class).setSecretCallContext(context);

                // The chat room is opened with the request's channel name and token, and the popup
                // closes afterwards.
                ActivityMgr.startSecretChatRoom((Activity) context, apply.getCname(), apply.getToken(), apply.getCategory(), model);
                dismiss();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // On error the popup stays open and the countdown keeps running, so the user can
                // try again or hang up.
                ToastUtils.show(context, msg, Toast.LENGTH_SHORT);

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_hangup) {
            refuseCall();

        } else if (view.getId() == R.id.iv_answer) {
            // Bot requests never reach the server accept flow and always return after this block.
            if (apply.getCategory() == 3) {
                HashMap<String, String> m = new HashMap<>();
                m.put("status", "accept");
                m.put("type", "bot");
                m.put("category", String.valueOf(apply.getCategory()));
                Analytics.getInstance().logEvent(context, "Quabevo_1v1push_click", m);

                if (apply.getRobotType() == 2) {
                    // The fast-click check guards only the robot call start, so repeated taps
                    // cannot start several calls.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    Analytics.getInstance().logKeyValueEvent("Quabevo_1v1Call_click ", "type", "机器人弹窗");

                    ServiceLocator.get(RoomService.class).startRobotCall((Activity) context,
                            apply.getFromAppId(), apply.getFromUserId(), apply.getFromUid() + "", apply.getCategory());
                    dismiss();
                } else if (apply.getRobotType() == 0) {
                    PurchaseSource.from = "FROM_A_ROBOT";
                    if (UserManager.getUserData(AppContextHolder.getContext()).userInfo.isPay()) {
                        ActivityMgr.openPaidOffer((Activity) context);
                    } else {
                        ServiceLocator.get(IActivityService.class).openStore((Activity) context);
                    }


                }
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("category", String.valueOf(apply.getCategory()));
            Analytics.getInstance().logEvent(context, "Quabevo_1v1chat_accept_success", map);
            // If a room is active, the user must confirm leaving it before the call is answered.
            // Cancel closes only the dialog and leaves the popup and its countdown running.
            if (RoomManager.hasActiveRoom(context)) {
                dialog = new AlertDialogs.AlertBuilder(context)
                        .setMessage(context.getString(R.string.str_are_you_sure_to_quit_the_current_room_and_start_voice_call))
                        .setNegativeButton(context.getString(R.string.str_cancel), (dialog, which) -> dialog.dismiss())
                        .setPositiveButton(context.getString(R.string.str_confirm), (dialog, which) -> {
                            //退出该房间。
                            RoomManager.getInstance().getRoomData().createChatRoomAo(6);
                            // Inside these lambdas the parameter named dialog shadows the field,
                            // so this closes the confirmation dialog itself.
                            dialog.dismiss();
                            requestMicPermission();
                            // The popup closes right after the permission request is issued, so
                            // acceptCall can run after dismissal; it uses only apply and context.
                            dismiss();
                        })
                        .create();
                dialog.show();
            } else {
                // Without an active room the popup stays open until acceptCall succeeds or the
                // countdown ends.
                requestMicPermission();
            }
        }

    }

    public final void requestMicPermission() {
        // context must be a FragmentActivity. If permission is denied nothing happens and the
        // popup waits for the timeout or a hang-up.
        PermissionHelper.request((FragmentActivity) context, PermissionConstants.CALL_PERMISSIONS, isAllowed -> {
            if (isAllowed) {
                acceptCall();
            }
            // The callback must return a value, so it returns null.
            return null;
        });
    }

    public void setAgeAndGender(String ages, int genderPic_) {
        // An empty age only hides the text. Nothing here makes it visible again.
        if (TextUtils.isEmpty(ages)) {
            ageText.setVisibility(View.GONE);
        } else {
            ageText.setText(ages);
        }
        // Gender 0 gets the female icon and background and 1 the male ones. Any other value keeps
        // the layout's defaults.
        if (genderPic_ == 0) {
            sexAgeLayout.setBackgroundResource(R.drawable.shape_10r_ff5f9d);
            sexIcon.setImageResource(R.drawable.user_sex_female);
        } else if (genderPic_ == 1) {
            sexAgeLayout.setBackgroundResource(R.drawable.shape_10r_4d94ff);
            sexIcon.setImageResource(R.drawable.user_sex_male);
        }
    }

    public final void playLoadingAnimation() {
        SvgaLoader.load(context, "roomloading.svga", svgaGreedy);
    }

    @EventHandler(threadMode = ThreadMode.MAIN)
    public void secretChatRefuse(SecretChatCancel event) {
        // Only a cancel event for this popup's channel closes it. TextUtils.equals also counts two
        // null names as equal.
        if (TextUtils.equals(apply.getCname(), event.getCname())) {
            dismiss();
        }

    }
}
