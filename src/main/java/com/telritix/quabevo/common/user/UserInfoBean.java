package com.telritix.quabevo.common.user;

import java.io.Serializable;

/**
 * A user's profile as the server sends it (signed-in user and other users).
 * {@link #role} holds comma-separated role codes (see the ROLE_ constants; 11 and 12 are the coin
 * seller and reseller).
 */
public class UserInfoBean implements Serializable {

    public static final String ROLE_ANCHOR = "3";
    public static final String ROLE_AGENCY_ADMIN = "2";
    public static final String ROLE_FAMILY_MEMBER = "1";
    public static final String ROLE_AGENT = "4";
    public static final String ROLE_SUPER_ADMIN = "5";
    public static final String ROLE_AUDIO_REVIEW = "6";
    public static final String ROLE_OPERATION = "7";
    public static final String ROLE_FAMILY_MANAGER = "8";
    public static final String ROLE_RECEIVER = "9";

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
    /** The user may be called (the answer of the call authority query). */
    public boolean callFlag;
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

    public boolean isAgent() {
        return hasRole(ROLE_AGENT);
    }

    public boolean isAgencyAdmin() {
        return hasRole(ROLE_AGENCY_ADMIN);
    }

    public boolean isFamilyMember() {
        return hasRole(ROLE_FAMILY_MEMBER) || hasRole(ROLE_FAMILY_MANAGER);
    }

    /** Drops the super admin role (the role list without code 5). */
    public void removeSuperAdmin() {
        if (role == null) {
            return;
        }
        StringBuilder kept = new StringBuilder();
        for (String r : role.split(",")) {
            if (!r.trim().equals(ROLE_SUPER_ADMIN) && !r.trim().isEmpty()) {
                if (kept.length() > 0) {
                    kept.append(',');
                }
                kept.append(r.trim());
            }
        }
        role = kept.toString();
    }

    /** Age in whole years from the birthday (yyyy-MM-dd), 0 when it is not set or not a date. */
    public int getAge() {
        if (birthday == null || birthday.length() < 10) {
            return 0;
        }
        try {
            java.time.LocalDate born = java.time.LocalDate.parse(birthday.substring(0, 10));
            return java.time.Period.between(born, java.time.LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public boolean isReceiver() {
        return hasRole(ROLE_RECEIVER);
    }

    /** The paying side of a 1:1 call: a user without the receiver role. */
    public boolean isSender() {
        return !isReceiver();
    }

    /** A user with none of the roles. */
    public boolean isNormal() {
        return role == null || role.trim().isEmpty();
    }
}
