/*
 * Captures a PayActivity and an order response so that PayActivity.launchUpiPayment can later be
 * run with both, wherever a plain Runnable is expected.
 */
package com.telritix.quabevo.room.purchase;

import com.telritix.quabevo.room.purchase.data.OrderResponseExtra;

class PayResultRunnable implements Runnable {
    private final PayActivity payActivity;
    private final OrderResponseExtra orderResponse;

    public PayResultRunnable(PayActivity activity, OrderResponseExtra extra) {
        this.payActivity = activity;
        this.orderResponse = extra;
    }

    @Override
    public void run() {
        PayActivity.launchUpiPayment(payActivity, orderResponse);
    }
}
