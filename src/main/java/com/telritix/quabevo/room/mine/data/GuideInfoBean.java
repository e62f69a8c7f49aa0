package com.telritix.quabevo.room.mine.data;

import java.io.Serializable;

/**
 * The user a guide push points to (queryGuildInfo): name, avatar, age and sex.
 */
public class GuideInfoBean implements Serializable {
    private String nickname;
    private String headImg;
    private int age;
    private int sex;

    public String getNickname() {
        return nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getAge() {
        return age;
    }

    public int getSex() {
        return sex;
    }
}
