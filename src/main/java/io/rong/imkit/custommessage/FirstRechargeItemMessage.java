/*
 * Defines a RongCloud message type tagged "app:FirstRechargeMsg", counted and persisted, whose
 * payload is one optional string held under the JSON key "content" rather than "extra". encode and
 * the byte[] constructor convert between that string and UTF-8 JSON. writeToParcel and the Parcel
 * constructor copy the field directly through a Parcel. The empty constructor gives a message to
 * fill through setContent.
 */
package io.rong.imkit.custommessage;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:FirstRechargeMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class FirstRechargeItemMessage extends MessageContent {

    private String content;

    public FirstRechargeItemMessage() {
    }

    public FirstRechargeItemMessage(byte[] data) {
        String jsonStr = null;
        try {
            // UTF-8 is a charset every Java platform must support, so this catch does not fire and
            // jsonStr is built from data.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(jsonStr);
            // Without a "content" key, or when the text is not a JSON object, content stays null
            // and the exception is silently dropped.
            if (jsonObj.has("content")) {
                setContent(jsonObj.optString("content"));
            }
        } catch (JSONException e) {

        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        try {
            // A null content is omitted by put, so the encoded JSON is "{}".
            object.put("content", getContent());
        } catch (JSONException e) {

        }

        try {
            return object.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only if the UTF-8 lookup throws, which the platform's required charsets rule
        // out.
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the field directly, matching the single read in the Parcel constructor.
        ParcelUtils.writeToParcel(dest, content);
    }

    public FirstRechargeItemMessage(Parcel in) {
        this.content = ParcelUtils.readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FirstRechargeItemMessage> CREATOR = new Parcelable.Creator<FirstRechargeItemMessage>() {

        @Override
        public FirstRechargeItemMessage createFromParcel(Parcel source) {
            return new FirstRechargeItemMessage(source);
        }

        @Override
        public FirstRechargeItemMessage[] newArray(int size) {
            return new FirstRechargeItemMessage[size];
        }
    };
}
