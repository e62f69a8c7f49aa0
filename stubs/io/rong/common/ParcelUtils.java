// Stand-in for the IM SDK (io.rong.common.ParcelUtils), not served here: reads and writes a nullable
// string field of a message content parcel.
package io.rong.common;

import android.os.Parcel;

public class ParcelUtils {
    private static final int EXIST = 1;
    private static final int EMPTY = 0;

    public static void writeToParcel(Parcel out, String value) {
        if (value == null) {
            out.writeInt(EMPTY);
        } else {
            out.writeInt(EXIST);
            out.writeString(value);
        }
    }

    public static String readFromParcel(Parcel in) {
        return in.readInt() == EXIST ? in.readString() : null;
    }
}
