/*
 * Serializable account profile that holds identity, level, balance and prop data. It also looks up
 * an icon for userGrade in the level settings returned by UserDeviceUtils.getUserLevel().
 */
package io.rong.imkit.bean;

import com.telritix.quabevo.common.user.UserLevelBean;
import com.telritix.quabevo.common.util.UserDeviceUtils;

import java.io.Serializable;
import java.util.List;

public class AccountDetail implements Serializable {

    public String userId;
    public int uid;
    public String nickname;
    public String headImg;
    public int category;
    public String countryCode;
    public int sex;
    public int age;
    public int follows;
    public int vigor;
    public int score;
    public int fans;
    public int cashOutVigor;
    public int vipLevel;
    public int nobleLevel;
    public Object gmtCreate;
    public Object gmtModify;
    public int rideLevel;
    public int richLevel;
    public int payStatus;
    public int agentLimit;
    public String appId;
    public long gold;
    public int productId;
    public int anchorLevel;
    public int userGrade;
    public int starLevel;
    public int hitSongCount;
    public List<PropDetailBean> propDetails;


    /**
     * Scans the settings list in order and returns the icon of the first entry whose grade equals
     * userGrade; for example, userGrade 3 against grades 1, 3, 3 gives the icon of the first
     * grade-3 entry.
     */
    public String getStarResource() {
        UserLevelBean userLevel = UserDeviceUtils.getUserLevel();
        if(userLevel != null) {
            List<UserLevelBean.LevelBean> datas = userLevel.settings;
            if(datas != null) {
                for (int i = 0; i < datas.size(); i++) {
                    UserLevelBean.LevelBean levelBean = datas.get(i);
                    if (levelBean.grade == userGrade) {
                        return levelBean.icon;
                    }
                }
            }
        }
        // Returns an empty string, not null, when the level data, its settings list or a matching
        // grade is missing.
        return "";
    }

    public String getCountryCode() {
        return countryCode;
    }
}
