/*
 * Implements the room service that other modules reach through the router path and the service
 * locator, mostly by forwarding to room, activity, payment, gift and friend helpers. Match calls
 * build a request from the current user's ids and send it through the room service proxy with a
 * callback that joins or creates a room, then post a party event; the callback's onFinish hides
 * the wait loading they showed. Calls that would leave the current room ask for confirmation, then
 * exit the room before loading the new target. The stranger and friend stores set in init and the
 * lazily built gift helper are shared state, so init must run before the friend and stranger
 * methods.
 */
package com.telritix.quabevo.room._apis;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.quabevo.activitylib.recharge.GiftBean;
import com.quabevo.activitylib.recharge.RechargeBean;
import com.dordeno.vivashow.library.commonutils.SpUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.AppConfig;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.pay.GooglePayManager;
import com.telritix.quabevo.common.permission.PermissionHelper;
import com.telritix.quabevo.common.user.UserManager;
import com.telritix.quabevo.common.user.UserState;
import com.telritix.quabevo.common.widget.AlertDialogs;
import com.telritix.quabevo.message.pojo.SecretChatApply;
import com.telritix.quabevo.room.ActivityMgr;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.couple.data.CpDivorceAO;
import com.telritix.quabevo.room.couple.data.CpSuitorAO;
import com.telritix.quabevo.room.couple.data.DivorceBean;
import com.telritix.quabevo.room.couple.data.SuitorBean;
import com.telritix.quabevo.room.couple.invite.CpBreakUpActivity;
import com.telritix.quabevo.room.couple.invite.CpInviteReceiverActivity;
import com.telritix.quabevo.room.friend.FriendUtils;
import com.telritix.quabevo.room.friend.data.FriendBean;
import com.telritix.quabevo.room.friend.data.StrangerBean;
import com.telritix.quabevo.room.gift.GiftAnimationHelper;
import com.telritix.quabevo.room.gift.receiver.controller.GiftView;
import com.telritix.quabevo.room.gift_new.RoomGiftHelper;
import com.telritix.quabevo.room.helper.OSSHelper;
import com.telritix.quabevo.room.login.PhoneNumberListActivity;
import com.telritix.quabevo.room.mine.FirstRechargeDialog;
import com.telritix.quabevo.room.purchase.PayHelper;
import com.telritix.quabevo.room.purchase.PayView;
import com.telritix.quabevo.room.purchase.PurchasePopView;
import com.telritix.quabevo.room.purchase.data.OrderStatusAo;
import com.telritix.quabevo.room.purchase.data.PayTMBean;
import com.telritix.quabevo.room.room.MatchLimitDialog;
import com.telritix.quabevo.room.room.NobleBadgeHelper;
import com.telritix.quabevo.room.room.RoomData;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.Ao.FindFriendAo;
import com.telritix.quabevo.room.room.data.Ao.MatchRoomAo;
import com.telritix.quabevo.room.room.data.EventBusBean.PartyEvent;
import com.telritix.quabevo.room.room.data.MatchPrivateBean;
import com.telritix.quabevo.room.room.main.RoomActivity;
import com.telritix.quabevo.room.room.member.OnlineDialog;
import com.telritix.quabevo.room.room.secret.RoomLoadingActivity;
import com.telritix.quabevo.room.room.secret.RoomSecretActivity;
import com.telritix.quabevo.room.room.secret.RoomWaitingPopup;
import com.telritix.quabevo.room.room.updateinfo.RoomServiceProxy;
import com.telritix.quabevo.room.start.DeviceInfoHelper;
import com.telritix.quabevo.room.utils.ActivityClassUtils;
import com.telritix.quabevo.room.vip.PasswordDialog;
import com.telritix.quabevo.room.voice.RecordVoiceActivity;
import com.telritix.quabevo.room.widget.BotWebViewDialog;
import com.telritix.quabevo.room.widget.ConfirmDialog;
import com.telritix.quabevo.room.widget.NewAnchorDialog;
import com.telritix.service.room.GiftModel;
import com.telritix.service.room.LiveProductItem;
import com.telritix.service.room.RoomService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

import ah.UploadCallback;

import cg.AccountApi;

import k5.AppContextHolder;

import kf.CoupleApi;

import ok.EventBus2;

