package com.telritix.quabevo.common.user;

import android.content.Context;
import android.text.TextUtils;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.stats.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * User session store persisted through PreferenceUtils.
 * Stores auth token, user profile, registration status, and all associated
 * helpers for profile updates, role management, and permission checks.
 */
public class UserSession {

    public static final String TAG = "c";

    /**
     * The methods below use the same literal key strings instead of these constants, so changing a
     * value here does not move where the data is stored.
     */
    public static final String USER_INFO_PREF_KEY = "perf_user_info";
    public static final String USER_BUBBLE_PREF_KEY = "perf_user_bubble";

    /**
     * Saves the full registration response and passes the user properties to analytics.
     */
    public static void saveUserInfo(Context context, RegisterBean info) {
        // The JSON is written before the analytics map is built. Callers only pass beans whose
        // userInfo is non-null, because every field read below dereferences it.
        PreferenceUtils.putString(context,
                "perf_user_info",
                JsonUtils.toJsonString(info));

        Map<String, String> userInfo = new HashMap<>();
        // The numeric id is turned into text by concatenation. A value of 0 is sent as "0", not
        // left out.
        userInfo.put("UserId", "" + info.userInfo.id);
        userInfo.put("Channel", info.userInfo.source);
        // Only media_source and campaign_name get a fallback. The other profile values go into the
        // map as they are, even when null.
        userInfo.put("media_source",
                info.userInfo.media_source != null ? info.userInfo.media_source : "Gp");
        userInfo.put("campaign_name",
                info.userInfo.campaign_name != null ? info.userInfo.campaign_name : "Gp");
        userInfo.put("device", String.valueOf(PreferenceUtils.getString(context,
                "device_id", "")));
        userInfo.put("appId", AppConfig.getAppId());
        userInfo.put("Gender", info.userInfo.userSex());
        userInfo.put("usertype", info.userInfo.isAnchor() ? "anchor" : "other");
        userInfo.put("role", info.userInfo.role);
        userInfo.put("Country", info.userInfo.area);
        userInfo.put("countryCode", info.userInfo.countryCode);
        Analytics.getInstance().setHeadInfo2(context, userInfo);
    }

    /**
     * Updates selected profile fields and persists the merged user info.
     */
    public static void updateProfile(Context context, String avatar,
                                     String nickname, String birthday,
                                     String countryCode) {

        // Empty arguments keep the stored values, so this method cannot clear a field. On an empty
        // store the loaded bean is a fresh one, and saving it persists a bean that holds only
        // these fields.
        RegisterBean bean = loadRegisterBean(context);
        if (bean != null && bean.userInfo != null) {
            if (!TextUtils.isEmpty(avatar)) bean.userInfo.headImg = avatar;
            if (!TextUtils.isEmpty(nickname)) bean.userInfo.nickname = nickname;
            if (!TextUtils.isEmpty(birthday)) bean.userInfo.birthday = birthday;
            if (!TextUtils.isEmpty(countryCode)) bean.userInfo.countryCode = countryCode;
            saveUserInfo(context, bean);
        }
    }

    /**
     * Updates profile fields; sex is passed as an int.
     */
    public static void updateProfileWithSex(Context context, String avatar,
                                            String nickname, int sex,
                                            String birthday, String countryCode) {

        RegisterBean bean = loadRegisterBean(context);
        if (bean != null && bean.userInfo != null) {
            if (!TextUtils.isEmpty(avatar)) bean.userInfo.headImg = avatar;
            if (!TextUtils.isEmpty(nickname)) bean.userInfo.nickname = nickname;
            // Unlike the text fields, sex is always overwritten, so every caller must pass the
            // real value.
            bean.userInfo.sex = sex;
            if (!TextUtils.isEmpty(birthday)) bean.userInfo.birthday = birthday;
            if (!TextUtils.isEmpty(countryCode)) bean.userInfo.countryCode = countryCode;
            saveUserInfo(context, bean);
        }
    }

    /**
     * Updates sex, country code, and area only.
     */
    public static void updateSexAndArea(Context context, int sex, String countryCode, String area) {
        RegisterBean bean = loadRegisterBean(context);
        if (bean != null && bean.userInfo != null) {
            bean.userInfo.sex = sex;
            // These values are written even when null or empty, which clears the stored country
            // code and area.
            bean.userInfo.countryCode = countryCode;
            bean.userInfo.area = area;
            saveUserInfo(context, bean);
        }
    }

