/*
 * Request holder extending BaseAo for editing user profile fields, whose constructor fills lang
 * from the application context's current configuration so each new instance carries the device
 * language.
 */
package com.telritix.quabevo.room.mine.data;

import android.os.Build;

import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.user.BaseAo;

public class UserEditAo extends BaseAo {
    public String userId;     // 用户标识
    public String vsId;          // 语音房标识
    public String headImg;        // 用户头像
    public String nickname;       // 用户昵称
    public Integer sex;          // 性别
    public String birthday;       // 用户生日
    public String displayId;      // 用户自定义靓号
    public String type;           // 修改类型
    public String othersUserId;   // 其他用户标识 对方ID
    public String multiLang;
    public String countryCode;//	国家
    public  String lang; // 客户端本地语言
    /**
     * Primitive boolean, so it is false unless set.
     */
    public boolean countryAndSexChange;
    public UserEditAo() {
        // From Android N the configuration holds a locale list and the first entry is taken; older
        // versions read the single locale field instead.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            lang = AppContextHolder.getContext().getResources().getConfiguration().getLocales().get(0).getLanguage();
        }else{
            lang = AppContextHolder.getContext().getResources().getConfiguration().locale.getLanguage();
        }

    }

}
