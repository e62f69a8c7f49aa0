/*
 * Profile-edit request extending BaseAo. Its only constructor fills lang with the device's current
 * language code, so each new instance carries lang without the caller setting it.
 */
package org.cocos2dx.javascript.bean;

import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.user.BaseAo;

import java.util.Locale;

public class UserEditAo extends BaseAo {
    public String vsId;

    public String userId;//用户id
    public String nickname;//昵称
    public String headImg;//头像地址
    public String birthday;//生日
    public Integer sex;//性别(0:未知, 1:男, 2:女)'
    public Integer type;//0:false 1:true (需要解除解绑请置为false)facebook绑定
    public String countryCode;
    public String othersUserId;//当type为1，这个参数有值的时候则进行账号合并，没有值的时候如果是google或apple登陆，则给共享p_user表单
    public String lang;//用户当前的语言环境

    public UserEditAo() {
        String lang;
        // From API 24 the configuration holds a LocaleList, and its first entry is the user's top
        // preference. Older versions expose only the single deprecated locale field, so both
        // branches yield a code such as "en".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Configuration configuration = AppContextHolder.getContext().getResources().getConfiguration();
            LocaleList localeList = configuration.getLocales();
            lang = localeList.get(0).getLanguage();
        } else {
            Locale locale = AppContextHolder.getContext().getResources().getConfiguration().locale;
            lang = locale.getLanguage();
        }
        this.lang = lang;
    }
}
