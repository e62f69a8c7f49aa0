// Stand-in for the IM SDK kit (io.rong.imkit.widget.adapter.MessageListAdapter), not served here: the
// message rows of a conversation: send time, portrait on the sender's side, the message provider's view,
// and a sending / failed mark, laid out as the provider's @ProviderTag says.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.UnknownMessageItemProvider;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class MessageListAdapter extends BaseAdapter<UIMessage> {
    private static final long TIME_GAP = 5 * 60 * 1000;
    private final IContainerItemProvider.MessageProvider<?> unknownProvider = new UnknownMessageItemProvider();

    public MessageListAdapter(Context context) {
        super(context);
    }

    /** The row of the message with this id, or -1. */
    public int findPosition(long messageId) {
        for (int i = getCount() - 1; i >= 0; i--) {
            if (getItem(i).getMessageId() == messageId) return i;
        }
        return -1;
    }

    /** Where a message sent at this time goes to keep the rows in time order. */
    public int getPositionBySendTime(long sentTime) {
        int position = getCount();
        while (position > 0 && getItem(position - 1).getSentTime() > sentTime) position--;
        return position;
    }

    /**
     * The kit's adapter inflates its row from a layout resource; this stub builds the time,
     * portraits, name, progress, warning and provider container in code and keeps them in the tag
     * array, whose order the indexes in bindView rely on.
     */
    @Override
    protected View newView(Context context, int position, ViewGroup parent) {
        int dp = Math.round(context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(8 * dp, 4 * dp, 8 * dp, 4 * dp);
        TextView time = new TextView(context);
        time.setTextColor(Color.GRAY);
        time.setTextSize(11);
        time.setGravity(Gravity.CENTER);
        root.addView(time, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout line = new LinearLayout(context);
        AsyncImageView left = new AsyncImageView(context);
        line.addView(left, new LinearLayout.LayoutParams(40 * dp, 40 * dp));
        LinearLayout middle = new LinearLayout(context);
        middle.setOrientation(LinearLayout.VERTICAL);
        middle.setPadding(6 * dp, 0, 6 * dp, 0);
        TextView name = new TextView(context);
        name.setTextColor(Color.GRAY);
        name.setTextSize(11);
        middle.addView(name);
        LinearLayout contentLine = new LinearLayout(context);
        contentLine.setGravity(Gravity.CENTER_VERTICAL);
        ProgressBar progress = new ProgressBar(context);
        contentLine.addView(progress, new LinearLayout.LayoutParams(16 * dp, 16 * dp));
        TextView warning = new TextView(context);
        warning.setText("!");
        warning.setTextColor(Color.RED);
        warning.setPadding(4 * dp, 0, 4 * dp, 0);
        contentLine.addView(warning);
        ProviderContainerView content = new ProviderContainerView(context);
        contentLine.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        middle.addView(contentLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        line.addView(middle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        AsyncImageView right = new AsyncImageView(context);
        line.addView(right, new LinearLayout.LayoutParams(40 * dp, 40 * dp));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setTag(new View[]{time, left, name, progress, warning, content, right, contentLine});
        return root;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void bindView(View view, int position, UIMessage data) {
        View[] views = (View[]) view.getTag();
        TextView time = (TextView) views[0];
        AsyncImageView left = (AsyncImageView) views[1];
        TextView name = (TextView) views[2];
        View progress = views[3];
        View warning = views[4];
        ProviderContainerView content = (ProviderContainerView) views[5];
        AsyncImageView right = (AsyncImageView) views[6];
        LinearLayout contentLine = (LinearLayout) views[7];

        MessageContent messageContent = data.getContent();
        IContainerItemProvider.MessageProvider<MessageContent> provider = (IContainerItemProvider.MessageProvider<MessageContent>)
                (messageContent == null ? null : RongContext.getInstance().getMessageTemplate(messageContent.getClass()));
        if (provider == null) provider = (IContainerItemProvider.MessageProvider<MessageContent>) unknownProvider;
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag != null && tag.hide()) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);

        UIMessage previous = position > 0 ? getItem(position - 1) : null;
        boolean showTime = previous == null || data.getSentTime() - previous.getSentTime() > TIME_GAP;
        time.setVisibility(showTime ? View.VISIBLE : View.GONE);
        time.setText(DateUtils.formatDateTime(mContext, data.getSentTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE));

        boolean sent = data.getMessageDirection() == Message.MessageDirection.SEND;
        boolean center = tag != null && tag.centerInHorizontal();
        boolean portrait = !center && (tag == null || tag.showPortrait());
        UserInfo userInfo = data.getUserInfo();
        String portraitUrl = userInfo == null || userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString();
        left.setVisibility(portrait && !sent ? View.VISIBLE : center ? View.GONE : View.INVISIBLE);
        right.setVisibility(portrait && sent ? View.VISIBLE : center ? View.GONE : View.INVISIBLE);
        (sent ? right : left).setAvatar(portraitUrl, android.R.drawable.sym_def_app_icon);
        name.setVisibility(portrait && !sent && userInfo != null ? View.VISIBLE : View.GONE);
        name.setText(userInfo == null ? null : userInfo.getName());
        name.setGravity(sent ? Gravity.END : Gravity.START);
        contentLine.setGravity(Gravity.CENTER_VERTICAL | (center ? Gravity.CENTER_HORIZONTAL : sent ? Gravity.END : Gravity.START));
        progress.setVisibility(sent && (tag == null || tag.showProgress()) && data.getSentStatus() == Message.SentStatus.SENDING ? View.VISIBLE : View.GONE);
        warning.setVisibility(sent && (tag == null || tag.showWarning()) && data.getSentStatus() == Message.SentStatus.FAILED ? View.VISIBLE : View.GONE);

        View providerView = content.inflate(provider);
        if (center) content.containerViewCenter();
        else if (sent) content.containerViewRight();
        else content.containerViewLeft();
        if (providerView == null) return;
        final IContainerItemProvider.MessageProvider<MessageContent> rowProvider = provider;
        // Only the provider's view gets click listeners here; the kit's adapter also reports taps
        // on the portraits.
        providerView.setOnClickListener(v -> rowProvider.onItemClick(v, position, messageContent, data));
        providerView.setOnLongClickListener(v -> {
            rowProvider.onItemLongClick(v, position, messageContent, data);
            return true;
        });
        provider.bindView(providerView, position, messageContent, data);
    }
}
