/*
 * Draws a clickable text span in a fixed color with no underline, and passes clicks to a listener
 * unless ClickUtils reports a fast double click.
 */
package com.telritix.quabevo.room.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.room.R;

public class ClickableLinkSpan extends ClickableSpan {

    private Context context;
    private SpanClickListener listener;

    public ClickableLinkSpan(Context context, SpanClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(context.getResources().getColor(R.color.color_FFF0BD));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // Repeat taps flagged by ClickUtils return here before the listener is reached.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        // With a null listener the span is still clickable but does nothing.
        if (listener != null) {
            listener.onSpanClick();
        }
    }

    public interface SpanClickListener {
        void onSpanClick();
    }
}
