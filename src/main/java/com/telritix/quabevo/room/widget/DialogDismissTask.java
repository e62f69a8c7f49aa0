/*
 * Runnable that dismisses the CalculateResultDialog given at construction each time it runs.
 */
package com.telritix.quabevo.room.widget;

class DialogDismissTask implements Runnable {
    private final CalculateResultDialog dialog;

    public DialogDismissTask(CalculateResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
