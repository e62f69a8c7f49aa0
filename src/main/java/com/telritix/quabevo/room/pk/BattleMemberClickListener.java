/*
 * Passes each member chosen in a PkMicroDialog, with its position, to the static
 * BattleActivity.onMemberPicked along with the activity held here.
 */
package com.telritix.quabevo.room.pk;

import com.telritix.quabevo.room.room.data.MemberBean;

class BattleMemberClickListener implements PkMicroDialog.MicroSelectListener {

    /**
     * Set once in the constructor, so every callback targets this same activity.
     */
    private final BattleActivity activity;

    public BattleMemberClickListener(BattleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMemberSelected(MemberBean member, int position) {
        BattleActivity.onMemberPicked(activity, member, position);
    }

}
