/*
 * Wraps a PayActivity so that PayActivity.CreateOrderCallback.closeActivity can be run later as a
 * Runnable.
 */
package com.telritix.quabevo.room.purchase;

class PayActivityRunnable implements Runnable {
    private final PayActivity payActivity;

    public PayActivityRunnable(PayActivity activity) {
        this.payActivity = activity;
    }

    @Override
    public void run() {
        PayActivity.CreateOrderCallback.closeActivity(payActivity);
    }
}
