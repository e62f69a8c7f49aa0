/*
 * Transports one string under the tag "app:NewAnchorMsg", with no flag given on the tag. The body
 * is UTF-8 JSON of the form {"extra": value}: encode builds it and the byte[] constructor reads
 * it; the Parcel constructor and writeToParcel carry the same field between processes.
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
 * Tells a user that she became an anchor; extra holds "newAnchorPopMsg".
 */
@MessageTag(value = "app:NewAnchorMsg")
public class NewAnchorMsg extends MessageContent {

    /**
     * Single field of the message; null until set or decoded.
     */
    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public NewAnchorMsg() {
    }

    /**
     * Malformed JSON or a missing "extra" key leaves extra null without throwing; optString
     * renders a non-string value as text, e.g. false becomes "false".
     */
    public NewAnchorMsg(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (jsonObj.has("extra"))
                setExtra(jsonObj.optString("extra"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public NewAnchorMsg(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
    }

    @Override
    public byte[] encode() {
        // A null extra is removed by put, giving "{}", which decodes back to null.
        JSONObject object = new JSONObject();
        try {
            object.put("extra", getExtra());
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        return object.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the one value the Parcel constructor reads back.
        ParcelUtils.writeToParcel(dest, getExtra());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static CREATOR through which Parcelable rebuilds NewAnchorMsg objects.
     */
    public static final Parcelable.Creator<NewAnchorMsg> CREATOR = new Parcelable.Creator<NewAnchorMsg>() {
        @Override
        public NewAnchorMsg createFromParcel(Parcel source) {
            return new NewAnchorMsg(source);
        }

        @Override
        public NewAnchorMsg[] newArray(int size) {
            return new NewAnchorMsg[size];
        }
    };
}
