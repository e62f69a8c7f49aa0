/*
 * Defines a RongCloud message type tagged "app:firstRecharge" and marked with DestructionTag,
 * carrying one optional string, extra. encode serializes extra as UTF-8 JSON under the key
 * "extra", and the byte[] constructor parses it back. The Parcel constructor is private, so Parcel
 * restoration goes only through CREATOR, which pairs with writeToParcel. Outside code builds
 * instances only from encoded bytes.
 */
package io.rong.imkit.custommessage;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.DestructionTag;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首冲活动通知
 */
@DestructionTag
@MessageTag(value = "app:firstRecharge")
public class FirstRechargeMessage extends MessageContent {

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
            // A null extra is removed by put, so the output is "{}".
            object.put("extra", getExtra());
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        return object.toString().getBytes(StandardCharsets.UTF_8);
    }


    public FirstRechargeMessage(byte[] data) {
        String jsonStr = new String(data, StandardCharsets.UTF_8);

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            // A missing key or malformed bytes leave extra null, with the error only printed.
            if (jsonObj.has("extra"))
                setExtra(jsonObj.optString("extra"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the one string that writeToParcel wrote.
     */
    private FirstRechargeMessage(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getExtra());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR calls the private Parcel constructor; newArray allocates an array of null slots of
     * the given size.
     */
    public static final Parcelable.Creator<FirstRechargeMessage> CREATOR = new Parcelable.Creator<FirstRechargeMessage>() {

        @Override
        public FirstRechargeMessage createFromParcel(Parcel source) {
            return new FirstRechargeMessage(source);
        }

        @Override
        public FirstRechargeMessage[] newArray(int size) {
            return new FirstRechargeMessage[size];
        }
    };
}