    /**
     * Replaces the user role string.
     */
    public static void setRole(Context context, String role) {
        RegisterBean bean = loadRegisterBean(context);
        if (bean != null && bean.userInfo != null) {
            bean.userInfo.role = role;
            saveUserInfo(context, bean);
        }
    }

    /**
     * Updates the noble level.
     */
    public static void setNobleLevel(Context context, int level) {
        RegisterBean bean = loadRegisterBean(context);
        if (bean != null && bean.userInfo != null) {
            bean.userInfo.nobleLevel = level;
            saveUserInfo(context, bean);
        }
    }

    /**
     * Saves the bubble string for the current user.
     */
    public static void saveUserBubble(Context context, String bubble) {
        // A null bubble is stored as an empty string. getUserBubble turns that back into null.
        PreferenceUtils.putString(context,
                "perf_user_bubble",
                TextUtils.isEmpty(bubble) ? "" : bubble);
    }

    /**
     * Updates the noble membership expiration timestamp.
     */
    public static void setNobleExpire(Context context, long expire) {
        RegisterBean bean = loadRegisterBean(context);
        if (bean != null && bean.userInfo != null) {
            bean.userInfo.nobleExpire = expire;
            saveUserInfo(context, bean);
        }
    }

    /**
     * Marks the user as a paid member.
     */
    public static void markPaid(Context context) {
        RegisterBean bean = loadRegisterBean(context);
        if (bean != null && bean.userInfo != null) {
            // 1 is the only value isPaid accepts.
            bean.userInfo.payStatus = 1;
            saveUserInfo(context, bean);
        }
    }

    /**
     * Updates the diamond balance.
     */
    public static void setDiamonds(Context context, long diamonds) {
        RegisterBean bean = loadRegisterBean(context);
        if (bean != null && bean.userInfo != null) {
            bean.userInfo.diamonds = diamonds;
            saveUserInfo(context, bean);
        }
    }

    /**
     * Appends a role value to the existing role string.
     */
    public static void appendRole(Context context, String role) {
        RegisterBean bean = loadRegisterBean(context);
        if (bean != null && bean.userInfo != null) {
            // There is no duplicate check, so appending an existing role lists it twice. A null
            // stored role is joined as the text "null", for example "null,anchor".
            bean.userInfo.role = bean.userInfo.role + "," + role;
            saveUserInfo(context, bean);
        }
    }

    /**
     * Updates the multi-language preference string.
     */
    public static void setMultiLang(Context context, String lang) {
        RegisterBean bean = loadRegisterBean(context);
        if (bean != null && bean.userInfo != null) {
            bean.userInfo.multiLang = lang;
            saveUserInfo(context, bean);
        }
    }

    /**
     * Clears all stored user data (user info, bubble, language preference).
     */
    public static void clearUserData(Context context) {
        // Writing empty strings makes loadRegisterBean return a fresh bean afterwards instead of
        // parsing old data.
        PreferenceUtils.putString(context, "perf_user_info", "");
        PreferenceUtils.putString(context, "perf_user_bubble", "");
        PreferenceUtils.putString(context,
                "self_select_lang",
                "");
    }

    /**
     * Deserializes the stored registration response from preferences.
     */
    public static RegisterBean loadRegisterBean(Context context) {
        String json = PreferenceUtils.getString(context,
                "perf_user_info",
                "");
        // An empty store yields a new bean with a non-null userInfo. The null checks in callers
        // therefore pass, and getters return that bean's field defaults.
        if (json.equals("")) {
            RegisterBean bean = new RegisterBean();
            bean.userInfo = new UserInfoBean();
            return bean;
        }
        // Callers still null-check the bean and its userInfo, since the parsed JSON may lack
        // userInfo.
        return JsonUtils.fromJson(json, RegisterBean.class);
    }

    /**
     * Returns the user ID, or empty string if not set.
     */
    public static String getUserId() {
        // Every getter reads and parses the stored JSON again through the application context.
        // Nothing is cached between calls.
        RegisterBean bean = loadRegisterBean(AppContextHolder.getContext());
        if (bean != null && bean.userInfo != null) {
            // The empty-string fallback applies only when no bean or userInfo was loaded.
            // Otherwise the stored field is returned unchanged, even if it is null.
            return bean.userInfo.userId;
        }
        return "";
    }

