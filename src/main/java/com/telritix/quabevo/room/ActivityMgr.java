/*
 * Static helpers that build an Intent for a screen, fill its extras, and start it from the given
 * context; the class keeps no state of its own and reads the current user, app settings and room
 * from UserSession, AppConfig and RoomManager at call time. Opening a user profile follows one of
 * two paths: data already held in the session, or a server lookup by vsId whose successful
 * callback calls openPersonal. The web openers add session values as query parameters to the page
 * address. The room-editing openers build a RoomAo from a RoomBean together with the signed-in
 * user's ids.
 */
package com.telritix.quabevo.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.room.mine.data.UserEditAo;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.couple.CoupleHomeActivity;
import com.telritix.quabevo.room.friend.FriendSearchActivity;
import com.telritix.quabevo.room.friend.FriendSettingActivity;
import com.telritix.quabevo.room.friend.record.FriendsRecordListActivity;
import com.telritix.quabevo.room.h5.CommonWebPage;
import com.telritix.quabevo.room.h5.ImmersiveWebPage;
import com.telritix.quabevo.room.helper.RegisterHelper;
import com.telritix.quabevo.room.home.FriendListActivity;
import com.telritix.quabevo.room.home.HomeActivity;
import com.telritix.quabevo.room.login.LoginActivity;
import com.telritix.quabevo.room.mine.FillUserInfoActivity;
import com.telritix.quabevo.room.mine.PersonalActivity;
import com.telritix.quabevo.room.mine.ThemeSetActivity;
import com.telritix.quabevo.room.mine.data.UserApi;
import com.telritix.quabevo.room.product.ProductPackageActivity;
import com.telritix.quabevo.room.purchase.PurchaseActivity;
import com.telritix.quabevo.room.rank.RankActivity;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.report.ReportActivity;
import com.telritix.quabevo.room.room.secret.RoomSecretActivity;
import com.telritix.quabevo.room.room.updateinfo.RoomAnnouncementUpdateActivity;
import com.telritix.quabevo.room.room.updateinfo.RoomNameUpdateActivity;
import com.telritix.quabevo.room.room.updateinfo.RoomTagUpdateActivity;
import com.telritix.quabevo.room.supporter.GuardActivity;
import com.telritix.quabevo.room.supporter.GuardListActivity;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.Locale;

import com.dynamicload.framework.context.AppContextHolder;

public class ActivityMgr {

