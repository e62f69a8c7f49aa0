package com.telritix.quabevo.room;

import android.content.Context;
import android.content.Intent;

/**
 * Closes the sign-in screens left behind once sign-in has moved on to the next screen.
 */
public class FinishActivityBroadcasts {

    public static void send(Context context) {
        LocalBroadcastHelper.getManager(context).sendBroadcast(new Intent(LocalBroadcastHelper.ACTION_FINISH_SELF));
        LocalBroadcastHelper.getManager(context).sendBroadcast(new Intent(LocalBroadcastHelper.ACTION_FINISH_LOGIN));
    }
}
