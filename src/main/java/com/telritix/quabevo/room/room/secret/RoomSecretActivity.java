/*
 * Runs a two-person audio room screen. On creation it reads a RoomAo and the peer's UserInfoBean
 * from the launching intent, derives the room id from cname, starts RoomSecretService once audio
 * permission is held, and mounts a RoomChatFragment built from the same extras. The left
 * MicroViewGroup shows the current user and the right one the peer; EventBus events (emoji, gifts,
 * speaking levels, string actions) and local broadcasts (timers, coin warnings) drive their
 * effects and the pay-tip banner. The room category picks one of three background and label
 * setups. Teardown runs destroy() once to notify RoomService, then unregisters EventBus and the
 * broadcast receiver.
 */
package com.telritix.quabevo.room.room.secret;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dynamicload.framework.context.AppContextHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.annotation.ImmersiveMode;
import com.telritix.quabevo.common.annotation.Type;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.floatview.FloatViewManager;
import com.telritix.quabevo.common.gift.GiftPlayer;
import com.telritix.quabevo.common.permission.PermissionConstants;
import com.telritix.quabevo.common.permission.PermissionRequest;
import com.telritix.quabevo.common.permission.XYPermissionProxyFragment;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.TimeUtils;
import com.telritix.quabevo.common.widget.CustomTipsDialog;
import com.telritix.quabevo.message.pojo.ChatResMessage;
import com.telritix.quabevo.message.pojo.GiftMessage;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.event.MicroSpeakMessage;
import com.telritix.quabevo.room.friend.data.FriendApi;
import com.telritix.quabevo.room.friend.data.FriendAo;
import com.telritix.quabevo.room.friend.data.FriendBean;
import com.telritix.quabevo.room.helper.RegisterHelper;
import com.telritix.quabevo.room.purchase.data.AccountAo;
import com.telritix.quabevo.room.purchase.data.AccountDetail;
import com.telritix.quabevo.room.purchase.data.PurchaseRequests;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.RoomPickDialog;
import com.telritix.quabevo.room.room.WrapGridLayoutManager;
import com.telritix.quabevo.room.room.chat.RoomChatFragment;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.EventBusBean.MentionUserBean;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.data.PickMember;
import com.telritix.quabevo.room.room.member.MemberInfoDialog;
import com.telritix.quabevo.room.room.member.MemberInvitePopView2;
import com.telritix.quabevo.room.room.member.RoomInfoPopView;
import com.telritix.quabevo.room.widget.HayaImageScreenDialog;
import com.telritix.quabevo.room.widget.HayaRoomExitDialog;
import com.telritix.quabevo.room.widget.QuabevoDialog;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.GiftModel;
import com.telritix.service.room.RoomService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Handles its own clicks for the close, recharge and add-friend views through the single onClick
 * below.
 */
@ImmersiveMode(type = Type.ROOM)
public class RoomSecretActivity extends BaseActivity implements View.OnClickListener {
    private MicroViewGroup leftMicroView;
    private MicroViewGroup rightMicroView;
    /**
     * Room descriptor from the intent; afterInject and onNewIntent set roomType to 3 and roomId to
     * the part of cname before the first underscore.
     */
    private RoomAo roomAo;
    private ImageView closeView;
    private RelativeLayout rootView;
    private TextView payMessageView;
    private TextView rechargeView;
    private TextView countTimeView;
    private LinearLayout addFriendView;
    private MemberInvitePopView2 memberMenu;
    private MemberInfoDialog memberDialog;
    protected FrameLayout fragmentFrame;
    private WrapGridLayoutManager gridLayoutManager;
    private QuabevoDialog roomDialog;
    private CustomTipsDialog widgetDialog;
    private RelativeLayout payTipView;
    private SVGAImageView roomBgSvga;
    private HayaImageScreenDialog imageScreenDialog;
    private TextView tvName;
    private LinearLayout rootContainer;
    // room chat
    private RoomChatFragment chatFragment;
    private FrameLayout fragmentContainer;
    private RoomInfoPopView infoPopView;
    private TextView countdownView;

