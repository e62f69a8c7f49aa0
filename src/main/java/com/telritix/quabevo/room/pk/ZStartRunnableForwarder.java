/*
 * Runnable that calls BattleDialogIndia.RemainTimer.start with its dialog each time it runs.
 */
package com.telritix.quabevo.room.pk;

class ZStartRunnableForwarder implements Runnable {

    private final BattleDialogIndia dialog;

    public ZStartRunnableForwarder(BattleDialogIndia dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        BattleDialogIndia.RemainTimer.start(this.dialog);
    }
}
