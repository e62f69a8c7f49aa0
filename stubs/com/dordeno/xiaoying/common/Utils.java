// Stand-in for the maker's utility library (com.dordeno.xiaoying.common.Utils), not in the tree: the
// members its callers use.
package com.dordeno.xiaoying.common;

import android.content.Context;

public class Utils {
    /** Lower-case hex of the bytes, with the separator (if any) between bytes. */
    public static String toHexString(byte[] bytes, String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0 && separator != null) builder.append(separator);
            builder.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16)).append(Character.forDigit(bytes[i] & 0xf, 16));
        }
        return builder.toString();
    }

    public static float dpToPixel(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
