/*
 * Singleton front end to UserBehaviorManager for analytics events. Map-based events are merged
 * with a shared head-info map before sending, and logEvent builds that map from alternating key
 * and value strings. logEventOnce adds gating on app config and user session, and keeps a
 * preference flag per event id so that an event sent through it is not sent again.
 */
package com.telritix.quabevo.common.stats;

import android.content.Context;
import android.os.Bundle;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.vivavideo.mobile.xyuserbehavior.UserBehaviorManager;

import java.util.HashMap;
import java.util.Map;

public class Analytics {

    //公共的头部信息
    private Map<String, String> headInfo = new HashMap<>();

    public Map<String, String> getHeadInfo() {
        return headInfo;
    }

    /**
     * The map must be a HashMap at runtime because it is cast. The same object is kept and merged
     * into every later map-based event.
     */
    public void setHeadInfo2(Context context, Map<String, String> headInfo) {
        this.headInfo = headInfo;
        UserBehaviorManager.get().setHeadInfo(context, (HashMap) this.headInfo);
    }

    private static final Analytics instance = new Analytics();

    public static Analytics getInstance() {
        return instance;
    }

    private Analytics() {

    }

    /**
     * A null map is replaced by an empty one, so head info is still sent. Send exceptions are
     * printed and swallowed.
     */
    public synchronized void onKVEvent(Context context, String eventId, Map<String, String> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        // Head info is copied into the caller's own map, changing it, and overrides caller keys
        // with the same name: a caller "From"="x" with head "From"="y" sends "y".
        map.putAll(headInfo);
        try {
            UserBehaviorManager.get().onKVEvent(context, eventId, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void logEvent(String eventId, String... params) {
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            // Parameters pair up as key then value. An odd count drops them all, yet the event
            // still goes out: logEvent("e", "a", "1", "b") sends head info only.
            if (params != null && params.length % 2 == 0) {
                for (int i = 0; i < params.length; i = i + 2) {
                    hashMap.put(params[i], params[i + 1]);
                }
            }
            onKVEvent(AppContextHolder.getContext(), eventId, hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void logEventOnce(String eventId, String... params) {
        // Sends only for the India app with an unregistered session; otherwise it returns without
        // recording anything.
        if (!AppConfig.isIndiaApp()) {
            return;
        }
        if (!UserSession.isUnregistered()) {
            return;
        }
        if (PreferenceUtils.getBoolean(AppContextHolder.getContext(), eventId, false)) {
            return;
        }
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            if (params != null && params.length % 2 == 0) {
                for (int i = 0; i < params.length; i = i + 2) {
                    hashMap.put(params[i], params[i + 1]);
                }
            }
            onKVEvent(AppContextHolder.getContext(), eventId, hashMap);
            // The flag is set after onKVEvent returns. Since onKVEvent swallows send errors, an
            // event whose send failed is also marked.
            PreferenceUtils.putBoolean(AppContextHolder.getContext(), eventId, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Aliyun's user information
     *
     * @param context     context
     * @param userId      user id
     * @param userAccount user account
     */
    public void onAliyunUpdateUserAccount(Context context, String userId, String userAccount) {
        UserBehaviorManager.get().onAliyunUpdateUserAccount(context, userId, userAccount);
    }

    public void onAliSendPageDate(Context context, String eventID, long e) {
        UserBehaviorManager.get().onAliSendPageDate(context, eventID, e);
    }

    public void onKVEvent(Context context, String eventID, double mDurTime, Bundle map) {
        // The Bundle variant sends nothing in the QA environment, while the map-based one has no
        // such check.
        if (AppConfig.isQaEnv()) return;
        UserBehaviorManager.get().onKVEvent(context, eventID, mDurTime, map);
    }

    /** Same as {@link #onKVEvent(Context, String, Map)}. */
    public void onEvent(Context context, String eventId, Map<String, String> map) {
        onKVEvent(context, eventId, map);
    }

    /** Same as {@link #onKVEvent(Context, String, Map)}. */
    public void trackEvent(Context context, String eventId, Map<String, String> map) {
        onKVEvent(context, eventId, map);
    }

    /** Same as {@link #logEvent(String, String...)}. */
    public void trackEvent(String eventId, String... params) {
        logEvent(eventId, params);
    }
}
