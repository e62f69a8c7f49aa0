/*
 * Runnable whose run calls the static BattleDialog.autoDismissOf on the captured dialog.
 */
package com.telritix.quabevo.room.pk;

class PkRoomUpdateTask implements Runnable {

    private final BattleDialog room;

    public PkRoomUpdateTask(BattleDialog room) {
        this.room = room;
    }

    @Override
    public void run() {
        BattleDialog.autoDismissOf(room);
    }

}
