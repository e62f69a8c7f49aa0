/*
 * Holds the client-side state of the current room: chat messages, members, mic seats, request
 * objects, audio and video flags, the user's role number and the contribution ranking. Most
 * getters return an empty or default object instead of null, and getMicroSeats falls back to a
 * freshly built list of empty seats. setRoomBean restarts a repeating 60-second window in which
 * recordActiveSeat collects seat numbers and user ids. At the end of each window,
 * reportActiveSeats sends them to RoomRepository before the sets are cleared. destroy resets the
 * state and cancels that timer.
 */
package com.telritix.quabevo.room.room;

import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dynamicload.framework.context.AppContextHolder;
import com.quabevo.activitylib.RoomActivityManager;
import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.message.pojo.TopicDetailData;
import com.telritix.quabevo.room.event.SourceStatus;
import com.telritix.quabevo.room.room.chat.DeepCopyUtil;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.Ao.SecretRoomAO;
import com.telritix.quabevo.message.pojo.ChatResMessage;
import com.telritix.quabevo.room.room.data.ChatResMessageMultiItem;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.data.MicroBean;
import com.telritix.quabevo.room.room.data.RoomRepository;
import com.telritix.quabevo.room.room.rank.RoomContributionBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.greenrobot.eventbus.EventBus;

public class RoomStateManager {
    public static final int STATUS_DEFAULT = 0;
    public static final int IDENTITY_OWNER = 2;
    public static final int IDENTITY_ADMIN = 1;
    public static final int IDENTITY_MANAGER = 2;
    /**
     * Static, so the value is shared by every instance. setMicroSeats and setMicSeatCount
     * overwrite it, and createDefaultSeats and isTwoSeatMode read it.
     */
    public static int micSeatCount = 5;
    /**
     * Static and shared; setActivityStatus also pushes each new value to RoomActivityManager.
     */
    public static Integer activityStatus = STATUS_DEFAULT;

    /**
     * Role number compared by isOwner, isAdminOrOwner, isMemberOrGuest and isPlainUser; it starts
     * at 0, which isPlainUser matches.
     */
    private int identification;
    private List<ChatResMessageMultiItem> messages = new ArrayList<>();
    private CopyOnWriteArrayList<MemberBean> members;
    private CopyOnWriteArrayList<MicroBean> microSeats;
    private RoomAo roomInfoRequest;
    private RoomAo chatRoomAo;
    private RoomAo defaultRoomAo;
    private boolean audioEnabled = true;
    private boolean videoEnabled = true;
    private long startTime;
    // 话题tab列表数据
    public List<TopicDetailData> topicDetails = new ArrayList<>();
    private int tabIndex = 0;

    private Integer pendingStatus;
    private RoomBean roomBean;
    private LinkedList<Integer> messageIds = new LinkedList<>();
    // 60秒内激活的麦位序号
    private Set<Integer> activeSeatIds = new CopyOnWriteArraySet<>();
    // 60秒内激活的麦位上用户UserId
    private Set<String> activeUserIds = new CopyOnWriteArraySet<>();
    //60秒定时器
    private CountDownTimer countDownTimer;
    //房间贡献榜信息
    public RoomContributionBean contributionInfo;

