/*
 * Defines a RongCloud message type tagged "app:FriendNotifyMsg" and marked with DestructionTag,
 * whose payload is one optional string, extra. encode writes extra as UTF-8 JSON under "extra",
 * and the byte[] constructor reads it back from that key. writeToParcel and the Parcel constructor
 * copy the same string through a Parcel, reached by Android through CREATOR. There is no empty
 * constructor, so instances come from bytes or a Parcel.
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
 * 好友通知
 */

@DestructionTag
@MessageTag(value = "app:FriendNotifyMsg")
public class FriendNotifyMsg extends MessageContent {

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
            // When extra is null, put deletes the key and encode returns the bytes of "{}".
            object.put("extra", getExtra());
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        return object.toString().getBytes(StandardCharsets.UTF_8);
    }


    public FriendNotifyMsg(byte[] data) {
        String jsonStr = new String(data, StandardCharsets.UTF_8);

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            // extra remains null when the key is absent or parsing fails; optString renders a
            // number such as {"extra":2} as "2".
            if (jsonObj.has("extra"))
                setExtra(jsonObj.optString("extra"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public FriendNotifyMsg(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes exactly one string, matching the single read in the Parcel constructor.
        ParcelUtils.writeToParcel(dest, getExtra());
    }

    @Override
    public int describeContents() {
        // 0 means the Parcel contents include no file descriptors, only a string.
        return 0;
    }

    public static final Parcelable.Creator<FriendNotifyMsg> CREATOR = new Parcelable.Creator<FriendNotifyMsg>() {

        @Override
        public FriendNotifyMsg createFromParcel(Parcel source) {
            return new FriendNotifyMsg(source);
        }

        @Override
        public FriendNotifyMsg[] newArray(int size) {
            return new FriendNotifyMsg[size];
        }
    };
}
