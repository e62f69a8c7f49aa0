package io.rong.imkit.rongim;

import android.content.Context;

import io.rong.imkit.widget.adapter.ConversationListAdapter;

/**
 * Adapter of the message tab's conversation list (NewSubConversationListFragment).
 */
public class CustomConversationListAdapter extends ConversationListAdapter {

    public CustomConversationListAdapter(Context context) {
        super(context);
    }

    /**
     * Redraws the rows, e.g. after the friend list changed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