    /**
     * Returns the public display ID string, or empty if not set.
     */
    public static String getDisplayId() {
        RegisterBean bean = loadRegisterBean(AppContextHolder.getContext());
        if (bean != null && bean.userInfo != null) {
            // Concatenation always turns the stored value into text.
            return "" + bean.userInfo.displayId;
        }
        return "";
    }

    /**
     * Returns the profile head image.
     */
    public static String getHeadImg() {
        RegisterBean bean = loadRegisterBean(AppContextHolder.getContext());
        if (bean != null && bean.userInfo != null) {
            return bean.userInfo.headImg;
        }
        return "";
    }

    /**
     * Returns the authentication token.
     */
    public static String getToken() {
        RegisterBean bean = loadRegisterBean(AppContextHolder.getContext());
        if (bean != null) {
            // The token belongs to the top-level bean, so a missing userInfo does not affect it.
            return bean.token;
        }
        return "";
    }

    /**
     * Returns the multi-language preference string.
     */
    public static String getMultiLang() {
        RegisterBean bean = loadRegisterBean(AppContextHolder.getContext());
        if (bean != null && bean.userInfo != null) {
            return bean.userInfo.multiLang;
        }
        return "";
    }

    /**
     * Returns true when the stored gender code indicates female.
     */
    public static boolean isFemale() {
        RegisterBean bean = loadRegisterBean(AppContextHolder.getContext());
        // Sex code 0 is read as female. isProfileComplete treats 2 as not chosen.
        return bean != null && bean.userInfo != null && bean.userInfo.sex == 0;
    }

    /**
     * Returns the user's numeric ID, or 0 if not set.
     */
    public static int getUId() {
        RegisterBean bean = loadRegisterBean(AppContextHolder.getContext());
        if (bean != null && bean.userInfo != null) {
            return bean.userInfo.id;
        }
        return 0;
    }

    /**
     * Returns the user's grade level, or 0 if not set.
     */
    public static int getUserGrade() {
        RegisterBean bean = loadRegisterBean(AppContextHolder.getContext());
        if (bean != null && bean.userInfo != null) {
            return bean.userInfo.userGrade;
        }
        return 0;
    }

    /**
     * Returns the noble level, or 0 if not set.
     */
    public static int getNobleLevel() {
        RegisterBean bean = loadRegisterBean(AppContextHolder.getContext());
        if (bean != null && bean.userInfo != null) {
            return bean.userInfo.nobleLevel;
        }
        return 0;
    }

    /**
     * Returns true when the user's payStatus equals 1 (is a paid member).
     */
    public static boolean isPaid() {
        RegisterBean bean = loadRegisterBean(AppContextHolder.getContext());
        return bean != null && bean.userInfo != null && bean.userInfo.payStatus == 1;
    }

    /**
     * Returns the stored bubble string, or null if not set.
     */
    public static String getUserBubble() {
        String bubble = PreferenceUtils.getString(AppContextHolder.getContext(),
                "perf_user_bubble",
                "");
        // Both null and an empty stored value come back as null, not as an empty string.
        return TextUtils.isEmpty(bubble) ? null : bubble;
    }

    /**
     * Returns true when the user has super-admin privileges.
     */
    public static boolean isSuperAdmin() {
        RegisterBean bean = loadRegisterBean(AppContextHolder.getContext());
        if (bean != null && bean.userInfo != null) {
            return bean.userInfo.isSuperAdmin();
        }
        return false;
    }

    /**
     * Returns true when the user has super-admin or audio review privileges.
     */
    public static boolean isAudioReview() {
        RegisterBean bean = loadRegisterBean(AppContextHolder.getContext());
        // A super admin passes this check even without the audio review role.
        return bean != null && bean.userInfo != null &&
                (bean.userInfo.isSuperAdmin() || bean.userInfo.isAudioReview());
    }

    /**
     * Returns true when the user has operation privileges.
     */
    public static boolean isOperation() {
        RegisterBean bean = loadRegisterBean(AppContextHolder.getContext());
        if (bean != null && bean.userInfo != null) {
            return bean.userInfo.isOperation();
        }
        return false;
    }

    /**
     * Returns true when the user has anchor privileges.
     */
    public static boolean isAnchor() {
        RegisterBean bean = loadRegisterBean(AppContextHolder.getContext());
        if (bean != null && bean.userInfo != null) {
            return bean.userInfo.isAnchor();
        }
        return false;
    }

