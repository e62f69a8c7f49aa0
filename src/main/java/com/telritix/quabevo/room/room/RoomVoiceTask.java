/*
 * Runnable whose every run resets RoomVoiceService game state; INSTANCE gives one shared copy.
 */
package com.telritix.quabevo.room.room;

class RoomVoiceTask implements Runnable {
    public static final RoomVoiceTask INSTANCE = new RoomVoiceTask();

    public RoomVoiceTask() {}

    @Override
    public void run() {
        RoomVoiceService.resetGameState();
    }
}
