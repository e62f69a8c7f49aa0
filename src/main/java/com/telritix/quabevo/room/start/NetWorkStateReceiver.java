/*
 * Broadcast receiver that, for each broadcast it gets, scans the networks known to
 * ConnectivityManager and, once it finds a connected one, asks RoomConnectionManager to restart
 * the socket pulse if the socket reports itself disconnected.
 */
package com.telritix.quabevo.room.start;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean networkConnected = false;
        Network[] allNetworks = connectivityManager.getAllNetworks();
        StringBuilder sb = new StringBuilder();
        // Networks with null info are skipped; the loop stops at the first connected one, so
        // networkConnected ends true only when some network is connected, and stays false when
        // there are no networks at all.
        for (Network network : allNetworks) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            if (networkInfo != null) {
                sb.append(networkInfo.getTypeName() + " connect is " + networkInfo.isConnected());
                networkConnected = networkInfo.isConnected();
                if (networkConnected) {
                    break;
                }
            }
        }
        // reconnect the message socket once any network is connected again
        if (networkConnected) {
            RoomConnectionManager instance = RoomConnectionManager.getInstance();
            if (!instance.isConnected2()) {
                instance.connect();
            }
        }
    }

    /**
     * Unlike onReceive, this looks only at the active network; a device with no active network
     * counts as offline.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
