/*
 * Maps numeric category codes to entries on the profile screen and to the page each entry opens.
 * getMainFunctions and getSecondaryFunctions build FunctionBean lists, gated by the feature flag,
 * the user's roles and config values, and onFunctionClick switches on the category code a bean
 * carries to launch a web page, an activity or a popup. Two public static fields hold state shared
 * across the process: a cached AbleRechargeBean that ensureRechargeInfo fetches once, and a flag
 * that keeps addSellerEntry from inserting its seller or reseller entry more than once.
 * refreshBadgeFunction and addSellerEntry change an adapter that is already bound: the first only
 * finds something to replace once the adapter holds a badge entry, and the second picks its
 * insertion slot from the adapter's current size.
 */
package com.telritix.quabevo.room.mine.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.fragment.app.FragmentActivity;

import com.dordeno.vivashow.library.commonutils.SpUtils;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserEnv;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.ActivityMgr;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.level.RoomPersonalLevelActivity;
import com.telritix.quabevo.room.mine.NetworkTestActivity;
import com.telritix.quabevo.room.mine.SettingActivity;
import com.telritix.quabevo.room.mine.UserBonusActivity;
import com.telritix.quabevo.room.mine.adapter.MineMainFunAdapter;
import com.telritix.quabevo.room.mine.data.AbleRechargeBean;
import com.telritix.quabevo.room.mine.data.FunctionBean;
import com.telritix.quabevo.room.mine.data.UserProxy;
import com.telritix.quabevo.room.mine.earn.EarnNowActivity;
import com.telritix.quabevo.room.purchase.data.UserBaseAo;
import com.telritix.quabevo.room.vip.VipActivity;
import com.telritix.quabevo.room.home.VoiceRecordActivity;
import com.telritix.quabevo.room.widget.GiftLevelHelper;
import com.telritix.service.badge.IBadgeService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.service.PageSource;
import com.telritix.service.locator.ServiceLocator;
import waka.badge.call.impl.BadgeListBean;

public class MineFunctionUtils {

    /**
     * These codes link list building to onFunctionClick: each FunctionBean stores one, and a code
     * with no case in the switch does nothing when clicked.
     */
    public static final int CATEGORY_WALLET = 1;
    public static final int CATEGORY_BEANS = 2;
    public static final int CATEGORY_LEVEL = 3;
    public static final int CATEGORY_STORE = 4;
    public static final int CATEGORY_BONUS = 5;
    public static final int CATEGORY_CP_HOME = 6;
    public static final int CATEGORY_ARISTOCRACY = 7;
    public static final int CATEGORY_AGENCY_CENTER = 8;
    public static final int CATEGORY_AUDIO_REVIEW = 9;
    public static final int CATEGORY_DATA_CENTER = 10;
    public static final int CATEGORY_NETWORK_TEST = 11;
    public static final int CATEGORY_HELP_FEEDBACK = 12;
    public static final int CATEGORY_FRIEND_ROOM_PANEL = 13;
    public static final int CATEGORY_SETTING = 14;
    public static final int CATEGORY_MY_SKILLS = 15;
    public static final int CATEGORY_VOICE_BIO = 16;
    public static final int CATEGORY_OPERATION_CENTER = 17;
    public static final int CATEGORY_BADGE = 18;
    public static final int CATEGORY_AGENCY_ADMIN = 19;
    public static final int CATEGORY_COIN_SELLER_CENTER = 20;
    public static final int CATEGORY_COIN_RESELLER_CENTER = 21;
    public static final int CATEGORY_OFFLINE_COIN_SELLERS = 22;
    public static final int CATEGORY_INVITE_FRIENDS = 23;
    public static final int CATEGORY_APPLY_AGENCY = 24;

    /**
     * Cached recharge-ability answer shared by every caller; it stays null until a
     * checkRechargeAbility request succeeds in ensureRechargeInfo or setAbleRechargeBean is
     * called.
     */
    public static AbleRechargeBean ableRechargeBean;

