/*
 * Runnable that calls BattleDialogIndia.dismissIfActive on its dialog each time it runs.
 */
package com.telritix.quabevo.room.pk;

class ZSecondRunnableForwarder implements Runnable {

    private final BattleDialogIndia dialog;

    public ZSecondRunnableForwarder(BattleDialogIndia dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        BattleDialogIndia.dismissIfActive(this.dialog);
    }
}
