/*
 * Public-field holder for a match request: a category, the user's avatar and name, and UsersBean
 * entries that pair a user id with an app id.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;
import java.util.List;

public class LudoMatchMsg implements Serializable {
    public int category;//游戏类型
    public String avatarUrl;//用户头像
    public String username;//用户昵称
    public List<UsersBean> users;

    public static class UsersBean implements Serializable {
        public String userId;
        public String appId;
    }
}
