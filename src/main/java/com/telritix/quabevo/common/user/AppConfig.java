package com.telritix.quabevo.common.user;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.dynamicload.framework.context.AppContextHolder;
import com.google.gson.reflect.TypeToken;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.bean.ConfigBean;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The app's configuration: which app (region) the user belongs to, the server it talks to, the
 * environment, the official accounts, the H5 pages, and the values and switches the server sends
 * in its config list (HomeRequests.loadConfigs, kept in {@link #configs}).
 * <p>
 * Server: the API base URL is the manifest meta-data "API_BASE_URL", unless a domain was saved
 * under "Firebase_remote_config_url" (DomainHelper.saveDomainUrl / applyDomain), which wins.
 * The message socket connects to {@link #statsHost}, which is the API host unless
 * {@link #setStatsHost} set another one.
 */
public class AppConfig {

    public static final String APP_KEY = "quabevo-eu";

    /** App ids: one per region. */
    public static final String DEFAULT_APP_ID = "1001";
    public static final String INDIA_APP_ID = "1002";
    public static final String CN_APP_ID = "1003";

    public static final int ENV_QA = 1;
    public static final int ENV_PRO = 2;
    public static final int ENV_PRE = 3;

    /** Countries whose users belong to the default (Arabic) app. */
    private static final Set<String> DEFAULT_APP_COUNTRIES = new HashSet<>(Arrays.asList(
            "SA", "AE", "KW", "QA", "BH", "OM", "YE", "IQ", "JO", "LB", "SY", "PS", "EG", "LY",
            "TN", "DZ", "MA", "SD", "MR"));

    private static final String PREF_APP_ID = "app_id";
    private static final String PREF_ENV = "env_config";
    private static final String PREF_DOMAIN = "Firebase_remote_config_url";
    private static final String META_API_BASE_URL = "API_BASE_URL";

    /** Official accounts (team, customer service, system messages); the team answers the users' questions (CommonWebPage). */
    public static final String specialIdA = "10000";
    public static final String teamName = "Team";
    public static final String SERVICE_USER_ID = specialIdA;
    public static final String SYSTEM_USER_ID = "88888888";
    public static final String EXCLUDED_USER_ID = SYSTEM_USER_ID;

    /** Agora app id of the QA environment (the voice engine is a local stand-in). */
    public static final String qaAgoraAppId = "";

    /** Upload product id (storage bucket) for head images and other files. */
    public static int productId = 1;

    /** Current API server: base URL, its host, and host[:port] for rewriting resource URLs. */
    public static String apiUrl = "";
    public static String apiHost = "";
    public static String domain = "";
    /** Host of the message socket (DomainHelper.applyDomain sets another one). */
    public static String statsHost = "";

    /** Resources and H5 pages served by the API server (follow the current domain). */
    public static String logoUrl = "";
    public static String privacyUrl = "";
    public static String serviceUrl = "";
    public static String PRIVACY_URL = "";
    public static String SERVICE_URL = "";
    public static String luckyWheelHelpUrl = "";
    public static String luckyBoxHelpUrl = "";
    public static String anchorUrl = "";
    public static String aristocracyTipsUrl = "";
    public static String charismaDetailUrl = "";
    public static String cpHomeTipsUrl = "";
    public static String dataCenterUrl = "";
    public static String familyUrl = "";
    public static String levelsSignUrl = "";
    public static String pickMeUrl = "";
    public static String supportTipsUrl = "";
    public static String audioReviewUrl = "";
    public static String floatScreenSvgaUrl = "";

    /** The server's config list (HomeActivity stores it after HomeRequests.loadConfigs). */
    public static List<ConfigBean> configs;

    static {
        if (AppContextHolder.getContext() != null) {
            refreshApiUrls();
        }
    }

    private static Context context() {
        return AppContextHolder.getContext();
    }

    // ---------------------------------------------------------------- app id / region

    public static String getAppId() {
        return PreferenceUtils.getString(context(), PREF_APP_ID, "");
    }

    public static void setAppId(String appId) {
        PreferenceUtils.putString(context(), PREF_APP_ID, appId == null ? "" : appId);
    }

    public static String getDefaultAppId() {
        return DEFAULT_APP_ID;
    }

    public static String getIndiaAppId() {
        return INDIA_APP_ID;
    }

    public static String getCnAppId() {
        return CN_APP_ID;
    }

    /** The app id for a country (ISO code): India's, the default one for Arab countries, else "". */
    public static String getAppIdByCountry(String country) {
        if (TextUtils.isEmpty(country)) {
            return "";
        }
        String code = country.toUpperCase(Locale.ROOT);
        if ("IN".equals(code)) {
            return INDIA_APP_ID;
        }
        if (DEFAULT_APP_COUNTRIES.contains(code)) {
            return DEFAULT_APP_ID;
        }
        return "";
    }

    /** The app id a request is signed for: the chosen one, else the country's, else the default. */
    public static String resolveAppId(String country) {
        String appId = getAppId();
        if (isValidAppId(appId)) {
            return appId;
        }
        appId = getAppIdByCountry(country);
        return isValidAppId(appId) ? appId : DEFAULT_APP_ID;
    }

    public static boolean isValidAppId(String appId) {
        return DEFAULT_APP_ID.equals(appId) || INDIA_APP_ID.equals(appId) || CN_APP_ID.equals(appId);
    }

    /** The shared secret that signs an app's sign-in requests (sign = MD5(appId + secret)). */
    public static String getSecretFor(String appId) {
        return "secret-" + (isValidAppId(appId) ? appId : DEFAULT_APP_ID);
    }

    public static boolean isIndiaAppIdMatch(String appId) {
        return INDIA_APP_ID.equals(appId);
    }

    public static boolean isIndiaApp() {
        return isIndiaAppIdMatch(getAppId());
    }

    /** The region's calling code: 91 for the India app, 966 for the others. */
    public static int getRegionCode() {
        return isIndiaApp() ? 91 : 966;
    }

    public static boolean isRegion91() {
        return getRegionCode() == 91;
    }

    /** The main flavor is the default (non-India) app. */
    public static boolean isMainFlavor() {
        return !isIndiaApp();
    }

    // ---------------------------------------------------------------- environment

    /** {@link #ENV_QA}, {@link #ENV_PRO} or {@link #ENV_PRE}; PRO unless chosen in the env settings. */
    public static int getEnvConfig() {
        return PreferenceUtils.getInt(context(), PREF_ENV, ENV_PRO);
    }

    public static void setEnvConfig(int env) {
        PreferenceUtils.putInt(context(), PREF_ENV, env);
    }

    public static boolean isQaEnv() {
        return getEnvConfig() == ENV_QA;
    }

    // ---------------------------------------------------------------- server

    /**
     * Reads the API base URL (the saved domain, else the manifest setting), derives the host
     * values and page URLs from it, and returns it.
     */
    public static String refreshApiUrls() {
        String url = PreferenceUtils.getString(context(), PREF_DOMAIN, "");
        if (TextUtils.isEmpty(url)) {
            url = readManifestBaseUrl();
        }
        setApiUrl(url);
        return apiUrl;
    }

    /** Points the app at another API server (a saved domain). An empty URL is ignored. */
    public static void applyDomain(String url) {
        if (!TextUtils.isEmpty(url)) {
            setApiUrl(url);
        }
    }

    /** The host the message socket connects to. */
    public static String getApiBaseUrl() {
        if (TextUtils.isEmpty(apiUrl)) {
            refreshApiUrls();
        }
        return TextUtils.isEmpty(statsHost) ? apiHost : statsHost;
    }

    public static void setStatsHost(String host) {
        statsHost = host;
    }

    private static String readManifestBaseUrl() {
        Context context = context();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            String value = meta == null ? null : meta.getString(META_API_BASE_URL);
            return value == null ? "" : value;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static void setApiUrl(String url) {
        url = url == null ? "" : url.trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        String host = "";
        String hostPort = "";
        try {
            URI uri = URI.create(url);
            if (uri.getHost() != null) {
                host = uri.getHost();
                hostPort = uri.getPort() > 0 ? host + ":" + uri.getPort() : host;
            }
        } catch (IllegalArgumentException ignored) {
            // not a URL: no host
        }
        boolean statsFollowsApi = TextUtils.isEmpty(statsHost) || statsHost.equals(apiHost);
        apiUrl = url;
        apiHost = host;
        domain = hostPort;
        if (statsFollowsApi) {
            statsHost = host;
        }
        logoUrl = resource("team_logo.png");
        privacyUrl = h5("privacy");
        serviceUrl = h5("service");
        PRIVACY_URL = privacyUrl;
        SERVICE_URL = serviceUrl;
        luckyWheelHelpUrl = h5("lucky_wheel_help");
        luckyBoxHelpUrl = h5("lucky_box_help");
        anchorUrl = h5("anchor");
        aristocracyTipsUrl = h5("aristocracy_tips");
        charismaDetailUrl = h5("charisma_detail");
        cpHomeTipsUrl = h5("cp_home_tips");
        dataCenterUrl = h5("data_center");
        familyUrl = h5("family");
        levelsSignUrl = h5("levels_sign");
        pickMeUrl = h5("pick_me");
        supportTipsUrl = h5("support_tips");
        audioReviewUrl = h5("audio_review");
        floatScreenSvgaUrl = resource("float_screen.svga");
    }

    private static String h5(String page) {
        return apiUrl + "/h5/" + page;
    }

    private static String resource(String name) {
        return apiUrl + "/res/" + name;
    }

    /** An H5 page: the server's config value for the key, else the page on the API server. */
    private static String page(String key, String page) {
        return configString(key, h5(page));
    }

    public static String getAgencySalesUrl() {
        return page("agency_sales_url", "agency_sales");
    }

    /** The user's audit (review) record page. */
    public static String getAuditRecordUrl() {
        return page("audit_record_url", "audit_record");
    }

    public static String getBeansUrl() {
        return page("beans_url", "beans");
    }

    public static String getBonusUrl() {
        return page("bonus_url", "bonus");
    }

    public static String getFamilyMonthlyRewardsUrl() {
        return page("family_monthly_rewards_url", "family_monthly_rewards");
    }

    public static String getOperationCenterUrl() {
        return page("operation_center_url", "operation_center");
    }

    public static String getUpiPayDefaultUrl() {
        return page("upi_pay_default_url", "upi_pay");
    }

    public static String getOfflineRechargeUrl() {
        return page("offline_recharge_url", "offline_recharge");
    }

    public static String getGiftSystemGiftUrl() {
        return page("gift_system_gift_url", "gift_system");
    }

    // ---------------------------------------------------------------- server config values

    /** The value of a server config entry, or null when the server sent none. */
    public static Object getConfigValue(String key) {
        List<ConfigBean> list = configs;
        if (list == null && context() != null) {
            list = JsonUtils.fromJson(PreferenceUtils.getString(context(), "AppConfig", ""),
                    new TypeToken<List<ConfigBean>>() {
                    });
            configs = list;
        }
        if (list != null && key != null) {
            for (ConfigBean bean : list) {
                if (bean != null && key.equals(bean.key)) {
                    return bean.value;
                }
            }
        }
        return null;
    }

    /** Same as {@link #getConfigValue(String)}. */
    public static Object getConfig(String key) {
        return getConfigValue(key);
    }

    private static String configString(String key, String def) {
        Object value = getConfigValue(key);
        if (value == null || TextUtils.isEmpty(String.valueOf(value))) {
            return def;
        }
        return value instanceof String ? (String) value : JsonUtils.toJson(value);
    }

    private static int configInt(String key, int def) {
        Object value = getConfigValue(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? def : (int) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static boolean configFlag(String key, boolean def) {
        Object value = getConfigValue(key);
        if (value == null) {
            return def;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        String text = String.valueOf(value);
        return "true".equalsIgnoreCase(text) || "1".equals(text) || "open".equalsIgnoreCase(text);
    }

    /** Coins a minute of a 1:1 voice chat costs. */
    public static int getChat1On1Coins() {
        return configInt("chat_1on1_coins", 60);
    }

    /** Coins a minute of a 1:1 chat started from the messages costs. */
    public static int getImChat1On1Coins() {
        return configInt("im_chat_1on1_coins", 60);
    }

    /** Coins one paid private text message costs. */
    public static int getChatMessageCoins() {
        return configInt("chat_message_coins", 10);
    }

    public static int getMatchCoins() {
        return configInt("match_coins", 10);
    }

    public static String getLudoQuickModeGoodsId() {
        return configString("ludo_quick_mode_goods_id", "");
    }

    /** Requests slower than this (ms) are reported. */
    public static long getUploadTimeout() {
        return configInt("upload_timeout", 5000);
    }

    /** App ids whose every request is reported (comma-separated). */
    public static String getNetworkAppId() {
        return configString("network_app_id", "");
    }

    public static String getRoomPkDivideRules() {
        return configString("room_pk_divide_rules", "");
    }

    public static String getLowestBattleRule() {
        return configString("lowest_battle_rule", "");
    }

    public static String getGiftDescription() {
        return configString("gift_description", "");
    }

    public static String getGiftSystemDescription() {
        return configString("gift_system_description", "");
    }

    /** JSON list of voice recording templates. */
    public static String getVoiceRecordingTemplate() {
        return configString("voice_recording_template", "[]");
    }

    /** JSON list of the UPI apps to pay with. */
    public static String getUpiAppWay() {
        return configString("upi_app_way", "[]");
    }

    /** App key of the IM service. */
    public static String getRongyunKey() {
        return configString("rongyun_key", APP_KEY);
    }

    public static boolean isPkIncomeEnabled() {
        return configFlag("pk_income_enabled", true);
    }

    public static boolean isTakeAllIncomeEnabled() {
        return configFlag("take_all_income_enabled", true);
    }

    public static boolean isInviteEnabled() {
        return configFlag("invite_enabled", true);
    }

    public static boolean isTagEnabled() {
        return configFlag("tag_enabled", true);
    }

    public static boolean isSecretChatOpen() {
        return configFlag("secret_chat_open", true);
    }

    /** Ad unit of the interstitial ad; empty when the server sets none. */
    public static String getAdmobInsertAdId() {
        return configString("admob_insert_ad_id", "");
    }

    /** Ad unit of the rewarded ad; empty when the server sets none. */
    public static String getAdmobRewardId() {
        return configString("admob_reward_id", "");
    }

    public static boolean isInsertAdOpen() {
        return configFlag("insert_ad_open", false);
    }

    public static boolean isMySkillsOpen() {
        return configFlag("my_skills_open", true);
    }

    public static boolean isFeatureEnabled() {
        return configFlag("feature_enabled", true);
    }

    public static boolean isLudoLimited() {
        return configFlag("ludo_limited", false);
    }

    /** Whether the API server's certificate is checked against the app's trust store. */
    public static boolean isSslCheckEnabled() {
        return configFlag("ssl_check_enabled", false);
    }

    /** Web pages whose URL contains this text show no floating views over them. */
    public static String getNoFloatUrl() {
        return configString("no_float_url", "/h5/no_float");
    }

    /** Tag type of the rooms this app creates. */
    public static int getTagType() {
        return configInt("tag_type", isIndiaApp() ? 2 : 1);
    }

    // ---------------------------------------------------------------- user, app, language

    public static String getUserId() {
        return UserSession.getUserId();
    }

    public static boolean isLogin() {
        return UserSession.hasUserId(context()) && !TextUtils.isEmpty(UserSession.getToken());
    }

    /** The official accounts: team, customer service and system. */
    public static boolean isSpecialId(String userId) {
        return TextUtils.equals(userId, specialIdA) || TextUtils.equals(userId, SERVICE_USER_ID)
                || TextUtils.equals(userId, SYSTEM_USER_ID);
    }

    public static String getDeviceId() {
        return PreferenceUtils.getString(context(), "device_id", "");
    }

    public static String getAppName() {
        return context().getPackageName();
    }

    public static int getVersionCode() {
        try {
            PackageInfo info = context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The install channel (manifest meta-data "CHANNEL"), "google" when none is set. */
    public static String getAppChannel() {
        try {
            ApplicationInfo info = context().getPackageManager()
                    .getApplicationInfo(context().getPackageName(), PackageManager.GET_META_DATA);
            String channel = info.metaData == null ? null : info.metaData.getString("CHANNEL");
            return TextUtils.isEmpty(channel) ? "google" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "google";
        }
    }

    /** 1 for a debuggable build, 0 for a release build. */
    public static int getBuildType() {
        return (context().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0;
    }

    /** Today's date as yyyyMMdd (keys of once-a-day prompts). */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