import qf.FriendSelector;
import qf.StrangerManager;

import sd.ActivityStack;
import sd.JsonUtils;

import te.PermissionConstants;

import ve.Analytics;

import vg.PurchaseSource;

import we.AppInfo;
import we.MainThreadScheduler;

import xg.ServiceLocator;

@Route(path = "/quabevo/RoomServiceIml")
public class RoomServiceIml implements RoomService {
    /**
     * Built on first use by playGiftAnimation and set back to null by releaseGiftAnimation; until
     * then the first call's activity and root view stay in use.
     */
    public GiftAnimationHelper giftHelper;
    public static final String DEFAULT_CODE = "88888888";
    /**
     * Set in init; getStrangerJson and saveStranger use it without a null check, so init must have
     * run first.
     */
    public StrangerManager strangerManager;
    /**
     * Set in init; backs the friend lookup, id list, notify handling and isFriend.
     */
    public FriendSelector friendManager;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void init(Context context) {
        strangerManager = new StrangerManager(context);
        friendManager = new FriendSelector(context);
    }

    @Override
    public boolean isInSecretRoom(Context context) {
        return RoomManager.isInSecretRoom(context);
    }

    @Override
    public void clear() {
    }

    @Override
    public void openFriendsRecord(Activity shouldCloseActivityRef) {
        ActivityMgr.openFriendsRecord(shouldCloseActivityRef);
    }

    @Override
    public void openPhoneNumberList() {
        // Starts the phone list from the top activity on the stack, which must exist because it is
        // used without a check.
        Activity currentActivity = ActivityStack.getInstance().getLastActivity();
        Intent intent = new Intent(currentActivity, PhoneNumberListActivity.class);
        currentActivity.startActivity(intent);
    }

    @Override
    public void startMatch(Activity context, int sex, Dialog fromDialog, String from) {
        // Delegates with a null room id; sex is sent as the request mode and also picks the
        // callback's analytics.
        matchRoom(context, sex, null, fromDialog, from);
    }

