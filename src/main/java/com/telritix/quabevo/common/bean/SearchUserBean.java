/*
 * Serializable public-field record of user profile data. Its one method, getRegionName, maps a few
 * country names to short codes and falls back to IND.
 */
package com.telritix.quabevo.common.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class SearchUserBean implements Serializable {
    public String appId;
    public String userId;
    public long displayId;
    public long uid;
    public String nickName;
    public int status;
    public String regionName;
    public String headImg;
    public String videoUrl;
    public String flagUrl;

    public String roomId;
    public int unReadMessageCount;
    public int age;
    public String city;
    public Integer grade;

    public int needPassword;
    public int role;

    public String getRegionName() {
        // Empty, null, the literal string "null" and "India" all give IND; Philippines gives PH,
        // Vietnam gives VN, and any other name, for example Japan, comes back unchanged.
        if (TextUtils.isEmpty(regionName) || "null".equals(regionName) || "India".equals(regionName)){
            return "IND";
        }

        if ("Philippines".equals(regionName)){
            return "PH";
        }

        if ("Vietnam".equals(regionName)){
            return "VN";
        }

        return regionName;
    }

}
