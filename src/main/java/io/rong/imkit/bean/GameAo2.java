/*
 * Request object holding a user id and a list of userInfo entries, each pairing a user id with an
 * app id.
 */
package io.rong.imkit.bean;

import com.telritix.quabevo.common.user.BaseAo;

import java.util.List;

public class GameAo2 extends BaseAo {
    public String userId;
    public List<userInfo> userIds;

    public static class userInfo{
        public String userId;
        public String appId;
    }
}
