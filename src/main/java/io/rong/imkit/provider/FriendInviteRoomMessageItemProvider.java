/*
 * Renders a chat item for a room-invitation message whose payload is a JSON string in the
 * message's extra field. newView inflates the layout, caches its child views in a ViewHolder
 * stored as the view tag and keeps the context. bindView reads that tag, parses the JSON, fills in
 * avatar, room name and ID, and picks the bubble style by comparing the sender with the logged-in
 * user. Only invitations from someone else show the join button; a tap on it checks expiry and
 * then asks the room service to join from the most recently tracked activity.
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
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import io.rong.imkit.R;
import io.rong.imkit.custommessage.InvitationFriendsMsg;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请房间消息
 */

@ProviderTag(
        messageContent = InvitationFriendsMsg.class,
        showPortrait = true,
        centerInHorizontal = false)
public class FriendInviteRoomMessageItemProvider extends IContainerItemProvider.MessageProvider<InvitationFriendsMsg> {
    /**
     * Set on every newView call and read by the join button's expiry toast, so the toast uses the
     * context of the most recent inflation. It is null until newView has run once.
     */
    private Context context;

    @Override
    public Spannable getContentSummary(InvitationFriendsMsg message) {
        // The summary is the localized invitation label in square brackets; the message content is
        // not read.
        String content = "[" + AppContextHolder.getContext().getString(R.string.str_invitations) + "]";
        return new SpannableString(content);
    }


    class ViewHolder {
        TextView tv_id, tv_name, tv_send, tv_join;
        ImageView iv_head;
        View rootView;
        ImageView image_message;
    }


    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_friend_invite_message, null);
        this.context = context;
        ViewHolder holder = new ViewHolder();
        holder.tv_id = view.findViewById(R.id.tv_id);
        holder.tv_name = view.findViewById(R.id.tv_name);
        holder.tv_send = view.findViewById(R.id.tv_send);
        holder.iv_head = view.findViewById(R.id.iv_head);
        holder.tv_join = view.findViewById(R.id.tv_join);
        holder.rootView = view.findViewById(R.id.rootView);
        holder.image_message = view.findViewById(R.id.image_message);
        // bindView casts this tag back to ViewHolder, so any view passed to bindView must come
        // from this newView.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, InvitationFriendsMsg content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        String extra = content.getExtra();
        try {
            // Keys missing from the JSON fall back to the opt defaults, an empty string for text
            // and 0 for numbers. If extra is not valid JSON, the exception skips every view update
            // below and only prints the stack trace.
            JSONObject jsonObject = new JSONObject(extra);
            String sendUserId = jsonObject.optString("sendUserId");
            String roomId = jsonObject.optString("roomId");
            String roomUrl = jsonObject.optString("roomUrl");
            int streamType = jsonObject.optInt("streamType");
            String roomName = jsonObject.optString("roomName");
            String title = jsonObject.optString("title");
            // Only the value 1 counts as password-protected; a missing key gives 0, so false is
            // passed to joinRoom.
            int needPassword = jsonObject.optInt("needPassword");
            //判断是否过期
            long expireTime = jsonObject.optLong("expireTime");
            // Expiry is checked when the button is tapped, not at bind time, so an item bound
            // before expireTime still refuses once that moment passes. A missing expireTime reads
            // as 0, which is below the current time, so such an invitation always shows the
            // timeout toast.
            holder.tv_join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expireTime < System.currentTimeMillis()) {
                        //已经过期
                        ToastUtils.show(context, R.string.str_invite_timeout, 0);
                        return;
                    }
                    // With no tracked activity the tap does nothing, because joinRoom is given an
                    // Activity rather than the stored context.
                    Activity lastActivity = ActivityTracker.getInstance().getLastActivity();
                    if (lastActivity == null) {
                        return;
                    }
                    RoomService service = ServiceLocator.getService(RoomService.class);
                    service.joinRoom(lastActivity, roomId, streamType, needPassword == 1, "push");
                }
            });
            ImageLoadUtils.loadAvatar(holder.iv_head, roomUrl, 6);
            holder.tv_name.setText(roomName);
            holder.tv_id.setText("ID:" + roomId);

            // An invitation sent by the current user gets the first style and no join button. Any
            // other sender gets the second style, the join button, and the title, or the default
            // received text when the title is empty.
            if (TextUtils.equals(sendUserId, UserSession.getUserId())) {
                //自己对外
                holder.rootView.setBackgroundResource(R.drawable.shape_12r_25d4d0);
                holder.tv_send.setText(AppContextHolder.getContext().getString(R.string.str_send_invite_to_s));
                holder.tv_send.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.white));
                holder.tv_join.setVisibility(View.GONE);
            } else {
                //别人对自己
                holder.tv_send.setText(TextUtils.isEmpty(title) ? AppContextHolder.getContext().getString(R.string.str_you_received_a_room_invitation) : title);
                holder.tv_send.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.color_282828));
                holder.rootView.setBackgroundResource(R.drawable.shape_12r_f5f6f8);
                holder.tv_join.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when parsing failed, since it sits outside the try block.
        setClick(message, holder);
    }

    @Override
    public void onItemClick(View view, int position, InvitationFriendsMsg content, UIMessage message) {
        // 点击消息
    }

    private void sendUserBehavior(UIMessage uiMessage) {
    }

    private void setClick(final UIMessage message, final ViewHolder holder) {
    }
}
