/*
 * Runs the room chat panel. afterInject finds the list and input, attaches ChatMessageAdapter and
 * RoomChatHelper, registers with EventBus and fills the list from RoomManager's room data.
 * EventBus events then redraw the list, refresh rows, insert mentions or open the gift panel with
 * a user selected. Sending builds a ChatResMessage from the current member, posts it locally and
 * hands a serialized copy to RoomChatPresenter. onDestroyView unregisters, clears the helper and
 * closes the gift panel.
 */
package com.telritix.quabevo.room.room.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telritix.quabevo.common.base.mvp.BaseMvpFragment;
import com.telritix.quabevo.common.base.mvp.BasePresenter;
import com.telritix.quabevo.common.bean.OpenGiftPopEvent;
import com.telritix.quabevo.common.keyboard.SoftInputUtils;
import com.telritix.quabevo.message.pojo.ChatResMessage;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.event.SourceStatus;
import com.telritix.quabevo.room.gift.GiftDetailDialog;
import com.telritix.quabevo.room.gift.ReceiverGiftDialog;
import com.telritix.quabevo.room.gift.RoomGiftPanel;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.Ao.RoomChatCommentAo;
import com.telritix.quabevo.room.room.data.ChatResMessageMultiItem;
import com.telritix.quabevo.room.room.data.EventBusBean.MentionUserBean;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.data.RoomTakeMicEvent;
import com.telritix.quabevo.room.room.main.RoomActivity;
import com.telritix.service.data.EventBusBaseData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The room's chat: the message list kept by RoomStateManager, the input bar (typed text with an
 * optional mention is sent to the room) and the gift button that opens the room gift panel.
 */
