/*
 * Binds a compact conversation row showing the title, avatar and unread badge of each
 * UIConversation. Rows are looked up by conversation type, or by type and target, scanning from
 * the end of the list. The friend id list from RoomService is reloaded each time a row view is
 * created and on refresh, which also redraws the list. When the latest message is a
 * burn-after-read message, binding checks whether it still exists locally and posts a delete event
 * if it does not.
 */
package io.rong.imkit.rongim;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import io.rong.eventbus.EventBus;
import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

public class ShortConversationListAdapter extends ConversationListAdapter {
    private static final String TAG = "ShortConversationListAdapter";

    private OnPortraitItemClick mOnPortraitItemClick;
    LayoutInflater mInflater;
    Context mContext;
    private List<String> friendIds = new ArrayList<String>();

    public ShortConversationListAdapter(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public long getItemId(int i) {
        UIConversation conversation = getItem(i);
        if (conversation == null) {
            return 0;
        }
        return conversation.hashCode();
    }

    @Override
    public int findGatheredItem(Conversation.ConversationType type) {
        for (int i = getCount() - 1; i >= 0; i--) {
            UIConversation conversation = getItem(i);
            if (conversation.getConversationType() != null
                    && conversation.getConversationType().equals(type)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int findPosition(Conversation.ConversationType type,
                            String targetId) {

        for (int i = getCount() - 1; i >= 0; i--) {

            if (getItem(i).getConversationType().equals(type)
                    && getItem(i).getConversationTargetId().equals(targetId)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Reloads the friend id list and then redraws all rows.
     */
    public void refresh() {
        friendIds = ServiceLocator.getService(RoomService.class).getFriendIdList();
        notifyDataSetChanged();
    }

    @Override
    protected View newView(Context context, int position, ViewGroup parent) {
        View result = mInflater.inflate(R.layout.rc_short_item_conversation, null);
        ViewHolder holder = new ViewHolder();
        holder.iv_avatar = (AsyncImageView) findViewById(result, R.id.rc_short_avatar);
        holder.tv_unRead = (TextView) findViewById(result, R.id.rc_short_unread_msg);
        holder.tv_content = (TextView) findViewById(result, R.id.rc_short_tv_content);
        holder.contentView = (ProviderContainerView) findViewById(result, R.id.rc_short_content);
        result.setTag(holder);
        // The friend id list is fetched again each time a new row view is created.
        friendIds = ServiceLocator.getService(RoomService.class).getFriendIdList();
        return result;
    }

    @Override
    protected void bindView(View v, int position, final UIConversation data) {
        final ViewHolder holder = (ViewHolder) v.getTag();
        if (data != null) {
            holder.tv_content.setText(data.getUIConversationTitle());

            //头像位置
            ConversationProviderTag tag = RongContext.getInstance().getConversationProviderTag(data.getConversationType().getName());
            // Only providers with portrait position 1 set the avatar and badge; position 2 rows
            // leave both views as they were.
            if (tag.portraitPosition() == 1) {
                holder.iv_avatar.setVisibility(View.VISIBLE);
                // Gathered rows always show the default avatar, whatever their icon URL.
                if (data.getConversationGatherState()) {
                    holder.iv_avatar.setAvatar(null, R.drawable.quabevo_default_avatar);
                } else {
                    if (data.getIconUrl() != null) {
                        holder.iv_avatar.setAvatar(data.getIconUrl().toString(), R.drawable.quabevo_default_avatar);
                    } else {
                        holder.iv_avatar.setAvatar(null, R.drawable.quabevo_default_avatar);
                    }
                }

                // The badge is shown only for counting-type reminders: 5 unread shows "5", 150
                // shows the rc_message_unread_count string, and any other remind type or a zero
                // count hides the badge.
                if (data.getUnReadMessageCount() > 0) {
                    holder.tv_unRead.setVisibility(View.VISIBLE);
                    if (data.getUnReadType().equals(UIConversation.UnreadRemindType.REMIND_WITH_COUNTING)) {
                        if (data.getUnReadMessageCount() > 99) {
                            holder.tv_unRead.setText(mContext.getResources().getString(R.string.rc_message_unread_count));
                        } else {
                            holder.tv_unRead.setText(String.valueOf(data.getUnReadMessageCount()));
                        }
                    } else {
                        holder.tv_unRead.setVisibility(View.GONE);
                    }
                } else {
                    holder.tv_unRead.setVisibility(View.GONE);
                    holder.tv_unRead.setVisibility(View.GONE);
                }
            } else if (tag.portraitPosition() == 2) {
            }

            MessageContent messageContent = data.getMessageContent();
            // The local lookup is asynchronous and keyed by the latest message id. Only a null
            // result posts the delete event; an error is ignored.
            if (messageContent != null && messageContent.isDestruct()) {
                //阅后即焚的消息，若本地已查不到，则发出删除事件
                RongIMClient.getInstance().getMessage(data.getLatestMessageId(), new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        if (message == null) {
                            EventBus.getDefault().post(new Event.MessageDeleteEvent(data.getLatestMessageId()));
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
            }
        }
    }

    public void setOnPortraitItemClick(OnPortraitItemClick mOnPortraitItemClick) {
        this.mOnPortraitItemClick = mOnPortraitItemClick;
    }

    /**
     * Holds the views found in newView; it is attached as the row's tag and read back in bindView.
     */
    protected class ViewHolder {
        public TextView tv_content;
        public TextView tv_unRead;
        public ProviderContainerView contentView;
        public AsyncImageView iv_avatar;
    }

    /**
     * Callback for portrait taps and long presses; an instance is stored through
     * setOnPortraitItemClick.
     */
    public  interface OnPortraitItemClick {
        void onPortraitItemClick(View view, UIConversation conversation);

        boolean onPortraitItemLongClick(View view, UIConversation conversation);
    }

}
