package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * Someone asked to be this user's friend (push 2309).
 */
public class FriendAddPushMsg implements Serializable {
    String userId;

    public String getUserId() {
        return userId;
    }
}
