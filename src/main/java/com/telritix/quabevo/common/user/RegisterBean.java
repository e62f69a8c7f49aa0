package com.telritix.quabevo.common.user;

import java.io.Serializable;

/**
 * Sign-in / registration answer: the session token and the signed-in user's profile. Stored as
 * JSON by {@link UserSession}.
 */
public class RegisterBean implements Serializable {
    public String token;
    public UserInfoBean userInfo;
    /** 1 when the account has an out-role (see UserSession.isOutRole). */
    public int outRole;
    /** Server flag: the onboarding guide may be shown. */
    public boolean needGuide;
}