public class RoomChatFragment extends BaseMvpFragment<RoomChatPresenter> implements RoomChatContract.View2,
        RoomChatHelper.RoomChatListener {

    private RecyclerView chatList;
    private EditText input;
    private ChatMessageAdapter adapter;
    private RoomChatHelper chatHelper;
    private RoomGiftPanel giftPanel;
    /**
     * Set by the host through setOnMemberInfoClick; while it is null, avatar taps and long presses
     * do nothing.
     */
    private OnMemberInfoClickListener memberInfoClickListener;
    /**
     * Copied into every message this fragment sends; it stays 0 until setIdentification is called.
     */
    private int identification;
    private int gameSubCategory;
    /**
     * Updated from RoomChatHelper through keyBoardState, so that the back key can close the
     * keyboard before anything else.
     */
    private boolean keyboardShown;

    public static RoomChatFragment newInstance(Bundle extras) {
        RoomChatFragment fragment = new RoomChatFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    protected BasePresenter initPresenter() {
        return new RoomChatPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_room_chat;
    }

    @Override
    protected void afterInject(@NonNull View rootView) {
        super.afterInject(rootView);
        chatList = rootView.findViewById(R.id.rv_room_chat);
        chatList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ChatMessageAdapter(new ArrayList<>());
        adapter.setOnItemChildClickListener((a, view, position) -> {
            if (view.getId() == R.id.chat_user_info_avatar && memberInfoClickListener != null) {
                // toMember returns null for items that are not chat messages, and the listener
                // receives that null.
                memberInfoClickListener.onAvatarClick(toMember(adapter.getItem(position)));
            } else if (view.getId() == R.id.tv_receiver_get) {
                // A gift row's total opens the list of that send's receivers.
                ChatResMessage message = ((ChatResMessageMultiItem) adapter.getItem(position)).getChatResMessage();
                new ReceiverGiftDialog(requireActivity(), message.getSendGiftSerialNum()).show();
            } else if (view.getId() == R.id.see_detail) {
                // A blind box's row opens what each receiver drew from it.
                ChatResMessage message = ((ChatResMessageMultiItem) adapter.getItem(position)).getChatResMessage();
                new GiftDetailDialog(requireActivity(), message.getSendGiftSerialNum()).show();
            } else if (view.getId() == R.id.system_msg_default_action
                    && ((ChatResMessageMultiItem) adapter.getItem(position)).getChatResMessage().getActionType() == 4) {
                // A manager's "Agree" on a seat application opens the queue of applicants.
                EventBus.getDefault().post(new RoomTakeMicEvent(1));
            }
        });
        // A long press on a message mentions its sender in the input.
        adapter.setOnItemLongClickListener((a, view, position) -> {
            if (memberInfoClickListener != null) {
                memberInfoClickListener.onAvatarLongClick(toMember(adapter.getItem(position)));
            }
            return true;
        });
        chatList.setAdapter(adapter);
        // Focusing the input opens the keyboard; RoomChatHelper then shows the input bar above it.
        input = rootView.findViewById(R.id.et_room_chat_input);
        chatHelper = new RoomChatHelper(requireActivity(), input, this);
        rootView.findViewById(R.id.iv_room_chat_gift).setOnClickListener(v -> showGiftViewD(true));
        // greenrobot EventBus throws when the same subscriber registers twice, so the guard keeps
        // a repeated afterInject from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Fills the list once at start; later changes arrive as SourceStatus events.
        setChatListData();
    }

    private MemberBean toMember(Object item) {
        if (!(item instanceof ChatResMessageMultiItem)) {
            return null;
        }
        ChatResMessage message = ((ChatResMessageMultiItem) item).getChatResMessage();
        MemberBean member = new MemberBean();
        member.userId = message.getUserId();
        member.userName = message.getUserName();
        member.avatarUrl = message.getAvater();
        member.uid = message.getUid();
        member.gender = message.getGenderFlag();
        member.identification = message.getIdentification();
        return member;
    }

    /**
     * Shows the room's messages, newest at the bottom.
     */
    @Override
    public void setChatListData() {
        if (adapter == null || RoomManager.getInstance().getRoomData() == null) {
            return;
        }
        // The adapter gets a new ArrayList, so it never holds the room data's own list. The scroll
        // then goes to the last index, for example position 9 of 10 messages.
        adapter.setNewData(new ArrayList<>(RoomManager.getInstance().getRoomData().getMessages()));
        if (adapter.getItemCount() > 0) {
            chatList.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessagesChanged(SourceStatus status) {
        // Any SourceStatus event reloads the whole list; the status value itself is not read.
        setChatListData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshItem(EventBusBaseData data) {
        // Only the RefreshMsgItem key matters here. Rows are redrawn from the adapter's current
        // items, without rereading the room data.
        if (EventBusBaseData.RefreshMsgItem.equals(data.KEY) && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMention(MentionUserBean mention) {
        if (chatHelper != null) {
            chatHelper.mentionSomeone(mention);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onOpenGiftPop(OpenGiftPopEvent event) {
        // The sticky event is removed first, so it does not reopen the panel when this fragment
        // registers again.
        EventBus.getDefault().removeStickyEvent(event);
        showGiftViewD(true);
        // A null id opens the panel with no receiver preselected.
        if (event.id != null && giftPanel != null) {
            giftPanel.selectUser(event.id);
        }
    }

    /**
     * Opens (true) or closes (false) the room gift panel.
     */
    public void showGiftViewD(boolean show) {
        if (getActivity() == null) {
            return;
        }
        if (show) {
            if (giftPanel == null) {
                // The panel is built once and reused on later opens; closing it only dismisses it
                // and keeps the reference.
                giftPanel = new RoomGiftPanel(getActivity(), null);
            }
            if (!giftPanel.isShowing()) {
                giftPanel.show();
            }
        } else if (giftPanel != null && giftPanel.isShowing()) {
            giftPanel.dismiss();
        }
    }

    public void setIdentification(int identification) {
        this.identification = identification;
    }

    public void roomGameChange(int subCategory) {
        this.gameSubCategory = subCategory;
    }

    /**
     * The back key first closes the input keyboard or the gift panel; true lets the room handle it.
     */
    public boolean canBackPressed() {
        if (keyboardShown) {
            SoftInputUtils.hideKeyboard(input, getContext());
            return false;
        }
        if (giftPanel != null && giftPanel.isShowing()) {
            giftPanel.dismiss();
            return false;
        }
        return true;
    }

    public void reEnterRoom() {
        if (getActivity() instanceof RoomActivity) {
            ((RoomActivity) getActivity()).reEnterRoom();
        }
    }

    public void setOnMemberInfoClick(OnMemberInfoClickListener listener) {
        this.memberInfoClickListener = listener;
    }

    @Override
    public void keyBoardState(boolean isShow, int height, String text) {
        keyboardShown = isShow;
    }

    /**
     * Sends typed text: the message is shown at once (asy 1) and its copy with asy 0 goes to the
     * room through sendMsg.
     */
    @Override
    public void sendMsg(String text, List<ChatResMessage.QPeople> mentionList) {
        RoomAo roomAo = RoomManager.getInstance().getRoomData().getRoomInfoRequest();
        MemberBean self = RoomManager.getCurrentMember();
        ChatResMessage message = new ChatResMessage(1);
        message.setMsgType(ChatResMessage.MSY_TYPE_USER);
        message.setRoomId(roomAo.roomId);
        message.setContent(text);
        // A random UUID identifies the message, and the same ID goes to the presenter, so the
        // server request can be matched to the message shown locally.
        message.setMsgId(UUID.randomUUID().toString());
        message.setUserId(self.userId);
        message.setUserName(self.userName);
        message.setAvater(self.avatarUrl);
        message.setUid(self.uid);
        message.setGenderFlag(self.gender);
        message.setIdentification(identification);
        if (mentionList != null && !mentionList.isEmpty()) {
            // Copies the mention list, so later changes to the helper's list do not alter the
            // message.
            message.setOtherPeople(new ArrayList<>(mentionList));
        }
        // The deep copy lets asy become 0 in the version sent to the server, while the posted
        // message keeps its own value.
        ChatResMessage copy = DeepCopyUtil.deepCopy(message);
        copy.asy = 0;
        // Posting to EventBus is how the message reaches the local listeners, before any network
        // request is made.
        EventBus.getDefault().post(message);
        RoomChatCommentAo ao = new RoomChatCommentAo();
        ao.msg = new Gson().toJson(copy);
        ao.roomId = roomAo.roomId;
        ao.userId = self.userId;
        // With no presenter, the message is still shown locally but is never sent.
        if (mPresenter != null) {
            mPresenter.sendComment(ao, message.getMsgId());
        }
    }

    @Override
    public void onDestroyView() {
        // Matches the register call in afterInject. The gift panel is then closed while
        // getActivity is still available, since showGiftViewD does nothing without an activity.
        EventBus.getDefault().unregister(this);
        if (chatHelper != null) {
            chatHelper.clear();
        }
        showGiftViewD(false);
        super.onDestroyView();
    }

    public interface OnMemberInfoClickListener {
        void onAvatarClick(MemberBean member);

        void onAvatarLongClick(MemberBean member);
    }
}
