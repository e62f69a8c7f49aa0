/*
 * Keeps the clicked item ids as a JSON string array in the preference key hadClickRongItem.
 * recordClickItem appends an id once, while getHadClickRongItemSize and hadContainUser read the
 * same stored array to report its length or whether an id is in it. Each call reads and parses the
 * preference afresh, so no state is held in memory between calls.
 */
package io.rong.imkit.helper;

import android.text.TextUtils;

import com.dynamicload.framework.context.AppContextHolder;
import com.google.gson.Gson;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.common.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SaveHelper {


    //记录已经点击过的了
    public static void recordClickItem(String itemId) {
        // An empty preference, or one that does not parse to a list, starts a new one-element
        // list. Otherwise the id is appended only if absent, so a stored ["a"] plus "a" stays
        // ["a"] and nothing is written.
        String hadClickRongItem = PreferenceUtils.getString(AppContextHolder.getContext(), "hadClickRongItem", "");
        if (TextUtils.isEmpty(hadClickRongItem)) {
            List<String> list = new ArrayList<>();
            list.add(itemId);
            PreferenceUtils.putString(AppContextHolder.getContext(), "hadClickRongItem", new Gson().toJson(list));
        } else {
            List<String> list = JsonUtils.fromJson(hadClickRongItem, List.class);
            if (list != null) {
                if (!list.contains(itemId)) {
                    list.add(itemId);
                    PreferenceUtils.putString(AppContextHolder.getContext(), "hadClickRongItem", new Gson().toJson(list));
                }
            } else {
                List<String> list1 = new ArrayList<>();
                list1.add(itemId);
                PreferenceUtils.putString(AppContextHolder.getContext(), "hadClickRongItem", new Gson().toJson(list1));
            }


        }
    }

    public static int getHadClickRongItemSize() {
        String hadClickRongItem = PreferenceUtils.getString(AppContextHolder.getContext(), "hadClickRongItem", "");
        if (TextUtils.isEmpty(hadClickRongItem)) {
            return 0;
        } else {
            // Returns 0 for an absent, empty or unparsable value, so a stored ["a","b"] gives 2
            // and [] gives 0.
            List<String> list = JsonUtils.fromJson(hadClickRongItem, List.class);
            if (list != null && !list.isEmpty()) {
                return list.size();
            }
        }
        return 0;
    }

    public static boolean hadContainUser(String userId) {
        String hadClickRongItem = PreferenceUtils.getString(AppContextHolder.getContext(), "hadClickRongItem", "");
        if (TextUtils.isEmpty(hadClickRongItem)) {
            return false;
        } else {
            // The stored ids are compared with the given userId by equals, so the lookup matches
            // only an exact string.
            List<String> list = JsonUtils.fromJson(hadClickRongItem, List.class);
            if (list != null && !list.isEmpty()) {
                return list.contains(userId);
            }
        }
        return false;
    }
}