    /**
     * Marks the user as registered and persists the updated info.
     */
    public static void markRegistered(Context context) {
        // This sets isRegister to 1. isUnregistered and shouldShowGuide both test for 0.
        RegisterBean bean = loadRegisterBean(context);
        if (bean != null && bean.userInfo != null) {
            bean.userInfo.isRegister = 1;
            saveUserInfo(context, bean);
        }
    }

    /**
     * Returns true when the user has not yet completed registration.
     */
    public static boolean isUnregistered() {
        RegisterBean bean = loadRegisterBean(AppContextHolder.getContext());
        // Only 0 counts as unregistered. Any other value, not just 1, counts as registered.
        return bean != null && bean.userInfo != null && bean.userInfo.isRegister == 0;
    }

    /**
     * Returns true when the user has filled in all required profile fields
     * (head image, nickname, country code, and a gender other than 2).
     */
    public static boolean isProfileComplete() {
        RegisterBean bean = loadRegisterBean(AppContextHolder.getContext());
        // Every listed field must be set, and sex must not be 2. Birthday is not checked.
        return bean != null && bean.userInfo != null
                && !TextUtils.isEmpty(bean.userInfo.headImg)
                && !TextUtils.isEmpty(bean.userInfo.nickname)
                && !TextUtils.isEmpty(bean.userInfo.countryCode)
                && bean.userInfo.sex != 2;
    }

    /**
     * Returns true when a non-empty user ID is stored for the given context.
     */
    public static boolean hasUserId(Context context) {
        RegisterBean bean = loadRegisterBean(context);
        return bean != null && bean.userInfo != null
                && !TextUtils.isEmpty(bean.userInfo.userId);
    }

    /**
     * Returns the user nickname, or empty string if not set.
     */
    public static String getUserName() {
        RegisterBean bean = loadRegisterBean(AppContextHolder.getContext());
        if (bean != null && bean.userInfo != null) {
            return bean.userInfo.nickname;
        }
        return "";
    }

    /**
     * Returns true when the out-role flag is set in the registration response.
     */
    public static boolean isOutRole() {
        RegisterBean bean = loadRegisterBean(AppContextHolder.getContext());
        // Only the top-level bean is read here. userInfo may be null.
        return bean != null && bean.outRole == 1;
    }

    /**
     * Returns true when the onboarding guide should be shown.
     */
    public static boolean shouldShowGuide() {
        RegisterBean bean = loadRegisterBean(AppContextHolder.getContext());
        // The guide needs the server flag and an unregistered state together. Once markRegistered
        // runs, it never shows.
        return bean != null && bean.userInfo != null
                && bean.needGuide && bean.userInfo.isRegister == 0;
    }

    /** Same as {@link #loadRegisterBean(Context)}. */
    public static RegisterBean getRegisterBean(Context context) {
        return loadRegisterBean(context);
    }

    /** Same as {@link #saveUserInfo(Context, RegisterBean)}. */
    public static void saveRegisterBean(Context context, RegisterBean info) {
        saveUserInfo(context, info);
    }

    /** Same as {@link #getUId()}. */
    public static int getUid() {
        return getUId();
    }

    /** Returns true when the user belongs to a family (member or manager role). */
    public static boolean isFamilyMember() {
        RegisterBean bean = loadRegisterBean(AppContextHolder.getContext());
        return bean != null && bean.userInfo != null && bean.userInfo.isFamilyMember();
    }

    /** Returns true when the user is an agent (may invite creators and agents). */
    public static boolean isAgent() {
        RegisterBean bean = loadRegisterBean(AppContextHolder.getContext());
        return bean != null && bean.userInfo != null && bean.userInfo.isAgent();
    }

    /** Returns true when the user runs an agency. */
    public static boolean isAgencyAdmin() {
        RegisterBean bean = loadRegisterBean(AppContextHolder.getContext());
        return bean != null && bean.userInfo != null && bean.userInfo.isAgencyAdmin();
    }

    /** Agents and agency admins may invite other users to join them. */
    public static boolean canInviteUsers() {
        return isAgent() || isAgencyAdmin();
    }

    /** A user who is neither agent nor agency admin may apply to open an agency. */
    public static boolean canApplyAgency() {
        return !isAgent() && !isAgencyAdmin();
    }

    /** Saves the JSON list of the user's badges (the badge wall answer). */
    public static void setBadges(String badgesJson) {
        PreferenceUtils.putString(AppContextHolder.getContext(), "perf_user_badges",
                badgesJson == null ? "" : badgesJson);
    }
}
