/*
 * Implements the room service by forwarding most calls to the room manager, navigator,
 * repositories, config and session helpers, and by adding flows that span a network request and
 * the UI. The matching flows build a request from the session user, show a wait loader on
 * BaseActivity screens, join the returned room or create one, log the outcome and show a coin
 * dialog or toast on error. Incoming JSON pushes for friends, couple invites, break-ups, recharges
 * and payments are parsed here and turned into local storage writes, broadcasts or new screens.
 * init must run before any friend or stranger lookup, and the gift player field lives until
 * releaseGiftHelper clears it.
 */
package com.telritix.quabevo.room._apis;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.dynamicload.framework.context.AppContextHolder;
import com.quabevo.activitylib.recharge.RechargeBean;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.pay.BillingPayManager;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.common.widget.CustomTipsDialog;
import com.telritix.quabevo.common.widget.NewTipsDialog;
import com.telritix.quabevo.message.pojo.SecretChatApply;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.pk.BattleActivity;
import com.telritix.quabevo.room.couple.data.CpDivorceAO;
import com.telritix.quabevo.room.couple.data.CpRelationRequest;
import com.telritix.quabevo.room.couple.data.CpSuitorAO;
import com.telritix.quabevo.room.couple.data.DivorceBean;
import com.telritix.quabevo.room.couple.data.SuitorBean;
import com.telritix.quabevo.room.couple.invite.CpBreakUpActivity;
import com.telritix.quabevo.room.couple.invite.CpInviteReceiverActivity;
import com.telritix.quabevo.room.friend.FriendHelper;
import com.telritix.quabevo.room.friend.data.FriendBean;
import com.telritix.quabevo.room.friend.data.StrangerBean;
import com.telritix.quabevo.room.friend.db.FriendRepository;
import com.telritix.quabevo.room.friend.db.StrangerRepository;
import com.telritix.quabevo.room.gift.GiftEffectPlayer;
import com.telritix.quabevo.room.gift.UserGiftPanel;
import com.telritix.quabevo.room.gift.receiver.controller.GiftView;
import com.telritix.quabevo.room.helper.OssUploadHelper;
import com.telritix.quabevo.room.login.PhoneInfoUtils;
import com.telritix.quabevo.room.mine.RechargeFirstSuccessDialog;
import com.telritix.quabevo.room.purchase.CoinsPayPopView;
import com.telritix.quabevo.room.purchase.PaymentUtils;
import com.telritix.quabevo.room.purchase.PurchasePopView;
import com.telritix.quabevo.room.purchase.data.OrderStatusAo;
import com.telritix.quabevo.room.purchase.data.PayTMBean;
import com.telritix.quabevo.room.purchase.data.PurchaseRequests;
import com.telritix.quabevo.room.room.NobleBadgeUtil;
import com.telritix.quabevo.room.room.NotEnoughCoinsDialog;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.RoomStateManager;
import com.telritix.quabevo.room.room.data.Ao.FindFriendAo;
import com.telritix.quabevo.room.room.data.Ao.MatchRoomAo;
import com.telritix.quabevo.room.room.data.EventBusBean.PartyEvent;
import com.telritix.quabevo.room.room.data.MatchPrivateBean;
import com.telritix.quabevo.room.room.main.RoomActivity;
import com.telritix.quabevo.room.room.secret.RoomLoadingActivity;
import com.telritix.quabevo.room.room.secret.RoomSecretActivity;
import com.telritix.quabevo.room.room.secret.SecretChatWaitDialog;
import com.telritix.quabevo.room.room.updateinfo.RoomApi;
import com.telritix.quabevo.room.start.RoomConnectionManager;
import com.telritix.quabevo.room.utils.ActivityLists;
import com.telritix.quabevo.room.home.VoiceRecordActivity;
import com.telritix.quabevo.room.widget.HayaImageScreenDialog;
import com.telritix.quabevo.room.widget.NewAnchorDialog;
import com.telritix.quabevo.room.widget.QuabevoDialog;
import com.telritix.quabevo.room.widget.TipsPopWindow;
import com.telritix.quabevo.room.vip.VipSuccessDialog;
import com.telritix.service.PageSource;
import com.telritix.service.activity.IActivityService;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.GiftModel;
import com.telritix.service.room.LiveProductItem;
import com.telritix.service.room.RoomService;
import com.telritix.service.room.UploadCallback;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.ludo.LudoObject;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间相关功能对外提供的接口实现类
 */

public class RoomServiceImpl implements RoomService {

    public static final String systemId = "88888888";
    /**
     * Created on the first showGiftAnimation call and reused by later calls until
     * releaseGiftHelper clears it and sets it back to null.
     */
    private GiftEffectPlayer giftHelper;
    /**
     * Set only in init; stranger lookups and inserts fail with a null reference if init has not
     * run first.
     */
    private StrangerRepository strangerDao;
    /**
     * Set only in init; isFriend, getFriendJson, getFriendIdList and handleFriendNotify all rely
     * on it, so init must run before them.
     */
    private FriendRepository friendDaoUtils;
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Creates both repositories from the given context; callers are expected to invoke this once
     * before the friend and stranger methods.
     */
    @Override
    public void init(Context context) {
        strangerDao = new StrangerRepository(context);
        friendDaoUtils = new FriendRepository(context);
    }

    @Override
    public long getRoomTimeout() {
        return 30L;
    }