    /**
     * Returns the first ranking entry whose userId matches. It returns null when the id is null,
     * no ranking is loaded or nobody matches.
     */
    public RoomContributionBean.ContributionBean findContributionByUserId(String uid) {
        if (uid == null) {
            return null;
        }
        if (contributionInfo != null && contributionInfo.rankList != null) {
            for (RoomContributionBean.ContributionBean rankListBean : contributionInfo.rankList) {
                if (TextUtils.equals(rankListBean.userId, uid)) {
                    return rankListBean;
                }
            }
        }
        return null;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    /**
     * Looks only at occupied seats (status 1) holding the current user, and returns false if the
     * user holds no such seat; isUserMuted applies the same rule to any user id.
     */
    public boolean isSelfMuted() {
        for (MicroBean bean : getMicroSeats()) {
            if (bean.isSelf(RoomManager.getCurrentUserId()) && bean.status == 1) {
                return bean.isMute();
            }
        }
        return false;
    }


    public boolean isUserMuted(String uid) {
        for (MicroBean bean : getMicroSeats()) {
            if (bean.isSelf(uid) && bean.status == 1) {
                return bean.isMute();
            }
        }
        return false;
    }


    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public void setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    void setMembers(CopyOnWriteArrayList<MemberBean> members) {
        this.members = members;
    }

    /**
     * A missing list yields a new empty list that is not stored, so adding to it changes nothing
     * here.
     */
    public CopyOnWriteArrayList<MemberBean> getMembers() {
        return members == null ? new CopyOnWriteArrayList<>() : members;
    }

    /**
     * Drops a new message when it duplicates one already listed. That covers a second guide-flow
     * item, a second send-gift guide, a system message whose content equals any listed message's
     * content, and an announcement equal in content to a listed announcement. A message flagged
     * clean wipes the list before it is appended. Every message that carries a ChatResMessage is
     * then posted on the EventBus as a SourceStatus with its asy value and clean flag.
     */
    public void addMessage(ChatResMessageMultiItem msg) {
        // 添加接口判空
        if (msg == null) {
            return;
        }
        // 避免主页消息进行重复
        for (int i = 0; i < messages.size(); i++) {
            ChatResMessageMultiItem item = messages.get(i);
            int type = item.getItemType();
            if (ChatResMessage.MSY_GUIDE_FLOW == type && msg.getItemType() == ChatResMessage.MSY_GUIDE_FLOW) {
                return;
            }
            if (msg.getItemType() == ChatResMessage.MSY_TYPE_SYSTEM) {
                String content = item.getChatResMessage().getContent();
                if (msg.getChatResMessage() != null && TextUtils.equals(content, msg.getChatResMessage().getContent())) {
                    return;
                }
            }
            if (ChatResMessage.MSY_GUIDE_SEND_GIFT == type && msg.getItemType() == ChatResMessage.MSY_GUIDE_SEND_GIFT) {
                return;
            }
            if (ChatResMessage.MSY_TYPE_ANNOUNCEMENT == type && msg.getChatResMessage() != null &&
                    TextUtils.equals(msg.getChatResMessage().getContent(), item.getChatResMessage().getContent())) {
                return;
            }
        }
        // The clean check runs only after the duplicate checks, so a duplicate clean message never
        // clears the list.
        if (msg.getChatResMessage() != null && msg.getChatResMessage().isClean()) {
            messages.clear();
        }
        messages.add(msg);
        if (msg.getChatResMessage() != null) {
            EventBus.getDefault()
                    .post(new SourceStatus(msg.getChatResMessage().asy, msg.getChatResMessage().isClean()));
        }
    }

    public void removeMessage(ChatResMessageMultiItem msg) {
        String mid = msg.getChatResMessage().getMsgId();
        if (!TextUtils.isEmpty(mid) && !TextUtils.equals("null", mid)) {
            messageIds.remove(mid);
        }
        messages.remove(msg);
    }

    public List<ChatResMessageMultiItem> getMessages() {
        return messages == null ? new ArrayList<>() : messages;
    }

    public void setMessages(List<ChatResMessageMultiItem> messages) {
        this.messages = messages;
    }

    /**
     * The seat count becomes 10 for any list longer than 5 and 5 otherwise; for example, 8 seats
     * give 10 and 2 seats give 5.
     */
    public void setMicroSeats(CopyOnWriteArrayList<MicroBean> seats) {
        this.microSeats = seats;
        setMicSeatCount(seats.size() > 5 ? 10 : 5);

    }

    public boolean hasOnSeatUsers() {
        return getOnSeatMembers().size() > 0;
    }

    public CopyOnWriteArrayList<MicroBean> getMicroSeats() {
        // When no seats are loaded, a new default list is built on each call. Status changes made
        // on that list, such as by releaseSelfSeat, are therefore not kept.
        return microSeats != null && !microSeats.isEmpty() ? microSeats : createDefaultSeats();
    }

    /**
     * @return 第一个空麦位的序号，找不到返回-1
     */
    public int findEmptySeatNo() {
        // Scans in list order and returns the orderNo, not the list index, of the first seat with
        // status 0.
        for (MicroBean seat : getMicroSeats()) {
            if (seat.status == 0) {
                return seat.orderNo;
            }
        }
        return -1;
    }

    /**
     * Frees only the first occupied seat of the current user, setting its status to 0 in place; no
     * other seat field changes.
     */
    public void releaseSelfSeat() {
        for (MicroBean seat : getMicroSeats()) {
            if (TextUtils.equals(seat.userInfo.userId, RoomManager.getCurrentUserId()) && seat.status == 1) {
                seat.status = 0;
                return;
            }
        }
    }

    public int findSeatNoByUserId(String uid) {
        for (MicroBean seat : getMicroSeats()) {
            if (seat.status == 1 && TextUtils.equals(seat.userInfo.userId, uid)) {
                return seat.orderNo;
            }
        }
        return -1;
    }

    public int findSeatNoByUid(int uid) {
        for (MicroBean seat : getMicroSeats()) {
            if (seat.status == 1 && seat.userInfo.uid == uid) {
                return seat.orderNo;
            }
        }
        return -1;
    }

    /**
     * Matches against the registered user from UserSession. On a match it copies that user's sex
     * and head image onto the seat's userInfo before returning the seat; getSelfMember does the
     * same for the members entry.
     */
    public MicroBean getSelfMicroSeat() {
        UserInfoBean currentUser = UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo;
        if (currentUser == null) {
            return null;
        }
        for (MicroBean seat : getMicroSeats()) {
            if (seat.status == 1 && TextUtils.equals(seat.userInfo.userId, currentUser.userId)) {
                seat.userInfo.gender = currentUser.sex;
                seat.userInfo.avatarUrl = currentUser.headImg;
                return seat;
            }
        }
        return null;
    }

    public MemberBean getSelfMember() {
        UserInfoBean currentUser = UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo;
        if (currentUser == null) {
            return null;
        }
        for (MemberBean member : getMembers()) {
            if (TextUtils.equals(member.userId, currentUser.userId)) {
                member.gender = currentUser.sex;
                member.avatarUrl = currentUser.headImg;
                return member;
            }
        }
        return null;
    }

    /**
     * Builds a new list from the userInfo of each seat with status 1; hasOnSeatUsers is true
     * whenever this list is non-empty.
     */
    public List<MemberBean> getOnSeatMembers() {
        List<MemberBean> members = new ArrayList<>();
        for (MicroBean seat : getMicroSeats()) {
            if (seat.status == 1)
                members.add(seat.userInfo);
        }
        return members;
    }


    /**
     * Returns the member's existing occupied seat. Otherwise it returns a new MicroBean wrapping
     * the member, which is not added to the seat list.
     */
    public MicroBean findOrCreateMicroSeat(MemberBean member) {
        for (MicroBean seat : getMicroSeats()) {
            if (seat.status == 1 && TextUtils.equals(member.userId, seat.userInfo.userId)) {
                return seat;
            }
        }
        MicroBean microBean = new MicroBean();
        microBean.userInfo = member;
        return microBean;
    }

    /**
     * Clears the lists in place, so callers holding them also see them emptied. The flags go back
     * to enabled and the activity timer is cancelled. Static fields, chatRoomAo, defaultRoomAo and
     * identification are left as they were.
     */
    public void destroy() {
        roomBean = null;
        roomInfoRequest = null;
        if (microSeats != null) {
            microSeats.clear();
        }
        if (members != null) {
            members.clear();
        }
        if (messages != null) {
            messages.clear();
        }
        audioEnabled = true;
        videoEnabled = true;
        if (messageIds != null) {
            messageIds.clear();
        }
        pendingStatus = null;
        activeSeatIds.clear();
        activeUserIds.clear();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Counts a seat as active only when micro exceeds 20, so 21 records it and 20 does not. The
     * sets ignore repeats, so each seat and user counts once per window.
     */
    public synchronized void recordActiveSeat(int orderNo, int micro, String userId) {
        // 数值大于20才算激活
        if (micro > 20) {
            activeSeatIds.add(orderNo);
            activeUserIds.add(userId);
        }
    }


    void setMicroSeat(int index, MicroBean seat) {
        if (microSeats != null && microSeats.size() > index) {
            microSeats.set(index, seat);
        }
    }

    public RoomAo getRoomInfoRequest() {
        // Returns a new RoomAo with room id "-1" when none is set; createChatRoomAo and
        // getValidChatRoomAo both reject that id.
        return roomInfoRequest == null ? new RoomAo("-1") : roomInfoRequest;
    }

    public RoomAo getDefaultRoomAo() {
        return defaultRoomAo == null ? new RoomAo() : defaultRoomAo;
    }

    public void setRoomInfoRequest(RoomAo roomInfoRequest) {
        this.roomInfoRequest = roomInfoRequest;
    }

    public void setDefaultRoomAo(RoomAo defaultRoomAo) {
        this.defaultRoomAo = defaultRoomAo;
    }

    /**
     * Deep-copies roomInfoRequest so later edits to it do not reach chatRoomAo, and sets seatOn
     * when the current user holds an occupied seat. Without a valid room id, the previous
     * chatRoomAo stays as it was.
     */
    public void createChatRoomAo(int orderNo) {
        if (roomInfoRequest != null && !TextUtils.isEmpty(roomInfoRequest.roomId) && !TextUtils.equals(roomInfoRequest.roomId, "-1")) {
            chatRoomAo = DeepCopyUtil.deepCopy(roomInfoRequest);
            if (findSeatNoByUserId(UserSession.getUserId()) >= 0) {
                chatRoomAo.seatOn = true;
            }
        }
    }

    public void clearChatRoomAo() {
        chatRoomAo = null;
    }

    @Nullable
    public RoomAo getValidChatRoomAo() {
        if (chatRoomAo == null) {
            return null;
        }
        if (TextUtils.isEmpty(chatRoomAo.roomId)) {
            return null;
        }
        if (TextUtils.equals(chatRoomAo.roomId, "-1")) {
            return null;
        }
        return chatRoomAo;
    }

    public RoomBean getRoomBean() {
        return roomBean == null ? new RoomBean() : roomBean;
    }

    /**
     * Each new room bean clears the active-seat sets and starts a fresh 60-second window.
     */
    void setRoomBean(RoomBean roomBean) {
        this.roomBean = roomBean;
        startActiveTimer();
    }

    private void startActiveTimer() {
        activeSeatIds.clear();
        activeUserIds.clear();

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // Reports first, then clears the sets, then restarts the same timer, so each
                // report covers one window. The cycle repeats until destroy or the next
                // setRoomBean cancels it.
                reportActiveSeats();
                activeSeatIds.clear();
                activeUserIds.clear();
                countDownTimer.start();
            }
        };
        countDownTimer.start();
    }

