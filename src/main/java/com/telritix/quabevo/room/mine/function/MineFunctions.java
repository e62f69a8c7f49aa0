/*
 * Builds the FunctionBean lists for the personal page and acts on taps on them. Each bean carries
 * a display string, an icon and an integer category; getDefaultFunctions and getLiveFunctions
 * choose which categories appear from the build type, a stored preference and the session's roles,
 * and onFunctionClick maps a tapped category to an activity, a web page or a popup. The category
 * numbers tie the two halves together, so a number added to a list needs a matching case in the
 * switch or tapping it does nothing.
 */
package com.telritix.quabevo.room.mine.function;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.fragment.app.FragmentActivity;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.level.RoomPersonalLevelActivity;
import com.telritix.quabevo.room.mine.NetworkTestActivity;
import com.telritix.quabevo.room.mine.SettingActivity;
import com.telritix.quabevo.room.mine.UserBonusActivity;
import com.telritix.quabevo.room.mine.data.FunctionBean;
import com.telritix.quabevo.room.mine.earn.EarnNowActivity;
import com.telritix.quabevo.room.vip.VipActivity;
import com.telritix.quabevo.room.home.VoiceRecordActivity;
import com.telritix.quabevo.room.widget.SharePopView;
import com.telritix.service.PageSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MineFunctions {

    /**
     * Returns a new four-entry list: wallet (1), then beans (2) on India builds or level (3)
     * elsewhere, then store (4) and bonus (5).
     */
    public static List<FunctionBean> getDefaultFunctions() {
        List<FunctionBean> list = new ArrayList<>();
        list.add(new FunctionBean(AppContextHolder.getContext().getString(R.string.str_wallet), R.drawable.mine_wallet_icon, 1));
        if (com.telritix.quabevo.common.user.AppConfig.isIndiaApp()) {
            list.add(new FunctionBean(AppContextHolder.getContext().getString(R.string.str_beans), R.drawable.mine_beans_icon, 2));
        } else {
            list.add(new FunctionBean(AppContextHolder.getContext().getString(R.string.str_level), R.drawable.mine_level_icon, 3));
        }
        list.add(new FunctionBean(AppContextHolder.getContext().getString(R.string.str_store), R.drawable.mine_store_icon, 4));
        list.add(new FunctionBean(AppContextHolder.getContext().getString(R.string.str_bonus), R.drawable.mine_bonus_icon, 5));
        return list;
    }

    /**
     * The order of the additions is the display order. Categories 7, 16, 11, 12, 13 and 14 are
     * added on every call; the rest depend on conditions read at call time, so a list built
     * earlier does not follow later session or config changes.
     */
    public static List<FunctionBean> getLiveFunctions() {
        List<FunctionBean> list = new ArrayList<>();
        // Couple home (6) is listed only once the has_show_cp_home preference is true;
        // MineMainAdapter.addCpHomeItem adds the same category without checking it.
        if (PreferenceUtils.getBoolean(AppContextHolder.getContext(), "has_show_cp_home", false)) {
            list.add(new FunctionBean(AppContextHolder.getContext().getString(R.string.str_cp_home), R.drawable.live_mine_cp_home, 6));
        }
        list.add(new FunctionBean(AppContextHolder.getContext().getString(R.string.str_aristocracy), R.drawable.live_mine_noble, 7));
        // My skills (15) needs every check to pass: the feature switch, an India build, and a
        // session that is both female and an anchor.
        if (AppConfig.isMySkillsOpen() && com.telritix.quabevo.common.user.AppConfig.isIndiaApp() && UserSession.isFemale() && UserSession.isAnchor()) {
            list.add(new FunctionBean(AppContextHolder.getContext().getString(R.string.str_my_skills), R.drawable.live_mine_my_skills, 15));
        }
        list.add(new FunctionBean(AppContextHolder.getContext().getString(R.string.str_voice_bio), R.drawable.live_mine_voice_bio, 16));
        if(com.telritix.quabevo.common.user.AppConfig.isIndiaApp()) {
            list.add(new FunctionBean(AppContextHolder.getContext().getString(R.string.str_level), R.drawable.live_mine_level, 3));
        }
        // Reads userInfo from the stored registration, so it needs loadRegisterBean to return a
        // bean whose userInfo is set.
        if ( com.telritix.quabevo.common.user.AppConfig.isIndiaApp() && UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo.isFamilyManager() ) {
            list.add(new FunctionBean(AppContextHolder.getContext().getString(R.string.str_agency_center), R.drawable.live_mine_agency_center, 8));
        }
        // Operation center (17) also needs a non-empty URL, which case 17 opens as it is.
        if (com.telritix.quabevo.common.user.AppConfig.isIndiaApp() && UserSession.isOperation() && !TextUtils.isEmpty(AppConfig.getOperationCenterUrl())) {
            list.add(new FunctionBean(AppContextHolder.getContext().getString(R.string.str_operation_center), R.drawable.live_mine_agency_center, 17));
        }
        // Audio review (9) and data center (10) depend on session roles alone, on every build
        // type.
        if (com.telritix.quabevo.common.user.UserSession.isAudioReview()) {
            list.add(new FunctionBean(AppContextHolder.getContext().getString(R.string.str_audio_review), R.drawable.live_mine_audio_review, 9));
        }
        if (com.telritix.quabevo.common.user.UserSession.isAnchor()) {
            list.add(new FunctionBean(AppContextHolder.getContext().getString(R.string.str_data_center), R.drawable.live_mine_datacenter, 10));
        }
        list.add(new FunctionBean(AppContextHolder.getContext().getString(R.string.str_network_test), R.drawable.live_mine_network_test, 11));
        list.add(new FunctionBean(AppContextHolder.getContext().getString(R.string.str_help_feedback), R.drawable.live_mine_feedback_icon, 12));
        list.add(new FunctionBean(AppContextHolder.getContext().getString(R.string.str_share), R.drawable.live_mine_share_icon, 13));
        list.add(new FunctionBean(AppContextHolder.getContext().getString(R.string.str_setting), R.drawable.live_mine_about_icon, 14));
        return list;
    }

    /**
     * Categories without a case fall to default and do nothing. Cases 1, 4 and 13 cast context to
     * Activity or FragmentActivity, so callers must pass an activity rather than an application
     * context.
     */
    public static void onFunctionClick(Context context, int category) {
        switch (category) {
            case 1:
                // payFrom is a static field, so it holds the last value written by any caller; it
                // is set here before the purchase screen opens.
                PageSource.payFrom = "FROM_PERSONAL_PAGE";
                RoomNavigator.openPurchaseWithSource((Activity)context, 0);
                break;

            case 2:
                // The string starts with "?" and is appended directly to getBeansUrl as its
                // query, for example "?userId=42&appId=…&isAgent=true&token=…".
                String url = "?userId=" + com.telritix.quabevo.common.user.UserSession.getUserId() + "&appId=" + AppConfig.getAppId() + "&isAgent=" + String.valueOf(UserSession.isAnchor()) + "&token=" + UserSession.getToken();
                RoomNavigator.openWebPage(context, AppConfig.getBeansUrl() + url, context.getString(R.string.str_beans));
                break;

            case 7:
                context.startActivity(new Intent(context, VipActivity.class));
                break;

            case 4:
                RoomNavigator.openProductPackage((Activity) context, 0);
                break;

            case 5:
                // On India builds a non-empty bonus URL opens as a web page and returns early; an
                // empty URL, or any other build, falls through to UserBonusActivity.
                if(AppConfig.isIndiaApp()) {
                    if (!TextUtils.isEmpty(AppConfig.getBonusUrl())) {
                        RoomNavigator.openWebPage(context, AppConfig.getBonusUrl(), context.getString(R.string.str_bonus));
                        return;
                    }
                }
                context.startActivity(new Intent(context, UserBonusActivity.class));
                break;

            case 3:
                RoomPersonalLevelActivity.start(context, 0);
                break;

            case 10:
                StringBuilder url1 = new StringBuilder();
                // API 24 and later read the first entry of the locale list, older versions read
                // Configuration.locale; only its language code goes into the URL.
                Locale appLocale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? AppContextHolder.getContext().getResources().getConfiguration().getLocales().get(0)
                        : AppContextHolder.getContext().getResources().getConfiguration().locale;
                // The base depends on the build: anchorUrl on India builds, dataCenterUrl
                // otherwise. The result looks like
                // base?appId=…&userId=…&token=…&version=10010&lang=en, with &region=91 added on
                // India builds.
                url1.append(AppConfig.isIndiaApp() ? AppConfig.anchorUrl : AppConfig.dataCenterUrl);
                url1.append("?appId=");
                url1.append(com.telritix.quabevo.common.user.AppConfig.getAppId());
                url1.append("&userId=");
                url1.append(UserSession.getUserId());
                url1.append("&token=");
                // This token comes from loadRegisterBean(context), whereas case 2 takes
                // UserSession.getToken().
                url1.append(UserSession.loadRegisterBean(context).token);
                url1.append("&version=");
                // The version parameter is the fixed string 10010, not read from the app.
                url1.append("10010");
                url1.append("&lang=");
                url1.append(appLocale.getLanguage());
                if (AppConfig.isIndiaApp()) {
                    url1.append("&region=");
                    url1.append("91");
                }
                RoomNavigator.openCommonWebPage(context,
                        url1.toString(),
                        context.getString(R.string.str_data_center));
                break;
            case 11:
                context.startActivity(new Intent(context, NetworkTestActivity.class));
                break;

            case 14:
                context.startActivity(new Intent(context, SettingActivity.class));
                break;
            case 12:
                RoomNavigator.openCommonWebPage(context, "https://help.example/faq/language-selection",
                        context.getString(R.string.str_help_feedback));
                break;

            case 13:
                // A new share popup is built on each tap and shown at the bottom of the activity's
                // decor view with no offset.
                SharePopView sharePopView = new SharePopView((FragmentActivity) context);
                sharePopView.showAtLocation(
                        ((Activity) context).getWindow().getDecorView(),
                        Gravity.BOTTOM,
                        0,
                        0);
                break;

            case 6:
                // Opens couple home for the signed-in user's own id.
                RoomNavigator.openCoupleHome(context, UserSession.getUserId());
                break;
            case 15:
                context.startActivity(new Intent(context, EarnNowActivity.class));
                break;
            case 16:
                //语音签名
                VoiceRecordActivity.start(context);
                break;
            case 8:
                // Agency center opens familyUrl as it is, with no query parameters added.
                RoomNavigator.openWebPage(context, AppConfig.familyUrl, context.getString(R.string.str_agency_center));
                break;

            case 17:
                RoomNavigator.openWebPage(context, AppConfig.getOperationCenterUrl(), context.getString(R.string.str_operation_center));
                break;

            case 9:
                // The audio review URL is built like case 10's but from audioReviewUrl and without
                // region, e.g. audioReviewUrl?appId=…&userId=…&token=…&version=10010&lang=en.
                Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? AppContextHolder.getContext().getResources().getConfiguration().getLocales().get(0)
                        : AppContextHolder.getContext().getResources().getConfiguration().locale;
                StringBuilder url3 = new StringBuilder();
                url3.append(com.telritix.quabevo.common.user.AppConfig.audioReviewUrl);
                url3.append("?appId=");
                url3.append(com.telritix.quabevo.common.user.AppConfig.getAppId());
                url3.append("&userId=");
                url3.append(UserSession.getUserId());
                url3.append("&token=");
                url3.append(UserSession.loadRegisterBean(context).token);
                url3.append("&version=");
                url3.append("10010");
                url3.append("&lang=");
                url3.append(locale.getLanguage() );

                RoomNavigator.openCommonWebPage(context, url3.toString(), context.getString(R.string.str_audio_review));
                break;
            default:
                break;
        }
    }
}
