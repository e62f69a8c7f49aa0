/*
 * Binds a LudoInviteFriendsMsg into a chat card. newView inflates the card and caches its three
 * views in a ViewHolder stored as the view's tag; bindView parses the message's extra JSON into a
 * LudoInviteContentBean and fills the card from it, attaching a join listener that captures that
 * bean. getContentSummary gives the bracketed text shown in the conversation list, and taps on the
 * row itself do nothing.
 */
package io.rong.imkit.provider;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.service.game.GameService;
import com.telritix.service.locator.ServiceLocator;

import io.rong.imkit.R;
import io.rong.imkit.bean.LudoInviteContentBean;
import io.rong.imkit.custommessage.LudoInviteFriendsMsg;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Card of a friend's invitation into a private Ludo game. Join opens the private game of the
 * invite (as the invite banner does); the inviter sees no join button.
 */
@ProviderTag(centerInHorizontal = false, messageContent = LudoInviteFriendsMsg.class, showPortrait = true)
public class LudoInviteItemProvider extends IContainerItemProvider.MessageProvider<LudoInviteFriendsMsg> {

    /**
     * Cached child views, so bindView on a recycled card skips findViewById.
     */
    class ViewHolder {
        ImageView iv_cover;
        TextView tv_join;
        TextView tv_toast;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated with no parent, so the root's layout_* attributes are not applied.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_room_ludo_invite_message, null);
        ViewHolder holder = new ViewHolder();
        holder.iv_cover = itemView.findViewById(R.id.ludo_invite_item_cover);
        holder.tv_join = itemView.findViewById(R.id.ludo_invite_item_join);
        holder.tv_toast = itemView.findViewById(R.id.game_invite_toast);
        itemView.setTag(holder);
        return itemView;
    }

    @Override
    public void bindView(View view, int position, LudoInviteFriendsMsg content, UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // An extra that does not parse leaves the card exactly as it was last bound.
        LudoInviteContentBean bean = JsonUtils.fromJson(content.getExtra(), LudoInviteContentBean.class);
        if (bean == null) {
            return;
        }
        holder.tv_toast.setText(bean.getToast());
        ImageLoadUtils.loadImage(holder.iv_cover, bean.getGameCover());
        // TextUtils.equals treats two nulls as equal, so a missing inviter id with no signed-in id
        // also hides join.
        holder.tv_join.setVisibility(TextUtils.equals(bean.getInviterUserId(), UserSession.getUserId()) ? View.GONE : View.VISIBLE);
        // Each bind replaces the listener, so a recycled card always acts on its current invite.
        holder.tv_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expiry is compared against the clock in epoch milliseconds; an expired invite
                // shows a toast, logs status "2" and opens nothing.
                if (bean.getExpireTime() < System.currentTimeMillis()) {
                    ToastUtils.show(v.getContext(), R.string.str_invite_timeout, 0);
                    Analytics.getInstance().logEvent("Ludo_IM_join_click", "status", "2");
                    return;
                }
                // The game needs an Activity to start from; with none tracked the tap is dropped.
                Activity activity = ActivityTracker.getInstance().getLastActivity();
                if (activity == null) return;
                ServiceLocator.getService(GameService.class).startLudoPrivate(activity, 1, bean.getPlayerMode(),
                        bean.getGameRecord(), bean.getInviteRecordId());
            }
        });
    }

    @Override
    public Spannable getContentSummary(LudoInviteFriendsMsg data) {
        return new SpannableString("[" + AppContextHolder.getContext().getString(R.string.str_invitations) + "]");
    }

    /**
     * Empty on purpose of the shown code: only the join button reacts to taps.
     */
    @Override
    public void onItemClick(View view, int position, LudoInviteFriendsMsg content, UIMessage message) {
    }
}
