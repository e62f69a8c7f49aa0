/*
 * Builds the authentication packet from four credential strings placed in a JSON body; its code is
 * MSG_1, so AbsMessage sends the body without TEA encryption.
 */
package com.telritix.quabevo.message.protocol;

import com.viva.live.up.socket.core.utils.SLog;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthMessage extends AbsMessage {
    String appId;
    String userId;
    String token;
    String appKey;

    public AuthMessage(String appId, String userId, String token, String appKey) {
        this.appId = appId;
        this.userId = userId;
        this.token = token;
        this.appKey = appKey;
    }

    @Override
    public byte[] parseBody() {
        JSONObject jo = new JSONObject();
        byte[] ret = null;
        try {
            // putOpt skips null values, so a null field is left out of the JSON rather than
            // written as null.
            jo.putOpt("appId", appId);
            jo.putOpt("userId", userId);
            jo.putOpt("token", token);
            jo.putOpt("appKey", appKey);
            // The bytes use the platform default charset, and on a JSONException the method
            // returns null.
            ret = jo.toString().getBytes(Charset.defaultCharset());
        } catch (JSONException e) {
            e.printStackTrace();
            SLog.e("error when parseBody ------ ");
        }
        return ret;
    }

    @Override
    public String toString() {
        // No separators, and appKey is left out.
        return appId + userId + token;
    }

    @Override
    public int getCode() {
        return ProtocolConstants.MSG_1;
    }
}
