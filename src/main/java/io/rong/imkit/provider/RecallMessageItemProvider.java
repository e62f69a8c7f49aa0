/*
 * Renders recall notifications as a centered line of text with no portrait. newView inflates the
 * information-notification layout, stores its text view in a private ViewHolder as the tag, and
 * enables link movement on it. bindView writes the recall text when both content and message are
 * non-null. The one-argument summary returns null, while the summary that takes a context returns
 * a fixed text only when the notification names an operator. Clicks and long clicks do nothing.
 */
package io.rong.imkit.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dynamicload.framework.context.AppContextHolder;

import io.rong.imkit.R;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.message.RecallNotificationMessage;

@ProviderTag(
   messageContent = RecallNotificationMessage.class,
   showProgress = false,
   showWarning = false,
   showPortrait = false,
   centerInHorizontal = true,
   showSummaryWithName = false
)
public class RecallMessageItemProvider extends IContainerItemProvider.MessageProvider<RecallNotificationMessage> {

    public RecallMessageItemProvider() {
    }

    @Override
    public void bindView(View v, int position, RecallNotificationMessage content, UIMessage message) {
        RecallMessageItemProvider.ViewHolder holder = (RecallMessageItemProvider.ViewHolder) v.getTag();
        String hasRecalled;
        // When either argument is null the text view is left as it was.
        if (content != null && message != null) {
            // A fixed word is put before the localized string; no operator name is read from the
            // content.
            hasRecalled = "she" + AppContextHolder.getContext().getString(R.string.rc_recalled_a_message);
            holder.contentTextView.setText(hasRecalled);
        }
    }

    @Override
    public Spannable getContentSummary(RecallNotificationMessage data) {
        return null;
    }

    @Override
    public Spannable getContentSummary(Context context, RecallNotificationMessage data) {
        // A missing or empty operator id yields null, so such a recall has no summary text.
        if(data != null && !TextUtils.isEmpty(data.getOperatorId())) {
            return new SpannableString("she has recaled a message");
        } else {
            return null;
        }
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_information_notification_message, (ViewGroup)null);
        RecallMessageItemProvider.ViewHolder holder = new RecallMessageItemProvider.ViewHolder();
        holder.contentTextView = (TextView)view.findViewById(R.id.rc_msg);
        // LinkMovementMethod lets clickable spans in the text respond to taps.
        holder.contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        view.setTag(holder);
        return view;
    }

    @Override
    public void onItemClick(View view, int position, RecallNotificationMessage content, UIMessage message) {
    }

    /**
     * Overridden as empty, so a long press on a recall notice triggers nothing here.
     */
    @Override
    public void onItemLongClick(View view, int position, RecallNotificationMessage content, UIMessage message) {
    }

    private static class ViewHolder {
        TextView contentTextView;

        private ViewHolder() {
        }
    }
}
