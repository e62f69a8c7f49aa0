/*
 * Holds a call record as a JSON string, extra, inside IM content named app:PrivateChat, flagged
 * persisted and counted. The int constructor builds that inner JSON from a status code; encode
 * then nests the whole string under the outer key "extra" as UTF-8 bytes, and the byte-array
 * constructor unwraps it. Parceling carries the same single string through writeToParcel, the
 * Parcel constructor and CREATOR.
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
 * Voice call record; extra is JSON with "status" (and "duration" in seconds).
 */
@MessageTag(value = "app:PrivateChat", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class PrivateChat extends MessageContent {

    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public PrivateChat() {
    }

    /**
     * Builds only the "status" key; no "duration" is added here. For example, status 2 gives extra
     * {"status":2}, which encode then sends as {"extra":"{\"status\":2}"}, the inner JSON escaped
     * as a string.
     */
    public PrivateChat(int status) {
        JSONObject object = new JSONObject();
        try {
            object.put("status", status);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        this.extra = object.toString();
    }

    /**
     * Takes the inner JSON as text without parsing it; a malformed payload is printed and extra
     * stays null.
     */
    public PrivateChat(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (jsonObj.has("extra"))
                setExtra(jsonObj.optString("extra"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public PrivateChat(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
    }

    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        try {
            // Null extra is dropped by put, so the payload becomes {}.
            object.put("extra", getExtra());
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        return object.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One string out here, one string in through the Parcel constructor; the two must match.
        ParcelUtils.writeToParcel(dest, getExtra());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PrivateChat> CREATOR = new Parcelable.Creator<PrivateChat>() {
        @Override
        public PrivateChat createFromParcel(Parcel source) {
            return new PrivateChat(source);
        }

        @Override
        public PrivateChat[] newArray(int size) {
            return new PrivateChat[size];
        }
    };
}
