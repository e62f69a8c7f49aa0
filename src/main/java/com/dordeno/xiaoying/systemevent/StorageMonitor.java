/*
 * Listens for external media broadcasts and passes each recognised one to Observable observers as
 * an SDCardEvent argument. register builds the filter and receiver on the stored context, and
 * unregister removes the receiver only while it is registered. start and stop wrap these two, and
 * stop also clears any pending change mark.
 */
package com.dordeno.xiaoying.systemevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dordeno.xiaoying.systemevent.SystemEventConstants.SDCardEvent;

import java.util.Observable;

public class StorageMonitor extends Observable{

    public boolean registered = false;
    public Context context;
    public BroadcastReceiver receiver;

    public StorageMonitor(Context con){
        context = con;
    }

    public final void register() {
        if ( context == null ) return;

        IntentFilter filter = new IntentFilter();
        filter.addAction( Intent.ACTION_MEDIA_REMOVED );
        filter.addAction( Intent.ACTION_MEDIA_UNMOUNTED );
        filter.addAction( Intent.ACTION_MEDIA_MOUNTED );
        filter.addAction( Intent.ACTION_MEDIA_SHARED );
        filter.addAction( Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addAction( Intent.ACTION_MEDIA_SCANNER_STARTED);
        filter.addAction( Intent.ACTION_MEDIA_SCANNER_FINISHED);
        filter.addAction( Intent.ACTION_MEDIA_EJECT);
        // Media intents carry a file URI for the volume, so the filter must name the file scheme
        // or none of these actions would match.
        filter.addDataScheme( "file" );

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent ) {
                final String action = intent.getAction();

                // The scanner started and finished actions are in the filter but map to no event,
                // so they leave event null and no observer is notified.
                SDCardEvent event = null;
                if ( action.equals( Intent.ACTION_MEDIA_MOUNTED ) ){
                    event = SDCardEvent.MOUNTED;
                }
                else if ( action.equals( Intent.ACTION_MEDIA_UNMOUNTED ) ) {
                    event = SDCardEvent.UNMOUNTED;
                }
                else if ( action.equals( Intent.ACTION_MEDIA_REMOVED ) ) {
                    event = SDCardEvent.REMOVED;
                }
                else if ( action.equals( Intent.ACTION_MEDIA_BAD_REMOVAL ) ){
                    event = SDCardEvent.BAD_REMOVAL;
                }
                else if ( action.equals( Intent.ACTION_MEDIA_SHARED ) ){
                    event = SDCardEvent.SHARED;
                }
                else if ( action.equals( Intent.ACTION_MEDIA_EJECT ) ){
                    event = SDCardEvent.EJECT;
                }

                // setChanged must come before notifyObservers, otherwise Observable skips the
                // notification.
                if (event != null) {
                    setChanged();
                    notifyObservers(event);
                }
            }
        };

        context.registerReceiver( receiver, filter);
        registered = true;
    }

    public final void unregister() {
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
        // Clears any change mark left behind, so a later notifyObservers call without setChanged
        // notifies nobody.
        clearChanged();
    }

}
