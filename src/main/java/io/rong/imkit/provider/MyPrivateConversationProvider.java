/*
 * Extends the IM kit's private conversation row with a text badge. newView inflates a wrapper
 * layout, builds the SDK's own row inside its container and keeps both in a ViewHolder; bindView
 * lets the SDK bind its inner row, then parses the conversation's extra JSON into UiExtras and
 * picks at most one badge. The badge is reset on every bind, so recycled rows never keep an old
 * one.
 */
package io.rong.imkit.provider;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telritix.quabevo.common.JsonUtils;

import io.rong.imkit.R;
import io.rong.imkit.bean.UiExtras;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.PrivateConversationProvider;

/**
 * Private conversation row of the message list: the SDK row plus a badge read from the row's
 * UiExtras (set by NewSubConversationListFragment): in a voice room, playing Ludo, or the
 * user's room role.
 */
@ConversationProviderTag(conversationType = "private", portraitPosition = 1)
public class MyPrivateConversationProvider extends PrivateConversationProvider {

    /**
     * Keeps the SDK's inner row separate from the wrapper, since super.bindView expects its own
     * view.
     */
    private static class ViewHolder {
        View content;
        TextView badge;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_private_conversation, group, false);
        FrameLayout container = view.findViewById(R.id.rc_conversation_container);
        ViewHolder holder = new ViewHolder();
        // The container is passed as the parent so the SDK row inflates with layout params that
        // suit it.
        holder.content = super.newView(context, container);
        container.addView(holder.content);
        holder.badge = view.findViewById(R.id.rc_conversation_badge);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, UIConversation data) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // Binds the inner row, not the wrapper, because the wrapper's tag is this ViewHolder.
        super.bindView(holder.content, position, data);
        UiExtras extras = data == null || TextUtils.isEmpty(data.getExtra()) ? null : JsonUtils.fromJson(data.getExtra(), UiExtras.class);
        String badge = null;
        // Precedence is room, then Ludo, then role: extras with both roomBean and ludoMatchBean
        // show only the room badge, and role "2" shows nothing.
        if (extras != null) {
            if (extras.roomBean != null) {
                badge = view.getContext().getString(R.string.str_conversation_in_room);
            } else if (extras.ludoMatchBean != null) {
                badge = view.getContext().getString(R.string.str_conversation_in_ludo);
            } else if (extras.imUserRoleBean != null) {
                // 1 admin, 3 owner; other roles show no badge
                if ("1".equals(extras.imUserRoleBean.role)) {
                    badge = view.getContext().getString(R.string.str_admin);
                } else if ("3".equals(extras.imUserRoleBean.role)) {
                    badge = view.getContext().getString(R.string.str_owner);
                }
            }
        }
        // Setting null and hiding the view clears a badge left by the row's previous conversation.
        holder.badge.setText(badge);
        holder.badge.setVisibility(TextUtils.isEmpty(badge) ? View.GONE : View.VISIBLE);
    }
}
