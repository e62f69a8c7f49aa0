/*
 * Defines a RongCloud message type tagged "app:AuditFailedMsg", counted as unread and persisted,
 * whose payload is one optional string, extra. encode writes extra as UTF-8 JSON under the key
 * "extra", and the byte[] constructor reads it back from that key. writeToParcel and the Parcel
 * constructor copy the same string through a Parcel. A sender can start from the empty constructor
 * and call setExtra before encoding.
 */
package io.rong.imkit.custommessage;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审核失败
 */
@MessageTag(value = "app:AuditFailedMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class AuditFailedMessage extends MessageContent {

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    private String extra;

    /**
     * Leaves extra null until setExtra is called; encoding such a message yields "{}".
     */
    public AuditFailedMessage() {
    }

    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        try {
            // put cannot fail for a literal key and a String value, so the log branch guards only
            // the checked exception.
            object.put("extra", getExtra());
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        return object.toString().getBytes(StandardCharsets.UTF_8);
    }


    public AuditFailedMessage(byte[] data) {
        String jsonStr = new String(data, StandardCharsets.UTF_8);

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            // A missing key or malformed JSON leaves extra null; a numeric value such as
            // {"extra":7} is read as the text "7".
            if (jsonObj.has("extra"))
                setExtra(jsonObj.optString("extra"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public AuditFailedMessage(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order matters: this single write must match the single read in the Parcel
        // constructor.
        ParcelUtils.writeToParcel(dest, getExtra());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AuditFailedMessage> CREATOR = new Parcelable.Creator<AuditFailedMessage>() {

        @Override
        public AuditFailedMessage createFromParcel(Parcel source) {
            return new AuditFailedMessage(source);
        }

        @Override
        public AuditFailedMessage[] newArray(int size) {
            return new AuditFailedMessage[size];
        }
    };
}
