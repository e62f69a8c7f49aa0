/*
 * When the PopupWindow it is attached to closes, calls the static
 * BattleChoosePop2.onPopupDismissed with the BattleChoosePop2 held here.
 */
package com.telritix.quabevo.room.pk;

import android.widget.PopupWindow;

class PkPanelPopupDismissListener implements PopupWindow.OnDismissListener {

    private final BattleChoosePop2 fragment;

    public PkPanelPopupDismissListener(BattleChoosePop2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        BattleChoosePop2.onPopupDismissed(fragment);
    }

}
