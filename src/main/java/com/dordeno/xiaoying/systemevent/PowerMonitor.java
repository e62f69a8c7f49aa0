/*
 * Watches battery-changed broadcasts and tells Observable observers when a discharging battery
 * drops below the low threshold. register installs a receiver on the stored context, and
 * unregister removes it while the registered flag is set; start and stop only call these two. The
 * lowBattery flag makes the alert fire once for each drop, and it re-arms when the level recovers
 * or charging begins. Observers receive the level as the notification argument.
 */
package com.dordeno.xiaoying.systemevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.Observable;

public class PowerMonitor extends Observable {

    /**
     * Percent level below which a discharging battery counts as low; a level of 14 alerts, 15 does
     * not.
     */
    public static final int lowBatteryThreshold = 15;

    public boolean registered = false;
    public boolean lowBattery = false;
    public Context context;
    public BroadcastReceiver receiver;


    public PowerMonitor(Context con) {
        context = con;
        receiver = null;
    }

    public final void register() {
        if (context == null) return;

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);

        receiver = new BroadcastReceiver() {
            public void handleBatteryStatus(int status, int level) {
                if (BatteryManager.BATTERY_STATUS_DISCHARGING == status) {
                    // Fires only on entering the low state: level 10 with lowBattery false sets
                    // the flag and notifies observers with 10, while a following 9 is ignored.
                    // setChanged must come first or Observable drops the notification.
                    if ((level < lowBatteryThreshold) && (lowBattery == false)) {
                        lowBattery = true;
                        setChanged();
                        notifyObservers(level);
                    }
                    // Getting back to 15 or more while still discharging re-arms the alert without
                    // notifying anyone.
                    if ((level >= lowBatteryThreshold) && (lowBattery == true))
                        lowBattery = false;
                } else if (BatteryManager.BATTERY_STATUS_CHARGING == status) {
                    // Charging clears the flag silently, so the next discharge below the threshold
                    // alerts again.
                    lowBattery = false;
                }

            }

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                    // Missing extras default to status 0 and level 100, and a level of 100 can
                    // never trigger the alert.
                    handleBatteryStatus(intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0),
                            intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100));
                }
            }
        };
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    public final void unregister() {
        // Does nothing unless register has run on a non-null context.
        if ((context == null) || (receiver == null) || (registered == false))
            return;
        context.unregisterReceiver(receiver);
        registered = false;
    }

    public void start() {
        register();
    }

    public void stop() {
        unregister();
    }

}
