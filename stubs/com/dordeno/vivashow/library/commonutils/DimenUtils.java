// Stand-in for the maker's utility library class com.dordeno.vivashow.library.commonutils.DimenUtils:
// dp to pixels with the context's display density.
package com.dordeno.vivashow.library.commonutils;

import android.content.Context;

public final class DimenUtils {

    private DimenUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
