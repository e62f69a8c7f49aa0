/*
 * When the lottery reports that waiting has started, shows the lucky wheel in the chooser's
 * context through the manager and logs an analytics event.
 */
package com.quabevo.activitylib;

import analytics.Analytics;

import callback.WaitingStartListener;

public class WaitingStartCallback implements WaitingStartListener {

    public final LuckyWheelCallback outer;

    public WaitingStartCallback(LuckyWheelCallback outer) {
        this.outer = outer;
    }


    @Override
    public void onWaitingStart() {
        outer.manager.showLuckyWheel(outer.context);
        Analytics.getInstance().onEvent(outer.context, "Quabevo_lucky_wheel_waitingstart", null);
    }
}
