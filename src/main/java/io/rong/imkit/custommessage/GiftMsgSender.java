/*
 * Defines a RongCloud message type tagged "app:GiftMsgSender" and marked with DestructionTag,
 * carrying one optional string, extra. encode builds {"extra":"..."} as UTF-8 bytes, and the
 * byte[] constructor parses it back. writeToParcel and the Parcel constructor move the string
 * through a Parcel. The empty constructor lets a caller set extra before encoding.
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
 * 礼物通知
 */

@DestructionTag
@MessageTag(value = "app:GiftMsgSender")
public class GiftMsgSender extends MessageContent {

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    private String extra;

    /**
     * Starts with extra null; encode on such an instance yields "{}".
     */
    public GiftMsgSender() {
    }

    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        try {
            // put cannot throw for a literal key with a String value, so the log branch only
            // satisfies the checked exception.
            object.put("extra", getExtra());
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        return object.toString().getBytes(StandardCharsets.UTF_8);
    }


    public GiftMsgSender(byte[] data) {
        String jsonStr = new String(data, StandardCharsets.UTF_8);

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            // A missing key or text that is not a JSON object leaves extra null; only the stack
            // trace is printed.
            if (jsonObj.has("extra"))
                setExtra(jsonObj.optString("extra"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public GiftMsgSender(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This single write and the single read in the Parcel constructor must stay in the same
        // order.
        ParcelUtils.writeToParcel(dest, getExtra());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances; newArray returns an array of the requested size
     * holding nulls.
     */
    public static final Parcelable.Creator<GiftMsgSender> CREATOR = new Parcelable.Creator<GiftMsgSender>() {

        @Override
        public GiftMsgSender createFromParcel(Parcel source) {
            return new GiftMsgSender(source);
        }

        @Override
        public GiftMsgSender[] newArray(int size) {
            return new GiftMsgSender[size];
        }
    };
}
