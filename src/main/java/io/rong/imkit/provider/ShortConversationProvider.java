/*
 * Shows the "short" conversation type in the conversation list as a single title line, keeping the
 * private-conversation behavior for every method not overridden here. newView inflates the row and
 * stores a ViewHolder with the title view as the tag, and bindView reads it back. The summary is
 * always null. Titles and portrait URIs are looked up in the user info cache by target id.
 */
package io.rong.imkit.provider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.R;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.PrivateConversationProvider;
import io.rong.imlib.model.UserInfo;

@ConversationProviderTag(conversationType = "short", portraitPosition = 1)
public class ShortConversationProvider extends PrivateConversationProvider {

    private static final String TAG = "ShortConversationProvider";

    public ShortConversationProvider() {
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_short_conversation, (ViewGroup)null);
        ShortConversationProvider.ViewHolder holder = new ShortConversationProvider.ViewHolder();
        holder.title = (TextView)view.findViewById(R.id.rc_item_short_msg);
        view.setTag(holder);
        return view;
    }

    @Override
    public Spannable getSummary(UIConversation data) {
        return null;
    }

    @Override
    public void bindView(View v, int position, UIConversation data) {
        ShortConversationProvider.ViewHolder holder = (ShortConversationProvider.ViewHolder)v.getTag();
        // A null conversation clears the title, so a recycled row shows nothing.
        if(data == null) {
            holder.title.setText((CharSequence)null);
        } else {
            holder.title.setText(data.getUIConversationTitle());
        }

    }

    @Override
    public String getTitle(String targetId) {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(targetId);
        // When the cache has no entry, the raw target id becomes the title: an unknown id "123"
        // shows as "123".
        return (info == null?targetId:info.getName());
    }

    @Override
    public Uri getPortraitUri(String targetId) {
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
        // With no cached user there is no portrait URI.
        return userInfo == null?null:userInfo.getPortraitUri();
    }

    protected class ViewHolder {
        public TextView title;

        protected ViewHolder() {
        }
    }
}
