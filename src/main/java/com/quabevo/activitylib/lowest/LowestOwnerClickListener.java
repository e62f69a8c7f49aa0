/*
 * Routes a click to the static LowestBattleRuleDialog.onCloseClick, passing the dialog captured at
 * construction as the instance to act on.
 */
package com.quabevo.activitylib.lowest;

import android.view.View;

class LowestOwnerClickListener implements View.OnClickListener {

    private final LowestBattleRuleDialog owner;

    public LowestOwnerClickListener(LowestBattleRuleDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        LowestBattleRuleDialog.onCloseClick(owner, view);
    }
}
