/*
 * Fills in a user's attribution fields from MediaSource and saves the user through UserSession.
 * Whenever the referrer or the source is empty, the fixed value "Gp" is used in its place.
 */
package com.telritix.quabevo.room.helper;

import android.content.Context;
import android.text.TextUtils;

import com.dordeno.mobile.platform.mediasource.MediaSource;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserSession;

public class RegisterHelper {
    public static final String TAG = "b";

    /**
     * Writes into entity.userInfo before saving, so the caller's object changes too, and userInfo
     * must not be null.
     */
    public static void register(Context context, RegisterBean entity){
        String media_source = MediaSource.getReferrer();
        String campaign_name = MediaSource.getSource();

        entity.userInfo.media_source = TextUtils.isEmpty(media_source) ? "Gp" : media_source;
        entity.userInfo.campaign_name = TextUtils.isEmpty(campaign_name) ? "Gp" : campaign_name;

        //存储用户信息
        UserSession.saveUserInfo(context, entity);
    }
}
