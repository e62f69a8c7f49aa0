/*
 * Adapts a ClickHandler to View.OnClickListener by passing each click and its view to the static
 * ClickHandler.handleClick.
 */
package com.telritix.quabevo.room.widget;

import android.view.View;

class ClickDelegate implements View.OnClickListener {
    private final ClickHandler clickHandler;

    public ClickDelegate(ClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public void onClick(View v) {
        ClickHandler.handleClick(clickHandler, v);
    }
}
