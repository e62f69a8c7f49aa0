/*
 * Signs a request path with a secret and fetches a token asynchronously, reporting the result to
 * the given listener. signRequest creates one XYSignJni on first use and reuses it. fetchToken
 * sends the request built by the given block and maps every outcome to exactly one listener call:
 * either onTokenReceived with three credential strings or onTokenFailed.
 */
package com.telritix.quabevo.common.userbehavior.aliyun;

import com.dordeno.xiaoying.jni.XYSignJni;
import com.vidstatus.mobile.common.service.RetrofitCallback;

public class SlsHelper {

    public static XYSignJni signJni;


    public static String signRequest(String accessSecret,String string, String string2) {
        // A missing leading slash is added, so "logs" and "/logs" both sign as "/logs".
        String path = string.startsWith("/")?string:"/"+string;
        if (signJni==null){
            signJni = new XYSignJni();
        }
        return signJni.getReqSign(accessSecret,"POST",null,path,string2);
    }
    public static synchronized void fetchToken(final BillingHelper slsListener, PasswordDialog block) {

        TokenApi.getSlsToken(block.buildRequest(), new RetrofitCallback<SlsToken>() {
            @Override
            public void onError(int code, String msg) {
                // Error, exception and no-network all end in onTokenFailed after the base
                // handling, so the listener needs no separate handler for each.
                super.onError(code,msg);
                slsListener.onTokenFailed();

            }

            @Override
            public void onException(Throwable e) {
                super.onException(e);
                slsListener.onTokenFailed();
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                slsListener.onTokenFailed();
            }

            @Override
            public void onSuccess(SlsToken roomBean) {
                // A successful response with no body is still reported as a failure.
                if (roomBean != null) {
                    slsListener.onTokenReceived(roomBean.accessKey, roomBean.accessSecret, roomBean.securityToken);

                }else {
                    slsListener.onTokenFailed();

                }
            }
        });
    }
}
