/*
 * Click listener with no fields that hands the clicked view to BattleUserAdapter.noOpClick.
 */
package com.telritix.quabevo.room.pk;

import android.view.View;

class PkStaticFollowClickListener implements View.OnClickListener {

    /**
     * One shared instance can serve every view because nothing per-view is stored.
     */
    public static final PkStaticFollowClickListener INSTANCE = new PkStaticFollowClickListener();

    public PkStaticFollowClickListener() {
    }

    @Override
    public void onClick(View view) {
        BattleDialog.Companion.BattleUserAdapter.noOpClick(view);
    }

}