    /**
     * The RoomAo and UserInfoBean go in twice under the same keys, once with putExtra and once
     * through a Bundle of serializables. putExtras merges the Bundle into the intent's extras, so
     * the receiver reads the same two objects under "roomAo" and "userInfo" either way.
     */
    public static void openRoomSecret(Context context, String channelName, String token, int category, UserInfoBean userInfo) {
        Intent intent = new Intent(context, RoomSecretActivity.class);
        RoomAo roomAo = new RoomAo();
        roomAo.cname = channelName;
        roomAo.token = token;
        roomAo.category = category;
        intent.putExtra("roomAo", roomAo);
        intent.putExtra("userInfo", userInfo);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfo", userInfo);
        bundle.putSerializable("roomAo", roomAo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void openRoomTagUpdate(Activity context, RoomBean roomBean) {
        RoomAo roomAo = new RoomAo();
        // The channel name is the room id and stream type joined by an underscore, so roomId
        // "8812" with streamType 2 gives "8812_2". The two lines after this one dereference the
        // session's register bean and its userInfo, so the user must be signed in or a
        // NullPointerException is thrown.
        roomAo.cname = roomBean.roomId + "_" + roomBean.streamType;
        roomAo.userId = UserSession.getRegisterBean(context).userInfo.userId;
        roomAo.roomId = roomBean.roomId;
        roomAo.uid = UserSession.getRegisterBean(context).userInfo.id;
        roomAo.title = roomBean.title;
        roomAo.tag = roomBean.tag;
        roomAo.tagType = roomBean.tagType;
        Intent intent = new Intent(context, RoomTagUpdateActivity.class);
        intent.putExtra("roomAo", roomAo);
        context.startActivity(intent);
    }

    public static void openPersonalByVsId(Context context, String vsId) {
        UserEditAo userEditAo = new UserEditAo();
        // String.valueOf turns a null vsId into the text "null", so the lookup always sends a
        // non-null string.
        userEditAo.vsId = String.valueOf(vsId);
        userEditAo.type = String.valueOf(1);
        fetchUserAndOpenPersonal(context, userEditAo);
    }

    public static void openCoupleHome(Context context, String userId) {
        Intent intent = new Intent(context, CoupleHomeActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    public static void openFriendsRecord(Activity activity) {
        Intent intent = new Intent(activity, FriendsRecordListActivity.class);
        activity.startActivity(intent);
    }

    public static void openFriendSetting(Activity activity, String nickname, String userId, String appId, String uid) {
        Intent intent = new Intent(activity, FriendSettingActivity.class);
        intent.putExtra("nickname", nickname);
        intent.putExtra("appId", appId);
        intent.putExtra("userId", userId);
        intent.putExtra("uid", uid);
        activity.startActivity(intent);
    }

    public static void openFriendList(Activity activity, String json) {
        Intent intent = new Intent(activity, FriendListActivity.class);
        intent.putExtra("json", json);
        activity.startActivity(intent);
    }

    public static void openFriendSearch(Activity activity) {
        Intent intent = new Intent(activity, FriendSearchActivity.class);
        activity.startActivity(intent);
    }

    public static void openGuard(Activity activity, String appId, String userId, String avatar, String nickname, String uid) {
        Intent intent = new Intent(activity, GuardActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("userId", userId);
        intent.putExtra("userAvatar", avatar);
        intent.putExtra("userName", nickname);
        intent.putExtra("uid", uid);
        // Request code 1001 is the value the calling activity sees in onActivityResult when
        // GuardActivity returns.
        activity.startActivityForResult(intent, 1001);
    }

    public static void navigateAfterRegister(Activity activity, RegisterBean bean) {
        // A null bean does nothing. Any exception from registering or navigating is printed and
        // swallowed, so the caller gets no sign that it failed.
        try {
            if (bean != null) {
                RegisterHelper.register(activity, bean);
                // The profile check runs after RegisterHelper.register, so it sees whatever
                // session state that call leaves. An incomplete profile goes to
                // FillUserInfoActivity, and a complete one goes to the home screen.
                if (!UserSession.isProfileComplete()) {
                    Intent intent = new Intent(activity, FillUserInfoActivity.class);
                    activity.startActivity(intent);
                } else {
                    ActivityMgr.openHome(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  沉浸式webview
     */
    public static void openImmersiveWeb(Context context, String url) {
        // An empty address, or one not starting with "http" (which also admits "https"), returns
        // without opening anything.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        Locale locale;
        // From API 24 the first entry of the locale list is the primary language; older versions
        // read the single locale field. Both branches use the application context from
        // AppContextHolder, not the context passed in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = AppContextHolder.getContext().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = AppContextHolder.getContext().getResources().getConfiguration().locale;
        }
        // The separator depends on the address: if it ends with "?" nothing is added, if it
        // already has a "?" then "&" is used, and otherwise "?" is used. So "x/p" becomes
        // "x/p?appId=…" and "x/p?a=1" becomes "x/p?a=1&appId=…".
        StringBuilder query = new StringBuilder(url)
                .append(url.endsWith("?") ? "" : url.contains("?") ? "&" : "?")
                .append("appId=").append(AppConfig.getAppId())
                .append("&userId=").append(UserSession.getUserId())
                .append("&uid=").append(UserSession.getUid())
                .append("&token=").append(UserSession.getToken())
                .append("&lang=").append(locale.getLanguage()).append("&version=")
                .append(com.blankj.utilcode.util.AppUtils.getAppVersionName());
        // roomId is added only while RoomManager reports a non-empty current room.
        if (!TextUtils.isEmpty(RoomManager.getInstance().getCurrentRoomId())) {
            query.append("&roomId=").append(RoomManager.getInstance().getCurrentRoomId());
        }
        // The region flag is added only when AppConfig reports region 91.
        if (AppConfig.isRegion91()) {
            query.append("&region=91");
        }
        Intent intent = new Intent(context, ImmersiveWebPage.class);
        intent.putExtra("webview_url", query.toString());
        context.startActivity(intent);
    }

    public static void logout(Context context) {
        // A null context does nothing. Session data is cleared before the login screen starts.
        if (context != null) {
            UserSession.clearUserData(context);
            Intent mainIntent = new Intent(context, LoginActivity.class);
            // CLEAR_TASK works only together with NEW_TASK. With both flags, the existing task is
            // emptied and the login screen becomes its only activity, so Back cannot return to
            // signed-in screens. NEW_TASK also lets a non-Activity context start it.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
        }
    }

    /**
     * The address is passed on unchanged, with none of the session parameters the room and
     * immersive openers add.
     */
    public static void openCommonWeb(Context context, String src, String title) {
        Intent intent = new Intent(context, CommonWebPage.class);
        intent.putExtra("webview_title", title);
        intent.putExtra("webview_url", src);
        context.startActivity(intent);
    }

    public static void openRoomWeb(Context context, String src, String title, String extra) {
        // This skips an empty address and the literal text "null". There is no "http" check,
        // unlike openImmersiveWeb.
        if (!TextUtils.isEmpty(src) && !TextUtils.equals(src, "null")) {
            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = AppContextHolder.getContext().getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = AppContextHolder.getContext().getResources().getConfiguration().locale;
            }
            StringBuilder builder = new StringBuilder();
            builder.append(src);
            builder.append(src.endsWith("?") ? "" : src.contains("?") ? "&" : "?");
            builder.append("appId=").append(AppConfig.getAppId());
            // userId and token come from the register bean through the application context, which
            // must be non-null along with its userInfo. uid comes from UserSession directly.
            builder.append("&userId=")
                    .append(UserSession.getRegisterBean(AppContextHolder.getContext()).userInfo.userId);
            builder.append("&uid=")
                    .append(UserSession.getUid());
            builder.append("&token=").append(UserSession.getRegisterBean(AppContextHolder.getContext()).token);
            // version here is the fixed number 10010, not the app's version name used by
            // openImmersiveWeb.
            builder.append("&version=").append(10010);
            builder.append("&lang=").append(locale.getLanguage());
            // roomId is always appended. If the current room id is null, StringBuilder writes the
            // text "null".
            builder.append("&roomId=").append(RoomManager.getInstance().getCurrentRoomId());

            Intent intent = new Intent(context, CommonWebPage.class);
            intent.putExtra("webview_title", title);
            intent.putExtra("webview_url", builder.toString());
            // The two-argument overload passes null, so in that case the page gets no
            // "webview_extra" key at all.
            if (extra != null) {
                intent.putExtra("webview_extra", extra);
            }
            context.startActivity(intent);
        }
    }

    public static void openRoomWeb(Context context, String src, String title) {
        openRoomWeb(context, src, title, null);
    }

    public static void openUserById(Context context, String userId) {
        // An empty id, or the id equal to AppConfig.EXCLUDED_USER_ID, opens nothing.
        if (TextUtils.isEmpty(userId) ||
                TextUtils.equals(userId, AppConfig.EXCLUDED_USER_ID)) {
            return;
        }

        UserInfoBean userInfo = UserSession.getRegisterBean(context).userInfo;
        // The incoming id is compared with the session uid as text, so uid 5012 matches "5012".
        // That case opens the user's own profile from cached session data with no network call.
        // Any other id is sent to the server lookup as a vsId.
        if (userInfo != null &&
                TextUtils.equals(userId, String.valueOf(UserSession.getUid()))) {
            openPersonal(context, userInfo.userId, userInfo.appId, userInfo.id, userInfo.nickname, userInfo.getAge(), userInfo.headImg, userInfo.sex);
        } else {
            UserEditAo userEditAo = new UserEditAo();
            userEditAo.vsId = String.valueOf(userId);
            fetchUserAndOpenPersonal(context, userEditAo);
        }
    }

    /**
     * The lookup is asynchronous, and the context is held until the callback runs. On error the
     * server message is shown as a short toast through the application context. A successful
     * response with a null body opens nothing.
     */
    public static void fetchUserAndOpenPersonal(Context context, UserEditAo userEditAo) {
        UserApi.queryUserByVsid(userEditAo, new RetrofitCallback<UserInfoBean>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.show(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                if (userInfoBean != null) {
                    openPersonal(context, userInfoBean.userId, userInfoBean.appId, userInfoBean.id, userInfoBean.nickname, userInfoBean.getAge(), userInfoBean.headImg, userInfoBean.sex);
                }
            }
        });
    }

    /**
     * Age is stored as a String extra ("23" for 23), while uid and sex are int extras, so the
     * receiver must read each key with its matching type. Any exception while starting the
     * activity is printed and swallowed.
     */
    public static void openPersonal(Context context, String userId, String appId, int uid, String nickname, int age, String avatar, int sex) {
        try {
            Intent intent = new Intent(context, PersonalActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("appId", appId);
            intent.putExtra("uid", uid);
            intent.putExtra("nickname", nickname);
            intent.putExtra("age", String.valueOf(age));
            intent.putExtra("avatar", avatar);
            intent.putExtra("sex", sex);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openProductPackage(Activity activity, int category) {
        // Tab index 0 is the starting page when no item is given.
        openProductPackageAt(activity, category, 0);
    }

    public static void openProductPackageAt(Activity activity, int category, int currentItem) {
        ProductPackageActivity.openStore(activity, category, currentItem);
    }

    public static void openPurchase(Activity activity) {
        // The value defaults to 0 and is passed to PurchaseActivity.launch as it is.
        openPurchaseAt(activity, 0);
    }

    public static void openPurchaseAt(Activity activity, int value) {
        PurchaseActivity.launch(activity, value);
    }

    public static void openRank(Context context, int currentItem) {
        // The second and third tab indices default to 0.
        openRank(context, currentItem, 0, 0);
    }

    /**
     * The extra keys are spelled "secondCurrentItem" and "thirdCurrentItem", whatever the
     * parameter names, so the receiver must read those keys.
     */
    public static void openRank(Context context, int currentItem, int secondCurrentItme, int thirCurrentItem) {
        Intent intent = new Intent(context, RankActivity.class);
        intent.putExtra("currentItem", currentItem);
        intent.putExtra("secondCurrentItem", secondCurrentItme);
        intent.putExtra("thirdCurrentItem", thirCurrentItem);
        context.startActivity(intent);
    }

    public static void openReport(Activity activity, String userId, String reportUserId, int reportType) {
        Intent intent = new Intent(activity, ReportActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("reportUserId", reportUserId);
        intent.putExtra("reportType", reportType);
        activity.startActivity(intent);
    }

    /**
     * This builds the same RoomAo as the tag update, including the "roomId_streamType" channel
     * name and the signed-in requirement, but copies the announcement instead of tagType.
     */
    public static void openAnnouncementUpdate(Activity context, RoomBean roomBean) {
        RoomAo roomAo = new RoomAo();
        roomAo.cname = roomBean.roomId + "_" + roomBean.streamType;
        roomAo.userId = UserSession.getRegisterBean(context).userInfo.userId;
        roomAo.roomId = roomBean.roomId;
        roomAo.uid = UserSession.getRegisterBean(context).userInfo.id;
        roomAo.title = roomBean.title;
        roomAo.tag = roomBean.tag;
        roomAo.announcement = roomBean.announcement;
        Intent intent = new Intent(context, RoomAnnouncementUpdateActivity.class);
        intent.putExtra("roomAo", roomAo);
        context.startActivity(intent);
    }

    /**
     * Besides the ids and channel name, only title and tag are copied; the announcement and
     * tagType are left unset.
     */
    public static void openRoomNameUpdate(Activity context, RoomBean roomBean) {
        RoomAo roomAo = new RoomAo();
        roomAo.cname = roomBean.roomId + "_" + roomBean.streamType;
        roomAo.userId = UserSession.getRegisterBean(context).userInfo.userId;
        roomAo.roomId = roomBean.roomId;
        roomAo.uid = UserSession.getRegisterBean(context).userInfo.id;
        roomAo.title = roomBean.title;
        roomAo.tag = roomBean.tag;
        Intent intent = new Intent(context, RoomNameUpdateActivity.class);
        intent.putExtra("roomAo", roomAo);
        context.startActivity(intent);
    }

    public static void openRoomSecretFromActivity(Activity activity, String channelName, String token, int category, UserInfoBean userInfo) {
        // The activity is passed as a plain Context, so the extras are identical to
        // openRoomSecret.
        openRoomSecret(activity, channelName, token, category, userInfo);
    }

    public static void openThemeSet(Context context) {
        ThemeSetActivity.start(context);
    }

    public static void openGuardList(Activity activity, String userId) {
        GuardListActivity.launch(activity, userId);
    }

    /**
     * No flags are set, so the calling screens stay in the back stack beneath home.
     * navigateAfterRegister relies on this for users with a complete profile.
     */
    public static void openHome(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
    }
}
