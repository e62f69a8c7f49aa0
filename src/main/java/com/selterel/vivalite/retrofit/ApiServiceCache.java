/*
 * Memoizes Retrofit service proxies per interface class, keeping a separate cache for each of the
 * four Retrofit instances that RetrofitClient supplies. Each getter creates its proxy on the first
 * request and returns that same object afterwards, until clear empties all four caches. Every
 * method is synchronized on the class, so concurrent first calls for one class create a single
 * proxy.
 */
package com.selterel.vivalite.retrofit;

import java.util.HashMap;
import java.util.Map;

public class ApiServiceCache {
    private static Map<Class<?>, Object> apiCache = new HashMap<>();
    private static Map<Class<?>, Object> secondApiCache = new HashMap<>();
    private static Map<Class<?>, Object> thirdApiCache = new HashMap<>();
    private static Map<Class<?>, Object> fourthApiCache = new HashMap<>();

    public synchronized static <T> T getApi(Class<T> clazz) {
        if (apiCache.get(clazz) == null) {
            apiCache.put(clazz, RetrofitClient.getDefaultRetrofit().create(clazz));
        }
        // The unchecked cast holds because the entry for clazz is only ever stored from
        // create(clazz).
        return (T) apiCache.get(clazz);
    }

    public synchronized static <T> T getSecondApi(Class<T> clazz) {
        if (secondApiCache.get(clazz) == null) {
            secondApiCache.put(clazz, RetrofitClient.getRetrofitType1().create(clazz));
        }
        return (T) secondApiCache.get(clazz);
    }

    public synchronized static <T> T getThirdApi(Class<T> clazz) {
        if (thirdApiCache.get(clazz) == null) {
            thirdApiCache.put(clazz, RetrofitClient.getRetrofitType2().create(clazz));
        }
        return (T) thirdApiCache.get(clazz);
    }

    public synchronized static <T> T getFourthApi(Class<T> clazz) {
        if (fourthApiCache.get(clazz) == null) {
            fourthApiCache.put(clazz, RetrofitClient.getRetrofitType3().create(clazz));
        }
        return (T) fourthApiCache.get(clazz);
    }


    /**
     * After clearing, the next getter call goes back to RetrofitClient and creates a new proxy.
     */
    public synchronized static void clear() {
        apiCache.clear();
        secondApiCache.clear();
        thirdApiCache.clear();
        fourthApiCache.clear();
    }
}
