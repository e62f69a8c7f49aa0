// Stand-in for the card slide panel library (com.stone.card.library.CardAdapter), not served here: the
// cards of a CardSlidePanel (one layout, bound by index).
package com.stone.card.library;

import android.view.View;

public abstract class CardAdapter {
    private CardSlidePanel panel;

    public abstract int getLayoutId();

    public abstract int getCount();

    public abstract void bindView(View view, int index);

    void attach(CardSlidePanel panel) {
        this.panel = panel;
    }

    /** Redraws the cards from the current data. */
    public void notifyDataSetChanged() {
        if (panel != null) panel.refresh();
    }
}
