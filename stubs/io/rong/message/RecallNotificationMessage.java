// Stand-in for the IM SDK (io.rong.message.RecallNotificationMessage), not served here: the notice left in place of a recalled message, naming who recalled it.
package io.rong.message;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:RcNtf", flag = MessageTag.ISPERSISTED)
public class RecallNotificationMessage extends MessageContent {
    private String operatorId;

    public RecallNotificationMessage(String operatorId) {
        this.operatorId = operatorId;
    }

    public RecallNotificationMessage(byte[] data) {
        try {
            operatorId = new JSONObject(new String(data, StandardCharsets.UTF_8)).optString("operatorId");
        } catch (JSONException e) {
            operatorId = "";
        }
    }

    public String getOperatorId() {
        return operatorId;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // Only the operator id goes into the bytes; the SDK's recall notice also records the
            // recall time and the recalled message's object name.
            json.put("operatorId", operatorId);
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