    @Override
    public void startVoiceCall(Activity fragmentActivity, String targetAppId, String targetUserId, String targetUid, int category) {
        // The call only proceeds when the permission helper reports the call permissions granted;
        // on denial nothing happens. The cast requires a FragmentActivity.
        PermissionHelper.request((FragmentActivity) fragmentActivity, PermissionConstants.CALL_PERMISSIONS, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                if (aBoolean) {
                    joinRoom(fragmentActivity, targetAppId, targetUserId, targetUid, category);
                }
                // Returns null to satisfy the Kotlin function type, whose result is ignored here.
                return null;
            }
        });
    }

    /**
     * Opens the loading screen for a call to a specific user, passing the target ids and category
     * as extras.
     */
    public final void startRoomLoading(Activity fragmentActivity, String targetAppId, String targetUserId, String targetUid, int category) {
        Intent intent = new Intent(fragmentActivity, RoomLoadingActivity.class);
        intent.putExtra("targetAppId", targetAppId);
        intent.putExtra("targetUserId", targetUserId);
        intent.putExtra("targetUid", targetUid);
        intent.putExtra("category", category);
        fragmentActivity.startActivity(intent);
    }

    /**
     * Opens the same loading screen for a call that is already matched, passing channel name,
     * token and countdown instead of target ids.
     */
    public final void startCallRoom(Activity fragmentActivity, String cname, String token, int countDown, int category) {
        Intent intent = new Intent(fragmentActivity, RoomLoadingActivity.class);
        intent.putExtra("cname", cname);
        intent.putExtra("category", category);
        intent.putExtra("token", token);
        intent.putExtra("countDown", countDown);
        fragmentActivity.startActivity(intent);
    }

    /**
     * Three paths. Inside a normal room, category 2 exits at once and loads the target, while
     * other categories first ask for confirmation. Inside a secret room, the target uid is handed
     * over by local broadcast. Otherwise the loading screen opens directly.
     */
    public final void joinRoom(Activity fragmentActivity, String targetAppId, String targetUserId, String targetUid, int category) {
        if (RoomManager.isInRoom(fragmentActivity)) {
            //房间内
            if (category == 2) {
                // The last-room marker is stored on the room data before exitRoom runs; the
                // confirmed call path below stores 5 instead of 2.
                RoomManager.getInstance().getRoomData().setLastRoomAo(2);
                ServiceLocator.get(RoomService.class).exitRoom(fragmentActivity);
                startRoomLoading(fragmentActivity, targetAppId, targetUserId, targetUid, category);
            } else {
                //房间打电话
                AlertDialogs.AlertBuilder alertBuilder = new AlertDialogs.AlertBuilder(fragmentActivity);
                // Reuses the quit-room-for-voice-call prompt; cancel only closes the dialog and
                // leaves the user in the room.
                alertBuilder.setMessage(fragmentActivity.getString(R.string.str_are_you_sure_to_quit_the_current_room_and_start_voice_call))
                        .setNegativeButton(fragmentActivity.getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(fragmentActivity.getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RoomManager.getInstance().getRoomData().setLastRoomAo(5);
                        ServiceLocator.get(RoomService.class).exitRoom(fragmentActivity);
                        startRoomLoading(fragmentActivity, targetAppId, targetUserId, targetUid, category);
                        dialog.dismiss();
                    }
                }).create().show();
            }
        } else {
            if (RoomManager.isInSecretRoom(fragmentActivity)) {
                // In a secret room the loading screen is not opened here; the broadcast carries
                // the target uid under "targetId" to its receivers.
                Intent intent = new Intent("ACTION_HAYA_ROOM_ENTER_SECRET");
                intent.putExtra("targetId", targetUid);
                LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
            } else {
                startRoomLoading(fragmentActivity, targetAppId, targetUserId, targetUid, category);
            }
        }
    }

    @Override
    public void matchRoom(Activity activity, final int sex, String roomId, Dialog loadingDialog, String from) {
        // Wait loading is shown only on BaseActivity hosts; the callback's onFinish hides it
        // again.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showWaitLoading();
        }
        MatchRoomAo mMatchRoomAo = new MatchRoomAo();
        mMatchRoomAo.uid = UserManager.getUid();
        mMatchRoomAo.roomId = roomId;
        mMatchRoomAo.userId = UserManager.getUserId();
        mMatchRoomAo.mode = sex;
        // The sex argument goes into the request mode and into the callback, where mode 1 selects
        // extra analytics; the callback dismisses the loading dialog, not this method.
        RoomServiceProxy.matchRoom(mMatchRoomAo, new RoomServiceIml$3(this, loadingDialog, activity, from, sex));
        // The party event is posted right after sending, before any reply arrives.
        EventBus2.getDefault().post(new PartyEvent());
    }

    @Override
    public void quickMatch(Activity activity, int mode, int isFirstTime, String roomId) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showWaitLoading();
        }
        MatchRoomAo mMatchRoomAo = new MatchRoomAo();
        mMatchRoomAo.uid = UserManager.getUid();
        mMatchRoomAo.userId = UserManager.getUserId();
        // Unlike matchRoom, this request carries the first-time flag, and its callback uses a
        // fixed "match" source and no loading dialog.
        mMatchRoomAo.isFirstTime = isFirstTime;
        mMatchRoomAo.mode = mode;
        mMatchRoomAo.roomId = roomId;
        RoomServiceProxy.matchRoom(mMatchRoomAo, new RoomServiceIml$2(this, activity));
        EventBus2.getDefault().post(new PartyEvent());
    }

    @Override
    public void startPrivateMatch(Context context, String from) {
        // Loading is shown before the in-room check, so the cancel button must hide it again; the
        // confirm path leaves it to requestPrivateMatch's onFinish.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showWaitLoading();
        }
        if (RoomManager.isInRoom(context)) {
            new AlertDialogs.AlertBuilder(context)
                    .setMessage(context.getString(R.string.str_are_you_sure_to_quit_the_current_room_and_start_voice_call))
                    .setNegativeButton(context.getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).disMissWaitLoading();
                            }
                            dialog.dismiss();
                        }
                    }).setPositiveButton(context.getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ServiceLocator.get(RoomService.class).exitRoom(context);
                    // The context is cast to Activity on both paths, so callers must pass an
                    // activity.
                    requestPrivateMatch((Activity) context, from);
                    dialog.dismiss();
                }
            }).create().show();
        } else {
            requestPrivateMatch((Activity) context, from);
        }
    }

    /**
     * Sends a private match with the caller's source as the click channel; on success it logs the
     * match and opens the call room with the returned channel, token and countdown under category
     * 1.
     */
    public final void requestPrivateMatch(Activity activity, String from) {
        FindFriendAo mFindFriendAo = new FindFriendAo();
        mFindFriendAo.userId = UserManager.getUserId();
        mFindFriendAo.uid = UserManager.getUid();
        mFindFriendAo.clickChannel = from;
        RoomServiceProxy.matchPrivate(mFindFriendAo, new RetrofitCallback<MatchPrivateBean>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Error codes 3002085 and 3002003 open the match limit dialog with the code and
                // source; any other code shows the server message as a short toast.
                if (code != 3002085 && code != 3002003) {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                } else {
                    new MatchLimitDialog(activity, code, from).show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).disMissWaitLoading();
                }
            }

            @Override
            public void onSuccess(MatchPrivateBean bean) {
                Analytics.getInstance().logEvent("Quabevo_1v1chat_match_success");
                startCallRoom(activity, bean.cname, bean.agoraToken, bean.countDown, 1);
            }
        });
    }

    @Override
    public void openImmersiveWeb(Context context, String url) {
        ActivityMgr.openImmersiveWeb(context, url);
    }

    @Override
    public void openWeb(Context context, String url, String title, boolean isRoomWeb) {
        // Room pages go through the room web opener; all others use the common web opener.
        if (isRoomWeb) {
            ActivityMgr.openRoomWebDefault(context, url, title);
        } else {
            ActivityMgr.openCommonWeb(context, url, title);
        }
    }

    @Override
    public void openRecordVoice(Context context) {
        RecordVoiceActivity.Companion.start(context);
    }

    @Override
    public void showOnlineDialog(Context context, int x, long y) {
        OnlineDialog onlineDialog = new OnlineDialog(context, x, y);
        onlineDialog.show();
    }

    @Override
    public void uploadHeadImage(String filePath, UploadCallback callback) {
        OSSHelper.getInstance().uploadHeadImage(filePath, callback);
    }

    @Override
    public void showBotWebView(Context context, String platform) {
        new BotWebViewDialog(context, platform).show();
    }

    @Override
    public void openUser(Context context, Long targetUId) {
        // String.valueOf turns the Long into text, so a null id is passed on as "null".
        ActivityMgr.openUserById(context, String.valueOf(targetUId));
    }

    @Override
    public void openPurchase(Activity activity) {
        ActivityMgr.openPurchase(activity);
    }

    @Override
    public void playGiftAnimation(FragmentActivity what, ViewGroup root, View fromView, GiftModel data, int category) {
        // The helper is built only once; later calls reuse it even when a different activity or
        // root is passed, until releaseGiftAnimation resets it.
        if (giftHelper == null) {
            giftHelper = new GiftAnimationHelper(what, root);
        }
        giftHelper.play(fromView, data, category);
    }

    @Override
    public void playGift(FragmentActivity what, ViewGroup root, GiftModel data) {
        // Plays through the shared helper with no source view and category 3.
        playGiftAnimation(what, root, null, data, 3);
    }

    @Override
    public void releaseGiftAnimation() {
        if (giftHelper != null) {
            giftHelper.release();
            giftHelper = null;
        }
    }

    @Override
    public void showVipDialog(String message) {
        // Work moves to the main thread; the dialog shows only on a top activity that is neither
        // finishing nor destroyed, but the refresh event is posted in every case.
        MainThreadScheduler.runOnMain(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityStack.getInstance().getLastActivity();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    PasswordDialog dialog = new PasswordDialog(activity);
                    dialog.show();
                }
                EventBus2.getDefault().postEvent("refreshAccountVip");
            }
        });
    }

    @Override
    public void onFirstRecharge(String message) {
        // Stores the current time as the first-recharge time and refreshes the user before the
        // main-thread work is scheduled.
        SpUtils.putLong(AppContextHolder.getContext(), "wafa_user_first_recharge_time", System.currentTimeMillis());
        UserManager.refreshUser(AppContextHolder.getContext());
        MainThreadScheduler.runOnMain(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityStack.getInstance().getLastActivity();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    // The dialog appears only when the message parses to a bean with a non-empty
                    // gift list; otherwise it is skipped and the refresh event is still posted.
                    RechargeBean rechargeBean = JsonUtils.fromJson(message, RechargeBean.class);
                    if (rechargeBean != null) {
                        List<GiftBean> giftBeans = rechargeBean.giftList;
                        if (giftBeans != null && giftBeans.size() > 0) {
                            FirstRechargeDialog rechargeDialog = new FirstRechargeDialog(activity, rechargeBean);
                            rechargeDialog.show();
                        }
                    }
                }
                EventBus2.getDefault().postEvent("refreshAccountVip");
            }
        });
    }

    @Override
    public void refreshDeviceInfo() {
        DeviceInfoHelper.getInstance().refresh();
    }

    @Override
    public String getDeviceId() {
        return DeviceInfoHelper.getInstance().getDeviceId();
    }

    @Override
    public String getAppInfo() {
        return AppInfo.getInfo();
    }

    @Override
    public void purchase(String productId) {
        PayHelper.purchase(productId);
    }

    @Override
    public List<Class> getClassList(int from) {
        // Source 1 selects the type-one class list; every other value gets the default list.
        if (from == 1) {
            return ActivityClassUtils.getTypeOneClasses();
        } else {
            return ActivityClassUtils.getDefaultClasses();
        }
    }

    @Override
    public long getDefaultDuration() {
        return 30;
    }

    @Override
    public void openRank(Context context, int page, int type, int datetype) {
        ActivityMgr.openRank(context, page, type, datetype);
    }

    @Override
    public int getRoomMessageState() {
        // Falls back to 0 when there is no room data.
        RoomData data = RoomManager.getInstance().getRoomData();
        if (data != null) {
            return data.getRoomBean().messageState;
        }
        return 0;
    }

    @Override
    public void showSecretChatApply(String fromUserId, String fromAppId, int fromUid, int age, int gender, String nickname, String headImg, String message, int robotType) {
        // The popup is skipped on game, profile-fill, secret-room and room-loading screens, which
        // are matched by simple class name. Any exception, including one from a null current
        // activity, is caught and printed.
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        try {
            String name = activity.getClass().getSimpleName();
            if (TextUtils.equals(name, "LudoDetailsActivity") || TextUtils.equals(name, "LudoActivity") || TextUtils.equals(name, "FillUserInfoActivity") || TextUtils.equals(name, "RoomSecretActivity")
                    || TextUtils.equals(name, "RoomLoadingActivity") || TextUtils.equals(name, "PrivateLudoActivity")
            ) {
                return;
            }

            // Also requires an active user who is not already in a secret room.
            if (!RoomManager.isInSecretRoom(activity) && UserState.isActive()) {
                SecretChatApply secretChatApply = new SecretChatApply();
                secretChatApply.setFromAppId(fromAppId);
                secretChatApply.setFromUserId(fromUserId);
                secretChatApply.setAge(age);
                secretChatApply.setRobotType(robotType);
                secretChatApply.setFromUid(fromUid);
                secretChatApply.setGender(gender);
                secretChatApply.setNickname(nickname);
                secretChatApply.setHeadImg(headImg);
                secretChatApply.setMessage(message);
                secretChatApply.setCategory(3);
                // The apply is built with category 3 and anchored to the bottom of the current
                // window.
                new RoomWaitingPopup(activity, secretChatApply).showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM,
                        0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void closeSecretRoom(Context context) {
        // Finishes the secret room screen and also broadcasts the close action to local receivers.
        ActivityStack.getInstance().finishActivity(RoomSecretActivity.class);
        Intent intent = new Intent("ACTION_HAYA_ROOM_CLOSE_SECRET");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public String getStrangerJson(String uid) {
        // Serializes whatever the store returns; Gson turns a null bean into the string "null".
        StrangerBean bean = strangerManager.getStranger(uid);
        Gson gson = new Gson();
        return gson.toJson(bean);
    }

    @Override
    public void saveStranger(String uid, String headImg, String nickName) {
        StrangerBean bean = new StrangerBean();
        bean.setUId(uid);
        bean.setHeadImg(headImg);
        bean.setNickName(nickName);
        strangerManager.saveStranger(bean);
    }

    @Override
    public String getFriendJson(String uid) {
        // Same as getStrangerJson: a friend not found comes back as "null".
        FriendBean bean = friendManager.getFriend(uid);
        Gson gson = new Gson();
        return gson.toJson(bean);
    }

    @Override
    public List<String> getFriendIds() {
        return friendManager.getFriendIds();
    }

    @Override
    public void onFriendNotify(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Missing fields read as 0 or an empty string through the opt getters.
            int notifyType = jsonObject.optInt("notifyType");
            String uId = jsonObject.optString("uId");
            String userId = jsonObject.optString("userId");
            String headImg = jsonObject.optString("headImg");
            String nickName = jsonObject.optString("nickName");
            int sex = jsonObject.optInt("sex");
            FriendBean bean = new FriendBean();
            bean.setUId(uId);
            bean.setUserId(userId);
            bean.setHeadImg(headImg);
            bean.setNickName(nickName);
            bean.setSex(sex);
            // Type 1 adds the friend, 2 removes it, and 3 broadcasts an add push with the bean as
            // JSON; any other type changes nothing.
            if (notifyType == 1) {
                friendManager.addFriend(bean);
            } else if (notifyType == 2) {
                friendManager.removeFriend(bean);
            } else if (notifyType == 3) {
                FriendUtils.broadcastFriendAddPush(new Gson().toJson(bean));
            }
            // The friend-list notify broadcast goes out for every message that parses, whatever
            // its type.
            Intent intent = new Intent("friendListNotify");
            LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getCode() {
        return AppConfig.getCode();
    }

    @Override
    public int getPrimaryValue() {
        return AppConfig.getPrimaryValue();
    }

    @Override
    public int getSecondaryValue() {
        return AppConfig.getSecondaryValue();
    }

    @Override
    public Object getConfigValue(String key) {
        return AppConfig.getValue(key);
    }

    /**
     * Both entry methods forward to the room manager's entry that checks the secret room.
     */
    @Override
    public void enterRoom(Activity activity, String targetAppId, String targetUserId, int category, boolean isSecret, String from) {
        (RoomManager.getInstance()).enterRoomWithSecretCheck(activity, targetAppId, targetUserId, category, isSecret, from);
    }

    /**
     * Passes an empty app id, so only the user id identifies the target.
     */
    @Override
    public void enterRoomByUserId(Activity activity, String targetUserId, int category, boolean isSecret, String from) {
        (RoomManager.getInstance()).enterRoomWithSecretCheck(activity, "", targetUserId, category, isSecret, from);
    }

    @Override
    public void openRoomWeb(Context context, String url, String title) {
        ActivityMgr.openRoomWebDefault(context, url, title);
    }

    @Override
    public boolean isInRoom(Context context) {
        return RoomManager.isInRoom(context);
    }

    @Override
    public int getNobleBadgeRes(int level) {
        // Returns 0 for levels without a badge.
        if (NobleBadgeHelper.hasBadge(level)) {
            return NobleBadgeHelper.getBadgeRes(level);
        }
        return 0;
    }

    @Override
    public void showNobleBadge(ImageView imageView, int level) {
        NobleBadgeHelper.showBadge(imageView, level);
    }

    /**
     * The view must be a GiftView, or the cast throws.
     */
    @Override
    public void showEffectGift(View animView, GiftModel select) {
        ((GiftView) animView).showEffectGift(select);
    }

    @Override
    public void showInviteGift(Context context, String userId, int source) {
        // Opens the room gift panel in mode 3 with the given user id as the target.
        new RoomGiftHelper(context, false)
                .getShowConfig()
                .mode(3)
                .vsId(userId)
                .show();
    }

    @Override
    public void openProductPackage(Activity activity, int targetId, int type) {
        ActivityMgr.openProductPackageAt(activity, targetId, type);
    }

    @Override
    public void openPurchaseAt(Activity activity, int source) {
        ActivityMgr.openPurchaseAt(activity, source);
    }

    @Override
    public void showLudoPurchasePop(Context context) {
        // The source is set before the activity check, so it changes even when the pop-up is not
        // shown; the context must be an AppCompatActivity.
        PurchaseSource.source = "FROM_LUDO";
        AppCompatActivity appCompatActivity = (AppCompatActivity) context;
        if (appCompatActivity == null || appCompatActivity.isDestroyed() || appCompatActivity.isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = appCompatActivity.getSupportFragmentManager();
        PurchasePopView payView = new PurchasePopView(context.getString(R.string.str_insufficient_ccurrent_coins));
        // Any exception from showing the fragment is swallowed, so the pop-up simply does not
        // appear.
        try {
            payView.show(fragmentManager, "purchasePopView");
        } catch (Exception e) {

        }
    }

    @Override
    public void showRechargeConfirm(Context context) {
        // Returns early for a null or finishing activity context; OK closes the dialog and opens
        // the purchase page with source 0, which needs an Activity context.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(R.string.str_not_enough_coins_want_to_recharge);
        dialog.setPositiveButton(R.string.str_ok, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                ActivityMgr.openPurchaseAt((Activity) context, 0);
            }
        });
        dialog.setNegativeButton(R.string.str_cancel, new ConfirmDialog.CancelListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void showPayView(Context context, View container, LiveProductItem liveProductItem, Runnable notLoginRunnable) {
        // When the pay manager asks for the pay view, it opens at the bottom of the container and
        // binds the product, and a null product shows nothing. Otherwise the purchase launches
        // directly with the not-logged-in runnable.
        if (GooglePayManager.getInstance().shouldShowPayView()) {
            if (liveProductItem == null) {
                return;
            }
            PayView payView = new PayView(context, liveProductItem);
            payView.showAtLocation(container, Gravity.BOTTOM, 0, 0);
            payView.bindProduct();
        } else {
            GooglePayManager.getInstance().launchPurchase((Activity) context, liveProductItem, notLoginRunnable);
        }
    }


    @Override
    public void findFriends(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showWaitLoading();
        }
        FindFriendAo mFindFriendAo = new FindFriendAo();
        mFindFriendAo.userId = UserManager.getUserId();
        mFindFriendAo.uid = UserManager.getUid();
        // Sends room type 1 with the user's ids; errors show the server message as a toast.
        mFindFriendAo.roomType = 1;

        RoomServiceProxy.findFriendRoom(mFindFriendAo, new RetrofitCallback<RoomBean>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(RoomBean roomBean) {
                // A null room reply leaves the user where they are; a room is joined through the
                // context cast to Activity.
                if (roomBean != null) {
                    RoomManager.getInstance().joinRoomFromBeanWithSource((Activity) context, roomBean, "findFirends");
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
    }

    @Override
    public void openFriendSearch(Activity context) {
        ActivityMgr.openFriendSearch(context);
    }

    @Override
    public int getFriendAddPushCount() {
        return FriendUtils.getFriendAddPushCount();
    }

    @Override
    public void openUserPage(Activity activity, String url) {
        ActivityMgr.openUserById(activity, url);
    }

    @Override
    public void attachActivity(Activity activity) {

    }

    @Override
    public void handleCpInvite(Context context, String message) {
        // A parse failure or null result ends here, before any request is sent.
        SuitorBean suitorBean = null;
        try {
            suitorBean = JsonUtils.fromJson(message, SuitorBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (suitorBean == null) {
            return;
        }
        CpSuitorAO suitorAo = new CpSuitorAO();
        suitorAo.recordId = suitorBean.suitorRecordId;
        CoupleApi.checkSuitor(suitorAo, new RetrofitCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                if (map != null) {
                    // The status is read as a Double; 0 opens the invite screen with the original
                    // JSON, and any other value shows the link-expired toast. A null map does
                    // nothing.
                    boolean b = Double.compare((Double) map.get("status"), 0) == 0;
                    if (b) {
                        Intent intent = new Intent(context, CpInviteReceiverActivity.class);
                        intent.putExtra("json", message);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.showRes(R.string.str_link_has_expired);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.show(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void handleCpDivorce(Context context, String message) {
        DivorceBean divorceBean = null;
        try {
            divorceBean = JsonUtils.fromJson(message, DivorceBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (divorceBean == null) {
            return;
        }

        CpDivorceAO ao = new CpDivorceAO();
        ao.recordId = divorceBean.divorceRecordId;
        // Same status check as handleCpInvite, but a status of 0 opens the break-up screen.
        CoupleApi.checkDivorce(ao, new RetrofitCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                if (map != null) {
                    boolean b = Double.compare((Double) map.get("status"), 0) == 0;
                    if (b) {
                        Intent intent = new Intent(context, CpBreakUpActivity.class);
                        intent.putExtra("json", message);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.showRes(R.string.str_link_has_expired);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.show(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT);
            }
        });

    }

    @Override
    public void stopGiftAnimation() {
        // Stops the animation without releasing the helper, so later plays reuse it;
        // releaseGiftAnimation drops it.
        if (giftHelper != null) {
            giftHelper.stop();
        }
    }

    /**
     * The room screen is finished first; the room manager exit runs only when room data exists,
     * using the stored room request.
     */
    @Override
    public void exitRoom(Context context) {
        //房间页面 finish掉
        ActivityStack.getInstance().finishActivity(RoomActivity.class);
        //退出房间
        if (RoomManager.getInstance().getRoomData() != null) {
            // The room data is read again for its request object, which goes to the manager's
            // exit.
            RoomManager.getInstance().exitRoom(context, RoomManager.getInstance().getRoomData().getRoomAo());
        }
    }

    @Override
    public void showPurchasePop(Context context, int translateId, String from) {
        // Unlike the ludo pop-up, this uses the caller's source and passes translateId to the
        // pop-up.
        PurchaseSource.source = from;
        AppCompatActivity appCompatActivity = (AppCompatActivity) context;
        if (appCompatActivity == null || appCompatActivity.isDestroyed() || appCompatActivity.isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = appCompatActivity.getSupportFragmentManager();
        PurchasePopView payView = new PurchasePopView(context.getString(R.string.str_insufficient_ccurrent_coins), translateId);
        try {
            payView.show(fragmentManager, "purchasePopView");
        } catch (Exception e) {

        }
    }

    @Override
    public void showProductPurchasePop(Context context, int productId) {
        // Like the ludo pop-up, this sets "FROM_LUDO", but it passes a product id to the pop-up.
        PurchaseSource.source = "FROM_LUDO";
        AppCompatActivity appCompatActivity = (AppCompatActivity) context;
        if (appCompatActivity == null || appCompatActivity.isDestroyed() || appCompatActivity.isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = appCompatActivity.getSupportFragmentManager();
        PurchasePopView payView = new PurchasePopView(context.getString(R.string.str_insufficient_ccurrent_coins), productId);
        try {
            payView.show(fragmentManager, "purchasePopView");
        } catch (Exception e) {

        }
    }

    @Override
    public boolean isFriend(String uid) {
        // Special users count as friends without a lookup; anyone else needs a stored friend with
        // a non-empty id.
        if (UserState.isSpecialUser(uid)) {
            return true;
        }
        FriendBean bean = friendManager.getFriend(uid);
        if (bean == null || TextUtils.isEmpty(bean.getId())) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onPaytmResult(String result) {
        // Unparseable or null results are ignored, and parse exceptions are swallowed.
        PayTMBean payResult = null;
        try {
            payResult = JsonUtils.fromJson(result, PayTMBean.class);
        } catch (Exception e) {
        }
        if (payResult == null) {
            return;
        }
        // Only a result with a bank transaction id starts the order status check; the request
        // sends the order ids and checksum under the "paytm" channel, and its reply is not acted
        // on.
        if (payResult.getBANKTXNID() != null) {
            OrderStatusAo ordersocketAO = new OrderStatusAo();
            // The user id comes from the cached user record rather than UserManager.getUserId as
            // in the match requests.
            ordersocketAO.userId = UserManager.getUser(AppContextHolder.getContext()).userInfo.userId;
            ordersocketAO.channel = "paytm";
            ordersocketAO.bizOrderId = payResult.getORDERID();
            ordersocketAO.thirdOrderId = payResult.getTXNID();
            ordersocketAO.checkSum = payResult.getCHECKSUMHASH();
            AccountApi.checkOrderStatus(ordersocketAO, new RetrofitCallback<Object>() {
                @Override
                public void onSuccess(Object o) {

                }
            });
        }
    }

    @Override
    public void showNewAnchorDialog(String message) {
        MainThreadScheduler.runOnMain(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread and skips when there is no current activity or it is
                // finishing; the popup is anchored at the bottom of the window.
                Activity activity = ActivityStack.getInstance().getCurrentActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                NewAnchorDialog dialog = new NewAnchorDialog(activity, message);
                dialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM,
                        0, 0);

            }
        });
    }

}
