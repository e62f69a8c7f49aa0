/*
 * Stores one line of text, content, as IM content named app:TipMsg, flagged persisted only, so it
 * is stored but not counted as unread. encode puts the text under the JSON key "content" as UTF-8
 * bytes, and the byte-array constructor reads that key back. writeToParcel, the Parcel constructor
 * and CREATOR pass the same string across processes; TipProvider displays it.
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
 * Plain tip line shown in the middle of the chat.
 */
@MessageTag(value = "app:TipMsg", flag = MessageTag.ISPERSISTED)
public class TipMessage extends MessageContent {

    /**
     * The shown text; null when the payload lacked "content" or did not parse.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public TipMessage() {
    }

    /**
     * Parse errors are printed and swallowed, so a broken payload gives a tip with null content.
     */
    public TipMessage(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (jsonObj.has("content"))
                setContent(jsonObj.optString("content"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public TipMessage(Parcel in) {
        setContent(ParcelUtils.readFromParcel(in));
    }

    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        try {
            // Put drops a null value, so empty tips encode as {} and decode back to null content.
            object.put("content", getContent());
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        return object.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor: one string, same order.
        ParcelUtils.writeToParcel(dest, getContent());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TipMessage> CREATOR = new Parcelable.Creator<TipMessage>() {
        @Override
        public TipMessage createFromParcel(Parcel source) {
            return new TipMessage(source);
        }

        @Override
        public TipMessage[] newArray(int size) {
            return new TipMessage[size];
        }
    };
}
