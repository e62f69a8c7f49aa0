package com.telritix.quabevo.room.widget;

import android.content.Context;

/**
 * A QuabevoDialog used as a yes/no prompt: a message with a confirm button and, when set, a cancel
 * button. As with QuabevoDialog, the listeners dismiss the dialog themselves.
 */
public class ConfirmDialog extends QuabevoDialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    public void setMessage(int resId) {
        setDescriptionRes(resId);
    }

    public void setPositiveButton(int resId, final ConfirmListener listener) {
        setStartButton(resId, new StartButtonListener() {
            @Override
            public void onClick() {
                listener.onClick();
            }
        });
    }

    public void setNegativeButton(int resId, final CancelListener listener) {
        setEndButton(resId, new EndButtonListener() {
            @Override
            public void onClick() {
                listener.onClick();
            }
        });
    }

    public interface ConfirmListener {
        void onClick();
    }

    public interface CancelListener {
        void onClick();
    }
}
