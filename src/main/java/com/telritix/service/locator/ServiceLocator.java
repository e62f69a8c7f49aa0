/*
 * Fetches router-registered service implementations by interface through ARouter, and holds the
 * route path strings for those services.
 */
package com.telritix.service.locator;

import com.alibaba.android.arouter.launcher.ARouter;

public class ServiceLocator {
    public static final String RONGIM_PATH = "/rongim/IRongIMServiceImp";
    public static final String ARGORA_PATH = "/argora/IArgoraServiceImp";
    public static final String ROOM_PATH = "/quabevo/RoomServiceIml";
    public static final String ACTIVITY_PATH = "/activity/ActivityServiceIml";
    public static final String GAME_PATH = "/cocosgame/GameServiceIml";
    public static final String FAMILY_PATH = "/family/FamilyServiceIml";


    public static <T> T getService(Class<T> clazz) {
        T rongIMService = ARouter.getInstance().navigation(clazz);
        // A missing provider fails at once with a RuntimeException instead of returning null, so
        // callers never need a null check.
        if (rongIMService == null) {
            throw new RuntimeException("not find class");
        }
        return rongIMService;
    }

    /** Same as {@link #getService(Class)}. */
    public static <T> T get(Class<T> clazz) {
        return getService(clazz);
    }
}
