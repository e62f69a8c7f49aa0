/*
 * Shows the history divider as a centered line of text, with no portrait, no progress and no
 * sender name in summaries. newView inflates the divider layout and stores a ViewHolder as the
 * tag. bindView reads that tag to display the message content.
 */
package io.rong.imkit.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.R;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.message.HistoryDividerMessage;

/**
 * 自定义历史消息分割线的 Provider
 */
@ProviderTag(
        messageContent = HistoryDividerMessage.class,
        showPortrait = false,
        centerInHorizontal = true,
        showProgress = false,
        showSummaryWithName = false)

public class HistoryDividerMessageProvider extends IContainerItemProvider.MessageProvider<HistoryDividerMessage> {

    @Override
    public void bindView(View v, int position, HistoryDividerMessage content, UIMessage data) {
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        viewHolder.contentTextView.setText(content.getContent());
    }

    @Override
    public Spannable getContentSummary(HistoryDividerMessage data) {
        // Returns no summary text for this message type.
        return null;
    }

    /**
     * Empty override: tapping a divider runs no handling here, and the long-click override below
     * is empty as well.
     */
    @Override
    public void onItemClick(View view, int position, HistoryDividerMessage content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int position, HistoryDividerMessage content, UIMessage message) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View v = LayoutInflater.from(context).inflate(R.layout.rc_item_new_message_divider, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.contentTextView = (TextView) v.findViewById(R.id.tv_divider_message);
        // LinkMovementMethod makes link spans in the divider text respond to taps.
        viewHolder.contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        v.setTag(viewHolder);
        return v;
    }

    /**
     * Holds the single text view so bindView needs no view lookup per bind.
     */
    private static class ViewHolder {
        TextView contentTextView;
    }
}
