/*
 * Builds a reply packet that carries only msgId in a JSON body under code MSG_35225, which
 * AbsMessage TEA-encrypts because that code is not MSG_1.
 */
package com.telritix.quabevo.message.protocol;

import com.viva.live.up.socket.core.utils.SLog;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class ResMessage extends AbsMessage {
    String msgId;


    public ResMessage(String msgId) {
        this.msgId = msgId;

    }

    @Override
    public byte[] parseBody() {
        JSONObject jo = new JSONObject();
        byte[] ret = null;
        try {
            // putOpt skips a null msgId, leaving the empty object {}.
            jo.putOpt("msgId", msgId);
            ret = jo.toString().getBytes(Charset.defaultCharset());
        } catch (JSONException e) {
            e.printStackTrace();
            SLog.e("error when parseBody ------ ");
        }
        return ret;
    }

    @Override
    public String toString() {
        // Returns msgId alone, which may be null.
        return msgId;
    }

    @Override
    public int getCode() {
        return ProtocolConstants.MSG_35225;
    }

}
