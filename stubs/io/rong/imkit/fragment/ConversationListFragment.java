// Stand-in for the IM SDK kit (io.rong.imkit.fragment.ConversationListFragment), not served here: the
// signed-in user's conversations, latest first, of the types its uri names (a type whose query value is
// "true" is gathered into one row); kept up to date from the kit's event bus. A tap opens the conversation.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Uri uri;
    private ConversationListAdapter adapter;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Handler getHandler() {
        return handler;
    }

    public ConversationListAdapter onResolveAdapter(Context context) {
        return new ConversationListAdapter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = onResolveAdapter(inflater.getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        list.setOnItemLongClickListener(this);
        EventBus.getDefault().register(this);
        onFlush();
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        onFlush();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(Message message) {
        onFlush();
    }

    public void onEventMainThread(Event.MessageDeleteEvent event) {
        onFlush();
    }

    public void onEventMainThread(UserInfo userInfo) {
        onFlush();
    }

    public void onEventMainThread(Event.RemoteMessageRecallEvent event) {
        onFlush();
    }

    /** Reloads the rows from the IM service, keeping each row's extra. */
    public void onFlush() {
        if (adapter == null || RongContext.getInstance() == null) return;
        Map<String, String> extras = new HashMap<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            UIConversation item = adapter.getItem(i);
            extras.put(item.getConversationType().getName() + "/" + item.getConversationTargetId(), item.getExtra());
        }
        List<Conversation.ConversationType> types = new ArrayList<>();
        List<Conversation.ConversationType> gathered = new ArrayList<>();
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            String value = uri == null ? null : uri.getQueryParameter(type.getName());
            if (value == null) continue;
            types.add(type);
            if ("true".equals(value)) gathered.add(type);
        }
        adapter.clear();
        List<Conversation.ConversationType> shownGathered = new ArrayList<>();
        for (Conversation conversation : RongIMClient.getInstance().getConversationList(types.toArray(new Conversation.ConversationType[0]))) {
            Conversation.ConversationType type = conversation.getConversationType();
            boolean gather = gathered.contains(type);
            if (gather && shownGathered.contains(type)) continue;
            UIConversation item = toUIConversation(conversation, gather);
            item.setExtra(extras.get(type.getName() + "/" + conversation.getTargetId()));
            adapter.add(item);
            if (gather) shownGathered.add(type);
        }
        adapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private UIConversation toUIConversation(Conversation conversation, boolean gather) {
        Conversation.ConversationType type = conversation.getConversationType();
        IContainerItemProvider.ConversationProvider<?> provider = RongContext.getInstance().getConversationTemplate(type.getName());
        int unread = gather ? RongIMClient.getInstance().getTotalUnreadCount(type) : conversation.getUnreadMessageCount();
        String title = gather ? type.name().charAt(0) + type.name().substring(1).toLowerCase().replace('_', ' ') : provider.getTitle(conversation.getTargetId());
        Uri icon = gather ? null : provider.getPortraitUri(conversation.getTargetId());
        MessageContent content = conversation.getLatestMessage().getContent();
        IContainerItemProvider.MessageProvider<MessageContent> messageProvider = content == null ? null
                : (IContainerItemProvider.MessageProvider<MessageContent>) RongContext.getInstance().getMessageTemplate(content.getClass());
        Spannable summary = messageProvider == null ? new SpannableString("") : messageProvider.getContentSummary(getContext(), content);
        return new UIConversation(conversation, gather, title, icon, unread, summary);
    }

    public void onPortraitItemClick(View view, UIConversation conversation) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UIConversation conversation = adapter.getItem(position);
        if (conversation == null || getContext() == null) return;
        // A gathered row opens here as one conversation, using the target of the first
        // conversation of that type that the client returned; the kit instead opens the list of
        // all conversations of that type for a gathered row.
        RongIM.getInstance().startConversation(getContext(), conversation.getConversationType(), conversation.getConversationTargetId(), conversation.getUIConversationTitle());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press does nothing in this stub and returns false; the kit shows a menu for
        // pinning or deleting the conversation.
        return false;
    }
}
