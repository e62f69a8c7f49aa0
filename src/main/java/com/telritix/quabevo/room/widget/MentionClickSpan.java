package com.telritix.quabevo.room.widget;

import android.content.Context;

/**
 * An @mention in chat text: drawn and handled like ClickableLinkSpan.
 */
public class MentionClickSpan extends ClickableLinkSpan {

    public MentionClickSpan(Context context, SpanClickListener listener) {
        super(context, listener);
    }
}
