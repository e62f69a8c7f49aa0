package com.telritix.quabevo.room.room;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.quabevo.activitylib.HayaActivityManager;
import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserManager;
import com.telritix.quabevo.message.pojo.TopicDetailData;
import com.telritix.quabevo.room.room.chat.ChatMessageHelper;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.Ao.SecretRoomAO;
import com.telritix.quabevo.room.room.data.ChatResMessageMultiItem;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.data.MicroBean;
import com.telritix.quabevo.room.room.rank.RoomContributionBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import api.MicroRequestClient;
import app.AppContextHolder;
import event.ChatEvent;
import bus.EventBus2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds one room's state: seats, members, chat list, the user's role, and a one-minute timer that
 * reports active seats in large rooms.
 */
public class RoomData implements Serializable {

    public static final int STATUS_DEFAULT = 0;
    public static final int STATUS_ON_THE_SEAT = 1;
    public static final int STATUS_APPLYING = 2;
    public static final int INT_ROOM_MODE_PRIVATE_ROOM = 2;

    private RoomBean roomBean;

    private RoomAo roomSecretAo;
    private RoomAo lastRoomAo;

    private RoomAo roomAo;
    /**
     * Static, so the value set by setMicroList or setIntMicroListSize is shared by every RoomData
     * instance.
     */
    public static int INT_MICRO_LIST_SIZE = 5;
    public static Integer INT_TAKE_MICRO_MODE = 0;

    private CopyOnWriteArrayList<MicroBean> microBeans;
    private int micStatus = STATUS_DEFAULT;
    private CopyOnWriteArrayList<MemberBean> memberBeans;
    private List<ChatResMessageMultiItem> chatResMessageMultiItemList = new ArrayList<>();
    private boolean openMicro = true;
    private boolean openVoice = true;

    // 用户身份: 0 未加入, 1 已加入, 2 房主, 3 管理员
    private int identification;
    public List<TopicDetailData> topicDetailDataList = new ArrayList<>();
    public RoomContributionBean roomContributionBean;

    private CountDownTimer countDownTimer;

    private long upMicroTime;

    private LinkedList<Integer> messageIds = new LinkedList<>();
    private Integer missMsgId;

    /**
     * Builds a fresh list of empty seats numbered from 0. Room modes 5 and 10 use the mode as the
     * seat count; other modes use INT_MICRO_LIST_SIZE. For example, mode 7 with a size of 5 gives
     * orderNo 0 to 4.
     */
    private CopyOnWriteArrayList<MicroBean> getDefaultMicros() {
        CopyOnWriteArrayList<MicroBean> defaultMicros = new CopyOnWriteArrayList<>();

        // 模式 5 和 10 按 roomMode 生成麦位，其余按 INT_MICRO_LIST_SIZE
        int roomMode = RoomData.INT_MICRO_LIST_SIZE;
        if (roomBean != null) {
            roomMode = roomBean.roomMode;
            switch (roomMode) {
                case 5:
                case 10:
                    break;
                default:
                    roomMode = RoomData.INT_MICRO_LIST_SIZE;
                    break;
            }
        }

        for (int i = 0; i < roomMode; i++) {
            MicroBean microBean = new MicroBean();
            microBean.status = STATUS_DEFAULT;
            microBean.orderNo = i;
            defaultMicros.add(microBean);
        }
        return defaultMicros;
    }


