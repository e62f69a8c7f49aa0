// Stand-in for the maker's utility library class com.dordeno.vivashow.library.commonutils.DensityUtils:
// dp to pixels with the context's display density.
package com.dordeno.vivashow.library.commonutils;

import android.content.Context;

public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
