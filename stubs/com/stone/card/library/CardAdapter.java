// Stand-in for the card slide panel library (com.stone.card.library.CardAdapter), not served here: the
// cards of a CardSlidePanel (one layout, bound by index).
package com.stone.card.library;

import android.graphics.Rect;
import android.view.View;

public abstract class CardAdapter {
    private CardSlidePanel panel;

    public abstract int getLayoutId();

    public abstract int getCount();

    public abstract void bindView(View view, int index);

    /** The data shown by the card at index. */
    public abstract Object getItem(int index);

    /** The part of a card (in the panel's coordinates) where a drag may start: the whole card. */
    public Rect obtainDraggableArea(View view) {
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    void attach(CardSlidePanel panel) {
        this.panel = panel;
    }

    /** Redraws the cards from the current data. */
    public void notifyDataSetChanged() {
        if (panel != null) panel.refresh();
    }
}
