/*
 * Static entry points that open the app's screens, each building an Intent from its arguments or
 * delegating to the target screen's own launcher. Room-edit helpers copy fields from a RoomBean
 * into a RoomAo and combine them with the logged-in user read from UserSession. Web helpers either
 * forward a URL unchanged or append session and locale query parameters first. Profile opening is
 * synchronous for the current user and otherwise waits on an asynchronous UserApi lookup before
 * starting the page. Callers must hold a loaded register session wherever
 * UserSession.loadRegisterBean(...).userInfo is dereferenced.
 */
package com.telritix.quabevo.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.bean.RoomBean;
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
import com.telritix.quabevo.room.mine.data.UserEditAo;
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

/**
 * 页面跳转入口
 */
public class RoomNavigator {

    /**
     * Builds the RoomAo the tag editor reads from the "roomAo" extra, including tagType, which the
     * name and announcement editors do not copy; cname joins room id and stream type, so room 123
     * with stream type 2 gives "123_2".
     */
    public static void openRoomTagUpdate(Activity activity, RoomBean roomBean) {
        RoomAo roomAo = new RoomAo();
        roomAo.cname = roomBean.roomId + "_" + roomBean.streamType;
        // The stored register session and its userInfo must be present, otherwise this dereference
        // throws NullPointerException before any screen opens.
        roomAo.userId = UserSession.loadRegisterBean(activity).userInfo.userId;
        roomAo.roomId = roomBean.roomId;
        roomAo.uid = UserSession.loadRegisterBean(activity).userInfo.id;
        roomAo.title = roomBean.title;
        roomAo.tag = roomBean.tag;
        roomAo.tagType = roomBean.tagType;

        Intent intent = new Intent(activity, RoomTagUpdateActivity.class);
        intent.putExtra("roomAo", roomAo);
        activity.startActivity(intent);
    }

    /**
     * Same RoomAo shape as the tag editor minus tagType, sent to the room-name editor under the
     * "roomAo" key.
     */
    public static void openRoomNameUpdate(Activity activity, RoomBean roomBean) {
        RoomAo roomAo = new RoomAo();
        roomAo.cname = roomBean.roomId + "_" + roomBean.streamType;
        roomAo.userId = UserSession.loadRegisterBean(activity).userInfo.userId;
        roomAo.roomId = roomBean.roomId;
        roomAo.uid = UserSession.loadRegisterBean(activity).userInfo.id;
        roomAo.title = roomBean.title;
        roomAo.tag = roomBean.tag;

        Intent intent = new Intent(activity, RoomNameUpdateActivity.class);
        intent.putExtra("roomAo", roomAo);
        activity.startActivity(intent);
    }

    /**
     * Adds the current announcement to the shared RoomAo fields so the announcement editor starts
     * from the existing text.
     */
    public static void openRoomAnnouncementUpdate(Activity activity, RoomBean roomBean) {
        RoomAo roomAo = new RoomAo();
        roomAo.cname = roomBean.roomId + "_" + roomBean.streamType;
        roomAo.userId = UserSession.loadRegisterBean(activity).userInfo.userId;
        roomAo.roomId = roomBean.roomId;
        roomAo.uid = UserSession.loadRegisterBean(activity).userInfo.id;
        roomAo.title = roomBean.title;
        roomAo.tag = roomBean.tag;
        roomAo.announcement = roomBean.announcement;

        Intent intent = new Intent(activity, RoomAnnouncementUpdateActivity.class);
        intent.putExtra("roomAo", roomAo);
        activity.startActivity(intent);
    }