    /**
     * Leaves lastRoomAo, roomSecretAo and identification untouched, so the last-room snapshot
     * survives leaving the room.
     */
    public void destroy() {
        roomBean = null;
        roomAo = null;
        if (microBeans != null) {
            microBeans.clear();
        }
        if (memberBeans != null) {
            memberBeans.clear();
        }
        if (chatResMessageMultiItemList != null) {
            chatResMessageMultiItemList.clear();
        }
        openMicro = true;
        openVoice = true;
        messageIds.clear();
        missMsgId = null;
        hashSet.clear();
        userIdSet.clear();
        // Cancelling here stops the self-restarting report timer; otherwise it keeps firing after
        // the room is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private Set<Integer> hashSet = new CopyOnWriteArraySet<>();
    private Set<String> userIdSet = new CopyOnWriteArraySet<>();

    /**
     * Starts a fresh counting window. Any earlier timer is cancelled first so only one window ever
     * runs.
     */
    private void startTrackMicroNo() {
        hashSet.clear();
        userIdSet.clear();
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
            }

            // Reports the window, clears both sets, then restarts, so a report is attempted every
            // 60 s until cancelled.
            @Override
            public void onFinish() {
                track();
                hashSet.clear();
                userIdSet.clear();
                countDownTimer.start();
            }
        };
        countDownTimer.start();
    }

    /**
     * Counts only rooms with more than 20 seats. The sets drop repeats, so a seat or user seen
     * many times in one window counts once.
     */
    public synchronized void addMicroNo(int id, int totalSeat, String userId) {
        if (totalSeat > 20) {
            hashSet.add(id);
            userIdSet.add(userId);
        }
    }

    /**
     * Sends nothing when no seat was recorded or the room has no id. activeSeatNum is the number
     * of distinct seat ids in the window. The server response is ignored.
     */
    private void track() {
        if (hashSet.size() <= 0) {
            return;
        }
        if (roomBean == null || roomBean.roomId == null) {
            return;
        }

        SecretRoomAO secretRoomAO = new SecretRoomAO();
        secretRoomAO.roomId = roomBean.roomId;
        secretRoomAO.activeSeatNum = hashSet.size();
        List<SecretRoomAO.ActiveUser> activeUsers = new ArrayList<>();
        for (String userId : userIdSet) {
            SecretRoomAO.ActiveUser activeUser = new SecretRoomAO.ActiveUser(AppConfig.getValue(), userId);
            activeUsers.add(activeUser);
        }
        secretRoomAO.activeUsers = activeUsers;

        MicroRequestClient.getInstance().reportActiveSeats(secretRoomAO, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object obj) {

            }
        });

    }

    /**
     * 获取指定用户在麦位列表的位置(Order)
     */
    public int getMicroOrderNo(String userId) {
        // With no seat list loaded, this walks freshly built empty seats and so returns -1.
        for (MicroBean microBean : getMicroBeans()) {

            if (microBean.status == RoomData.STATUS_ON_THE_SEAT
                    && TextUtils.equals(microBean.userInfo.userId, userId)) {

                return microBean.orderNo;
            }
        }

        return -1;
    }

    /**
     * 按 uid 获取用户在麦位列表的位置(Order)
     */
    public int getMicroOrderNoByUid(int uid) {
        for (MicroBean microBean : getMicroBeans()) {

            if (microBean.status == RoomData.STATUS_ON_THE_SEAT
                    && microBean.userInfo.uid == uid) {

                return microBean.orderNo;
            }
        }

        return -1;
    }

    public boolean isRoomowner() {
        return identification == 2;
    }

    public boolean isShowAttention() {
        return identification == 0 || identification == 1;
    }

    public boolean isOwnerOrAdmin() {
        return identification == 2 || identification == 3;
    }

    public boolean unJoin() {
        return identification == 0;
    }

    public boolean hasPeopleOnMic() {
        return getMicroMembers().size() > 0;
    }

    /**
     * Toggles between 0 and 1; an owner (2) or admin (3) becomes 0.
     */
    public void changeJoin() {
        identification = identification == 0 ? 1 : 0;
    }

    /**
     * Drops the message if it duplicates one already shown. Only one 2307 and one 2308 are kept.
     * Type -1 and messages already matching a 2310 item are compared by content. The message must
     * carry a ChatResMessage, because isClean is read without a null check.
     */
    public void addChatMessages(ChatResMessageMultiItem msg) {
        if (msg == null) {
            return;
        }

        for (int i = 0; i < chatResMessageMultiItemList.size(); i++) {
            ChatResMessageMultiItem item = chatResMessageMultiItemList.get(i);
            int itemType = item.getItemType();

            if (2307 == itemType && msg.getItemType() == 2307) {
                return; // 2307 类型只保留一条
            } else if (msg.getItemType() == -1) {
                // 去除内容相同的消息
                String content = item.getChatResMessage().getContent();
                if (msg.getChatResMessage() != null && TextUtils.equals(content, msg.getChatResMessage().getContent())) {
                    return;
                }
            } else if (2308 == itemType && msg.getItemType() == 2308) {
                return; // 2308 类型只保留一条
            }
            if (2310 == itemType && msg.getChatResMessage() != null) {
                // 去除内容相同的 2310 类型消息
                if (TextUtils.equals(msg.getChatResMessage().getContent(), item.getChatResMessage().getContent())) {
                    return;
                }
            }
        }

        // 消息要求清空时先清空列表
        if (msg.getChatResMessage().isClean()) {
            chatResMessageMultiItemList.clear();
        }

        chatResMessageMultiItemList.add(msg);
        EventBus2.getDefault().post(new ChatEvent(msg.getChatResMessage().asy, msg.getChatResMessage().isClean()));
    }

    /**
     * 删除一条消息
     */
    public void removeChatMessage(ChatResMessageMultiItem multiItem) {
        String msgId = multiItem.getChatResMessage().getMsgId();
        if (!TextUtils.isEmpty(msgId) && !"null".equals(msgId)) {
            messageIds.remove(msgId);
        }
        chatResMessageMultiItemList.remove(multiItem);
    }

    public void setIdentification(int identification) {
        this.identification = identification;
    }

    public int getIdentification() {
        return identification;
    }

    /**
     * Returns a new empty RoomBean when none is set; writes to it are not kept.
     */
    public RoomBean getRoomBean() {
        return roomBean == null ? new RoomBean() : roomBean;
    }

    /**
     * Every new room resets the active-seat counts and restarts the 60 s window.
     */
    public void setRoomBean(RoomBean roomBean) {
        this.roomBean = roomBean;
        startTrackMicroNo();
    }

    /**
     * A missing or empty list yields new default seats on each call, so edits to the returned list
     * are lost until setMicroList is called.
     */
    public CopyOnWriteArrayList<MicroBean> getMicroBeans() {
        return microBeans == null || microBeans.isEmpty() ? getDefaultMicros() : microBeans;
    }

    /**
     * An index at or beyond the list size is ignored.
     */
    public void setMicroItem(int i, MicroBean microBean) {
        if (microBeans == null) {
            return;
        }
        if (microBeans.size() <= i) {
            return;
        }
        microBeans.set(i, microBean);
    }

    /**
     * The list must not be null. More than 5 seats sets the shared size to 10, otherwise to 5; for
     * example, 8 seats gives 10.
     */
    public void setMicroList(CopyOnWriteArrayList<MicroBean> microBeans) {
        this.microBeans = microBeans;

        INT_MICRO_LIST_SIZE = microBeans.size() > 5 ? 10 : 5;
    }

    public int getMicStatus() {
        return micStatus;
    }

    public void setMicStatus(int micStatus) {
        this.micStatus = micStatus;
    }

    public List<MemberBean> getMicroMembers() {
        List<MemberBean> members = new ArrayList<>();
        for (MicroBean microBean : getMicroBeans()) {
            if (microBean.status == STATUS_ON_THE_SEAT) {
                members.add(microBean.userInfo);
            }
        }

        return members;
    }

    public RoomContributionBean.ContributionBean getRankDataByUserId(String userId) {
        if (userId == null) {
            return null;
        }
        if (roomContributionBean != null && roomContributionBean.rankList != null) {
            for (RoomContributionBean.ContributionBean contributionBean : roomContributionBean.rankList) {
                if (TextUtils.equals(contributionBean.userId, userId)) {
                    return contributionBean;
                }
            }
        }
        return null;
    }

    public CopyOnWriteArrayList<MemberBean> getMemberBeans() {
        return memberBeans == null ? new CopyOnWriteArrayList<>() : memberBeans;
    }

    public void setMemberBeans(CopyOnWriteArrayList<MemberBean> memberBeans) {
        this.memberBeans = memberBeans;
    }

    public MemberBean refreshMyMember() {
        UserInfoBean loginUserInfo = UserManager.getInstance(AppContextHolder.getContext()).userInfo;
        if (loginUserInfo == null) {
            return null;
        }

        for (MemberBean memberBean : getMemberBeans()) {
            if (TextUtils.equals(memberBean.userId, loginUserInfo.userId)) {
                memberBean.gender = loginUserInfo.sex;
                memberBean.avatarUrl = loginUserInfo.headImg;
                return memberBean;
            }
        }
        return null;
    }

    public MicroBean refreshMyUserInfo() {
        UserInfoBean loginUserInfo = UserManager.getInstance(AppContextHolder.getContext()).userInfo;
        if (loginUserInfo == null) {
            return null;
        }

        for (MicroBean microBean : getMicroBeans()) {
            if (microBean.status == STATUS_ON_THE_SEAT
                    && TextUtils.equals(microBean.userInfo.userId, loginUserInfo.userId)) {
                microBean.userInfo.gender = loginUserInfo.sex;
                microBean.userInfo.avatarUrl = loginUserInfo.headImg;
                return microBean;
            }
        }
        return null;
    }

    public List<ChatResMessageMultiItem> getChatResMessageMultiItemList() {
        return chatResMessageMultiItemList == null ? new ArrayList<>() : chatResMessageMultiItemList;
    }

    public void setChatResMessageMultiItemList(List<ChatResMessageMultiItem> chatResMessageMultiItemList) {
        this.chatResMessageMultiItemList = chatResMessageMultiItemList;
    }

    /**
     * The placeholder id "-1" is what getLastRoomAo and setLastRoomAo treat as "no room".
     */
    public RoomAo getRoomAo() {
        return roomAo == null ? new RoomAo("-1") : roomAo;
    }

    public void setRoomAo(RoomAo roomAo) {
        this.roomAo = roomAo;
    }

    public boolean isOpenMicro() {
        return openMicro;
    }

    public void setOpenMicro(boolean openMicro) {
        this.openMicro = openMicro;
    }

    public RoomAo getRoomSecretAo() {
        return roomSecretAo == null ? new RoomAo() : roomSecretAo;
    }

    public void setRoomSecretAo(RoomAo roomSecretAo) {
        this.roomSecretAo = roomSecretAo;
    }

    public boolean isOpenVoice() {
        return openVoice;
    }

    public void setOpenVoice(boolean openVoice) {
        this.openVoice = openVoice;
    }

    /**
     * setMicroList only ever produces 5 or 10, so this is true only after setIntMicroListSize(2).
     */
    public boolean isPrivateRoom() {
        return INT_MICRO_LIST_SIZE == INT_ROOM_MODE_PRIVATE_ROOM;
    }

    public void setIntMicroListSize(int size) {
        INT_MICRO_LIST_SIZE = size;
    }

    public long getUpMicroTime() {
        return upMicroTime;
    }

    public void saveUpMicroTime() {
        this.upMicroTime = System.currentTimeMillis();
    }

    /**
     * Updates the static mode and passes the same value to HayaActivityManager as the identity
     * tag.
     */
    public void setIntTakeMicroMode(Integer intMode) {
        INT_TAKE_MICRO_MODE = intMode;
        HayaActivityManager.getInstance().setIdentityTag(intMode);
    }

    public RoomAo getLastRoomAo() {
        if (lastRoomAo == null) {
            return null;
        }
        if (TextUtils.isEmpty(lastRoomAo.roomId)) {
            return null;
        }
        if (TextUtils.equals(lastRoomAo.roomId, "-1")) {
            return null;
        }
        return lastRoomAo;
    }

    /**
     * Snapshots a copy of the current room so later changes to roomAo do not alter it. seatOn is
     * set only when the current user holds a seat.
     */
    public void setLastRoomAo(int playPosition) {
        if (roomAo == null) {
            return;
        }
        if (TextUtils.isEmpty(roomAo.roomId)) {
            return;
        }
        if (TextUtils.equals(roomAo.roomId, "-1")) {
            return;
        }

        lastRoomAo = ChatMessageHelper.copyRoomAo(this.roomAo);
        String userId = UserManager.getUserId();
        if (getMicroOrderNo(userId) >= 0) {
            lastRoomAo.seatOn = Boolean.TRUE;
        }
    }

    public void clearLastRoomAo() {
        lastRoomAo = null;
    }

    /**
     * Returns false when the current user is not seated.
     */
    public boolean isMicroMute() {
        for (MicroBean microBean : getMicroBeans()) {
            if (microBean.isSelf(RoomManager.getUserId())
                    && microBean.status == RoomData.STATUS_ON_THE_SEAT) {
                return microBean.isMute();
            }
        }
        return false;
    }

    public boolean isMicroMuteByUserId(String userId) {
        for (MicroBean microBean : getMicroBeans()) {
            if (microBean.isSelf(userId)
                    && microBean.status == RoomData.STATUS_ON_THE_SEAT) {
                return microBean.isMute();
            }
        }
        return false;
    }

    /**
     * Frees only the first seat held by the current user. The seat's userInfo is left in place.
     */
    public void downMicroSelf() {
        for (MicroBean microBean : getMicroBeans()) {
            if (TextUtils.equals(microBean.userInfo.userId, RoomManager.getUserId())
                    && microBean.status == STATUS_ON_THE_SEAT) {
                microBean.status = RoomData.STATUS_DEFAULT;
                break;
            }
        }
    }

    /**
     * When the member is not seated, returns a new MicroBean that is not part of the seat list.
     */
    public MicroBean getMicroBean(MemberBean memberBean) {
        for (MicroBean microBean : getMicroBeans()) {
            if (microBean.status == STATUS_ON_THE_SEAT) {
                if (TextUtils.equals(memberBean.userId, microBean.userInfo.userId)) {
                    return microBean;
                }
            }
        }

        // 用户不在麦上时，构造一个只带用户信息的麦位数据返回
        MicroBean microBean = new MicroBean();
        microBean.userInfo = memberBean;
        return microBean;
    }

    /**
     * Seats in the applying state count as taken. Returns -1 when every seat is taken.
     */
    public int getEmptyMicro() {
        for (MicroBean microBean : getMicroBeans()) {
            if (microBean.status == STATUS_DEFAULT)
                return microBean.orderNo;
        }
        return -1;
    }

    /**
     * Reads the field directly, so a null list gives null instead of an empty search.
     */
    public MemberBean getMemberBerByUserId(String userId) {
        if (memberBeans != null) {
            for (MemberBean fromMemberBean : memberBeans) {
                if (TextUtils.equals(fromMemberBean.userId, userId)) {
                    return fromMemberBean;
                }
            }
        }
        return null;
    }
}
