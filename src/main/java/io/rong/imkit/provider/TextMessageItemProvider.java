/*
 * Renders text chat messages as bubbles and supplies their list summaries. newView inflates a row
 * and keeps its TextView in a ViewHolder stored as the view tag. bindView styles the bubble by
 * message direction, fills the text from a spannable cached on the UIMessage, then installs a link
 * movement method whose clicks go first to the app's conversation listeners. The holder's
 * messageId is the shared state that lets the asynchronous spannable callback tell whether the row
 * still shows the same message.
 */
package io.rong.imkit.provider;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.util.DisplayUtils;

import io.rong.common.RLog;
import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.rongim.NewConversationFragment;
import io.rong.imkit.utils.TextViewUtils;
import io.rong.imkit.widget.ILinkClickListener;
import io.rong.imkit.widget.LinkTextViewMovementMethod;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Registers this provider for TextMessage content and asks the list to show read state on these
 * rows.
 */
@ProviderTag(
        messageContent = TextMessage.class,
        showReadState = true
)
public class TextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {
    /**
     * Per-row cache kept as the view tag; messageId records which message the row was last bound
     * to.
     */
    private static class ViewHolder {
        TextView message;
        boolean longClick;
        int messageId;
    }

    private static final String TAG = "TextMessageItemProvider";

    public TextMessageItemProvider() {
    }

    @Override
    public View newView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_text_message, null);
        // Adds 3dp of top padding to the container the row goes into; inflating with a null root
        // leaves layout params to whoever adds the view.
        parent.setPadding(0, DisplayUtils.dp2px(context, 3), 0, 0);
        ViewHolder holder = new ViewHolder();
        holder.message = (TextView) view.findViewById(android.R.id.text1);
        view.setTag(holder);
        return view;
    }


    @Override
    public Spannable getContentSummary(TextMessage data) {
        // The context-free summary is always the fixed placeholder.
        return new SpannableString("[...]");
    }

    @Override
    public Spannable getContentSummary(Context context, TextMessage data) {
        // Null data or null content yields the placeholder; otherwise the text is cut to its first
        // 100 characters before emoji conversion, so a 150-character message is summarised by
        // characters 0 to 99.
        if (data == null)
            return new SpannableString("[...]");
        String content = data.getContent();
        if (content == null)
            return new SpannableString("[...]");
        if (content.length() > 100) {
            content = content.substring(0, 100);
        }
        return new SpannableString(AndroidEmoji.ensure(content));
    }

    @Override
    public void bindView(View v, int position, TextMessage textMessage, UIMessage data) {
        ViewHolder holder = (ViewHolder) v.getTag();
        Resources resources = v.getContext().getResources();
        // Sent messages use the user's custom bubble image when its URL is non-empty, else the
        // default right bubble, and always white text and links.
        if (data.getMessageDirection() == Message.MessageDirection.SEND) {
            if (!TextUtils.isEmpty(UserSession.getUserBubble())) {
                ImageLoadUtils.loadBackground(v.getContext(), holder.message, UserSession.getUserBubble());
            } else {
                holder.message.setBackgroundResource(R.drawable.rc_ic_bubble_right);
            }
            holder.message.setTextColor(resources.getColor(R.color.white));
            holder.message.setLinkTextColor(resources.getColor(R.color.white));
        } else {
            // Received messages use the conversation fragment's shared bubble URL with white text
            // when one is set, otherwise the left bubble with black text; the link colour is the
            // same blue in both cases.
            if (NewConversationFragment.uiExtra != null && !TextUtils.isEmpty(NewConversationFragment.uiExtra.bubbleUrl)) {
                ImageLoadUtils.loadBackground(v.getContext(), holder.message, NewConversationFragment.uiExtra.bubbleUrl);
                holder.message.setTextColor(resources.getColor(R.color.white));
            } else {
                holder.message.setBackgroundResource(R.drawable.rc_ic_bubble_left);
                holder.message.setTextColor(resources.getColor(R.color.black));

            }

            holder.message.setLinkTextColor(resources.getColor(R.color.color_3876C8));
        }

        TextView textViewTemp = holder.message;
        // Recorded before the spannable is requested so the callback below compares against the
        // row's latest binding.
        holder.messageId = data.getMessageId();
        try {
            // The spannable is built once per UIMessage and cached on it. The callback may finish
            // later, so it posts back to the view's thread. There it always updates the cache, but
            // only sets the text if the row's holder still carries this message id, so a reused row
            // keeps its current message.
            if (data.getContentSpannable() == null) {
                data.setContentSpannable(TextViewUtils.getSpannable(textMessage.getContent(), new TextViewUtils.RegularCallBack() {
                    @Override
                    public void finish(SpannableStringBuilder text) {
                        textViewTemp.post(new Runnable() {
                            @Override
                            public void run() {
                                data.setContentSpannable(text);
                                if (holder.messageId == data.getMessageId()) {
                                    textViewTemp.setText(data.getContentSpannable());
                                }
                            }
                        });
                    }
                }));
            }
            // Shows whatever is cached at this point, which may be the value getSpannable returned
            // synchronously; a later callback can replace it.
            holder.message.setText(data.getContentSpannable());
        } catch (Exception e) {
            // On failure the row keeps its previous text, but the movement method is still
            // installed below.
            RLog.e(TAG, "processTextView exception");
        }
        setMovementMethod(v, data, holder);
    }

    /**
     * A new handler is built on every bind so the click closure captures this row's view and
     * message.
     */
    private void setMovementMethod(final View v, final UIMessage data, ViewHolder holder) {
        LinkTextViewMovementMethod linkMovementMethod = new LinkTextViewMovementMethod(new ILinkClickListener() {
            @Override
            public boolean onLinkClick(String link) {
                boolean listenerAvailable = false;
                boolean isMessageLinkClick = false;
                RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
                RongIM.ConversationClickListener clickListener = RongContext.getInstance().getConversationClickListener();
                // The behavior listener takes precedence; the click listener is consulted only
                // when no behavior listener is registered, and it also receives the underlying
                // Message.
                if (listener != null) {
                    listenerAvailable = true;
                    isMessageLinkClick = listener.onMessageLinkClick(v.getContext(), link);
                } else if (clickListener != null) {
                    listenerAvailable = true;
                    isMessageLinkClick = clickListener.onMessageLinkClick(v.getContext(), link, data.getMessage());
                }
                // A link counts as consumed only when a listener exists and reports it handled.
                if ((listenerAvailable) && isMessageLinkClick) {
                    return isMessageLinkClick;
                }
                link = link.toLowerCase();

                if (!link.startsWith("http")) {
                    link.startsWith("https");
                }
                // Links no listener handled are reported back to the movement method as false.
                return false;
            }
        });
        holder.message.setMovementMethod(linkMovementMethod);
    }

    /**
     * Taps on the bubble itself trigger nothing.
     */
    @Override
    public void onItemClick(View view, int position, TextMessage data, UIMessage message) {
    }
}
