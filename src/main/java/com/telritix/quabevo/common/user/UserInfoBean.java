package com.telritix.quabevo.common.user;

import java.io.Serializable;

/**
 * A user's profile as the server sends it (signed-in user and other users).
 * {@link #role} holds comma-separated role names (see the ROLE_ constants).
 */
public class UserInfoBean implements Serializable {

    public static final String ROLE_ANCHOR = "anchor";
    public static final String ROLE_SUPER_ADMIN = "super_admin";
    public static final String ROLE_AUDIO_REVIEW = "audio_review";
    public static final String ROLE_OPERATION = "operation";
    public static final String ROLE_FAMILY_MANAGER = "family_manager";
    public static final String ROLE_RECEIVER = "receiver";

    public int id;
    public int uid;
    public String userId;
    public String appId;
    public String displayId;
    public String nickname;
    public String userName;
    public String headImg;
    public String avatarUrl;
    /** 0 female, 1 male, 2 not chosen. */
    public int sex = 2;
    public String birthday;
    public String countryCode;
    public String area;
    public String source;
    public String media_source;
    public String campaign_name;
    public String role;
    public String multiLang;
    public String roomId;
    public long gold;
    public long diamonds;
    public long score;
    public int userGrade;
    public int nobleLevel;
    public long nobleExpire;
    public int payStatus;
    public int isRegister;
    public int identification;
    public int agentLimit;
    public int imChatStatus;
    public String starResource;
    public long updateTime;
    public long expiredTime;

    public boolean isPay() {
        return payStatus == 1;
    }

    /** Gender word for analytics: "female", "male" or "unknown". */
    public String userSex() {
        return sex == 0 ? "female" : sex == 1 ? "male" : "unknown";
    }

    public boolean isFemale() {
        return sex == 0;
    }

    public boolean hasRole(String name) {
        if (role == null) {
            return false;
        }
        for (String r : role.split(",")) {
            if (r.trim().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public boolean isAnchor() {
        return hasRole(ROLE_ANCHOR);
    }

    public boolean isSuperAdmin() {
        return hasRole(ROLE_SUPER_ADMIN);
    }

    public boolean isAudioReview() {
        return hasRole(ROLE_AUDIO_REVIEW);
    }

    public boolean isOperation() {
        return hasRole(ROLE_OPERATION);
    }

    public boolean isFamilyManager() {
        return hasRole(ROLE_FAMILY_MANAGER);
    }

    public boolean isReceiver() {
        return hasRole(ROLE_RECEIVER);
    }

    /** A user with none of the roles. */
    public boolean isNormal() {
        return role == null || role.trim().isEmpty();
    }
}