    /**
     * Runs the runnable once recharge info is available: at once when the cache is filled,
     * otherwise from the success callback of a new request. With the feature flag off, nothing
     * runs. Only onSuccess is overridden, so a failed request neither fills the cache nor runs the
     * runnable. Calls made before the first reply arrives each send their own request.
     */
    public static void ensureRechargeInfo(Runnable runnable) {
        if (!UserEnv.isFeatureEnabled()) {
            return;
        }
        if (getAbleRechargeBean() != null) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        // The request body carries only the current user's id.
        UserBaseAo userBaseAo = new UserBaseAo();
        userBaseAo.userId = UserSession.getUserId();
        UserProxy.checkRechargeAbility(userBaseAo, new RetrofitCallback<AbleRechargeBean>() {
            @Override
            public void onSuccess(AbleRechargeBean bean) {
                setAbleRechargeBean(bean);
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * CATEGORY_WALLET and CATEGORY_STORE cast the context to Activity, and
     * CATEGORY_FRIEND_ROOM_PANEL casts it to FragmentActivity, so those three need an activity
     * context or the cast throws ClassCastException.
     */
    public static void onFunctionClick(Context context, int category) {
        switch (category) {
            case CATEGORY_WALLET:
                // Records the entry point in the static PageSource.source before the purchase page
                // opens at index 0.
                PageSource.source = "FROM_PERSONAL_PAGE";
                ActivityMgr.openPurchaseAt(((Activity) context), 0);
                break;
            case CATEGORY_BEANS:
                // Appends the agent flag as a query, so for an agent the final URL is the beans
                // URL followed by "?isAgent=true".
                String params = "?isAgent=" + UserSession.isAgent();
                ActivityMgr.openImmersiveWeb(context, AppConfig.getBeansUrl() + params);
                break;
            case CATEGORY_LEVEL:
                RoomPersonalLevelActivity.start(context, 0);
                break;
            case CATEGORY_STORE:
                ActivityMgr.openProductPackage(((Activity) context), 0);
                break;
            case CATEGORY_BONUS:
                // The web bonus page is used only when the feature flag is on and a bonus URL is
                // configured; otherwise the native UserBonusActivity opens.
                if (UserEnv.isFeatureEnabled() && !TextUtils.isEmpty(AppConfig.getBonusUrl())) {
                    ActivityMgr.openRoomWebDefault(context, AppConfig.getBonusUrl(), context.getString(R.string.str_bonus));
                } else {
                    context.startActivity(new Intent(context, UserBonusActivity.class));
                }
                break;
            case CATEGORY_CP_HOME:
                ActivityMgr.openCoupleHome(context, UserSession.getUserId());
                break;
            case CATEGORY_ARISTOCRACY:
                context.startActivity(new Intent(context, VipActivity.class));
                break;
            case CATEGORY_AGENCY_CENTER:
                ActivityMgr.openImmersiveWeb(context, AppConfig.getAgencyCenterUrl());
                break;
            case CATEGORY_AUDIO_REVIEW:
                Locale locale;
                // From API 24 (N) the locale list replaces the deprecated Configuration.locale
                // field, so the first entry of getLocales is taken there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale = AppContextHolder.getApp().getResources().getConfiguration().getLocales().get(0);
                } else {
                    locale = AppContextHolder.getApp().getResources().getConfiguration().locale;
                }
                // The review URL carries appId, userId, the session token, a fixed version=10010
                // and the language code, for example lang=en under an English locale.
                String url = AppConfig.getAudioReviewUrl() + "?appId=" + UserEnv.getAppId() + "&userId=" + UserSession.getUserId() + "&token=" + UserSession.getUser(context).token + "&version=10010&lang=" + locale.getLanguage();
                ActivityMgr.openCommonWeb(context, url, context.getString(R.string.str_audio_review));
                break;
            case CATEGORY_DATA_CENTER:
                ActivityMgr.openImmersiveWeb(context, AppConfig.getDataCenterUrl());
                break;
            case CATEGORY_NETWORK_TEST:
                context.startActivity(new Intent(context, NetworkTestActivity.class));
                break;
            case CATEGORY_HELP_FEEDBACK:
                ActivityMgr.openCommonWeb(context, AppConfig.getHelpFeedbackUrl(), context.getString(R.string.str_help_feedback));
                break;
            case CATEGORY_FRIEND_ROOM_PANEL:
                // The popup is anchored to the activity window's decor view at the bottom edge,
                // with zero x and y offsets.
                new GiftLevelHelper((FragmentActivity) context).showAtLocation(((FragmentActivity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case CATEGORY_SETTING:
                context.startActivity(new Intent(context, SettingActivity.class));
                break;
            case CATEGORY_MY_SKILLS:
                context.startActivity(new Intent(context, EarnNowActivity.class));
                break;
            case CATEGORY_VOICE_BIO:
                VoiceRecordActivity.start(context);
                break;
            case CATEGORY_OPERATION_CENTER:
                ActivityMgr.openImmersiveWeb(context, AppConfig.getOperationCenterUrl());
                break;
            case CATEGORY_BADGE:
                // The badge page is opened through the IBadgeService found via ServiceLocator,
                // given the user id and app id.
                ServiceLocator.get(IBadgeService.class).openBadgeActivity(context, UserSession.getUserId(), UserEnv.getAppId());
                break;
            case CATEGORY_AGENCY_ADMIN:
                ActivityMgr.openRoomWebDefault(context, AppConfig.getAgencyAdminUrl(), context.getString(R.string.str_agency_admin));
                break;
            case CATEGORY_COIN_SELLER_CENTER:
                ActivityMgr.openImmersiveWeb(context, AppConfig.getCoinSellerCenterUrl());
                break;
            case CATEGORY_COIN_RESELLER_CENTER:
                ActivityMgr.openImmersiveWeb(context, AppConfig.getCoinResellerCenterUrl());
                break;
            case CATEGORY_OFFLINE_COIN_SELLERS:
                // Here getOfflineCoinSellerValue(1) supplies the page URL, while getMainFunctions
                // reads the same method with 2 as a level threshold.
                ActivityMgr.openImmersiveWeb(context, AppConfig.getOfflineCoinSellerValue(1));
                break;
            case CATEGORY_INVITE_FRIENDS:
                ActivityMgr.openRoomWebDefault(context, AppConfig.getInviteFriendsUrl(), context.getString(R.string.str_invite_new_friends));
                break;
            case CATEGORY_APPLY_AGENCY:
                ActivityMgr.openImmersiveWeb(context, AppConfig.getApplyAgencyUrl());
                break;
        }
    }

    /**
     * Entries are added in a fixed order and skipped ones leave the rest in place. Aristocracy,
     * voice bio, network test, help and feedback, and setting are added unconditionally, so the
     * list holds at least five entries.
     */
    public static List<FunctionBean> getMainFunctions() {
        List<FunctionBean> list = new ArrayList<>();
        // The CP home entry appears only once the stored has_show_cp_home preference is true; it
        // defaults to false.
        if (SpUtils.getBoolean(AppContextHolder.getApp(), "has_show_cp_home", false)) {
            list.add(new FunctionBean(AppContextHolder.getApp().getString(R.string.str_cp_home), R.drawable.live_mine_cp_home, CATEGORY_CP_HOME));
        }
        list.add(new FunctionBean(AppContextHolder.getApp().getString(R.string.str_aristocracy), R.drawable.live_mine_noble, CATEGORY_ARISTOCRACY));
        if (AppConfig.isSkillsEnabled() && UserEnv.isFeatureEnabled() && UserSession.canShowSkills() && UserSession.isAgent()) {
            list.add(new FunctionBean(AppContextHolder.getApp().getString(R.string.str_my_skills), R.drawable.live_mine_my_skills, CATEGORY_MY_SKILLS));
        }
        try {
            // The threshold string is parsed with parseInt; for example "10" shows the entry for
            // users at level 10 or above. A non-numeric or missing value throws, and the catch
            // prints the stack trace and skips only this entry, so the rest of the list is still
            // built.
            if (UserEnv.isFeatureEnabled() && UserSession.getUserLevel() >= Integer.parseInt(AppConfig.getOfflineCoinSellerValue(2))) {
                list.add(new FunctionBean(AppContextHolder.getApp().getString(R.string.str_offline_coin_sellers_list), R.drawable.haya_purchase_item_coins, CATEGORY_OFFLINE_COIN_SELLERS));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Invite friends is shown only when the feature flag is off, the reverse of most other
        // gates in this method.
        if (!UserEnv.isFeatureEnabled()) {
            list.add(new FunctionBean(AppContextHolder.getApp().getString(R.string.str_invite_new_friends), R.drawable.live_mine_invite_new_friends, CATEGORY_INVITE_FRIENDS));
        }
        // The badge entry comes from createBadgeFunction, so it carries the badge image URLs and
        // not just a label and icon.
        if (AppConfig.isBadgeEnabled()) {
            list.add(createBadgeFunction());
        }
        if (UserEnv.isFeatureEnabled()) {
            list.add(new FunctionBean(AppContextHolder.getApp().getString(R.string.str_level), R.drawable.live_mine_level, CATEGORY_LEVEL));
        }
        if (UserEnv.isFeatureEnabled() && UserSession.getUser(AppContextHolder.getApp()).userInfo.isFamilyManager()) {
            list.add(new FunctionBean(AppContextHolder.getApp().getString(R.string.str_agency_center), R.drawable.live_mine_agency_center, CATEGORY_AGENCY_CENTER));
        }
        if (UserSession.isAgencyAdmin()) {
            list.add(new FunctionBean(AppContextHolder.getApp().getString(R.string.str_agency_admin), R.drawable.live_mine_agency_admin, CATEGORY_AGENCY_ADMIN));
        }
        if (UserSession.isAgent()) {
            list.add(new FunctionBean(AppContextHolder.getApp().getString(R.string.str_data_center), R.drawable.live_mine_datacenter, CATEGORY_DATA_CENTER));
        }
        if (UserEnv.isFeatureEnabled() && UserSession.isOperator() && !TextUtils.isEmpty(AppConfig.getOperationCenterUrl())) {
            list.add(new FunctionBean(AppContextHolder.getApp().getString(R.string.str_operation_center), R.drawable.live_mine_party_center, CATEGORY_OPERATION_CENTER));
        }
        if (UserSession.isAudioReviewer()) {
            list.add(new FunctionBean(AppContextHolder.getApp().getString(R.string.str_audio_review), R.drawable.live_mine_audio_review, CATEGORY_AUDIO_REVIEW));
        }
        list.add(new FunctionBean(AppContextHolder.getApp().getString(R.string.str_voice_bio), R.drawable.live_mine_voice_bio, CATEGORY_VOICE_BIO));
        // Apply for agency needs the feature flag, the user's canApplyAgency status and the config
        // switch all to be true.
        if (UserEnv.isFeatureEnabled() && UserSession.canApplyAgency() && AppConfig.isApplyAgencyEnabled()) {
            list.add(new FunctionBean(AppContextHolder.getApp().getString(R.string.str_apply_for_agency), R.drawable.live_mine_agency_center, CATEGORY_APPLY_AGENCY));
        }
        list.add(new FunctionBean(AppContextHolder.getApp().getString(R.string.str_network_test), R.drawable.live_mine_network_test, CATEGORY_NETWORK_TEST));
        list.add(new FunctionBean(AppContextHolder.getApp().getString(R.string.str_help_feedback), R.drawable.live_mine_feedback_icon, CATEGORY_HELP_FEEDBACK));
        list.add(new FunctionBean(AppContextHolder.getApp().getString(R.string.str_setting), R.drawable.live_mine_about_icon, CATEGORY_SETTING));
        return list;
    }

    /**
     * Builds the badge entry, passing an extra argument of 2, and fills urlLists with each badge's
     * image URL in the order of the stored badge JSON. If parsing yields null, urlLists keeps
     * whatever the constructor set.
     */
    public static FunctionBean createBadgeFunction() {
        FunctionBean bean = new FunctionBean(AppContextHolder.getApp().getString(R.string.str_badge), R.drawable.live_mine_badge, CATEGORY_BADGE, 2);
        List<BadgeListBean> list = JsonUtils.parseList(UserSession.getBadgeListJson(), BadgeListBean.class);
        if (list != null) {
            List<String> urls = new ArrayList<>();
            for (BadgeListBean badgeListBean : list) {
                urls.add(badgeListBean.getImgUrl());
            }
            bean.urlLists = urls;
        }
        return bean;
    }

    /**
     * Always returns four entries: wallet, then beans when the feature flag is on or level when it
     * is off, then store and bonus.
     */
    public static List<FunctionBean> getSecondaryFunctions() {
        List<FunctionBean> list = new ArrayList<>();
        list.add(new FunctionBean(AppContextHolder.getApp().getString(R.string.str_wallet), R.drawable.mine_wallet_icon, CATEGORY_WALLET));
        if (UserEnv.isFeatureEnabled()) {
            list.add(new FunctionBean(AppContextHolder.getApp().getString(R.string.str_beans), R.drawable.mine_beans_icon, CATEGORY_BEANS));
        } else {
            list.add(new FunctionBean(AppContextHolder.getApp().getString(R.string.str_level), R.drawable.mine_level_icon, CATEGORY_LEVEL));
        }
        list.add(new FunctionBean(AppContextHolder.getApp().getString(R.string.str_store), R.drawable.mine_store_icon, CATEGORY_STORE));
        list.add(new FunctionBean(AppContextHolder.getApp().getString(R.string.str_bonus), R.drawable.mine_bonus_icon, CATEGORY_BONUS));
        return list;
    }

    /**
     * Swaps the first badge entry for a freshly built one so its image URLs match the current
     * badge JSON. Nothing changes when badges are disabled or the adapter has no badge entry.
     */
    public static void refreshBadgeFunction(MineMainFunAdapter adapter) {
        if (!AppConfig.isBadgeEnabled()) {
            return;
        }
        List<FunctionBean> list = adapter.getData();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).category == CATEGORY_BADGE) {
                adapter.setData(i, createBadgeFunction());
                break;
            }
        }
    }

    public static AbleRechargeBean getAbleRechargeBean() {
        return ableRechargeBean;
    }

    /**
     * Returns the value it stored so the call can be used inline.
     */
    public static AbleRechargeBean setAbleRechargeBean(AbleRechargeBean a) {
        MineFunctionUtils.ableRechargeBean = a;
        return a;
    }

    /**
     * Set to true only by addSellerEntry after an insertion; from then on later calls insert
     * nothing, even into a new adapter, until setSellerResellerAdded(false) is called.
     */
    public static boolean sellerResellerAdded;

    public static boolean isSellerResellerAdded() {
        return sellerResellerAdded;
    }

    public static boolean setSellerResellerAdded(boolean a) {
        sellerResellerAdded = a;
        return a;
    }

    /**
     * Inserts at most one entry. Seller center wins over reseller center when both flags are true.
     * When neither is true, nothing is added and the flag stays false, so a later call checks
     * again.
     */
    public static void addSellerEntry(MineMainFunAdapter adapter) {
        ensureRechargeInfo(new Runnable() {
            @Override
            public void run() {
                if (isSellerResellerAdded()) {
                    return;
                }
                // Insert at position 2 when the list has more than two entries, otherwise at the top
                int index = adapter.getData().size();
                // With the five or more entries getMainFunctions always produces, the entry lands
                // at index 2, the third slot. With a size of 2, it goes to index 0.
                if (index > 2) {
                    index = 2;
                } else {
                    index = 0;
                }
                // The bean can still be null here if the success reply carried no body, because
                // onSuccess stores and runs the runnable without checking it.
                if (getAbleRechargeBean() != null && getAbleRechargeBean().getSellerCenter()) {
                    // The flag is set before the insertion, so the guard above stops any repeat
                    // once this branch has been taken.
                    setSellerResellerAdded(true);
                    adapter.addData(index, new FunctionBean(AppContextHolder.getApp().getString(R.string.str_coin_seller_center), R.drawable.wafa_seller_icon, CATEGORY_COIN_SELLER_CENTER));
                } else if (getAbleRechargeBean() != null && getAbleRechargeBean().getResellerCenter()) {
                    setSellerResellerAdded(true);
                    adapter.addData(index, new FunctionBean(AppContextHolder.getApp().getString(R.string.str_coin_reseller_center), R.drawable.wafa_seller_icon, CATEGORY_COIN_RESELLER_CENTER));
                }
            }
        });

    }
}
