/*
 * Sends each member picked in a PkMicroDialog, with its position, to the static
 * BattleChoosePop2.onMemberPicked for the BattleChoosePop2 given at construction.
 */
package com.telritix.quabevo.room.pk;

import com.telritix.quabevo.room.room.data.MemberBean;

class PkPanelMemberClickListener implements PkMicroDialog.MicroSelectListener {

    private final BattleChoosePop2 fragment;

    public PkPanelMemberClickListener(BattleChoosePop2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMemberSelected(MemberBean member, int position) {
        BattleChoosePop2.onMemberPicked(fragment, member, position);
    }

}
