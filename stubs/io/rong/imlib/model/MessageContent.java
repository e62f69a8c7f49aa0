// Stand-in for the IM SDK (io.rong.imlib.model.MessageContent), not served here: the base of every message
// type. A type says its name in @MessageTag, encodes itself to bytes and is rebuilt from them through its
// (byte[]) constructor when a message is delivered.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    private transient UserInfo userInfo;
    private transient MentionedInfo mentionedInfo;
    private transient boolean destruct;

    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public MentionedInfo getMentionedInfo() {
        return mentionedInfo;
    }

    public void setMentionedInfo(MentionedInfo mentionedInfo) {
        this.mentionedInfo = mentionedInfo;
    }

    /** Whether the message is burn-after-reading. */
    public boolean isDestruct() {
        return destruct;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
