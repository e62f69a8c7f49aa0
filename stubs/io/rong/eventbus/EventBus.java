// Stand-in for the IM SDK's event bus (io.rong.eventbus.EventBus), not served here: the IM kit posts its
// events (stored/sent/received messages, deletions) here; a registered subscriber gets each event whose
// type fits one of its one-argument onEventMainThread methods, on the main thread; a subscriber that
// throws is logged and the others still get the event.
package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler.post(() -> deliver(event));
        }
    }

    private void deliver(Object event) {
        for (Object subscriber : subscribers) {
            for (Method method : subscriber.getClass().getMethods()) {
                if (!method.getName().equals("onEventMainThread") || method.getParameterTypes().length != 1
                        || !method.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    method.invoke(subscriber, event);
                } catch (InvocationTargetException e) {
                    Log.e("EventBus", "subscriber " + subscriber.getClass().getName() + " failed on " + event.getClass().getName(), e.getCause());
                } catch (IllegalAccessException e) {
                    Log.e("EventBus", "cannot call " + method, e);
                }
            }
        }
    }
}
