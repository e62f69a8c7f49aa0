/*
 * Calls RoomNameUpdateActivity.showKeyboard when run; the name screen posts it 500 ms after each
 * resume.
 */
package com.telritix.quabevo.room.room.updateinfo;

class ShowKeyboardRunnable implements Runnable {
    private final RoomNameUpdateActivity activity;

    public ShowKeyboardRunnable(RoomNameUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showKeyboard();
    }
}
