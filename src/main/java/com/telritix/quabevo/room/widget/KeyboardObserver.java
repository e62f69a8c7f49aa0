package com.telritix.quabevo.room.widget;

import android.app.Activity;

/**
 * KeyboardUtils' keyboard watcher under the name the chat screen uses.
 */
public class KeyboardObserver {

    public interface Listener extends KeyboardUtils.KeyboardListener {
    }

    public static void observe(Activity activity, Listener listener) {
        KeyboardUtils.setKeyboardListener(activity, listener);
    }
}
