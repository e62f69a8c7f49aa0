// Stand-in for the IM SDK (io.rong.imlib.location.message.RealTimeLocationStartMessage), not served here:
// the start of a shared live location; no one sends it here (the app only tests for it).
package io.rong.imlib.location.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:RLStart", flag = MessageTag.NONE)
public class RealTimeLocationStartMessage extends MessageContent {
    @Override
    public byte[] encode() {
        return new byte[0];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
