/*
 * Shows a centred tip row without a portrait for UnRechargeTipMessage content. bindView first sets
 * the raw content text, then, if the UIMessage carries a cached spannable, replaces it, posting
 * long ones after a delay. The TextView's tag holds the bound UIMessage so the delayed update can
 * detect that the row was rebound in the meantime.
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
import io.rong.imkit.custommessage.UnRechargeTipMessage;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(
        messageContent = UnRechargeTipMessage.class,
        showPortrait = false,
        centerInHorizontal = true
)
public class UnRechargeTipProvider extends IContainerItemProvider.MessageProvider<UnRechargeTipMessage> {
    private static class ViewHolder {
        TextView message;
        boolean longClick;
    }

    /**
     * Holds the context passed to the most recent newView call.
     */
    private Context mContext;

    private static final String TAG = "TextMessageItemProvider";

    public UnRechargeTipProvider() {
    }

    @Override
    public View newView(Context context, ViewGroup parent) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_tips_message, null);
        ViewHolder holder = new ViewHolder();
        holder.message = (TextView) view.findViewById(R.id.tv_tip_content);
        view.setTag(holder);
        return view;
    }


    @Override
    public Spannable getContentSummary(UnRechargeTipMessage data) {
        // The context-free summary is always null, so no preview text is supplied.
        return null;
    }

    @Override
    public Spannable getContentSummary(Context context, UnRechargeTipMessage data) {
        // Null data or null content gives a null summary; other content is cut to 100 characters
        // and passed through emoji conversion.
        if (data == null) {
            return null;
        }
        String content = data.getContent();
        SpannableString spannableString = null;
        if (content != null) {
            if (content.length() > 100) {
                content = content.substring(0, 100);
            }
            spannableString = new SpannableString(AndroidEmoji.ensure(content));
        }
        return spannableString;
    }

    @Override
    public void bindView(View v, int position, UnRechargeTipMessage textMessage, UIMessage data) {
        ViewHolder holder = (ViewHolder) v.getTag();
        holder.message.setText(textMessage.getContent());
        // Tagging the TextView with this UIMessage marks which message the row currently belongs
        // to.
        holder.message.setTag(data);
        v.getContext().getResources();
        TextView textAllTemp = holder.message;

        if (data.getContentSpannable() != null) {
            // A spannable over 500 characters, for example 600, is deferred only when the view has
            // a handler, which needs it attached to a window; a detached view gets the text at
            // once.
            int spannableLength = data.getContentSpannable().length();

            // Long content is set after a short delay
            if ((v.getHandler() != null) && (spannableLength > 500)) {
                v.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the row was rebound to another message during the 50 ms wait, its tag
                        // differs and the stale text is skipped.
                        if (textAllTemp.getTag() == data) {
                            textAllTemp.setText(data.getContentSpannable());
                        }
                    }
                }, 50);
            } else {
                textAllTemp.setText(data.getContentSpannable());
            }
        }
        setMovementMethod(v, data, holder);
    }


    /**
     * Installs nothing, so tip text gets no link handling.
     */
    private void setMovementMethod(final View v, final UIMessage data, ViewHolder holder) {
    }

    @Override
    public void onItemClick(View view, int position, UnRechargeTipMessage data, UIMessage message) {
    }

}
