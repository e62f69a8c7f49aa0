/*
 * Defines a RongCloud message type tagged "app:familyApply", counted as unread and persisted,
 * whose payload is the optional string extra. encode builds {"extra":"..."} as UTF-8 bytes, and
 * the byte[] constructor parses that form back into extra. writeToParcel and the Parcel
 * constructor carry the same string through a Parcel. No empty constructor exists, so an instance
 * is made from encoded bytes or a Parcel.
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
 * 家族申请通知
 */
@MessageTag(value = "app:familyApply", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class FamilyApplyMsg extends MessageContent {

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
            // A null extra is omitted rather than written as null, so encode returns the bytes of
            // "{}".
            object.put("extra", getExtra());
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        return object.toString().getBytes(StandardCharsets.UTF_8);
    }


    public FamilyApplyMsg(byte[] data) {
        String jsonStr = new String(data, StandardCharsets.UTF_8);

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            // If "extra" is missing or parsing fails, extra stays null; optString turns a
            // non-string value into text, so {"extra":3} gives "3".
            if (jsonObj.has("extra"))
                setExtra(jsonObj.optString("extra"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public FamilyApplyMsg(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The one string written here is the only value the Parcel constructor reads, so their
        // order must stay paired.
        ParcelUtils.writeToParcel(dest, getExtra());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to restore instances from a Parcel; newArray returns an array of the given
     * size filled with nulls.
     */
    public static final Parcelable.Creator<FamilyApplyMsg> CREATOR = new Parcelable.Creator<FamilyApplyMsg>() {

        @Override
        public FamilyApplyMsg createFromParcel(Parcel source) {
            return new FamilyApplyMsg(source);
        }

        @Override
        public FamilyApplyMsg[] newArray(int size) {
            return new FamilyApplyMsg[size];
        }
    };
}
