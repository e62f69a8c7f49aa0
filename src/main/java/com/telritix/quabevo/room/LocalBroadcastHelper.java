/*
 * Keeps one LocalBroadcastManager, created lazily on the application context, and registers
 * receivers for the two finish actions on it. Senders and receivers both go through getManager, so
 * they share that manager whatever Context each passes.
 */
package com.telritix.quabevo.room;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * In-process broadcasts between the sign-in screens: a receiver registered here hears the finish
 * actions that FinishActivityBroadcasts sends.
 */
public class LocalBroadcastHelper {

    public static final String ACTION_FINISH_SELF = "intent.action.finish.activity.self";
    public static final String ACTION_FINISH_LOGIN = "intent.action.finish.login.activity";

    /**
     * Null until init or the first getManager call. It is static, so every caller shares it.
     */
    private static LocalBroadcastManager manager;

    public static void init(Context context) {
        manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    /**
     * Initializes on first use, so calling init ahead of time is optional.
     */
    static LocalBroadcastManager getManager(Context context) {
        if (manager == null) {
            init(context);
        }
        return manager;
    }

    public static void registerLocalIntentReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_FINISH_SELF);
        filter.addAction(ACTION_FINISH_LOGIN);
        getManager(context).registerReceiver(receiver, filter);
    }

    /**
     * The same receiver object that was registered must be passed here.
     */
    public static void unRegesterLocalIntentReceiver(Context context, BroadcastReceiver receiver) {
        getManager(context).unregisterReceiver(receiver);
    }
}
