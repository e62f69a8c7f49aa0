package com.telritix.quabevo.common;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus: the default greenrobot {@link EventBus}, under the name the modules use.
 */
public final class EventBus2 {

    private EventBus2() {
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
