/*
 * Routes a click to the static LowestResultDialog.onCloseClick, passing the dialog captured at
 * construction as the instance to act on.
 */
package com.quabevo.activitylib.lowest;

import android.view.View;

class LowestViewClickListener implements View.OnClickListener {

    private final LowestResultDialog owner;

    public LowestViewClickListener(LowestResultDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        LowestResultDialog.onCloseClick(owner, view);
    }
}
