/*
 * Rule picker callback that passes the chosen rule, along with its BattleActivity, to
 * BattleActivity.updateVoteLabel.
 */
package com.telritix.quabevo.room.pk;

class RulesSelectListener implements PkRulesDialog.RuleListener {

    private final BattleActivity activity;

    public RulesSelectListener(BattleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRulePicked(String rule) {
        BattleActivity.updateVoteLabel(this.activity, rule);
    }
}
