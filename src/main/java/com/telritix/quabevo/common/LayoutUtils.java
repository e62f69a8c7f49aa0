package com.telritix.quabevo.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Utilities for detecting layout direction (RTL/LTR).
 */
public class LayoutUtils {

    /**
     * Returns true if the current app layout is RTL.
     * Uses the standard Android API (TextUtils.getLayoutDirectionFromLocale)
     * for proper RTL language detection.
     */
    public static boolean isRtlLayout(Context context) {
        try {
            // Layout direction support starts at API 17.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return false;
            }
            // Without supportsRtl in the manifest, the app lays out left-to-right whatever the
            // locale.
            if ((context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_SUPPORTS_RTL) == 0) {
                return false;
            }
            // Reads the process-wide default locale, not the context's configuration.
            int layoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
            return layoutDirection == android.view.View.LAYOUT_DIRECTION_RTL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** Same as {@link #isRtlLayout(Context)}. */
    public static boolean isRtl(Context context) {
        return isRtlLayout(context);
    }
}
