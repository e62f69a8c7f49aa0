/*
 * Profile edit request whose constructor fills lang from the device's current locale.
 */
package io.rong.imkit.bean;

import android.os.Build;

import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.user.BaseAo;

public class UserEditAo extends BaseAo {

    public String userId;
    public String nickname;
    public Integer sex;
    public String countryCode;
    public String headImg;
    public String lang;
    public String vsId;
    public String othersUserId;
    public Integer type;
    public String birthday;

    
    
    /**
     * On API 24 and later it takes the first locale of the app configuration, otherwise the single
     * legacy locale, and stores that locale's language code; AppContextHolder must supply a
     * context when this runs.
     */
    public UserEditAo() {
        lang = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? AppContextHolder.getContext().getResources().getConfiguration().getLocales().get(0) : AppContextHolder.getContext().getResources().getConfiguration().locale).getLanguage();
    }
}
