// Stand-in for the maker's user-behaviour analytics (com.vivavideo.mobile.xyuserbehavior.UserBehaviorManager),
// not in the tree; its collection server is not here. A small working replacement: each event, with the
// head info and the user's id, is written as one JSON line to the app's file "user_behavior.log";
// an event the provider says to cache waits and is written with the next one that isn't, and an
// intercepted event is dropped.
package com.vivavideo.mobile.xyuserbehavior;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserBehaviorManager {
    private static final String TAG = "UserBehavior";
    private static final UserBehaviorManager INSTANCE = new UserBehaviorManager();

    private Application application;
    private UserBehaviorConfig config = new UserBehaviorConfig();
    private final Map<String, String> headInfo = new HashMap<>();
    private final List<JSONObject> cached = new ArrayList<>();
    private String userId;

    public static UserBehaviorManager get() {
        return INSTANCE;
    }

    public void init(Application application, UserBehaviorConfig config) {
        this.application = application;
        this.config = config;
    }

    public synchronized void setHeadInfo(Context context, HashMap<String, String> headInfo) {
        this.headInfo.clear();
        if (headInfo != null) this.headInfo.putAll(headInfo);
    }

    public synchronized void setUserUniqueID(Context context, String userId) {
        this.userId = userId;
    }

    public void onAliyunUpdateUserAccount(Context context, String userId, String userAccount) {
        Map<String, String> params = new HashMap<>();
        params.put("userAccount", userAccount);
        setUserUniqueID(context, userId);
        record("user_account", params);
    }

    public void onKVEvent(Context context, String eventId, Map<String, String> params) {
        record(eventId, params);
    }

    public void onKVEvent(Context context, String eventId, double duration, Bundle params) {
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            for (String key : params.keySet()) map.put(key, String.valueOf(params.get(key)));
        }
        map.put("duration", String.valueOf(duration));
        record(eventId, map);
    }

    public void onAliSendPageDate(Context context, String pageId, long duration) {
        Map<String, String> map = new HashMap<>();
        map.put("duration", String.valueOf(duration));
        record(pageId, map);
    }

    private synchronized void record(String eventId, Map<String, String> params) {
        UserBehaviorConfig.DynamicConfigProvider provider = config.provider;
        if (provider != null && provider.isIntercept(eventId)) return;
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventId).put("time", System.currentTimeMillis()).put("user", userId);
            event.put("head", new JSONObject(headInfo));
            event.put("params", new JSONObject(params == null ? new HashMap<>() : params));
        } catch (JSONException e) {
            return;
        }
        cached.add(event);
        if (provider != null && provider.isCache(eventId)) return;
        if (application == null) return;
        try (Writer writer = new FileWriter(new File(application.getFilesDir(), "user_behavior.log"), true)) {
            for (JSONObject e : cached) writer.write(e + "\n");
            cached.clear();
        } catch (IOException e) {
            Log.w(TAG, "event log not written", e);
        }
        if (config.debug) Log.d(TAG, event.toString());
    }
}
