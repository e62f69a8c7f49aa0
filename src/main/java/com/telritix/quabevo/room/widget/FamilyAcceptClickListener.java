/*
 * Click listener that stores a FamilyPersonalLayout and two strings at construction. On each click
 * it passes all three, plus the clicked view, to the static FamilyPersonalLayout.onLayoutClick.
 */
package com.telritix.quabevo.room.widget;

import android.view.View;

class FamilyAcceptClickListener implements View.OnClickListener {
    private final FamilyPersonalLayout layout;
    private final String firstArg;
    private final String secondArg;

    public FamilyAcceptClickListener(FamilyPersonalLayout layout, String firstArg, String secondArg) {
        this.layout = layout;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public void onClick(View v) {
        FamilyPersonalLayout.onLayoutClick(layout, firstArg, secondArg, v);
    }
}