    /**
     * Forwards the reporter id, the reported user id and the report category unchanged;
     * ReportActivity reads them back by these three keys.
     */
    public static void openReport(Activity activity, String userId, String reportUserId, int reportType) {
        Intent intent = new Intent(activity, ReportActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("reportUserId", reportUserId);
        intent.putExtra("reportType", reportType);
        activity.startActivity(intent);
    }

    /**
     * Delegates to the screen's own start method, which owns its Intent keys.
     */
    public static void openThemeSet(Context context) {
        ThemeSetActivity.start(context);
    }


    /**
     * 注册成功路由
     */
    public static void routeAfterRegister(Activity activity, RegisterBean registerBean) {
        // A null bean does nothing; otherwise registration is stored first and only then is the
        // profile-completeness check made, choosing between the fill-info form and the home
        // screen.
        if (registerBean != null) {
            try {
                RegisterHelper.register(activity, registerBean);
                if (!UserSession.isProfileComplete()) {
                    activity.startActivity(new Intent(activity, FillUserInfoActivity.class));
                } else {
                    RoomNavigator.openHome(activity);
                }
            } catch (Exception e) {
                // Any exception from registration or the check is printed, and if it is thrown
                // before navigation, no page opens.
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转Main页面
     */
    public static void openHome(Activity activity) {
        // Plain launch with no flags, so the current activity stays on the back stack unless the
        // caller finishes it.
        activity.startActivity(new Intent(activity, HomeActivity.class));
    }

    /**
     * 跳转至通用Web页面
     */
    public static void openCommonWebPage(Context context, String weburl, String title) {
        // Passes the URL through untouched, unlike openWebPageWithUserParams, which adds session
        // parameters.
        Intent intent = new Intent(context, CommonWebPage.class);
        intent.putExtra("webview_title", title);
        intent.putExtra("webview_url", weburl);
        context.startActivity(intent);
    }

    public static void openImmersiveWebPage(Context context, String weburl) {
        // Rejects empty strings and anything not starting with "http"; the prefix check also
        // admits "https" URLs.
        if (TextUtils.isEmpty(weburl) || !weburl.startsWith("http")) {
            return;
        }
        Intent intent = new Intent(context, ImmersiveWebPage.class);
        intent.putExtra("webview_url", weburl);
        context.startActivity(intent);
    }

    public static void openWebPage(Context context, String weburl, String title) {
        // Same as openWebPageWithUserParams with no "webview_extra" extra attached.
        openWebPageWithUserParams(context, weburl, title, null);
    }

    public static void openWebPageWithUserParams(Context context, String weburl, String title, String extraParams) {
        // Skips empty input and the literal text "null", which can arrive when a null value has
        // been turned into a string.
        if (TextUtils.isEmpty(weburl) || TextUtils.equals(weburl, "null")) {
            return;
        }
        Locale locale;
        // API 24 and later expose a LocaleList and the first entry is the primary language; older
        // releases only have the single configuration locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = AppContextHolder.getContext().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = AppContextHolder.getContext().getResources().getConfiguration().locale;
        }

        // Chooses the separator so the query stays well formed: "page" gets "?", "page?x=1" gets
        // "&", and "page?" gets nothing; then appends app id, user id, token, a fixed version
        // value, language code and current room id.
        String url = weburl + (weburl.endsWith("?") ? "" : weburl.contains("?") ? "&" : "?") + "appId="
                + AppConfig.getAppId() + "&userId="
                + UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo.userId
                + "&token="
                + UserSession.loadRegisterBean(AppContextHolder.getContext()).token
                + "&version=10010"
                + "&lang=" + locale.getLanguage()
                + "&roomId=" + RoomManager.getInstance().getCurrentRoomId();
        Intent intent = new Intent(context, CommonWebPage.class);
        intent.putExtra("webview_title", title);
        intent.putExtra("webview_url", url);
        // The extra is only added when given, so the web page must handle its absence.
        if (extraParams != null) intent.putExtra("webview_extra", extraParams);

        context.startActivity(intent);
    }

    public static void openLogin(Context context) {
        // A null context does nothing; stored user data is cleared before the login screen starts.
        if (context != null) {
            UserSession.clearUserData(context);
            Intent intent = new Intent(context, LoginActivity.class);
            // CLEAR_TASK together with NEW_TASK empties the existing task so login becomes its
            // root, and NEW_TASK also allows starting from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        }
    }

    public static void openPersonalPage(Context context,
                                        String userId, String appId, int UId,
                                        String nickname, int age,
                                        String avatar, int sex) {
        Intent intent = new Intent(context, PersonalActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("appId", appId);
        intent.putExtra("uid", UId);
        intent.putExtra("nickname", nickname);
        // Age is sent as a String while uid and sex are ints, so PersonalActivity must read each
        // key with the matching getter.
        intent.putExtra("age", String.valueOf(age));
        intent.putExtra("avatar", avatar);
        intent.putExtra("sex", sex);
        context.startActivity(intent);
    }

    public static void openUserProfile(Context context, String userId) {
        // Check if it's the current user
        UserInfoBean myInfo = UserSession.loadRegisterBean(context).userInfo;
        // Compares the argument against the session's numeric uid as text; on a match the page
        // opens from cached profile data without a network call.
        if (myInfo != null && TextUtils.equals(userId, String.valueOf(UserSession.getUId()))) {
            openPersonalPage(context, myInfo.userId, myInfo.appId, myInfo.id, myInfo.nickname,
                    myInfo.getAge(), myInfo.headImg, myInfo.sex);
            return;
        }

        // Fetch user info by vsid
        UserEditAo editAo = new UserEditAo();
        // Any other id is looked up remotely by treating it as a vsId with no type set.
        editAo.vsId = String.valueOf(userId);
        fetchUserInfoAndOpenProfile(context, editAo);
    }

    private static void fetchUserInfoAndOpenProfile(Context context, UserEditAo aoEdit) {
        // Asynchronous lookup; the page opens only after onSuccess, and a null result opens
        // nothing.
        UserApi.queryUserByVsid(aoEdit, new RetrofitCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean data) {
                if (data != null) {
                    openPersonalPage(context,
                            data.userId, data.appId, data.id,
                            data.nickname, data.getAge(), data.headImg, data.sex);
                }
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                // Shows the server error text through the app-wide context from AppContextHolder
                // rather than the passed context.
                ToastUtils.show(AppContextHolder.getContext(), error, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void openUserProfileByVsId(Context context, String vsId) {
        UserEditAo aoEdit = new UserEditAo();
        aoEdit.vsId = String.valueOf(vsId);
        // Differs from openUserProfile by setting type to "1" and by skipping the current-user
        // shortcut.
        aoEdit.type = String.valueOf(1);
        fetchUserInfoAndOpenProfile(context, aoEdit);
    }

    public static void openPurchase(Activity activity) {
        // Source 0 is used when the caller gives none.
        PurchaseActivity.launch(activity, 0);
    }

    public static void openPurchaseWithSource(Activity activity, int source) {
        PurchaseActivity.launch(activity, source);
    }

    public static void openProductPackage(Activity activity, int type) {
        // Passes 0 as selectGoodsId when no product is preselected.
        openProductPackageWithType(activity, type, 0);
    }

    public static void openProductPackageWithType(Activity activity, int type, int selectGoodsId) {
        ProductPackageActivity.openStore(activity, type, selectGoodsId);
    }

    public static void openFriendList(Activity activity, String jsonStr) {
        Intent intent = new Intent(activity, FriendListActivity.class);
        // The friend list receives its data as a raw JSON string under "json" and parses it
        // itself.
        intent.putExtra("json", jsonStr);
        activity.startActivity(intent);
    }

    public static void openFriendSearch(Activity activity) {
        activity.startActivity(new Intent(activity, FriendSearchActivity.class));
    }

    public static void openFriendsRecord(Activity activity) {
        activity.startActivity(new Intent(activity, FriendsRecordListActivity.class));
    }

    public static void openFriendSetting(Activity activity,
                                         String nickname, String userId, String appId, String uId) {
        // Profile fields go under the same "userId", "appId" and "uid" keys used by the personal
        // page, with uid here as a String.
        Intent intent = new Intent(activity, FriendSettingActivity.class);
        intent.putExtra("nickname", nickname);
        intent.putExtra("appId", appId);
        intent.putExtra("userId", userId);
        intent.putExtra("uid", uId);
        activity.startActivity(intent);
    }

    public static void openGuard(Activity activity,
                                 String appId, String userId, String userAvatar,
                                 String userName, String uId) {
        Intent intent = new Intent(activity, GuardActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("userId", userId);
        intent.putExtra("userAvatar", userAvatar);
        intent.putExtra("userName", userName);
        intent.putExtra("uid", uId);
        // Started for result with request code 1001, so the calling activity's onActivityResult
        // must check that code to receive GuardActivity's result.
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * 打开守护列表
     */
    public static void openGuardList(Activity activity, String uId) {
        // Delegates to the list screen's own launcher with only the uid.
        GuardListActivity.launch(activity, uId);
    }

    /**
     * 打开情侣主页
     */
    public static void openCoupleHome(Context context, String userId) {
        // Only the user id is sent; the couple page loads the rest itself.
        Intent intent = new Intent(context, CoupleHomeActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * 打开排行榜
     * @param itemIndex 初始选中的项
     */
    public static void openRank(Context context, int itemIndex,int type,int subType) {
        // itemIndex, type and subType select the first-, second- and third-level tabs through the
        // keys "currentItem", "secondCurrentItem" and "thirdCurrentItem".
        Intent intent = new Intent(context, RankActivity.class);
        intent.putExtra("currentItem", itemIndex);
        intent.putExtra("secondCurrentItem", type);
        intent.putExtra("thirdCurrentItem", subType);
        context.startActivity(intent);
    }
    /**
     * 打开排行榜
     * @param itemIndex 初始选中的项
     */
    public static void openRankAtItem(Context context, int itemIndex) {
        // Opens at the given top tab with the second- and third-level tabs at index 0.
        openRank(context, itemIndex,0,0);
    }

    public static void openRoomSecret(Context context, String cname, String token, int category, UserInfoBean userInfoBean) {
        Intent intent = new Intent(context, RoomSecretActivity.class);

        // This RoomAo carries only cname, token and category, unlike the room-edit helpers that
        // copy user and room fields.
        RoomAo roomAo = new RoomAo();
        roomAo.cname = cname;
        roomAo.token = token;
        roomAo.category = category;

        intent.putExtra("roomAo", roomAo);
        intent.putExtra("userInfo", userInfoBean);

        Bundle bundle = new Bundle();

        // putSerializable requires RoomAo and UserInfoBean to be Serializable; these keys match
        // the putExtra calls above, and putExtras replaces extras with the same key.
        bundle.putSerializable("userInfo",userInfoBean);
        bundle.putSerializable("roomAo",roomAo);

        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    public static void openRoomSecretFromActivity(Activity context, String cname, String token, int category, UserInfoBean userInfoBean) {
        // Accepts an Activity but forwards it as a plain Context, so behaviour is identical to
        // openRoomSecret.
        openRoomSecret(context,cname,token,category,userInfoBean);
    }
}
