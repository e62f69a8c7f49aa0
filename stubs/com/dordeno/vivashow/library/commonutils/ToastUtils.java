// Stand-in for the maker's utility library class com.dordeno.vivashow.library.commonutils.ToastUtils:
// shows a Toast (text or string resource) on the main thread; the 1-argument forms use the
// application context.
package com.dordeno.vivashow.library.commonutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dynamicload.framework.context.AppContextHolder;

public final class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(final Context context, final CharSequence text, final int duration) {
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, text, duration).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, text, duration).show();
                }
            });
        }
    }

    public static void show(Context context, int resId, int duration) {
        if (context != null) {
            show(context, context.getString(resId), duration);
        }
    }

    public static void show(CharSequence text) {
        show(AppContextHolder.getContext(), text, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        show(AppContextHolder.getContext(), resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showToast(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showText(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showText(CharSequence text) {
        show(text);
    }

    public static void showMessage(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showMessage(CharSequence text) {
        show(text);
    }

    public static void showShort(CharSequence text) {
        show(text);
    }

    public static void showShort(int resId) {
        show(resId);
    }

    public static void showShortToast(CharSequence text) {
        show(text);
    }

    public static void showRes(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showRes(int resId) {
        show(resId);
    }

    public static void showResource(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showResource(int resId) {
        show(resId);
    }

    public static void showResToast(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showResShort(int resId) {
        show(resId);
    }

    public static void showToastRes(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showToastRes(int resId) {
        show(resId);
    }

    public static void showMessageRes(Context context, int resId, int duration) {
        show(context, resId, duration);
    }
}
