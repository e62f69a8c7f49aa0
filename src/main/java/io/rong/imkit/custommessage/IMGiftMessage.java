/*
 * Defines a RongCloud message type tagged "app:GiftMsgReceiver", counted as unread and persisted,
 * whose payload is one optional string, extra. encode writes it as UTF-8 JSON under "extra", and
 * the byte[] constructor reads it back. The Parcel constructor is private, so restoring from a
 * Parcel goes through CREATOR, paired with writeToParcel. The empty constructor lets a caller fill
 * extra by setExtra.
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
 * 礼物接收通知
 */
@MessageTag(value = "app:GiftMsgReceiver", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class IMGiftMessage extends MessageContent {

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    private String extra;

    /**
     * extra starts null, which encode turns into "{}".
     */
    public IMGiftMessage() {
    }

    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        try {
            // With a null extra, put removes the key instead of storing null.
            object.put("extra", getExtra());
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        return object.toString().getBytes(StandardCharsets.UTF_8);
    }


    public IMGiftMessage(byte[] data) {
        String jsonStr = new String(data, StandardCharsets.UTF_8);

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            // A missing key or malformed JSON leaves extra null and only prints the stack trace; a
            // numeric value such as {"extra":9} reads as "9".
            if (jsonObj.has("extra"))
                setExtra(jsonObj.optString("extra"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Private, reached only through CREATOR; it reads the single string that writeToParcel wrote.
     */
    private IMGiftMessage(Parcel in) {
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

    public static final Parcelable.Creator<IMGiftMessage> CREATOR = new Parcelable.Creator<IMGiftMessage>() {

        @Override
        public IMGiftMessage createFromParcel(Parcel source) {
            return new IMGiftMessage(source);
        }

        @Override
        public IMGiftMessage[] newArray(int size) {
            return new IMGiftMessage[size];
        }
    };
}
