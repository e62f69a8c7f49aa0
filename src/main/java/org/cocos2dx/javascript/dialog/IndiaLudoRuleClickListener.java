/*
 * Forwards every click on a view it is set on to the handleClick method of the IndiaLudoRuleDialog
 * it was built with.
 */
package org.cocos2dx.javascript.dialog;

import android.view.View;

class IndiaLudoRuleClickListener implements View.OnClickListener {
    private final IndiaLudoRuleDialog dialog;

    public IndiaLudoRuleClickListener(IndiaLudoRuleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.handleClick(view);
    }
}
