package com.telritix.quabevo.common.util;

import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.user.UserLevelBean;

/**
 * Device-side user data kept across starts: the install attribution id (aaid) and the user level
 * table the server sent.
 */
public class UserDeviceUtils {

    private static final String KEY_AAID = "device_aaid";
    private static final String KEY_USER_LEVEL = "user_level_config";

    public static String getAaid() {
        return PreferenceUtils.getString(AppContextHolder.getContext(), KEY_AAID, "");
    }

    public static void setAaid(String aaid) {
        PreferenceUtils.putString(AppContextHolder.getContext(), KEY_AAID, aaid);
    }

    /** The level table last saved, or null when none was received yet. */
    public static UserLevelBean getUserLevel() {
        return JsonUtils.fromJson(PreferenceUtils.getString(AppContextHolder.getContext(), KEY_USER_LEVEL, ""),
                UserLevelBean.class);
    }

    public static void setUserLevel(UserLevelBean bean) {
        PreferenceUtils.putString(AppContextHolder.getContext(), KEY_USER_LEVEL,
                bean == null ? "" : JsonUtils.toJson(bean));
    }
}
