/*
 * Extends BaseAo with editable profile fields and a language code that is filled in as soon as an
 * instance is created.
 */
package app.renvafen.bean;

import android.os.Build;

import com.telritix.quabevo.common.user.BaseAo;

import appcontext.AppContextHolder;

public class UserEditAo extends BaseAo {
    public String userId;
    public String nickname;
    public Integer sex;
    public String countryCode;
    public String headImg;
    public String birthday;
    public Integer type;
    public String othersUserId;
    /**
     * On API 24 and later the language comes from the first locale of the app configuration,
     * earlier from the single deprecated locale field, so AppContextHolder.getContext() must
     * return a usable context before any instance is built.
     */
    public String lang = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N?AppContextHolder.getContext().getResources().getConfiguration().getLocales().get(0):
            AppContextHolder.getContext().getResources().getConfiguration().locale).getLanguage();
    public String vsId;
}