    /**
     * Created in registerBroadCast from the application context and used again in onDestroy to
     * unregister mReceiver.
     */
    LocalBroadcastManager localBroadcastManager;
    BroadcastReceiver mReceiver;

    private String roomCname;
    /**
     * The other participant in the room; it can stay null when the intent lacks "userInfo", so
     * most uses below check it first.
     */
    private UserInfoBean userInfoBean;
    private SVGAImageView microBgSvga, microBgSvga2;
    /**
     * Set by destroy() so RoomService.onRoomClosed is reached at most once per instance.
     */
    private boolean destroyed = false;

    @Override
    protected int getLayoutId() {
        return R.layout.haya_activity_room_secret;
    }

    @Override
    protected void afterInject() {
        // Keeps the display awake for as long as this window is shown, so the call screen does not
        // dim or lock.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.afterInject();
        registerBroadCast();
        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when it is not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        roomBgSvga = findViewById(R.id.svgabg);
        microBgSvga = findViewById(R.id.micro_bg_svga);
        microBgSvga2 = findViewById(R.id.micro_bg_svga_2);
        closeView = findViewById(R.id.iv_room_close);
        rootContainer = findViewById(R.id.ll_root_container);
        countTimeView = findViewById(R.id.countTime);
        tvName = findViewById(R.id.tv_room_name_mode_2);
        rootView = findViewById(R.id.rl_room_root_view);
        payMessageView = findViewById(R.id.tv_pay_message);
        rechargeView = findViewById(R.id.tv_recharge);
        countdownView = findViewById(R.id.tv_countdown_picme);
        payTipView = findViewById(R.id.secret_room_pay_tip);
        fragmentContainer = findViewById(R.id.fragment_container);
        addFriendView = findViewById(R.id.add_friend);
        addFriendView.setOnClickListener(this);
        // The banner starts hidden; only countdown or coin-warning broadcasts make it visible.
        payTipView.setVisibility(View.GONE);
        // Must run after closeView and rechargeView are found above, otherwise setting their
        // listeners would fail on null views.
        initListener();
        // Looks for "roomAo" as a serializable extra, then in the extras bundle; if both are
        // missing the screen shows a toast, finishes and returns so nothing below touches a null
        // room.
        roomAo = (RoomAo) getIntent().getSerializableExtra("roomAo");
        if (roomAo == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                roomAo = (RoomAo) bundle.getSerializable("roomAo");
            }
            if (roomAo == null) {
                Toast.makeText(mContext, "value is null", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }
        // For a cname of "123_abc" split gives ["123", "abc"] and roomId becomes "123"; if cname
        // is null the exception is caught after roomType is already set, and roomId keeps its old
        // value.
        try {
            roomAo.roomType = 3;
            String[] split = roomAo.cname.split("_");
            String s = split[0];
            roomAo.roomId = s;
        } catch (Exception e) {
            e.printStackTrace();
        }

        userInfoBean = (UserInfoBean) getIntent().getSerializableExtra("userInfo");
        if (userInfoBean == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                userInfoBean = (UserInfoBean) bundle.getSerializable("userInfo");
            }
        }

        // The room service starts only once audio permission is held; on denial it is not started
        // and the screen stays open without it.
        if (!hasAudioPermission()) {
            requestPermission(new XYPermissionProxyFragment.PermissionResultListener() {
                @Override
                public void onPermissionsGranted(int requestCode, List<String> perms) {
                    startRoomService(roomAo);
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<String> perms) {
                }
            });
        } else {
            startRoomService(roomAo);
        }
        GiftPlayer.loadAssetsImage(mContext, "secretmicrowave.svga", microBgSvga);
        RoomManager.getInstance().getRoomData().setRoomInfoRequest(roomAo);
        RoomManager.getInstance().getRoomData().setDefaultRoomAo(roomAo);
        // The launching intent is reused so the chat fragment receives the normalized roomAo, with
        // roomType and roomId set, plus the peer under the same keys.
        Intent chatFragmentIntent = getIntent();
        chatFragmentIntent.putExtra("roomAo", roomAo);
        chatFragmentIntent.putExtra("userInfo", userInfoBean);
        refreshChatFragment(chatFragmentIntent);
        findView();
        // Runs after findView, but its result arrives asynchronously and only changes the
        // add-friend view's visibility.
        loadFriendStatus();
        // Category 2 gets the dating layout with a visible countdown, category 1 the plain private
        // layout, and any other value the secret layout with a second micro background.
        if (roomAo.category == 2) {
            setupDatingRoomUi();
        } else if (roomAo.category == 1) {
            setupRoomUi();
        } else {
            setupSecretRoomUi();
        }
    }

