/*
 * Shows short toasts through the application context, so callers need no Activity. Null text is
 * ignored, but an empty string still shows.
 */
package com.telritix.quabevo.common.toast;

import android.widget.Toast;

import com.dynamicload.framework.context.AppContextHolder;

public final class ToastUtils2 {
    public static final void showToast(String content) {
        if (content != null) {
            Toast.makeText(AppContextHolder.getContext(), content, Toast.LENGTH_SHORT).show();
        }
    }

    /** Same as {@link #showToast(String)}. */
    public static void show(String content) {
        showToast(content);
    }
}
