package com.telritix.quabevo.common.guideview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * The tip shown next to a showcased view: a custom view placed above (Gravity.TOP) or below it.
 */
public class ShowcaseTooltip {

    final Context context;
    View customView;
    int gravity = Gravity.TOP;
    boolean autoAdjust = true;
    boolean showArrow = true;

    private ShowcaseTooltip(Context context) {
        this.context = context;
    }

    public static ShowcaseTooltip build(Context context) {
        return new ShowcaseTooltip(context);
    }

    /** Moves the tip to the other side when it does not fit on its side. */
    public ShowcaseTooltip autoAdjust(boolean autoAdjust) {
        this.autoAdjust = autoAdjust;
        return this;
    }

    public ShowcaseTooltip gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ShowcaseTooltip contentView(View view) {
        this.customView = view;
        return this;
    }

    /** Draws a small arrow from the tip to the showcased view. */
    public ShowcaseTooltip showArrow(boolean show) {
        this.showArrow = show;
        return this;
    }
}
