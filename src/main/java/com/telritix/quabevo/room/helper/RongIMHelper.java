/*
 * Connects the current user to the RongIM service. A cached token from preferences is used when
 * present; otherwise a new one is requested from the server, stored and then used. After a
 * connection attempt, an unread-count observer is registered.
 */
package com.telritix.quabevo.room.helper;

import android.text.TextUtils;

import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.home.remote.HomeRequests;
import com.telritix.quabevo.room.room.data.Ao.IMUserAo;
import com.telritix.quabevo.room.room.data.IMUserTokenBean;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.rongim.IRongIMService;
import com.telritix.service.rongim.RongImTokenConfig;
import com.vidstatus.mobile.common.service.RetrofitCallback;

/**
 * 融云IM
 */
public class RongIMHelper {

    public static void connectRongIM() {
        String token = PreferenceUtils.getString(AppContextHolder.getContext(), RongImTokenConfig.TOKEN_KEY, "");
        // An empty cached token sends control to fetchImToken, whose async callback connects
        // later.
        if (TextUtils.isEmpty(token)) {
            fetchImToken();
        } else {
            ServiceLocator.getService(IRongIMService.class).connection(token);
            ServiceLocator.getService(IRongIMService.class).addUnReadMessageCountChangedObserver();
        }
    }

    public static void fetchImToken() {
        RegisterBean registerBean = UserSession.loadRegisterBean(AppContextHolder.getContext());
        IMUserAo imUserAo = new IMUserAo();
        // Without a register bean, its userInfo or its login token nothing is requested and no
        // connection is made.
        if (registerBean != null && registerBean.userInfo != null && registerBean.token != null) {
            imUserAo.headImg = registerBean.userInfo.headImg;
            imUserAo.token = registerBean.token;
            imUserAo.userId = registerBean.userInfo.userId;
            imUserAo.nickName = registerBean.userInfo.nickname;

            HomeRequests.loadImUserToken(imUserAo, new RetrofitCallback<IMUserTokenBean>() {
                @Override
                public void onSuccess(IMUserTokenBean imUserTokenBean) {
                    // The token is stored before connecting, so later calls to connectRongIM use
                    // it directly. An empty or missing token is dropped without a retry.
                    if (imUserTokenBean != null && !TextUtils.isEmpty(imUserTokenBean.imToken)) {
                        PreferenceUtils.putString(AppContextHolder.getContext(), RongImTokenConfig.TOKEN_KEY, imUserTokenBean.imToken);
                        ServiceLocator.getService(IRongIMService.class).connection(imUserTokenBean.imToken);
                        ServiceLocator.getService(IRongIMService.class).addUnReadMessageCountChangedObserver();
                    }
                }
            });
        }
    }

    public static void clear() {
        // Delegates to the service; the cached token in preferences is left in place.
        ServiceLocator.getService(IRongIMService.class).clear();
    }
}