    /**
     * Passes an empty user id and puts the friend id in the room id slot of confirmAndJoinRoom,
     * whose argument order is activity, user id, room id, mode, follow flag, click source.
     */
    @Override
    public void openRoom(Activity activity, String openFriendId, int roomMode, boolean isFriendFollowed, String clickSource) {
        RoomManager.getInstance().confirmAndJoinRoom(activity, "", openFriendId, roomMode, isFriendFollowed, clickSource);
    }

    /**
     * Same call as openRoom, but with the caller's user id and room id in their own slots.
     */
    @Override
    public void openRoomWithId(Activity activity, String roomId, String userId, int roomMode, boolean isFriendFollowed, String clickSource) {
        RoomManager.getInstance().confirmAndJoinRoom(activity, userId, roomId, roomMode, isFriendFollowed, clickSource);
    }

    /**
     * Joins with the target id in the room id slot, mode 0, follow flag true and the fixed source
     * "secret".
     */
    @Override
    public void openSecretRoom(Activity activity, String targetId) {
        RoomManager.getInstance().confirmAndJoinRoom(activity, "", targetId, 0, true, "secret");
    }

    /**
     * Delegates to matchRoomWithDialog with no room id, so the server picks the room; the loading
     * dialog is dismissed by that method's callbacks.
     */
    @Override
    public void matchRoom(Activity activity, int roomMode, Dialog loading, String clickChannel) {
        matchRoomWithDialog(activity, roomMode, null, loading, clickChannel);
    }

