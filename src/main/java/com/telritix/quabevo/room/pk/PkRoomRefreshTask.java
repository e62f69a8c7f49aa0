/*
 * Runnable whose run calls the static BattleDialog.dismissIfAlive on the captured dialog.
 */
package com.telritix.quabevo.room.pk;

class PkRoomRefreshTask implements Runnable {

    private final BattleDialog room;

    public PkRoomRefreshTask(BattleDialog room) {
        this.room = room;
    }

    @Override
    public void run() {
        BattleDialog.dismissIfAlive(room);
    }

}
