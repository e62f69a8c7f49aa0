/*
 * Stateless Runnable whose run calls SecretRoomService.staticStopService; the shared INSTANCE can
 * be posted wherever that stop is needed.
 */
package com.telritix.quabevo.room.room.secret;

class SecretRoomServiceStarter implements Runnable {
    public static final SecretRoomServiceStarter INSTANCE = new SecretRoomServiceStarter();

    public SecretRoomServiceStarter() {
    }

    @Override
    public void run() {
        SecretRoomService.staticStopService();
    }
}
