/*
 * Text view that always reports focus and ignores window focus changes, so a marquee set on it
 * keeps scrolling without holding real focus.
 */
package com.telritix.quabevo.room.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * Has no super call, so losing window focus does not stop the marquee.
     */
    @Override
    public void onWindowFocusChanged(boolean focused) {
    }
}
