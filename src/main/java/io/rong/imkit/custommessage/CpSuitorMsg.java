/*
 * Defines a RongCloud message type tagged "app:CpMsg", flagged ISCOUNTED and ISPERSISTED, that
 * carries one optional string, extra. encode and the byte[] constructor convert extra to and from
 * UTF-8 JSON under the key "extra". writeToParcel and the Parcel constructor move the same string
 * across a Parcel, and CREATOR is how Android reaches that constructor. With no empty constructor,
 * instances come only from bytes or a Parcel.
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
 * CP被求婚提醒
 */
@MessageTag(value = "app:CpMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class CpSuitorMsg extends MessageContent {

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    private String extra;

    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        try {
            // When extra is null, put removes the key, so the encoded bytes are "{}".
            object.put("extra", getExtra());
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        return object.toString().getBytes(StandardCharsets.UTF_8);
    }


    public CpSuitorMsg(byte[] data) {
        String jsonStr = new String(data, StandardCharsets.UTF_8);

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            // Absent key or text that is not a JSON object leaves extra null, and the exception is
            // only printed.
            if (jsonObj.has("extra"))
                setExtra(jsonObj.optString("extra"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public CpSuitorMsg(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one string, which the Parcel constructor reads back in the same position.
        ParcelUtils.writeToParcel(dest, getExtra());
    }

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel holds only a string and no file descriptors.
        return 0;
    }

    public static final Parcelable.Creator<CpSuitorMsg> CREATOR = new Parcelable.Creator<CpSuitorMsg>() {

        @Override
        public CpSuitorMsg createFromParcel(Parcel source) {
            return new CpSuitorMsg(source);
        }

        @Override
        public CpSuitorMsg[] newArray(int size) {
            return new CpSuitorMsg[size];
        }
    };
}
