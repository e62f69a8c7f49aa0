/*
 * Defines a RongCloud message type tagged "app:inviteJoinFamily" that carries one optional string,
 * extra. Its flags are ISCOUNTED and ISPERSISTED, so the SDK stores it and counts it as unread.
 * Over the network it travels as UTF-8 JSON, built by encode and parsed by the byte[] constructor.
 * Inside the app it crosses Parcels through writeToParcel, the Parcel constructor and CREATOR.
 */
package app.renvafen.custommessage;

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
 * 邀请加入家族
 */
@MessageTag(value = "app:inviteJoinFamily", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class FamilyInviteMsg extends MessageContent {

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    private String extra;

    /**
     * A null extra produces "{}", because put with a null value removes the key instead of writing
     * a JSON null.
     */
    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        try {
            object.put("extra", getExtra());
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        return object.toString().getBytes(StandardCharsets.UTF_8);
    }


    public FamilyInviteMsg(byte[] data) {
        String jsonStr = new String(data, StandardCharsets.UTF_8);

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            // If the key is absent or the bytes are not a JSON object, extra stays null and the
            // error is only printed, so readers of getExtra must allow null.
            if (jsonObj.has("extra"))
                setExtra(jsonObj.optString("extra"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public FamilyInviteMsg(Parcel in) {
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
     * Android calls CREATOR to rebuild instances from a Parcel; newArray only allocates an array
     * of the requested size with null slots.
     */
    public static final Parcelable.Creator<FamilyInviteMsg> CREATOR = new Parcelable.Creator<FamilyInviteMsg>() {

        @Override
        public FamilyInviteMsg createFromParcel(Parcel source) {
            return new FamilyInviteMsg(source);
        }

        @Override
        public FamilyInviteMsg[] newArray(int size) {
            return new FamilyInviteMsg[size];
        }
    };
}
