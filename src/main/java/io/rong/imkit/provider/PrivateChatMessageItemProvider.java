/*
 * Shows a call-record message as a colored bubble with a phone icon and a status line. The list
 * summary and bindView both parse "status" and "duration" from the message's JSON extra and pass
 * them to getMessageByStatus. That method picks the text by status and by whether the message was
 * sent from this side. The summary always uses the receiving side's wording. newView stores a
 * ViewHolder with the text, icon and root views as the view's tag, and bindView reads it back.
 */
package io.rong.imkit.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telritix.quabevo.common.util.TimeUtils;

import io.rong.imkit.R;
import io.rong.imkit.custommessage.PrivateChat;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import org.json.JSONObject;

@ProviderTag(centerInHorizontal = false, messageContent = PrivateChat.class, showPortrait = true)
public class PrivateChatMessageItemProvider extends IContainerItemProvider.MessageProvider<PrivateChat> {

    private Context context;
    private int status;


    class ViewHolder {
        TextView tv_send;
        ImageView iv_icon;
        View rootView;
    }

    // Maps a call status code to the text shown for the sending or receiving side.
    public String getMessageByStatus(boolean isSend, int status, long duration) {
        String text;
        // Statuses 0 to 3 each have their own text, and every other value, negatives included,
        // falls to the final branch.
        if (status == 0) {
            text = isSend ? "Line busy" : "Cancelled";
        } else if (status == 1) {
            text = isSend ? "Cancelled" : "Call cancelled by caller";
        } else if (status == 2) {
            text = "Call declined";
        } else if (status == 3) {
            // Duration is in milliseconds and is divided down to whole seconds, dropping the
            // remainder: 65400 ms is formatted as 65 seconds.
            text = "Duration "
                    + TimeUtils.formatClockSeconds(duration / 1000);
        } else {
            // The sender sees the unanswered text, while the receiver sees the same text as status
            // 1.
            text = isSend ? ("Call wasn't answered") : "Call cancelled by caller";
        }
        return text;
    }


    @Override
    public Spannable getContentSummary(PrivateChat data) {
        String extra = data.getExtra();
        String message;
        try {
            JSONObject jsonObject = new JSONObject(extra);
            // optInt yields 0 for a missing or non-numeric key, so an extra without status reads
            // as status 0.
            int status = jsonObject.optInt("status");
            int duration = jsonObject.optInt("duration");
            // isSend is false here, so the summary uses receiver wording whoever sent the message.
            message = getMessageByStatus(false, status, duration);
        } catch (Exception e) {
            e.printStackTrace();
            message = "\u260e\ufe0f";
        }
        Spannable ret = new SpannableString(message);
        return ret;
    }

    @Override
    public void onItemClick(View view, int position, PrivateChat content, UIMessage message) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_private_chat_message, null);
        this.context = context;

        ViewHolder holder = new ViewHolder();
        holder.tv_send = itemView.findViewById(R.id.tv_message);
        holder.iv_icon = itemView.findViewById(R.id.iv_icon);
        holder.rootView = itemView.findViewById(R.id.rootView);
        itemView.setTag(holder);

        return itemView;
    }

    @Override
    public void bindView(View view, int pos, PrivateChat content, UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();

        String extra = content.getExtra();
        // A null or empty extra clears the row's text and icon and returns before click setup.
        if (extra == null || extra.length() == 0) {
            // The background is still chosen by direction, so an empty row keeps the bubble color
            // of its side.
            holder.rootView.setBackgroundResource(message.getMessageDirection() == Message.MessageDirection.SEND
                    ? R.drawable.shape_18r_25d4d0 : R.drawable.shape_18r_f5f6f8);
            holder.tv_send.setText("");
            holder.iv_icon.setImageDrawable(null);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(extra);
            int status = jsonObject.optInt("status");
            int duration = jsonObject.optInt("duration");
            // Sent rows get white text and the white phone icon on the sender background; received
            // rows get black text and the receiver icon.
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                holder.rootView.setBackgroundResource(R.drawable.shape_18r_25d4d0);
                holder.tv_send.setText(getMessageByStatus(true, status, duration));
                holder.tv_send.setTextColor(Color.parseColor("#FFFFFF"));
                holder.iv_icon.setImageResource(R.drawable.imphone_white);
            } else {
                holder.rootView.setBackgroundResource(R.drawable.shape_18r_f5f6f8);
                holder.tv_send.setText(getMessageByStatus(false, status, duration));
                holder.tv_send.setTextColor(Color.parseColor("#000000"));
                holder.iv_icon.setImageResource(R.drawable.imphone_receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setClick(message, holder);
    }

    private void setClick(UIMessage message, ViewHolder holder) {

    }
}
