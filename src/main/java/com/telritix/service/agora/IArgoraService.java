package com.telritix.service.agora;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * ARouter provider for the Agora channel and call features. Get it through
 * ServiceLocator.getService, which throws rather than returning null when no implementation is
 * registered. The methods take an appId as a plain string.
 */
public interface IArgoraService extends IProvider {
    /**
     * @param context
     * @param appId
     * @param channelName
     * @param token
     */
    void joinChannel(Activity context, String appId, String channelName, String token);

    /**
     * @param context
     * @param appId
     * @param channelName
     * @param token
     * @param isCaller
     * @param uid
     * @param otherImNum
     */
    void startCall(Context context, String appId, String channelName, String token, boolean isCaller, String uid, String otherImNum);

    /**
     * @param key
     * @param callback
     */
    void setCallback(String key, ArgoraCallback callback);

    void leaveChannel();

    /**
     * @param context
     * @param appId
     * @param channelName
     */
    void openChannelPage(Activity context, String appId, String channelName);

    void destroy();

    /**
     * @param appId
     */
    void init(Context context, String appId);

    /**
     * @param context
     * @param channelName
     * @param userName
     */

    void joinRoom(Context context, String channelName, String userName);

}
