package com.telritix.quabevo.room.helper;

/**
 * What a signed-out user leaves behind besides the stored user data: the IM session.
 */
public class CacheHelper {

    public static void clear() {
        RongIMHelper.clear();
    }
}
