/*
 * Groups a user's string attributes, integer flags and a SpannableString in one serializable
 * object with public mutable fields and no logic.
 */
package com.telritix.quabevo.room.room.data.EventBusBean;

import android.text.SpannableString;

import java.io.Serializable;

public class MentionUserBean implements Serializable {
    public String nickName;
    public String userId;
    public String avatarUrl;
    public String age;

    public int uid;
    public int genderFlag;
    public int identification;

    public SpannableString spannableString;
}
