/*
 * A Serializable request outside BaseAo with a preset biz and key, where appId is read from
 * AppConfig for each new instance.
 */
package com.telritix.quabevo.room.room.data.Ao;

import com.telritix.quabevo.common.user.AppConfig;

import java.io.Serializable;

public class TagAo implements Serializable {
    public String biz = "201";
    public String key = "room_tag_key";
    public String appId = AppConfig.getAppId();
}
