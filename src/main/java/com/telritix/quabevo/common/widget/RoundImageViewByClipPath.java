package com.telritix.quabevo.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A rounded-corner image drawn through a clip path; the same as {@link RadiusImageView}.
 */
public class RoundImageViewByClipPath extends RadiusImageView {

    public RoundImageViewByClipPath(Context context) {
        super(context);
    }

    public RoundImageViewByClipPath(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageViewByClipPath(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
