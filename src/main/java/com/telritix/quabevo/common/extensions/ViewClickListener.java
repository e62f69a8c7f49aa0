/*
 * Click listener that keeps a view and a Kotlin callback. On each click it passes both, with the
 * clicked view, to ViewExtensions.onViewClick.
 */
package com.telritix.quabevo.common.extensions;

import android.view.View;

import kotlin.jvm.functions.Function1;

class ViewClickListener implements View.OnClickListener {
    private final View view;
    private final Function1 callback;

    public ViewClickListener(View view, Function1 callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        ViewExtensions.onViewClick(this.view, this.callback, v);
    }
}
