/*
 * Renders a TipMessage: newView inflates the tip layout and stores its TextView as the view's tag,
 * and bindView writes the message text into it; getContentSummary reuses that text for the
 * conversation list.
 */
package io.rong.imkit.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.R;
import io.rong.imkit.custommessage.TipMessage;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Shows a TipMessage as a centred line with no portrait.
 */
@ProviderTag(messageContent = TipMessage.class, showPortrait = false, centerInHorizontal = true)
public class TipProvider extends IContainerItemProvider.MessageProvider<TipMessage> {

    @Override
    public View newView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_tips_message, null);
        // The tag is the TextView itself, not a holder, so bindView casts the tag straight to
        // TextView.
        view.setTag(view.findViewById(R.id.tv_tip_content));
        return view;
    }

    @Override
    public void bindView(View v, int position, TipMessage content, UIMessage message) {
        ((TextView) v.getTag()).setText(content.getContent());
    }

    @Override
    public Spannable getContentSummary(TipMessage data) {
        // No message or no text gives a null summary instead of an empty span.
        return data == null || data.getContent() == null ? null : new SpannableString(data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, TipMessage content, UIMessage message) {
    }
}