    @Override
    public void sendSecretChatApply(String userId, String appId, int uId, int age, int gender, String nickName, String headImg, String cname, int robot) {
        // The top activity is both the screen checked below and the host of the wait dialog; if it
        // is null, getClass throws inside the try and the catch swallows it.
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        try {
            String activityName =  activity.getClass().getSimpleName();
            // Matching is by simple class name, so the request is dropped silently while a Ludo,
            // profile-filling, secret room, room loading or private Ludo screen is on top.
            if (TextUtils.equals(activityName, "LudoDetailsActivity") ||
                    TextUtils.equals(activityName, "LudoActivity") ||
                    TextUtils.equals(activityName, "FillUserInfoActivity") ||
                    TextUtils.equals(activityName, "RoomSecretActivity") ||
                    TextUtils.equals(activityName, "RoomLoadingActivity") ||
                    TextUtils.equals(activityName, "PrivateLudoActivity") ) {
                return;
            }
            // A user already in a secret room gets no new request popup.
            if (RoomManager.isInSecretRoom(activity)) {
                return;
            }
            // Logged-out users get no popup; nothing is queued for later.
            if (AppConfig.isLogin()) {
                SecretChatApply apply = new SecretChatApply();
                apply.setFromAppId(appId);
                apply.setFromUserId(userId);
                apply.setAge(age);
                apply.setRobotType(robot);
                apply.setFromUid(uId);
                apply.setGender(gender);
                apply.setNickname(nickName);
                apply.setHeadImg(headImg);
                apply.setMessage(cname);
                // The category is fixed for every request built here, and the cname argument
                // travels as the message field of the apply object.
                apply.setCategory(3);
                SecretChatWaitDialog dialog = new SecretChatWaitDialog(activity,apply);
                // Anchored to the bottom of the top activity's decor view, so it overlays whatever
                // screen is current.
                dialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM,0,0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getVersionCode() {
        return AppConfig.getVersionCode();
    }

    @Override
    public String getAppChannel() {
        return AppConfig.getAppChannel();
    }

    @Override
    public void startVoiceRecord(Context context) {
        context.startActivity(new Intent(context, VoiceRecordActivity.class));
    }

    @Override
    public int getRoomMessageState() {
        RoomStateManager roomStateManager= RoomManager.getInstance().getRoomData();
        // Falls back to 0 when the room manager holds no room state, which is the case outside a
        // room.
        return roomStateManager != null ? roomStateManager.getRoomBean().messageState :0 ;
    }

    @Override
    public void showPurchase(Context context, View hostView, LiveProductItem item, Runnable onCanceled) {
        // When the pay-way window flag is on, the coin pop view is shown and onCanceled is never
        // used; otherwise the billing manager receives onCanceled.
        if(BillingPayManager.getInstance().isPayWayWindowOpen()){
            // A null product shows nothing on the pop view branch, but on the billing branch null
            // is passed through unchanged.
            if(item==null){
                return;
            }
            CoinsPayPopView coinsPayPopView=new CoinsPayPopView(context,item);
            coinsPayPopView.showAtLocation(hostView,Gravity.BOTTOM,0,0);
            coinsPayPopView.refreshProductInfo();
        }else{
            // The context must be an Activity here; any other Context type throws a
            // ClassCastException.
            Activity activity = (Activity) context;
            BillingPayManager.getInstance().purchaseInApp(activity, item, onCanceled);
        }
    }

    @Override
    public void showToast(String content) {
        // Posted to the UI thread so this can be called from a background thread; the top activity
        // is read at run time, not at call time.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityTracker.getInstance().getTopActivity();
                if (activity != null && !activity.isFinishing()) {
                    TipsPopWindow tipsView = new TipsPopWindow(activity, content);
                    tipsView.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }

    @Override
    public String getDeviceId() {
        return RoomConnectionManager.getInstance().getDeviceId();
    }

    @Override
    public String getCountryCode() {
        return PhoneInfoUtils.getCountryIso();
    }

    /**
     * Despite its name, this uploads the image at the given file path and reports the upload
     * result through the callback.
     */
    @Override
    public void registerRoomListener(String flePath, UploadCallback callback) {
        OssUploadHelper.getInstance().uploadImage(flePath,callback);
    }

    @Override
    public void quickMatch(Activity context, int roomMode, int isFirstTime, String roomId) {
        // Only BaseActivity screens get a wait loader; onFinish below checks the same type before
        // hiding it.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showWaitLoading();
        }
        MatchRoomAo requestAo = new MatchRoomAo();
        requestAo.uid = UserSession.getUId();
        requestAo.userId = UserSession.getUserId();
        requestAo.isFirstTime = isFirstTime;
        requestAo.mode = roomMode;
        requestAo.roomId = roomId;
        // The request carries the session uid and user id, the first-time flag, the mode and an
        // optional room id that may be null.
        RoomApi.matchRoom(requestAo, new RetrofitCallback<RoomBean>() {
            @Override
            public void onSuccess(RoomBean result) {
                String status;
                // A non-null room is joined directly and logged with status "2"; a null result
                // creates or enters a room instead and is logged with status "1", both with the
                // fixed source "match".
                if (result != null) {
                    status = "2";
                    RoomManager.getInstance().joinRoomFromBean(context, result, "match");

                } else {
                    status = "1";
                    RoomManager.getInstance().enterOrCreateRoom(context, "match");
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("status", status);
                Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Quabevo_firstpage_match_click", map);
            }

            @Override
            public void onError(int errorNo, String errorMsg) {
                super.onError(errorNo, errorMsg);
                // A logged-out user still lands in a room on error; a logged-in user stays on the
                // current screen.
                if (!AppConfig.isLogin()) {
                    RoomManager.getInstance().enterOrCreateRoom(context, "match");
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("status", "1");
                Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Quabevo_firstpage_match_click", map);
                // Any error code other than 103041061 shows the server message as a toast; that
                // one code opens the insufficient-coins dialog instead.
                if (errorNo != 103041061) {
                    ToastUtils.showToast(context, errorMsg, 0);
                } else {
                    // The dialog is built on the calling activity; its OK button routes to
                    // recharge or the activity center.
                    CustomTipsDialog.CustomTipsDialogBuilder mCoinsEmptyDialog = new CustomTipsDialog.CustomTipsDialogBuilder(context)
                            .setContent(context.getString(R.string.str_insufficient_coins))
                            .setShowClose(true)
                            .setConfirm(context.getString(R.string.str_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Set before either navigation so the purchase or activity
                                    // page can read where the payment started.
                                    PageSource.payFrom = "FROM_PARTY";
                                    // Users whose stored profile marks them as paying go to
                                    // recharge; everyone else is sent to the activity center.
                                    if (UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo.isPay()) {
                                        openRecharge(context);
                                    } else {
                                        IActivityService activityService = ServiceLocator.getService(IActivityService.class);
                                        activityService.showActivityCenter(context);
                                    }

                                }
                            });
                    mCoinsEmptyDialog.create().show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).disMissWaitLoading();
                }
            }

        });
        // Posted sticky in every call, regardless of the match outcome, so subscribers that
        // register later still receive the latest PartyEvent.
        EventBus.getDefault().postSticky(new PartyEvent());
    }

    /**
     * clickChannel must not be null: it is compared with equals in every callback, so null throws
     * there.
     */
    @Override
    public void matchRoomWithDialog(Activity context, int mode, String clickRoomId, Dialog dialog, String clickChannel) {

        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showWaitLoading();
        }
        MatchRoomAo requestAo = new MatchRoomAo();
        requestAo.uid = UserSession.getUId();
        requestAo.roomId = clickRoomId;
        requestAo.userId = UserSession.getUserId();
        requestAo.mode = mode;
        RoomApi.matchRoom(requestAo, new RetrofitCallback<RoomBean>() {
            @Override
            public void onSuccess(RoomBean result) {
                // On success the caller's dialog is always dismissed before joining, so it cannot
                // sit over the room screen.
                if (dialog != null) {
                    dialog.dismiss();
                }
                String status;
                if (result != null) {
                    status = "2";
                    RoomManager.getInstance().joinRoomFromBean(context, result, clickChannel);

                } else {
                    status = "1";
                    RoomManager.getInstance().enterOrCreateRoom(context, clickChannel);
                }
                // Mode-specific events are logged only for mode 1; for example mode 1 with channel
                // "match" and a null result logs the heart-mode event with status "1" and then the
                // first-page click with status "1".
                if (mode == 1) {
                    if (clickChannel.equals("match")) {
                        Analytics.getInstance().logEvent("Quabevo_partymatch_heartmode_success", "status",
                                status);
                    } else if (clickChannel.equals("push")) {
                        Analytics.getInstance().logEvent("Quabevo_partypush_click_success");
                    }
                }
                // The first-page click event is logged only for the "match" channel, with the same
                // status value as above.
                if (clickChannel.equals("match")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("status", status);
                    Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Quabevo_firstpage_match_click", map);
                }
            }

            @Override
            public void onError(int errorNo, String errorMsg) {
                super.onError(errorNo, errorMsg);
                if (clickChannel.equals("match")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("status", "1");
                    Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Quabevo_firstpage_match_click", map);
                }
                // On the 103041061 branch the caller's dialog is not dismissed, so it remains
                // under the insufficient-coins dialog.
                if (errorNo != 103041061) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ToastUtils.showToast(context, errorMsg, 0);
                } else {
                    // Same insufficient-coins dialog and routing as in quickMatch.
                    CustomTipsDialog.CustomTipsDialogBuilder mCoinsEmptyDialog = new CustomTipsDialog.CustomTipsDialogBuilder(context)
                            .setContent(context.getString(R.string.str_insufficient_coins))
                            .setShowClose(true)
                            .setConfirm(context.getString(R.string.str_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // This dialog is the click listener's parameter, which shadows
                                    // the outer loading dialog, so only the tips dialog is closed
                                    // here.
                                    dialog.dismiss();
                                    PageSource.payFrom = "FROM_PARTY";
                                    if (UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo.isPay()) {
                                        openRecharge(context);
                                    } else {
                                        IActivityService activityService = ServiceLocator.getService(IActivityService.class);
                                        activityService.showActivityCenter(context);
                                    }

                                }
                            });
                    mCoinsEmptyDialog.create().show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).disMissWaitLoading();
                }
            }
        });
        // Posted sticky on every call, just as in quickMatch.
        EventBus.getDefault().postSticky(new PartyEvent());
    }

    @Override
    public void openRecharge(Activity context) {
        RoomNavigator.openPurchase(context);
    }

    @Override
    public void openPayPage(Activity context, int mode) {
        RoomNavigator.openPurchaseWithSource(context, mode);
    }

    /**
     * The int received as isFriendFollowed is forwarded as the isFirstTime field of the match
     * request, and no room id is set.
     */
    @Override
    public void openRoomByMode(Activity context, int mode, int isFriendFollowed) {
        quickMatch(context, mode, isFriendFollowed, null);
    }

    @Override
    public void openHome(Activity activity) {
        RoomNavigator.openHome(activity);
    }

    /**
     * Opens the same home page as openHome.
     */
    @Override
    public void openMain(Activity activity) {
        RoomNavigator.openHome(activity);
    }

    @Override
    public boolean isFriend(String userId) {
        // Special ids count as friends without a repository lookup.
        if (AppConfig.isSpecialId(userId)) {
            return true;
        }
        FriendBean result = friendDaoUtils.findFriend(userId);
        // A stored row only counts when its id is non-empty, so a row with an empty id returns
        // false.
        return result != null && !TextUtils.isEmpty(result.getId());
    }

    @Override
    public String getFriendJson(String userId) {
        FriendBean result = friendDaoUtils.findFriend(userId);

        Gson gson = new Gson();
        // Gson writes a missing friend as the text "null" rather than returning a null string.
        return gson.toJson(result);
    }

    @Override
    public String getStrangerJson(String userId) {
        StrangerBean result = strangerDao.findStranger(userId);

        Gson gson = new Gson();
        return gson.toJson(result);
    }

    /**
     * Only uid, avatar and nickname are stored; nothing checks for an existing stranger with the
     * same uid before insert.
     */
    @Override
    public void addStranger(String uId, String headImg, String nickName) {
        StrangerBean bean = new StrangerBean();
        bean.setUId(uId);
        bean.setHeadImg(headImg);
        bean.setNickName(nickName);
        strangerDao.insertStranger(bean);
    }

    @Override
    public List<String> getFriendIdList() {
        return friendDaoUtils.getAllUIds();
    }
    /**
     * 处理好友消息推送
     */
    @Override
    public void handleFriendNotify(String message) {
        // A malformed message throws JSONException, which is caught below, so no storage write and
        // no broadcast happen.
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(message);
            // optInt and optString return 0 and an empty string for absent keys, so a message
            // without notifyType matches none of the branches below.
            int notifyType = jsonObject.optInt("notifyType");
            String uId = jsonObject.optString("uId");
            String userId = jsonObject.optString("userId");
            String headImg = jsonObject.optString("headImg");
            String nickName = jsonObject.optString("nickName");
            int sex = jsonObject.optInt("sex");
            FriendBean friendIm = new FriendBean();
            friendIm.setUId(uId);
            friendIm.setUserId(userId);
            friendIm.setHeadImg(headImg);
            friendIm.setNickName(nickName);
            friendIm.setSex(sex);
            // Type 1 inserts a new friend, 2 updates the stored one, and 3 forwards the same
            // fields as JSON to FriendHelper instead of storing them.
            if (notifyType == 1) {
                friendDaoUtils.insertFriend(friendIm);
            } else if (notifyType == 2) {
                friendDaoUtils.updateFriend(friendIm);
            } else if (notifyType == 3) {
                Gson gson = new Gson();
                FriendHelper.sendAddPushMsg(gson.toJson(friendIm));
            }
            // Sent after every parsed message, including unknown types, so friend list screens
            // refresh even when nothing was stored.
            Intent intent = new Intent("friendListNotify");
            LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the counter kept by FriendHelper, not the number of stored friends.
     */
    @Override
    public int getFriendCount() {
        return FriendHelper.getPushCount();
    }

    @Override
    public void handlePurchaseJson(String purchaseJson) {
        PaymentUtils.trackPurchaseSuccess(purchaseJson);
    }

    @Override
    public void onRechargeSuccess(final String rechargeJson) {
        // Written on every call, so a later recharge overwrites the earlier time under this key.
        PreferenceUtils.putLong(AppContextHolder.getContext(),
                "wafa_user_first_recharge_time",System.currentTimeMillis());
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the last activity rather than the top one, and skips the dialog if that
                // screen is finishing or already destroyed.
                Activity activity = ActivityTracker.getInstance().getLastActivity();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    RechargeBean info = JsonUtils.fromJson(rechargeJson, RechargeBean.class);
                    // The success dialog appears only when the parsed payload has at least one
                    // gift; a null parse or an empty list shows nothing.
                    if (info != null && info.giftList != null && info.giftList.size() > 0) {
                        new RechargeFirstSuccessDialog(activity, info).show();
                    }
                }
                // Posted even when no dialog could be shown, so account and VIP views refresh in
                // every case.
                EventBus.getDefault().post("refreshAccountVip");
            }
        });
    }

    /**
     * Runs on the UI thread with the same screen checks and the same refresh event as
     * onRechargeSuccess.
     */
    @Override
    public void showVipDialog(final String vipText) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityTracker.getInstance().getLastActivity();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    new VipSuccessDialog(activity).show();
                }
                EventBus.getDefault().post("refreshAccountVip");
            }
        });
    }

    @Override
    public Object resolveConfig(String key) {
        return AppConfig.getConfig(key);
    }

    @Override
    public void openUrl(Context context, String url, String title) {
        RoomNavigator.openWebPage(context, url, title);
    }

    @Override
    public void showCoinsNotEnough(final Context context) {
        // A null context or a finishing activity shows nothing.
        if (context == null) {
            return;
        }
        // Non-Activity contexts pass this check and still get the dialog.
        if (context instanceof Activity && ((Activity)context).isFinishing()){
            return;
        }
        final QuabevoDialog dialog = new QuabevoDialog(context);
        dialog.setDescriptionRes(com.telritix.quabevo.room.R.string.str_not_enough_coins_want_to_recharge);
        dialog.setStartButton(com.telritix.quabevo.room.R.string.str_ok, new QuabevoDialog.StartButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                // The OK button casts the context to Activity, so a non-Activity context throws
                // only when the button is tapped.
                RoomNavigator.openPurchase((Activity) context);
            }
        });
        dialog.setEndButton(com.telritix.quabevo.room.R.string.str_cancel, new QuabevoDialog.EndButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void showPurchasePopup(Context context) {
        // The payment source is set before the screen checks, so it changes even when no popup is
        // shown.
        PageSource.payFrom = "FROM_LUDO";
        // The context must be an AppCompatActivity; any other type throws a ClassCastException
        // before the null and state checks run.
        AppCompatActivity activity = (AppCompatActivity) context;
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            FragmentManager fm = activity.getSupportFragmentManager();
            PurchasePopView purchasePopView = new PurchasePopView(context.getString(com.telritix.quabevo.room.R.string.str_insufficient_ccurrent_coins));
            // DialogFragment.show throws once the activity has saved its state; that error is
            // swallowed and the popup is simply not shown.
            try {
                purchasePopView.show(fm, "purchasePopView");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same flow as showPurchasePopup, with the amount also passed to the popup.
     */
    @Override
    public void showPurchasePopupWithAmount(Context context, int amount) {
        PageSource.payFrom = "FROM_LUDO";
        AppCompatActivity activity = (AppCompatActivity) context;
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            FragmentManager fm = activity.getSupportFragmentManager();
            PurchasePopView purchasePopView = new PurchasePopView(context.getString(com.telritix.quabevo.room.R.string.str_insufficient_ccurrent_coins),amount);
            try {
                purchasePopView.show(fm, "purchasePopView");
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void handlePayTmResult(String payResultJsonStr) {
        // The raw payment result is written to the log at error level before parsing.
        Log.e("OkHttpResult", "  " + payResultJsonStr);
        PayTMBean obj = null;
        try {
            obj = JsonUtils.fromJson(payResultJsonStr, PayTMBean.class);
        } catch (Exception e) {

        }
        // The status check runs only when parsing worked and the result carries a bank transaction
        // id; otherwise nothing is sent.
        if (obj != null && obj.getBANKTXNID() != null){
            OrderStatusAo orderStatusAo = new OrderStatusAo();
            orderStatusAo.userId = UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo.userId;
            orderStatusAo.channel = "paytm";
            orderStatusAo.bizOrderId = obj.getORDERID();
            orderStatusAo.thirdOrderId = obj.getTXNID();
            orderStatusAo.checkSum = obj.getCHECKSUMHASH();
            // The request carries the stored user id, a fixed channel name, the order id, the
            // transaction id and the checksum; the success callback does nothing.
            PurchaseRequests.checkThirdOrderStatus(orderStatusAo,new RetrofitCallback<Object>() {
                @Override
                public void onSuccess(Object result) {

                }
            });
        }
    }

    @Override
    public void showGiftDialog(Context context, String targetUId, int gameMode){
        // The panel is always built with the fixed value 1 and the target uid.
        UserGiftPanel userGiftPanel = new UserGiftPanel(context, 1, targetUId);
        userGiftPanel.show();
    }

    @Override
    public void bindGift(View view, GiftModel giftBean) {
        // The view must be a GiftView; any other view throws a ClassCastException.
        GiftView giftView = (GiftView) view;
        giftView.showGift(giftBean);

    }

    @Override
    public DialogFragment showImageScreen(String url, FragmentManager fm) {
        String TAG = "HayaImageScreenDialog";
        // Looks for an image dialog already added under this tag, so repeated calls reuse one
        // dialog instead of stacking copies.
        HayaImageScreenDialog leaveRoomDialog = (HayaImageScreenDialog) fm.findFragmentByTag(TAG);
        Bundle bd = new Bundle();
        bd.putString("url",url);
        // A new dialog gets the url in its arguments; an existing one is refreshed with the new
        // url and its arguments are left as they were.
        if (leaveRoomDialog == null) {
            leaveRoomDialog = new HayaImageScreenDialog();
            leaveRoomDialog.setArguments(bd);
            try {
                leaveRoomDialog.show(fm, TAG);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            // The returned fragment is either the reused one or the newly created one, even when
            // its show call failed.
            leaveRoomDialog.refresh(url);
        }
        return leaveRoomDialog;
    }

    @Override
    public void showGiftAnimation(FragmentActivity activity, ViewGroup parent, View targetView, GiftModel giftBean, int type) {
        // The player is created lazily and shared by every later call until releaseGiftHelper
        // runs.
        if (giftHelper == null) {
            giftHelper = new GiftEffectPlayer();
        }
        giftHelper.play(activity, parent, targetView, giftBean, type);
    }

    @Override
    public void showGift(FragmentActivity activity, ViewGroup parent, GiftModel giftBean) {
        // Plays with type 3 and no target view, through the same shared player.
        showGiftAnimation(activity, parent,null, giftBean, 3);
    }

    /**
     * After this, the next showGiftAnimation call builds a fresh player.
     */
    @Override
    public void releaseGiftHelper() {
        if (giftHelper != null) {
            giftHelper.clear();
            giftHelper = null;
        }
    }

    /**
     * 处理伴侣邀请
     *
     * @param json body数据
     */
    @Override
    public void handleSuitorInvite(final Context context, final String json) {
        SuitorBean suitorBean = null;
        try {
            suitorBean = JsonUtils.fromJson(json, SuitorBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A payload that fails to parse is logged and ignored; no request is sent.
        if (suitorBean == null)
            return;

        CpSuitorAO request = new CpSuitorAO();
        request.recordId = suitorBean.suitorRecordId;
        // The invite screen opens only after the server confirms the suitor record is still open.
        CpRelationRequest.querySuitorRecordStatus(request, new RetrofitCallback<Map>() {
            @Override
            public void onSuccess(Map result) {
                if (result != null) {
                    // Map numbers arrive as Double, so the cast unboxes; a missing status key
                    // throws on unboxing.
                    double status = (double) result.get("status");
                    // Status 0 means the record is still open and opens the receiver screen; any
                    // other value shows the expired-link toast; a null result does nothing.
                    if (Double.compare(status, 0) == 0) {
                        Intent intent = new Intent(context, CpInviteReceiverActivity.class);
                        // The screen receives the original JSON rather than the parsed bean, so it
                        // parses the payload itself.
                        intent.putExtra("json", json);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.show(com.telritix.quabevo.room.R.string.str_link_has_expired);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                ToastUtils.showToast(AppContextHolder.getContext(), errorMsg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 处理解除伴侣关系
     */
    @Override
    public void handleDivorce(final Context context, final String json) {
        // Same flow as handleSuitorInvite, but checking the divorce record and opening the
        // break-up screen.
        DivorceBean divorceBean = null;
        try {
            divorceBean = JsonUtils.fromJson(json, DivorceBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (divorceBean == null)
            return;

        CpDivorceAO request = new CpDivorceAO();
        request.recordId = divorceBean.divorceRecordId;
        CpRelationRequest.queryDivorceRecordStatus(request, new RetrofitCallback<Map>() {
            @Override
            public void onSuccess(Map result) {
                if (result != null) {
                    // Same Double unboxing rule as the suitor flow: a missing status key throws.
                    double status = (double) result.get("status");
                    if (Double.compare(status, 0) == 0) {
                        Intent intent = new Intent(context, CpBreakUpActivity.class);
                        intent.putExtra("json", json);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.show(com.telritix.quabevo.room.R.string.str_link_has_expired);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                ToastUtils.showToast(AppContextHolder.getContext(), errorMsg, Toast.LENGTH_SHORT);
            }
        });
    }


    /**
     * Returns 0 for a level without a noble badge, so callers must treat 0 as no icon.
     */
    @Override
    public int getRoomIcon(int level) {
        if (NobleBadgeUtil.hasBadge(level)) {
            return NobleBadgeUtil.getBadgeRes(level);
        }
        return 0;
    }

    @Override
    public void setRoomIcon(ImageView view, int level) {
        NobleBadgeUtil.showNobleBadge(view, level);

    }

    /**
     * Despite its name, this only calls the connection manager's engine initialisation.
     */
    @Override
    public void clearStartState() {
        RoomConnectionManager.getInstance().initAgoraEngine();
    }

    /**
     * Despite its name, this leaves the current room: it closes the room screen and then, if room
     * state exists, leaves with that room's info request.
     */
    @Override
    public void enterRoom(Context context) {
        // The screen is closed even when there is no room state to leave.
        ActivityTracker.getInstance().finishActivityOfClass(RoomActivity.class);
        if (RoomManager.getInstance().getRoomData() != null) {
            RoomManager.getInstance().leaveRoom(context, RoomManager.getInstance().getRoomData().getRoomInfoRequest());
        }
    }

    /**
     * Despite its name, this closes the secret room screen and broadcasts a close action for any
     * listener still holding the secret room.
     */
    @Override
    public void enterSecretRoom(Context context) {
        ActivityTracker.getInstance().finishActivityOfClass(RoomSecretActivity.class);
        Intent intent = new Intent("ACTION_HAYA_ROOM_CLOSE_SECRET");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public List<Class> getRoomClasses(int type) {
        // Type 1 returns the allowed activity list; any other value returns the list without the
        // room screens.
        if (type == 1) {
            return ActivityLists.getAllowedActivities();
        }
        return ActivityLists.getActivitiesWithoutRoom();
    }

    @Override
    public int getBuildType() {
        return AppConfig.getBuildType();
    }

    @Override
    public void onRoomClosed() {
    }

    @Override
    public void onRoomPaused(Activity activity) {
    }

    /**
     * Shows the new-anchor popup over the current screen; nothing when no live screen is open.
     */
    @Override
    public void showNewAnchorPopup(final String message) {
        // Posted to the UI thread so background callers can show the popup; the top activity is
        // read when the runnable runs.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityTracker.getInstance().getTopActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                new NewAnchorDialog(activity, message).showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * Opens the Ludo home: the classic Ludo screen without starting a match.
     */
    @Override
    public void openLudoHome(Activity activity) {
        LudoObject.Companion.openClassiciLudo(activity, false, 0, 0, 0);
    }

    /**
     * needPassword goes into the same boolean slot that openRoom fills with isFriendFollowed, and
     * streamType goes into the mode slot.
     */
    @Override
    public void joinRoom(Activity activity, String roomId, int streamType, boolean needPassword, String from) {
        RoomManager.getInstance().confirmAndJoinRoom(activity, "", roomId, streamType, needPassword, from);
    }

    @Override
    public int getChatPrice() {
        return AppConfig.getChatMessageCoins();
    }

    /**
     * Reads the gold balance from the stored register bean, so it is only as fresh as the last
     * saved profile.
     */
    @Override
    public long getCoins() {
        return UserSession.getRegisterBean(AppContextHolder.getContext()).userInfo.gold;
    }

    @Override
    public int getMatchCoinCost() {
        return AppConfig.getMatchCoins();
    }

    /** Nothing is cached: isInSecretRoom reads whether the call service runs. */
    @Override
    public void checkCallState(Context context) {
    }

    /** Closes the voice room (screen and channel) before a game takes the voice engine. */
    @Override
    public void closeVoiceRoom() {
        enterRoom(AppContextHolder.getContext());
    }

    /** The private chat screen detaches its own float view; nothing else is kept per conversation. */
    @Override
    public void onConversationClosed() {
    }

    @Override
    public void openAuditRecord(Activity activity) {
        RoomNavigator.openWebPage(activity, AppConfig.getAuditRecordUrl(), "");
    }

    @Override
    public void openUserProfile(Activity activity, String userIdOrUid) {
        RoomNavigator.openUserProfile(activity, userIdOrUid);
    }

    /** Opens the PK set-up screen of the current room (two seated members, rule, time). */
    @Override
    public void startPk(Activity activity) {
        BattleActivity.createActivity(activity);
    }

    /**
     * The context must be an Activity for a successful join, since the success path casts it.
     */
    @Override
    public void findFriendRoom(Context context) {
        if(context instanceof BaseActivity) {
            ((BaseActivity)context).showWaitLoading();
        }
        FindFriendAo findFriendAo = new FindFriendAo();
        findFriendAo.userId = UserSession.getUserId();
        findFriendAo.uid = UserSession.getUId();
        // Room type is fixed to 1 for every friend room lookup.
        findFriendAo.roomType = 1;
        RoomApi.findFriendRoom(findFriendAo, new RetrofitCallback<RoomBean>() {
            @Override
            public void onSuccess(RoomBean result) {
                // A null result joins nothing and shows no message; only the loader is hidden in
                // onFinish.
                if(result != null) {
                    RoomManager.getInstance().joinRoomFromBean((Activity) context, result, "findFirends");
                }
            }

            @Override
            public void onError(int errorNo, String errorMsg) {
                super.onError(errorNo, errorMsg);
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if(context instanceof BaseActivity) {
                    ((BaseActivity)context).disMissWaitLoading();
                }
            }
        });
    }



    /**
     * @param from 来源标记
     */
    @Override
    public void startVoiceCall(final Context context,  String from) {
        // The loader shown here is hidden by the cancel button or by startPrivateMatch's onFinish,
        // not by this method.
        if(context instanceof BaseActivity) {
            ((BaseActivity)context).showWaitLoading();
        }
        // Only users already in a room are asked to confirm leaving it before the call match
        // starts.
        if(RoomManager.isInRoom(context)) {
            NewTipsDialog.NewTipsDialogBuilder mQuitPartyDialog = new NewTipsDialog.NewTipsDialogBuilder(context)
                    .setContent(context.getString(com.telritix.quabevo.room.R.string.str_are_you_sure_to_quit_the_current_room_and_start_voice_call))
                    .setCancel(context.getString(com.telritix.quabevo.room.R.string.str_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling hides the loader, because no match request will run to
                            // hide it.
                            if(context instanceof BaseActivity) {
                                ((BaseActivity)context).disMissWaitLoading();
                            }
                            dialog.dismiss();
                        }
                    })
                    .setConfirm(context.getString(com.telritix.quabevo.room.R.string.str_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Leaves the current room through the located service before matching,
                            // so the call does not start while still inside the room.
                            ServiceLocator.getService(RoomService.class).enterRoom(context);
                            // The context is cast to Activity here, so only Activity contexts can
                            // start a voice call.
                            startPrivateMatch((Activity) context,from);
                            dialog.dismiss();
                        }
                    });
            mQuitPartyDialog.create().show();
        } else {
            startPrivateMatch((Activity) context,from);
        }
    }


    /**
     * Three paths: inside a room the room is left first, inside a secret room a broadcast hands
     * the target over, and otherwise the loading screen opens directly.
     */
    @Override
    public void joinVoiceRoom(Activity context, String targetAppId, String targetUserId, String targetUid, int masterType) {
        if(RoomManager.isInRoom(context)) {
            // masterType 2 leaves the room without asking; any other type asks for confirmation
            // first.
            if(masterType == 2) {
                // Runs before enterRoom, which passes getRoomInfoRequest() of the same room data
                // to leaveRoom; the confirm branch below uses 5 in the same position.
                RoomManager.getInstance().getRoomData().createChatRoomAo(2);
                ServiceLocator.getService(RoomService.class).enterRoom(context);
                startRoomLoading(context,targetAppId,targetUserId,targetUid,masterType);
            } else {
                // Cancelling just closes the dialog and keeps the user in the current room.
                NewTipsDialog.NewTipsDialogBuilder mQuitPartyDialog = new NewTipsDialog.NewTipsDialogBuilder(context)
                        .setContent(context.getString(com.telritix.quabevo.room.R.string.str_are_you_sure_to_quit_the_current_room_and_start_voice_call))
                        .setCancel(context.getString(com.telritix.quabevo.room.R.string.str_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setConfirm(context.getString(com.telritix.quabevo.room.R.string.str_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                RoomManager.getInstance().getRoomData().createChatRoomAo(5);
                                ServiceLocator.getService(RoomService.class).enterRoom(context);
                                startRoomLoading(context,targetAppId,targetUserId,targetUid,masterType);
                                dialog.dismiss();
                            }
                        });
                mQuitPartyDialog.create().show();
            }
        }else if (RoomManager.isInSecretRoom(context)) {
            // Only the target uid is broadcast; the app id, user id and masterType are not passed
            // to the secret room.
            Intent intent = new Intent("ACTION_HAYA_ROOM_ENTER_SECRET");
            intent.putExtra("targetId",targetUid);
            LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
        } else {
            startRoomLoading(context,targetAppId,targetUserId,targetUid,masterType);
        }
    }

    /**
     * Builds the loading screen for a known target: the three target ids plus masterType stored
     * under "category".
     */
    private void startRoomLoading(Activity context, String targetAppId, String targetUserId, String targetUid,int masterType) {
        Intent intent = new Intent(context, RoomLoadingActivity.class);
        intent.putExtra("targetAppId", targetAppId);
        intent.putExtra("targetUserId", targetUserId);
        intent.putExtra("targetUid", targetUid);
        intent.putExtra("category", masterType);
        context.startActivity(intent);
    }

    /**
     * 私密语音匹配
     */
    private void startPrivateMatch(Activity context, final String clickChannel) {
        FindFriendAo findFriendAo = new FindFriendAo();
        findFriendAo.userId = UserSession.getUserId();
        findFriendAo.uid = UserSession.getUId();
        findFriendAo.clickChannel = clickChannel;
        // The channel travels in the request so the server and the coin dialog below know where
        // the match started.
        RoomApi.findFriendMatch(findFriendAo, new RetrofitCallback<MatchPrivateBean>() {
            @Override
            public void onSuccess(final MatchPrivateBean result) {
                Analytics.getInstance().logEvent("Quabevo_1v1chat_match_success");
                // The match result is not checked for null before its channel name, token and
                // countdown are read.
                startMatchLoading(context, result.cname, result.agoraToken, result.countDown, 1);
            }

            @Override
            public void onError(int errorNo, String errorMsg) {
                super.onError(errorNo, errorMsg);
                // These two error codes open the not-enough-coins dialog with the code and
                // channel; any other error shows the server message as a toast.
                if (errorNo == 3002085 || errorNo == 3002003) {
                    NotEnoughCoinsDialog notEnoughCoinsDialog = new NotEnoughCoinsDialog(context, errorNo, clickChannel);
                    notEnoughCoinsDialog.show();
                } else {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFinish() {
                // Hides the loader that startVoiceCall showed, after success or error.
                super.onFinish();
                if(context instanceof BaseActivity) {
                    ((BaseActivity)context).disMissWaitLoading();
                }
            }
        });
    }

    @Override
    public boolean isInSecretRoom(Context ctx) {
        return RoomManager.isInSecretRoom(ctx);
    }

    @Override
    public boolean isInRoom(Context ctx) {
        return RoomManager.isInRoom(ctx);
    }

    /**
     * 开始匹配等待
     *
     * @param cName      房间号
     * @param token      token
     * @param countDown  等待时间
     * @param masterType 类型
     */
    private void startMatchLoading(Activity context, String cName, String token, int countDown, int masterType) {
        // This loading screen gets a channel name, token and countdown, while startRoomLoading
        // gives the same screen target ids; only "category" is set by both.
        Intent intent = new Intent(context, RoomLoadingActivity.class);
        intent.putExtra("cname", cName);
        intent.putExtra("token", token);
        intent.putExtra("category", masterType);
        intent.putExtra("countDown", countDown);
        context.startActivity(intent);
    }

    @Override
    public void openRoomById(Context context, Long roomId) {
        // A null id becomes the text "null"; the join uses mode 0 and the source "roomId", and the
        // context must be an Activity.
        RoomManager.getInstance().joinRoomById((Activity) context, String.valueOf(roomId), 0, "roomId");
    }

}
