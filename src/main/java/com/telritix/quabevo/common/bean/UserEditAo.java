/*
 * Public-field object on top of BaseAo that carries user profile edits, along with the device's
 * current language code.
 */
package com.telritix.quabevo.common.bean;

import android.os.Build;

import com.telritix.quabevo.common.user.BaseAo;

import com.dynamicload.framework.context.AppContextHolder;

public class UserEditAo extends BaseAo {

    public String userId;
    public String nickname;
    public String birthday;
    public Integer sex;
    public String headImg;
    public String whatsApp;
    public String countryCode;
    public String multiLang;
    public String type;
    public String displayId;
    public String vsId;
    public String othersUserId;
    public String othersAppId;

    public boolean countryAndSexChange;//用户原始国家码sex跟修改后的对比是否改变
    /**
     * Set at construction from the app context's first configured locale on API 24 and later, or
     * from the single legacy locale before that, for example "en". It depends on AppContextHolder
     * already holding a context.
     */
    public String lang = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
            AppContextHolder.getContext().getResources().getConfiguration().getLocales().get(0).getLanguage() :
            AppContextHolder.getContext().getResources().getConfiguration().locale.getLanguage();


}
