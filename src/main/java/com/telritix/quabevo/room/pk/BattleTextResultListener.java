/*
 * Relays the text chosen in a PkTimeDialog to the static BattleActivity.updateDurationText,
 * passing the activity captured at construction as its target.
 */
package com.telritix.quabevo.room.pk;

class BattleTextResultListener implements PkTimeDialog.TimeListener {

    private final BattleActivity activity;

    public BattleTextResultListener(BattleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimePicked(String selectText) {
        BattleActivity.updateDurationText(activity, selectText);
    }

}
