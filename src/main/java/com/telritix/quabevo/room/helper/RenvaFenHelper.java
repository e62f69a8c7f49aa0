/*
 * Connects the app to its IM service using a token cached in shared preferences under
 * SpKeys.IM_TOKEN. When no token is cached, it first requests one from the server with the
 * logged-in user's details, saves it, and then connects. Disconnecting clears the IM service, but
 * the cached token stays and is reused on the next connect.
 */
package com.telritix.quabevo.room.helper;

import android.text.TextUtils;

import com.dordeno.vivashow.library.commonutils.SpUtils;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserManager;
import com.telritix.quabevo.room.room.data.Ao.IMUserAo;
import com.telritix.quabevo.room.room.data.IMUserTokenBean;
import com.telritix.service.rongim.IRongIMService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import api.RoomApi;
import prefs.SpKeys;

/**
 * IM帮助类，外部调用
 */
public class RenvaFenHelper {

    /**
     * A cached token is used as it is, with no check against the server. Only an empty cache
     * causes a new fetch.
     */
    public static void connectRongIm() {
        String imToken = SpUtils.getString(app.AppContextHolder.getContext(), SpKeys.IM_TOKEN, "");
        if (TextUtils.isEmpty(imToken)) {
            //没有imToken的时候请求imToken，然后通过imToken连接融云
            fetchImToken();
        } else {//如果有直接通过token连接融云im
            locator.ServiceLocator.get(IRongIMService.class).setImToken(imToken);
            locator.ServiceLocator.get(IRongIMService.class).connect();
        }
    }

    /**
     * Runs only when the stored RegisterBean has userInfo and a token; otherwise nothing happens.
     * With no onError override, a failed request leaves nothing cached and no connection.
     */
    public static void fetchImToken() {
        RegisterBean optBean = UserManager.getRegisterBean(app.AppContextHolder.getContext());
        IMUserAo imUserAo = new IMUserAo();
        if (optBean != null && optBean.userInfo != null && optBean.token != null) {
            imUserAo.headImg = optBean.userInfo.headImg;
            imUserAo.token = optBean.token;
            imUserAo.userId = optBean.userInfo.userId;
            imUserAo.nickName = optBean.userInfo.nickname;
            RoomApi.getImToken(imUserAo, new RetrofitCallback<IMUserTokenBean>() {
                @Override
                public void onSuccess(IMUserTokenBean data) {
                    if (data == null || TextUtils.isEmpty(data.imToken)) {
                        return;//token 不存在,不处理
                    }
                    //存储imtoken
                    SpUtils.putString(app.AppContextHolder.getContext(), SpKeys.IM_TOKEN,
                            data.imToken);
                    // The token is passed to the service before connect(), the same order used on
                    // the cached path.
                    locator.ServiceLocator.get(IRongIMService.class).setImToken(data.imToken);
                    locator.ServiceLocator.get(IRongIMService.class).connect();
                }
            });
        }
    }

    /**
     * Only clears the IM service; the cached IM_TOKEN is kept in preferences for the next
     * connectRongIm.
     */
    public static void disconnectRongIm() {
        locator.ServiceLocator.get(IRongIMService.class).clear();
    }

}
