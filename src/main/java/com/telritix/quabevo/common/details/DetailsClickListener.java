package com.telritix.quabevo.common.details;

import android.view.View;

/**
 * Forwards every click, with its owner, to the static DetailsHandler.onDetailsClick.
 */
class DetailsClickListener implements View.OnClickListener {
    private final DetailsHandler owner;
    public DetailsClickListener(DetailsHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        DetailsHandler.onDetailsClick(this.owner, v);
    }
}
