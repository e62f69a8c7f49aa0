/*
 * Stores lists as Gson JSON strings under a key the caller chooses, through PreferenceUtils.
 * saveList and loadList both reach storage through the application context from AppContextHolder,
 * not through the constructor's context.
 */
package com.telritix.quabevo.common.util;

import android.content.Context;

import com.dynamicload.framework.context.AppContextHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class ListCache {
    /**
     * The context argument is not kept.
     */
    public ListCache(Context context) {

    }

    public <T> void saveList(String key, List<T> list) {
        // A null or empty list writes nothing, so whatever the key held before stays in place.
        if (list != null && list.size() > 0) {
            Gson gson = new Gson();
            String listJsonStr = gson.toJson(list);
            PreferenceUtils.putString(AppContextHolder.getContext(), key, listJsonStr);
        }
    }

    public <T> List<T> loadList(String key) {
        List<T> ts = new ArrayList<>();
        // A missing key yields "". Gson would parse that to null, so the empty list is returned
        // instead.
        String listJsonStr = PreferenceUtils.getString(AppContextHolder.getContext(), key, "");
        if (listJsonStr == null || listJsonStr.isEmpty()) {
            return ts;
        }
        Gson gson = new Gson();
        ts = gson.fromJson(listJsonStr, new TypeToken<List<T>>() {
        }.getType());
        return ts;
    }
}
