/*
 * Displays an in-room game invitation with a cover image, a prompt text and a join button, all
 * filled from a JSON extra. bindView hides the join button when the viewer is the inviter. Tapping
 * it first checks the invite's expiry against the current clock, then starts the game flow through
 * the game service. That flow gets a Runnable that joins the voice room on the last tracked
 * activity. newView stores a ViewHolder with the three views as the tag and saves the context used
 * for the timeout toast.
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
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.game.GameService;
import com.telritix.service.room.RoomService;

import io.rong.imkit.R;
import io.rong.imkit.bean.LudoInviteContentBean;
import io.rong.imkit.custommessage.RoomLudoInviteFriendsMsg;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(centerInHorizontal = false, messageContent = RoomLudoInviteFriendsMsg.class, showPortrait = true)
public class RoomLudoInviteItemProvider extends IContainerItemProvider.MessageProvider<RoomLudoInviteFriendsMsg> {
    public static final String TAG = "RoomLudoInviteItemProvider";
    private Context context;

    class ViewHolder {
        ImageView iv_cover;

        TextView tv_join;
        TextView tv_toast;
    }

    @Override
    public Spannable getContentSummary(RoomLudoInviteFriendsMsg data) {
        // The summary is a bracketed localized label that does not depend on the message.
        Spannable ret = new SpannableString("[" + AppContextHolder.getContext().getString(R.string.str_invitations) + "]");
        return ret;
    }

    @Override
    public void onItemClick(View view, int position, RoomLudoInviteFriendsMsg content, UIMessage message) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_room_ludo_invite_message, null);
        this.context = context;

        ViewHolder holder = new ViewHolder();
        holder.iv_cover = itemView.findViewById(R.id.ludo_invite_item_cover);
        holder.tv_join = itemView.findViewById(R.id.ludo_invite_item_join);
        holder.tv_toast = itemView.findViewById(R.id.game_invite_toast);
        itemView.setTag(holder);

        return itemView;
    }

    @Override
    public void bindView(View view, int i, RoomLudoInviteFriendsMsg roomLudoInviteFriendsMsg, UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();
        LudoInviteContentBean contentBean = JsonUtils.fromJson(roomLudoInviteFriendsMsg.getExtra(), LudoInviteContentBean.class);

        // The row is cleared when the extra does not parse.
        if (contentBean != null) {
            holder.tv_toast.setText(contentBean.getToast());
            ImageLoadUtils.loadImage(holder.iv_cover, contentBean.getGameCover());

            // TextUtils.equals treats two nulls as equal, so a missing inviter id together with a
            // null current user id also hides the button.
            if (TextUtils.equals(contentBean.getInviterUserId(), UserSession.getUserId())) {
                holder.tv_join.setVisibility(View.GONE);

            } else {
                holder.tv_join.setVisibility(View.VISIBLE);
            }

            // The listener is attached whether or not the button is visible, and it replaces any
            // listener from an earlier bind.
            holder.tv_join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // expireTime is compared with System.currentTimeMillis, so it must be in epoch
                    // milliseconds. An expiry 1000 ms before now shows the timeout toast and logs
                    // status 2, while an expiry equal to now passes because the check is strict.
                    if (contentBean.getExpireTime() < System.currentTimeMillis()) {
                        // The context comes from the latest newView call on this provider.
                        ToastUtils.show(context, R.string.str_invite_timeout, 0);
                        Analytics.getInstance().logEvent("Ludo_IM_join_click","status","2");
                        return;
                    }

                    Activity activity = ActivityTracker.getInstance().getLastActivity();
                    // With no tracked activity the tap ends without feedback, after the expiry
                    // check has passed.
                    if (activity == null) return;

                    // The room join waits inside the Runnable given to startRoomLudo, so the game
                    // service decides when or whether it runs. The activity captured is the one
                    // found at tap time.
                    ServiceLocator.getService(GameService.class).startRoomLudo(activity, contentBean.getSubCategory(), new Runnable() {
                        @Override
                        public void run() {
                            ServiceLocator.getService(RoomService.class)
                                    .joinRoom(activity, String.valueOf(contentBean.getVoiceRoomId()), contentBean.getStreamType(),
                                            contentBean.getNeedPassword() == 1, "ludo IM");
                        }
                    });
                }
            });

        } else {
            // All three views and the handler are reset, so a recycled row keeps nothing from an
            // earlier invite.
            holder.tv_toast.setText("");
            holder.iv_cover.setImageDrawable(null);
            holder.tv_join.setVisibility(View.GONE);
            holder.tv_join.setOnClickListener(null);
        }


    }

}
