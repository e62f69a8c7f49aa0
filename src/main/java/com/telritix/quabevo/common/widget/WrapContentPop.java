package com.telritix.quabevo.common.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A {@link BasePopup} as large as its content (width and height WRAP_CONTENT), for popups placed
 * next to an anchor after measuring the content.
 */
public abstract class WrapContentPop extends BasePopup {

    public WrapContentPop(Context context) {
        this(context, true);
    }

    public WrapContentPop(Context context, boolean focusable) {
        super(context, focusable);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
