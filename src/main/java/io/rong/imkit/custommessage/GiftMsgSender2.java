/*
 * Defines a RongCloud message type tagged "app:GiftMsgSender2", flagged ISCOUNTED and ISPERSISTED
 * so the SDK stores it and counts it as unread. Its payload is one optional string, extra, encoded
 * as UTF-8 JSON under the key "extra" and decoded from it by the byte[] constructor. writeToParcel
 * and the Parcel constructor copy the same string through a Parcel. The empty constructor allows
 * filling extra by setExtra.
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
 * 发送礼物消息
 */
@MessageTag(value = "app:GiftMsgSender2", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class GiftMsgSender2 extends MessageContent {

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    private String extra;

    /**
     * extra is null until set, and encoding then gives "{}".
     */
    public GiftMsgSender2() {
    }

    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        try {
            // A null extra is dropped from the JSON, since put with a null value removes the key.
            object.put("extra", getExtra());
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        return object.toString().getBytes(StandardCharsets.UTF_8);
    }


    public GiftMsgSender2(byte[] data) {
        String jsonStr = new String(data, StandardCharsets.UTF_8);

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            // When the key is absent or parsing fails, extra stays null; optString turns
            // {"extra":4} into "4".
            if (jsonObj.has("extra"))
                setExtra(jsonObj.optString("extra"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public GiftMsgSender2(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the only value the Parcel constructor reads, so their order must match.
        ParcelUtils.writeToParcel(dest, getExtra());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GiftMsgSender2> CREATOR = new Parcelable.Creator<GiftMsgSender2>() {

        @Override
        public GiftMsgSender2 createFromParcel(Parcel source) {
            return new GiftMsgSender2(source);
        }

        @Override
        public GiftMsgSender2[] newArray(int size) {
            return new GiftMsgSender2[size];
        }
    };
}
