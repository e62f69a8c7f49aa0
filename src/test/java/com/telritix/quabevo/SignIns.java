package com.telritix.quabevo;

import com.dordeno.xiaoying.common.MD5;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.room.mine.data.MessageCodeAo;
import com.telritix.quabevo.room.mine.data.UserAo;
import com.telritix.quabevo.room.mine.data.UserApi;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.concurrent.atomic.AtomicReference;

import backend.SmsInbox;

/**
 * Sessions from the backend stand-in, asked for through the app's own UserApi as its sign-in
 * screens do.
 */
final class SignIns {

    private SignIns() {
    }

    /** A Google sign-in of the given account: a new user whose profile is still to be filled. */
    static RegisterBean google(AppScreens screens, String account) {
        UserAo ao = signed(new UserAo());
        ao.accountType = 4;
        ao.accessToken = "google:" + account;
        return signIn(screens, ao);
    }

    /** A phone sign-in with the code the backend sent (the seed's phone users have full profiles). */
    static RegisterBean phone(AppScreens screens, String zone, String number) {
        MessageCodeAo code = new MessageCodeAo();
        code.appId = AppConfig.getDefaultAppId();
        code.sign = MD5.md5(code.appId + AppConfig.getSecretFor(code.appId)).toUpperCase();
        code.zone = zone;
        code.phone = number;
        AtomicReference<Boolean> sent = new AtomicReference<>();
        UserApi.sendMessage(code, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                sent.set(true);
            }
        });
        screens.waitUntil(() -> sent.get() != null);
        UserAo ao = signed(new UserAo());
        ao.accountType = 5;
        ao.zone = zone;
        ao.phone = number;
        ao.accessToken = SmsInbox.lastCode(zone + number);
        return signIn(screens, ao);
    }

    private static UserAo signed(UserAo ao) {
        ao.appId = AppConfig.getDefaultAppId();
        ao.sign = MD5.md5(ao.appId + AppConfig.getSecretFor(ao.appId)).toUpperCase();
        ao.countryCode = "SA";
        ao.device = "test-device";
        return ao;
    }

    private static RegisterBean signIn(AppScreens screens, UserAo ao) {
        AtomicReference<RegisterBean> bean = new AtomicReference<>();
        UserApi.loginThirdParty(ao, new RetrofitCallback<RegisterBean>() {
            @Override
            public void onSuccess(RegisterBean data) {
                bean.set(data);
            }
        });
        screens.waitUntil(() -> bean.get() != null);
        return bean.get();
    }
}