    /**
     * Asks the server whether the current user and the peer are friends. Success hides the
     * add-friend button, error code 103041034 shows it, and any other error leaves its visibility
     * unchanged. Without a peer nothing is sent.
     */
    private void loadFriendStatus() {
        if (userInfoBean == null) return;
        FriendAo friendAo = new FriendAo();
        friendAo.verifiedUserId = userInfoBean.userId;
        // Falls back to this app's id when the peer carries no appId.
        friendAo.verifiedAppId = userInfoBean.appId != null ? userInfoBean.appId : AppConfig.getAppId();
        friendAo.userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
        FriendApi.checkFriendShip2(friendAo, new RetrofitCallback<FriendBean>() {
            @Override
            public void onSuccess(FriendBean friendBean) {
                addFriendView.setVisibility(View.GONE);
            }

            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                if (errorCode == 103041034) {
                    addFriendView.setVisibility(View.VISIBLE);
                }

            }
        });
    }


    /**
     * Sends a friend request to the peer with a greeting built from the str_iam string and the
     * current user's nickname; success shows a success toast and failure shows the server's
     * message.
     */
    private void sendFriendRequest() {
        if (userInfoBean == null) return;
        FriendAo friendAo = new FriendAo();
        friendAo.passiveUserId = userInfoBean.userId;
        friendAo.userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
        friendAo.applyContent = getString(R.string.str_iam, UserSession.loadRegisterBean(mContext).userInfo.nickname);
        FriendApi.addFriend2(friendAo, new RetrofitCallback<FriendBean>() {
            @Override
            public void onSuccess(FriendBean friendBean) {
                Toast.makeText(mContext, getString(R.string.str_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                ToastUtils.show(mContext, message, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Same as setupRoomUi except that it also loads the second micro background animation.
     */
    private void setupSecretRoomUi() {
        countdownView.setVisibility(View.GONE);
        tvName.setText(R.string.str_private_room);
        rechargeView.setText(getString(R.string.str_charge));
        GiftPlayer.loadAssetsImage(mContext, "secretroombg.svga", roomBgSvga);
        GiftPlayer.loadAssetsImage(mContext, "secret_micro_bg2.svga", microBgSvga2);
    }

    private void setupRoomUi() {
        countdownView.setVisibility(View.GONE);
        tvName.setText(R.string.str_private_room);
        rechargeView.setText(getString(R.string.str_charge));
        GiftPlayer.loadAssetsImage(mContext, "secretroombg.svga", roomBgSvga);
    }

    /**
     * Shows the countdown view and relabels the recharge button as keep-call, matching the
     * category 2 branch in onClick, which opens a pick dialog instead of the purchase screen.
     */
    private void setupDatingRoomUi() {
        countdownView.setVisibility(View.VISIBLE);
        rechargeView.setText(getString(R.string.str_keep_call));
        tvName.setText(R.string.str_on_demand_privat_call);
        GiftPlayer.loadAssetsImage(mContext, "datingroombg.svga", roomBgSvga);
    }

    /**
     * The left view shows the logged-in user and is also given the peer as its target; the right
     * view shows the peer, which may be null.
     */
    private void findView() {
        leftMicroView = (MicroViewGroup) findViewById(R.id.microviewGroup);
        rightMicroView = (MicroViewGroup) findViewById(R.id.microviewGroup2);
        leftMicroView.setUserInfo(UserSession.loadRegisterBean(mContext).userInfo);
        leftMicroView.setTargetUser(userInfoBean);
        rightMicroView.setUserInfo(userInfoBean);
    }

    private void initListener() {
        closeView.setOnClickListener(this);
        rechargeView.setOnClickListener(this);
    }

    /**
     * With permission already held the listener is called at once, on the same thread, with
     * request code 0 and an empty list; otherwise the request goes through the proxy fragment.
     */
    public void requestPermission(XYPermissionProxyFragment.PermissionResultListener listener) {
        if (!hasAudioPermission()) {
            audioPermissionTask(listener);
        } else {
            listener.onPermissionsGranted(0, new ArrayList<String>());
        }
    }

    /**
     * Adds a proxy fragment over the content view with request code 128, the same code as the
     * annotation. commitNowAllowingStateLoss attaches it immediately and does not throw if state
     * was already saved.
     */
    @AfterPermissionGranted(128)
    private void audioPermissionTask(XYPermissionProxyFragment.PermissionResultListener listener) {
        XYPermissionProxyFragment permissionProxyFragment = XYPermissionProxyFragment.newInstance(new PermissionRequest(PermissionConstants.audioPermissions,
                128, "speak", 1002), listener);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, permissionProxyFragment).commitNowAllowingStateLoss();
    }

    private boolean hasAudioPermission() {
        return EasyPermissions.hasPermissions(this, PermissionConstants.audioPermissions);
    }


    /**
     * Close opens the exit dialog. Recharge in a category 2 room opens a RoomPickDialog for the
     * peer, and in any other room opens the purchase screen. Add-friend sends a friend request.
     */
    @Override
    public void onClick(View view) {
        if (view.equals(closeView)) {
            showExitDialog();
        } else if (view.equals(rechargeView)) {
            if (roomAo != null && roomAo.category == 2) {
                if (userInfoBean == null) {
                    return;
                }
                PickMember member = new PickMember();
                member.appId = userInfoBean.appId;
                member.userId = userInfoBean.userId;
                member.userName = userInfoBean.nickname;
                member.headImg = userInfoBean.headImg;
                // uid is the peer's numeric id as a string, unlike userId, which is copied as is.
                member.uid = String.valueOf(userInfoBean.id);
                member.cname = roomAo.cname;
                RoomPickDialog dialog = new RoomPickDialog(mContext, member, 1);
                dialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            } else {
                RoomNavigator.openPurchase((Activity) mContext);
            }
        } else if (view.equals(addFriendView)) {
            sendFriendRequest();
        }

    }


    /**
     * Back never finishes the activity directly. The chat fragment can consume it first; with an
     * empty back stack the exit dialog appears, otherwise one back-stack entry is popped unless
     * the activity is already finishing.
     */
    @Override
    public void onBackPressed() {
        if (chatFragment == null || chatFragment.canBackPressed()) {

            FragmentManager fm = getSupportFragmentManager();
            if (fm.getBackStackEntryCount() == 0) {
                showExitDialog();
            } else {
                if (!isFinishing()) {
                    fm.popBackStack();
                }
            }
        }
    }

    /**
     * Does nothing while the activity is finishing. The dialog gets "category" only when roomAo is
     * set and "imChatStatus" only when the peer is known; any exception from show, such as one
     * thrown after state is saved, is ignored so the call simply shows nothing.
     */
    public void showExitDialog() {
        if (mContext == null || ((mContext instanceof Activity) && ((Activity) mContext).isFinishing())) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        HayaRoomExitDialog fragment = new HayaRoomExitDialog();
        if (roomAo != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("category", roomAo.category);
            if (userInfoBean!=null){
                bundle.putInt("imChatStatus",userInfoBean.imChatStatus);
            }
            fragment.setArguments(bundle);
        }
        try {
            fragment.show(fm, "HayaRoomExitDialog");
        }catch (Exception e){

        }
    }


    /**
     * Passes the room and the peer to RoomSecretService. From Android O on it must be started as a
     * foreground service, which then has to call startForeground shortly after starting.
     */
    public void startRoomService(RoomAo roomAo) {
        Intent intent = new Intent(this, RoomSecretService.class);
        intent.putExtra("roomAo", roomAo);
        intent.putExtra("userInfo", userInfoBean);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }


    /**
     * Replaces roomAo and userInfoBean with the new intent's values, normalized the same way as in
     * afterInject. Only the fields change here; views, chat fragment and service keep what
     * afterInject set up.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        roomAo = (RoomAo) intent.getSerializableExtra("roomAo");
        try {
            roomAo.roomType = 3;
            String[] split = roomAo.cname.split("_");
            String s = split[0];
            roomAo.roomId = s;
        } catch (Exception e) {
            e.printStackTrace();
        }
        userInfoBean = (UserInfoBean) intent.getSerializableExtra("userInfo");
    }

    /**
     * Messages from anyone other than the current user or the peer are ignored; both are matched
     * by userId string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void microPlayEmoj(ChatResMessage emoj) {
        // The current user's emoji plays only when asy is 1. The peer's emoji plays for
        // any asy.
        if (TextUtils.equals(emoj.getUserId(), UserSession.loadRegisterBean(this).userInfo.userId)) {
            if (emoj.asy == 1) {
                leftMicroView.showEffect(emoj);
            }
        } else if (userInfoBean != null && TextUtils.equals(emoj.getUserId(), userInfoBean.userId)) {
            rightMicroView.showEffect(emoj);
        }
    }

    /**
     * Copies the gift message into a GiftModel, but only sendType "2" plays an animation. It
     * targets the left view when the receiver id matches the current user, compared
     * case-insensitively, and the right view otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void giftReceiver(GiftMessage giftMessage) {
        GiftModel model = new GiftModel();
        model.sendUserPic = giftMessage.getSenderHeadImg();
        model.sendUserName = giftMessage.getSenderNickName();
        model.sendUserId = giftMessage.getSenderUserId();
        model.giftPic = giftMessage.getGoodsImgUrl();
        model.dnickname = giftMessage.getReceiverNickName();
        model.giftId = giftMessage.getGoodsId();
        model.giftCuont = giftMessage.getGoodsNum();
        model.goodsType = giftMessage.getGoodsType();
        model.effectDuration = giftMessage.getEffectDuration();
        model.goodsSpeUrl = giftMessage.getGoodsSpeUrl();
        if ("2".equals(giftMessage.getSendType())) {
            if (giftMessage.getReceiverUserId().equalsIgnoreCase(UserSession.getUserId())) {
                ServiceLocator.getService(RoomService.class).showGiftAnimation((FragmentActivity) mActivity, rootView, leftMicroView, model, 2);
            } else {
                ServiceLocator.getService(RoomService.class).showGiftAnimation((FragmentActivity) mActivity, rootView, rightMicroView, model, 2);
            }
        }
    }

    /**
     * Only the "refreshFriends" action is handled, by reloading the friend status; null and any
     * other string are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stringEventArrive(String action) {
        if (action != null) {
            switch (action) {
                case "refreshFriends":
                    loadFriendStatus();
                    break;
            }
        }
    }

    @Override
    public void destroy() {
        // Guard so onRoomClosed runs at most once, even if destroy() is also called from
        // elsewhere.
        if (destroyed) {
            return;
        }
        destroyed = true;
        ServiceLocator.getService(RoomService.class).onRoomClosed();
    }

    /**
     * destroy() runs before super.onDestroy so RoomService is told the room closed while the
     * activity is still intact; the receiver is unregistered only if registerBroadCast created it.
     */
    @Override
    protected void onDestroy() {
        destroy();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (localBroadcastManager != null && mReceiver != null) {
            localBroadcastManager.unregisterReceiver(mReceiver);
        }

    }

    /**
     * Hides the floating room view whenever this screen comes to the foreground.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FloatViewManager.getInstance().hideFloatView();
    }


    /**
     * Builds a new chat fragment from the intent's extras and replaces whatever sits in
     * fragment_container under the class's simple name, so repeated calls keep one chat fragment.
     */
    public void refreshChatFragment(Intent intent) {
        Log.i("yang", "refreshChatFragment: ");
        chatFragment = RoomChatFragment.newInstance(intent.getExtras());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, chatFragment, RoomChatFragment.class.getSimpleName());
        fragmentTransaction.commit();
        if (chatFragment != null) {
            chatFragment.setChatListData();
            Log.i("yang", "refreshChatFragment: setChatListData");
        }
        if (chatFragment != null) {
            // An avatar tap does nothing. A long press posts a MentionUserBean whose span reads
            // "@" plus the nickname plus a space, then logs the "Quabevo_at_people" event with the
            // current room id.
            chatFragment.setOnMemberInfoClick(new RoomChatFragment.OnMemberInfoClickListener() {
                @Override
                public void onAvatarClick(MemberBean member) {
                }

                @Override
                public void onAvatarLongClick(MemberBean member) {
                    if (member == null) {
                        return;
                    }
                    MentionUserBean mentionUserBean = new MentionUserBean();
                    mentionUserBean.nickName = member.userName;
                    mentionUserBean.userId = member.userId;
                    mentionUserBean.age = member.age;
                    mentionUserBean.avatarUrl = member.avatarUrl;
                    mentionUserBean.genderFlag = member.gender;
                    mentionUserBean.uid = member.uid;
                    mentionUserBean.identification = member.identification;
                    mentionUserBean.spannableString = new SpannableString("@" + mentionUserBean.nickName + " ");
                    EventBus.getDefault().post(mentionUserBean);

                    HashMap<String, String> map = new HashMap<>();
                    map.put("roomid", RoomManager.getInstance().getCurrentRoomId());
                    Analytics.getInstance().onKVEvent(mContext, "Quabevo_at_people", map);

                }
            });
        }
    }


    /**
     * Each entry maps a speaker uid to a level. Key 0 drives the left view and the peer's numeric
     * id drives the right view, and only values above 1 start the wave. For {0: 3, 5678: 1} with
     * peer id 5678, only the left wave plays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void microSpeak(MicroSpeakMessage speakMessage) {
        for (int i = 0; i < speakMessage.speakCounts.size(); i++) {
            int uid = speakMessage.speakCounts.keyAt(i);
            int value = speakMessage.speakCounts.valueAt(i);
            if (uid == 0 && value > 1) {
                leftMicroView.playMicroWave();
            } else {
                if (userInfoBean != null) {
                    int rid = userInfoBean.id;
                    if (rid == uid && value > 1) {
                        rightMicroView.playMicroWave();
                    }
                }
            }
        }

    }

    /**
     * 广播
     */
    private void registerBroadCast() {
        // The filter lists three actions. Each one is routed by action name in the receiver below:
        // the room timer, the dating countdown and the low-coin warning.
        localBroadcastManager = LocalBroadcastManager.getInstance(AppContextHolder.getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("private_room_count_time");
        intentFilter.addAction("private_room_count_time_pick_me");
        intentFilter.addAction("secret_room_chat_coin_not_enough");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("private_room_count_time")) {
                    updateTimer(intent);
                } else if (intent.getAction().equalsIgnoreCase("private_room_count_time_pick_me")) {
                    updateCountdown(intent);
                } else if (intent.getAction().equals("secret_room_chat_coin_not_enough")) {
                    // A missing extra gives 0, which showCoinWarning treats as a request to
                    // refresh the balance.
                    int CoinsTimeStartSeconds = intent.getIntExtra("coinsTimeStartSeconds", 0);
                    showCoinWarning(CoinsTimeStartSeconds);
                } else if (intent.getAction().equals("receiver_income_coins_update")) {
                    int figure = intent.getIntExtra("chargerIncome", 0);
                    if (userInfoBean != null && userInfoBean.isReceiver()) {
                        payTipView.setVisibility(View.VISIBLE);
                        payMessageView.setText("Forecast income：+" + figure + "coins");
                        rechargeView.setVisibility(View.GONE);
                    }
                }
            }
        };
        localBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * countTime arrives in milliseconds. For 45000 the count is 45, which is under 60, so the
     * banner and recharge button show with "45s" unless the peer's imChatStatus is 1. At 60
     * seconds or more the banner is hidden. A missing extra gives 0 and counts as under 60.
     */
    private void updateCountdown(Intent intent) {
        long count = intent.getLongExtra("countTime", 0) / 1000;
        String time = TimeUtils.formatClockSeconds(count);
        countTimeView.setText(time);
        if (count < 60) {
            if (userInfoBean == null || userInfoBean.imChatStatus != 1) {
                payTipView.setVisibility(View.VISIBLE);
                rechargeView.setVisibility(View.VISIBLE);
                payMessageView.setText(mContext.getString(R.string.str_the_dating_time_is_not_enough_after_s_the_dating_will_end, count + "s"));
            }
        } else {
            payTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Zero or fewer seconds triggers a balance refresh instead of a banner. Otherwise only a peer
     * for whom isSender() is true makes the banner and recharge button show, with the dating text
     * for category 2 and the secret-room text for others; in every other case the banner is
     * hidden.
     */
    private void showCoinWarning(int coinsTimeStartSeconds) {
        if (coinsTimeStartSeconds <= 0) {
            requestRemain();
            return;
        }
        if (userInfoBean != null && userInfoBean.isSender()) {
            payTipView.setVisibility(View.VISIBLE);
            rechargeView.setVisibility(View.VISIBLE);
            if (roomAo.category == 2) {
                payMessageView.setText(Html.fromHtml(mContext.getString(R.string.str_the_dating_time_is_not_enough_after_s_the_dating_will_end, coinsTimeStartSeconds + "s")));
            } else {
                payMessageView.setText(Html.fromHtml(mContext.getString(R.string.str_secret_room_pay_message, coinsTimeStartSeconds + "s")));
            }
        } else {
            payTipView.setVisibility(View.GONE);
        }

    }

    /**
     * Updates only the timer text. For example, 125000 ms becomes 125 seconds before formatting.
     */
    private void updateTimer(Intent intent) {
        long count = intent.getLongExtra("countTime", 0) / 1000;
        String time = TimeUtils.formatClockSeconds(count);
        countTimeView.setText(time);
    }

    /**
     * Fetches the current user's account detail with category 6. On success it copies grade, pay
     * status, agent limit and gold into the stored register bean and saves it again. Zero or less
     * gold opens the coins-not-enough prompt; gold above AppConfig.getChat1On1Coins() hides the
     * banner. Gold between those bounds leaves the banner as it was.
     */
    public void requestRemain() {
        AccountAo accountAo = new AccountAo();
        RegisterBean registerBean = UserSession.loadRegisterBean(this);
        UserInfoBean userInfoBean = registerBean.userInfo;
        if (userInfoBean != null) {
            accountAo.userId = userInfoBean.userId;
        }
        accountAo.category = 6;
        PurchaseRequests.getAccountDetail(accountAo, new RetrofitCallback<AccountDetail>() {
            @Override
            public void onSuccess(AccountDetail accountDetail) {
                if (accountDetail != null) {
                    RegisterBean registerBean = UserSession.loadRegisterBean(AppContextHolder.getContext());
                    if (registerBean != null) {
                        registerBean.userInfo.userGrade = accountDetail.userGrade;
                        registerBean.userInfo.payStatus = accountDetail.payStatus;
                        registerBean.userInfo.agentLimit = accountDetail.agentLimit;
                        registerBean.userInfo.gold = accountDetail.gold;
                        RegisterHelper.register(AppContextHolder.getContext(), registerBean);

                        if (accountDetail.gold <= 0) {
                            ServiceLocator.getService(RoomService.class).showCoinsNotEnough(mContext);
                        }

                        // If the threshold is 100, a gold of 150 hides the banner while a gold of
                        // 50 leaves it showing.
                        if (accountDetail.gold > AppConfig.getChat1On1Coins() && payTipView != null) {
                            //不再提示
                            payTipView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


}
