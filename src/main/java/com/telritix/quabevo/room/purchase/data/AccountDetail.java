/*
 * Holds one user's account profile (identity, diamond and gold balances, level fields, prop and
 * title lists) as public fields, filled from the responses of the account calls in
 * PurchaseRequests. Its one piece of logic, getStarResource, ignores the starResource field and
 * works out the badge icon each time by matching userGrade against the level table from
 * UserDeviceUtils.
 */
package com.telritix.quabevo.room.purchase.data;

import com.telritix.quabevo.common.user.UserLevelBean;
import com.telritix.quabevo.common.util.UserDeviceUtils;
import com.telritix.quabevo.room.room.data.PropDetailBean;

import java.io.Serializable;
import java.util.List;

public class AccountDetail implements Serializable {
    public String userId;
    public int uid;
    public int cashOutVigor;
    public Object gmtCreate; // 创建时间
    public Object gmtModify; // 修改时间
    public int userGrade;
    public String appId;
    public long displayId; // 展示ID
    public String nickname; // 昵称
    public int productId;
    public String headImg; // 头像
    public long diamonds; // 钻石
    public long gold; // 金币
    public int category;
    public int age; // 年龄
    public String multiLang;
    public int score; // 积分
    public String starResource; // the user's star badge resource
    public int hitSongCount;
    public int vigor;
    public String countryCode;
    public int nobleLevel;
    public int nobleBuyWay;
    public long nobleExpire;
    public int vipLevel;
    public int rideLevel; // 座驾等级
    public int richLevel; // 财富
    public int starLevel;
    public List<PropDetailBean> propDetails; // 购买道具
    public List<PropDetailBean> titleDetails; // 头衔勋章
    public int sex;
    public int payStatus;
    public int follows;
    public int fans;
    public int anchorLevel;
    public int agentLimit;

    /**
     * 根据用户等级查找对应的等级图标
     */
    public String getStarResource() {
        // Scans the level settings in order and returns the icon of the first entry whose grade
        // equals userGrade. With grades [1, 2, 3] and userGrade 3 it returns the third icon, and
        // with duplicate grades the earliest one wins. A null table, a null list or no match gives
        // an empty string. Elements must be non-null.
        UserLevelBean userLevel = UserDeviceUtils.getUserLevel();
        if (userLevel == null) {
            return "";
        }
        List<UserLevelBean.LevelBean> settings = userLevel.settings;
        if (settings == null) {
            return "";
        }
        for (int i = 0; i < settings.size(); i++) {
            UserLevelBean.LevelBean levelBean = settings.get(i);
            if (levelBean.grade == userGrade) {
                return levelBean.icon;
            }
        }

        return "";
    }

    public String getCountryCode() {
        return countryCode;
    }
}
