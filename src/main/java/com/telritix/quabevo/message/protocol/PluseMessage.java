/*
 * Builds a pulse packet whose JSON body holds the app and user ids, the app key and optional
 * coordinates. Its code MSG_2 is not MSG_1, so AbsMessage TEA-encrypts the body.
 */
package com.telritix.quabevo.message.protocol;

import com.viva.live.up.socket.core.iocore.interfaces.IPulseSendable;
import com.viva.live.up.socket.core.utils.SLog;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class PluseMessage extends AbsMessage implements IPulseSendable {
    String appId;
    String userId;
    String appKey;
    /**
     * lat and lng are not set by the constructor; while they are null, putOpt leaves them out of
     * the JSON.
     */
    String lat;
    String lng;

    public PluseMessage(String appId, String userId, String appKey) {
        this.appId = appId;
        this.userId = userId;
        this.appKey = appKey;
    }

    @Override
    public byte[] parseBody() {
        JSONObject jo = new JSONObject();
        byte[] ret = null;
        try {
            jo.putOpt("appId", appId);
            jo.putOpt("userId", userId);
            jo.putOpt("appKey", appKey);
            jo.putOpt("lat", lat);
            jo.putOpt("lng", lng);
            ret = jo.toString().getBytes(Charset.defaultCharset());
        } catch (JSONException e) {
            e.printStackTrace();
            SLog.e("error when parse plus Body ------ ");
        }
        return ret;
    }

    @Override
    public int getCode() {
        return ProtocolConstants.MSG_2;
    }
}
