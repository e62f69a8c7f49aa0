/*
 * Runnable that calls BattleDialogIndia.markEndedAndDismiss on its dialog each time it runs.
 */
package com.telritix.quabevo.room.pk;

class ZFirstRunnableForwarder implements Runnable {

    private final BattleDialogIndia dialog;

    public ZFirstRunnableForwarder(BattleDialogIndia dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        BattleDialogIndia.markEndedAndDismiss(this.dialog);
    }
}
