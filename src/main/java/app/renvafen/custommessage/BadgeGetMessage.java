/*
 * Defines a RongCloud message type, identified by the tag "app:badgeAward" and marked with
 * DestructionTag, whose whole payload is one optional string, extra. encode turns extra into UTF-8
 * JSON of the form {"extra":"..."}, and the byte[] constructor parses it back. writeToParcel and
 * the Parcel constructor copy the same string through an Android Parcel. There is no no-argument
 * constructor, so instances come only from bytes or a Parcel.
 */
package app.renvafen.custommessage;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.DestructionTag;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新证章通知
 */
@DestructionTag
@MessageTag(value = "app:badgeAward")
public class BadgeGetMessage extends MessageContent {

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    private String extra;


    /**
     * When extra is null, JSONObject.put removes the key, so the result is the bytes of "{}"; the
     * empty catch drops any JSONException without a trace.
     */
    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        try {
            object.put("extra", getExtra());
        } catch (JSONException e) {

        }
        return object.toString().getBytes(StandardCharsets.UTF_8);
    }

    public BadgeGetMessage(byte[] data) {
        String jsonStr = new String(data, StandardCharsets.UTF_8);

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            // A missing key or unparsable text leaves extra null; optString turns a non-string
            // value into text, so {"extra":5} gives "5".
            if (jsonObj.has("extra"))
                setExtra(jsonObj.optString("extra"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public BadgeGetMessage(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes exactly one string, the single value the Parcel constructor reads back.
        ParcelUtils.writeToParcel(dest, getExtra());
    }

    @Override
    public int describeContents() {
        return 0;
    }
    public static final Parcelable.Creator<BadgeGetMessage> CREATOR = new Parcelable.Creator<BadgeGetMessage>() {

        @Override
        public BadgeGetMessage createFromParcel(Parcel source) {
            return new BadgeGetMessage(source);
        }

        @Override
        public BadgeGetMessage[] newArray(int size) {
            return new BadgeGetMessage[size];
        }
    };
}
