/*
 * Runnable that, when run, calls BattleDialog.CountdownCallback.markEndAndDismiss on the
 * BattleDialog captured at construction.
 */
package com.telritix.quabevo.room.pk;

class PkRoomNestedRefreshTask implements Runnable {

    private final BattleDialog room;

    public PkRoomNestedRefreshTask(BattleDialog room) {
        this.room = room;
    }

    @Override
    public void run() {
        BattleDialog.CountdownCallback.markEndAndDismiss(room);
    }

}
