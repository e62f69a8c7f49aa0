/*
 * Holds one account's profile, balance, level and social counts as a serializable record, plus a
 * list of PropDetailBean entries. Its only logic, getStarResource, turns userGrade into an icon by
 * searching the level settings that AdvertIdUtils.getUserLevelBean returns.
 */
package app.renvafen.bean;

import com.telritix.quabevo.common.user.UserLevelBean;

import java.io.Serializable;
import java.util.List;

import utils.AdvertIdUtils;

public class AccountDetail implements Serializable {
    public int uid;
    public String appId;
    public String userId;
    public int category;
    public String nickname;
    public String headImg;
    public long gold;
    public int cashOutVigor;
    public int sex;
    public int productId;
    public int userGrade;
    public int vigor;
    public int starLevel;
    public int rideLevel;
    public int vipLevel;
    public int payStatus;
    public int age;
    public int fans;
    public int follows;
    public int agentLimit;
    public int anchorLevel;
    public Object gmtModify;
    public Object gmtCreate;
    public int score;
    public int richLevel;
    public int nobleLevel;
    public int hitSongCount;
    public String countryCode;
    public List<PropDetailBean> propDetails;


    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Returns the icon of the first settings entry whose grade equals userGrade, for example
     * userGrade 3 with grades 1, 3, 3 picks the second entry; a null level bean, a null settings
     * list or no matching grade all give an empty string rather than null.
     */
    public String getStarResource(){
        UserLevelBean userLevelBean = AdvertIdUtils.getUserLevelBean();
        if(userLevelBean != null){
            List<UserLevelBean.LevelBean> settings = userLevelBean.settings;
            if(settings == null) return "";
            for (int i = 0;i<settings.size();i++){
                UserLevelBean.LevelBean levelBean = settings.get(i);
                if(levelBean.grade == userGrade){
                    return levelBean.icon;
                }
            }

        }
        return "";
    }
}
