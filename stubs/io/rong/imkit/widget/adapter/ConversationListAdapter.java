// Stand-in for the IM SDK kit (io.rong.imkit.widget.adapter.ConversationListAdapter), not served here: the
// conversation list rows: portrait with unread badge, and the conversation provider's view.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;

public class ConversationListAdapter extends BaseAdapter<UIConversation> {
    public ConversationListAdapter(Context context) {
        super(context);
    }

    /** The row of the gathered conversations of this type, or -1. */
    public int findGatheredItem(Conversation.ConversationType type) {
        for (int i = 0; i < getCount(); i++) {
            UIConversation item = getItem(i);
            if (item.getConversationType() == type && item.getConversationGatherState()) return i;
        }
        return -1;
    }

    public int findPosition(Conversation.ConversationType type, String targetId) {
        for (int i = 0; i < getCount(); i++) {
            UIConversation item = getItem(i);
            if (item.getConversationType() == type && item.getConversationTargetId().equals(targetId)) return i;
        }
        return -1;
    }

    @Override
    protected View newView(Context context, int position, ViewGroup parent) {
        int dp = Math.round(context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(12 * dp, 8 * dp, 12 * dp, 8 * dp);
        FrameLayout portraitFrame = new FrameLayout(context);
        AsyncImageView portrait = new AsyncImageView(context);
        portraitFrame.addView(portrait, new FrameLayout.LayoutParams(48 * dp, 48 * dp));
        TextView unread = new TextView(context);
        unread.setTextColor(Color.WHITE);
        unread.setTextSize(10);
        unread.setGravity(Gravity.CENTER);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(Color.RED);
        badge.setCornerRadius(9 * dp);
        unread.setBackground(badge);
        unread.setMinWidth(18 * dp);
        portraitFrame.addView(unread, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 18 * dp, Gravity.TOP | Gravity.END));
        row.addView(portraitFrame);
        ProviderContainerView content = new ProviderContainerView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        params.leftMargin = 12 * dp;
        row.addView(content, params);
        row.setTag(new View[]{portrait, unread, content});
        return row;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void bindView(View view, int position, UIConversation data) {
        View[] views = (View[]) view.getTag();
        AsyncImageView portrait = (AsyncImageView) views[0];
        TextView unread = (TextView) views[1];
        ProviderContainerView content = (ProviderContainerView) views[2];
        portrait.setAvatar(data.getIconUrl() == null || data.getConversationGatherState() ? null : data.getIconUrl().toString(), android.R.drawable.sym_def_app_icon);
        int count = data.getUnReadMessageCount();
        // The badge does not check getUnReadType and always shows the number; the kit shows a
        // plain dot instead for a conversation whose remind type doesn't count.
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        unread.setText(count > 99 ? "99+" : String.valueOf(count));
        IContainerItemProvider.ConversationProvider<UIConversation> provider = (IContainerItemProvider.ConversationProvider<UIConversation>)
                RongContext.getInstance().getConversationTemplate(data.getConversationType().getName());
        View providerView = content.inflate(provider);
        if (providerView != null) provider.bindView(providerView, position, data);
    }
}
