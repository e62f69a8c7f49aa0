/*
 * Click listener with no fields that hands the clicked view to BattleUserAdapter.noOpClickAlt.
 */
package com.telritix.quabevo.room.pk;

import android.view.View;

class PkStaticActionClickListener implements View.OnClickListener {

    /**
     * One shared instance can serve every view because the listener stores no per-view state.
     */
    public static final PkStaticActionClickListener INSTANCE = new PkStaticActionClickListener();

    public PkStaticActionClickListener() {
    }

    @Override
    public void onClick(View view) {
        BattleDialog.Companion.BattleUserAdapter.noOpClickAlt(view);
    }

}
