/*
 * Routes a click to the static LowestBattleRuleDialog.onContinueClick, passing the dialog captured
 * at construction as the instance to act on.
 */
package com.quabevo.activitylib.lowest;

import android.view.View;

class LowestOwnerSecondClickListener implements View.OnClickListener {

    private final LowestBattleRuleDialog owner;

    public LowestOwnerSecondClickListener(LowestBattleRuleDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        LowestBattleRuleDialog.onContinueClick(owner, view);
    }
}
