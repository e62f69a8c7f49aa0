/*
 * Runnable that dismisses the given CoinsPayPopView. It is handed to in-app billing so the pop-up
 * closes when that flow runs it.
 */
package com.telritix.quabevo.room.purchase;

class DismissRunnable implements Runnable {
    private final CoinsPayPopView popView;

    public DismissRunnable(CoinsPayPopView popView) {
        this.popView = popView;
    }

    @Override
    public void run() {
        popView.dismiss();
    }
}
