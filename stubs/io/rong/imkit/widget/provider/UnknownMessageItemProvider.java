// Stand-in for the IM SDK kit's provider of messages of an unregistered type
// (io.rong.imkit.widget.provider.UnknownMessageItemProvider), not served here: a grey line saying the
// message can't be shown (for an unknown message, or any type that no provider draws).
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;
import io.rong.message.UnknownMessage;

@ProviderTag(messageContent = UnknownMessage.class, showPortrait = false, centerInHorizontal = true, showProgress = false, showSummaryWithName = false)
public class UnknownMessageItemProvider extends IContainerItemProvider.MessageProvider<MessageContent> {
    private static final String TEXT = "This message can't be shown in this version.";

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView view = new TextView(context);
        view.setTextColor(Color.GRAY);
        view.setTextSize(12);
        return view;
    }

    @Override
    public void bindView(View view, int position, MessageContent content, UIMessage message) {
        ((TextView) view).setText(TEXT);
    }

    @Override
    public Spannable getContentSummary(MessageContent data) {
        return new SpannableString(TEXT);
    }

    @Override
    public void onItemClick(View view, int position, MessageContent content, UIMessage message) {
    }
}