    /**
     * 上报活跃麦位数
     */
    private void reportActiveSeats() {
        // Nothing is sent for a window with no active seats or with no room id.
        if (activeSeatIds.size() <= 0) {
            return;
        }
        if (roomBean == null || roomBean.roomId == null) {
            return;
        }

        SecretRoomAO ao = new SecretRoomAO();
        ao.roomId = roomBean.roomId;
        // activeSeatNum is the number of distinct seat numbers recorded, and each distinct user id
        // becomes one ActiveUser tagged with the app id. The call's result is not used.
        ao.activeSeatNum = activeSeatIds.size();
        List<SecretRoomAO.ActiveUser> activeUsers = new ArrayList<>();
        for (String uid : activeUserIds) {
            activeUsers.add(new SecretRoomAO.ActiveUser(AppConfig.getAppId(), uid));
        }
        ao.activeUsers = activeUsers;
        RoomRepository.getInstance()
                .deleteSecretRoom(ao, new RetrofitCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {

                    }
                });
    }

    public void setMicSeatCount(int count) {
        this.micSeatCount = count;
    }

    public void setActivityStatus(Integer mode) {
        this.activityStatus = mode;
        RoomActivityManager.getInstance()
                .setTakeMicMode(mode);
    }

    /**
     * 默认的空麦位列表
     */
    private CopyOnWriteArrayList<MicroBean> createDefaultSeats() {
        // Uses micSeatCount unless roomMode is exactly 5 or 10, in which case the mode is the
        // count. For roomMode 10 this yields ten seats with orderNo 0 to 9, all with status 0.
        CopyOnWriteArrayList<MicroBean> microBeans = new CopyOnWriteArrayList<>();
        int count = micSeatCount;
        if ((roomBean != null && roomBean.roomMode == 5)
                || (roomBean != null && roomBean.roomMode == 10)) {
            count = roomBean.roomMode;
        }
        for (int i = 0; i < count; i++) {
            MicroBean bean = new MicroBean();
            bean.status = 0;
            bean.orderNo = i;
            microBeans.add(bean);
        }
        return microBeans;
    }

    // 标记房间时长
    public void markStartTime() {
        startTime = System.currentTimeMillis();
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * 是不是房主
     *
     * @return
     */
    public boolean isOwner() {
        return identification == IDENTITY_OWNER;
    }

    public boolean isMemberOrGuest() {
        return identification == 0 || identification == 1;
    }

    /**
     * 是不是管理员或者房主
     *
     * @return
     */
    public boolean isAdminOrOwner() {
        return identification == IDENTITY_OWNER || identification == 3;
    }

    public boolean isPlainUser() {
        return identification == STATUS_DEFAULT;
    }

    public int getIdentification() {
        return identification;
    }

    /**
     * 切换用户身份
     */
    public void toggleIdentification() {
        // Any nonzero role becomes 0 and 0 becomes IDENTITY_ADMIN, so a role of 2 toggles to 0,
        // not to 1.
        identification = getIdentification() == STATUS_DEFAULT ? IDENTITY_ADMIN : STATUS_DEFAULT;
    }

    public void setIdentification(int identification) {
        this.identification = identification;
    }

    /**
     * Searches only a loaded members list and returns null otherwise, unlike getMembers, which
     * substitutes an empty list.
     */
    public @Nullable
    MemberBean findMemberByUserId(String userId) {
        if (members != null) {
            for (MemberBean member : members) {
                if (TextUtils.equals(member.userId, userId)) {
                    return member;
                }
            }
        }
        return null;
    }

    public boolean isTwoSeatMode() {
        return micSeatCount == 2;
    }
}
