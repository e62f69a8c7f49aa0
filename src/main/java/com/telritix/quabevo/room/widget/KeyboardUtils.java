package com.telritix.quabevo.room.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers: a watcher that tells when the keyboard opens or closes (and how tall it
 * is), measured from the window's visible frame, and hiding the keyboard.
 */
public class KeyboardUtils {

    public interface KeyboardListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public static void setKeyboardListener(Activity activity, final KeyboardListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                decorView.getWindowVisibleDisplayFrame(visible);
                int rootHeight = decorView.getRootView().getHeight();
                int keyboardHeight = rootHeight - visible.bottom;
                // Below a sixth of the screen the difference is the navigation bar, not a keyboard.
                boolean nowShown = keyboardHeight > rootHeight / 6;
                if (nowShown == shown) {
                    return;
                }
                shown = nowShown;
                if (shown) {
                    listener.keyBoardShow(keyboardHeight);
                } else {
                    listener.keyBoardHide(keyboardHeight);
                }
            }
        });
    }

    public static void hideKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
