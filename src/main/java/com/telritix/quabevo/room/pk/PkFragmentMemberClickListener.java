/*
 * Sends each member picked in a PkMicroDialog, with its position, to the static
 * BattleChoosePop.onPickUser for the BattleChoosePop given at construction.
 */
package com.telritix.quabevo.room.pk;

import com.telritix.quabevo.room.room.data.MemberBean;

class PkFragmentMemberClickListener implements PkMicroDialog.MicroSelectListener {

    private final BattleChoosePop fragment;

    public PkFragmentMemberClickListener(BattleChoosePop fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMemberSelected(MemberBean member, int position) {
        BattleChoosePop.onPickUser(fragment, member, position);
    }

}
