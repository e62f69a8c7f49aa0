/*
 * Delivers each dispatched object by walking the registry's providers in list order and, for every
 * valid provider, calling each receiver registered for the object's exact runtime class. Every
 * matching receiver in every valid provider gets the object, and none of them consumes it.
 */
package com.telritix.quabevo.message.dispatcher;

import com.telritix.quabevo.message.api.MessageReceiver;
import com.telritix.quabevo.message.parser.Provider;
import com.telritix.quabevo.message.parser.ProviderRegistry;
import com.viva.live.up.socket.core.utils.SLog;

import java.util.List;

public class SocketActionHandler extends BaseDispatcher {

    public SocketActionHandler(ProviderRegistry registry) {
        super(registry);
    }

    @Override
    public void dispatch(Object o) {

        // A null object is logged and dropped, since its runtime class is needed for the lookup.
        if (o == null) {
            SLog.e("dispatch failed Because O is " + o);
            return;
        }
        List<Provider> providers = registry.getProviders();
        if (providers == null || providers.isEmpty()) {
            SLog.w("providers is null When dispath");
            return;
        }
        SLog.w("provider size is " + providers.size());
        for (Provider provider : providers) {
            SLog.w("provider is " + provider + " valid = " + provider.valid());
            if (provider.valid()) {
                // Lookup uses the exact class, so a receiver registered only for a supertype is
                // not found.
                List<MessageReceiver> receivers = provider.getReceivers(o.getClass());
                if (receivers == null || receivers.isEmpty()) {
                    SLog.w("receivers is null When dispath");
                    continue;
                }
                for (MessageReceiver receiver : receivers) {
                    // If a receiver throws, the exception leaves dispatch and the remaining
                    // receivers and providers are not called.
                    receiver.onReceive(o);
                }
            } else {
                SLog.w("provider is invalid When dispath");
            }
        }
    }
}
