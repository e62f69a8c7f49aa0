/*
 * Keeps one process-wide object per class key, so code can find the socket client, auth callback
 * and listeners that other classes registered.
 */
package com.telritix.quabevo.message.connection;

import java.util.HashMap;
import java.util.Map;

public class ServiceLocator {

    /**
     * Registering again under the same class replaces the earlier object; getService returns null
     * for a class never registered.
     */
    private static Map<Class, Object> services = new HashMap<Class, Object>();

    public static <T> T getService(Class<T> name) {
        return (T) services.get(name);
    }

    protected static <T> T register(Class<T> name, T service) {
        services.put(name, service);
        return service;
    }

    protected static <T> T unregister(Class<T> name) {
        @SuppressWarnings("unchecked")
        T s = (T) services.remove(name);
        return s;
    }

}
