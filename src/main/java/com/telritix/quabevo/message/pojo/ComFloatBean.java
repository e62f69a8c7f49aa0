/*
 * Serializable data for a floating card: title and texts, images, room and game ids, a display
 * count, a password flag, and extra data as text and as an object.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class ComFloatBean implements Serializable {

    public String title;
    public String cname;
    public String desc;
    public String imageUrl;
    public String triggerAvatar;
    public int type;
    public String roomId;
    public int gameType;
    public int showNum;//展示次数
    public int needPassword;//1 需要密码；0 不需要
    public String extra;
    public ComFlostBeanExtraInfoBean extraInfo;
}
