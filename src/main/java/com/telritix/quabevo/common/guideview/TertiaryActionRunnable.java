/*
 * Defers one guide step: the context, target view, tooltip and sequence given at construction are
 * stored, and running it passes them unchanged to GuideObject.Companion.showFindFriendsGuide.
 */
package com.telritix.quabevo.common.guideview;

import android.content.Context;
import android.view.View;

class TertiaryActionRunnable implements Runnable {
    private final Context context;
    private final View targetView;
    private final ShowcaseTooltip tooltip;
    private final ShowcaseSequence listener;

    public TertiaryActionRunnable(Context context, View targetView, ShowcaseTooltip tooltip, ShowcaseSequence listener) {
        this.context = context;
        this.targetView = targetView;
        this.tooltip = tooltip;
        this.listener = listener;
    }

    @Override
    public void run() {
        GuideObject.Companion.showFindFriendsGuide(context, targetView, tooltip, listener);
    }
}
