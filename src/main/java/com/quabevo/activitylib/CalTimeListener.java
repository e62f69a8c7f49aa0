/*
 * Relays a time picked through CalTimeCallback to the manager's sendCalculatorTime as type 2,
 * passing the selected seconds unchanged.
 */
package com.quabevo.activitylib;

import battle.CalTimeCallback;

import com.quabevo.activitylib.calculate.bean.CalTimeBean;

public class CalTimeListener implements CalTimeCallback {

    public final HayaActivityManager manager;

    public CalTimeListener(HayaActivityManager manager) {
        this.manager = manager;
    }

    @Override
    public void onTimeSelected(@dl.c_2 CalTimeBean data) {
        manager.sendCalculatorTime(2, data.getSeconds());
    }
}
