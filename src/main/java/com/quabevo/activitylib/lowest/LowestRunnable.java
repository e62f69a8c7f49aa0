/*
 * When run, passes the captured dialog to the static LowestResultDialog.onAutoDismiss handler.
 */
package com.quabevo.activitylib.lowest;

class LowestRunnable implements Runnable {
    private final LowestResultDialog owner;

    public LowestRunnable(LowestResultDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LowestResultDialog.onAutoDismiss(owner);
    }
}
