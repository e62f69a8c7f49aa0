/*
 * Holds one string under the tag "app:IMPayMsg", with no flag given on the tag. The JSON body is
 * {"extra": value} encoded as UTF-8; the byte[] constructor decodes it, encode produces it, and
 * the Parcel constructor with writeToParcel copy the same field across processes.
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
 * Payment result, handed to RoomService.handlePurchaseJson without a chat row.
 */
@MessageTag(value = "app:IMPayMsg")
public class IMPayMessage extends MessageContent {

    /**
     * The only state; null until set or decoded.
     */
    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public IMPayMessage() {
    }

    /**
     * Missing key or malformed JSON is printed and leaves extra null, so a caller must expect
     * null; optString stringifies other JSON types, e.g. true becomes "true".
     */
    public IMPayMessage(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (jsonObj.has("extra"))
                setExtra(jsonObj.optString("extra"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public IMPayMessage(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
    }

    @Override
    public byte[] encode() {
        // If extra is null, put removes the key, giving "{}", which decodes back to null, so the
        // round trip is stable.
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
        // Order and count of fields must match the Parcel constructor.
        ParcelUtils.writeToParcel(dest, getExtra());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static CREATOR is what Parcelable uses to rebuild IMPayMessage objects.
     */
    public static final Parcelable.Creator<IMPayMessage> CREATOR = new Parcelable.Creator<IMPayMessage>() {
        @Override
        public IMPayMessage createFromParcel(Parcel source) {
            return new IMPayMessage(source);
        }

        @Override
        public IMPayMessage[] newArray(int size) {
            return new IMPayMessage[size];
        }
    };
}
