package com.telritix.quabevo.room.widget;

import android.app.Activity;

/**
 * KeyboardUtils' keyboard watcher for listeners that only need to know shown or hidden.
 */
public class KeyboardVisibilityHelper {

    public interface HayaKeyInputListener {
        void onShow();

        void onHiden();
    }

    public static void setKeyboardListener(Activity activity, final HayaKeyInputListener listener) {
        KeyboardUtils.setKeyboardListener(activity, new KeyboardUtils.KeyboardListener() {
            @Override
            public void keyBoardShow(int height) {
                listener.onShow();
            }

            @Override
            public void keyBoardHide(int height) {
                listener.onHiden();
            }
        });
    }
}
