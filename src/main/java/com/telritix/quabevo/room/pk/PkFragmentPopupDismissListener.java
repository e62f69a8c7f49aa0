/*
 * When the PopupWindow it is attached to closes, calls the static BattleChoosePop.onPopupDismissed
 * with the BattleChoosePop held here.
 */
package com.telritix.quabevo.room.pk;

import android.widget.PopupWindow;

class PkFragmentPopupDismissListener implements PopupWindow.OnDismissListener {

    private final BattleChoosePop fragment;

    public PkFragmentPopupDismissListener(BattleChoosePop fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        BattleChoosePop.onPopupDismissed(fragment);
    }

}
