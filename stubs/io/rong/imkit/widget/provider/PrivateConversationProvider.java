// Stand-in for the IM SDK kit (io.rong.imkit.widget.provider.PrivateConversationProvider), not served
// here: draws a one-to-one conversation row (title, time, latest message) and names the peer from the
// kit's user cache.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

@ConversationProviderTag(conversationType = "private", portraitPosition = 1)
public class PrivateConversationProvider implements IContainerItemProvider.ConversationProvider<UIConversation> {
    @Override
    public View newView(Context context, ViewGroup group) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout top = new LinearLayout(context);
        TextView title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView time = new TextView(context);
        time.setTextColor(Color.GRAY);
        top.addView(time);
        root.addView(top);
        TextView content = new TextView(context);
        content.setTextColor(Color.DKGRAY);
        content.setSingleLine();
        content.setEllipsize(TextUtils.TruncateAt.END);
        root.addView(content);
        root.setTag(new TextView[]{title, time, content});
        return root;
    }

    @Override
    public void bindView(View view, int position, UIConversation data) {
        TextView[] views = (TextView[]) view.getTag();
        views[0].setText(data.getUIConversationTitle());
        views[1].setText(DateUtils.getRelativeTimeSpanString(data.getUIConversationTime()));
        views[2].setText(getSummary(data));
    }

    @Override
    public Spannable getSummary(UIConversation data) {
        return data.getConversationContent();
    }

    @Override
    public String getTitle(String targetId) {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(targetId);
        return info == null ? targetId : info.getName();
    }

    @Override
    public Uri getPortraitUri(String targetId) {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(targetId);
        return info == null ? null : info.getPortraitUri();
    }
}
