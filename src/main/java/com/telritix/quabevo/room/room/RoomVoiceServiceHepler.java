/*
 * Keeps the client side of a voice room in step with the server and the voice engine. The
 * constructor adds a VoiceStateListener and passes the helper to ok.c_2.f().t, unless ok.c_2.f().m
 * already reports it, then starts the stay timer. attachRoom stores the RoomAo, joins the channel
 * and fires the room info, seat list, member list, contribution, PK and game requests, then starts
 * a 60-second refresh timer that keeps calling checkRoomState. The i_2-annotated methods take
 * incoming message objects and most of them drop those for another room. They write into the
 * shared RoomData, hand update objects to ok.c_2.f().o, and after seat changes call
 * updateMicroSwitch to set the engine's role and mute flags from the local user's own seat;
 * release undoes the timers, subscription and registrations.
 */
package com.telritix.quabevo.room.room;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quabevo.activitylib.HayaActivityManager;
import com.quabevo.activitylib.music.bean.NativeSong;
import com.quabevo.activitylib.music.ui.MusicAddActivity;
import com.quabevo.activitylib.music.ui.MusicListActivity;
import com.dordeno.vivashow.library.commonutils.NetworkUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.user.UserCache;
import com.telritix.quabevo.common.user.UserLevelBean;
import com.telritix.quabevo.common.user.UserManager;
import com.telritix.quabevo.common.widget.AlertDialogs;
import com.telritix.quabevo.message.pojo.BanCanceled;
import com.telritix.quabevo.message.pojo.ChatResMessage;
import com.telritix.quabevo.message.pojo.CloseMic;
import com.telritix.quabevo.message.pojo.EmbraceWheat;
import com.telritix.quabevo.message.pojo.KickedRoom;
import com.telritix.quabevo.message.pojo.LeftWheat;
import com.telritix.quabevo.message.pojo.LeftWheatByAnchor;
import com.telritix.quabevo.message.pojo.LockedWheat;
import com.telritix.quabevo.message.pojo.LockedWheatCancel;
import com.telritix.quabevo.message.pojo.MicSortListChanged;
import com.telritix.quabevo.message.pojo.OnWheat;
import com.telritix.quabevo.message.pojo.PkInfoMessage;
import com.telritix.quabevo.message.pojo.RoomInviteClose;
import com.telritix.quabevo.message.pojo.RoomPkInfoMsg;
import com.telritix.quabevo.message.pojo.RoomPkSwitchMsg;
import com.telritix.quabevo.message.pojo.ThemePushInfo;
import com.telritix.quabevo.message.pojo.UserLevelChanged;
import com.telritix.quabevo.message.pojo.UserListChanged;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.event.MsgMicroUpdate;
import com.telritix.quabevo.room.event.MsgRoomMemberList;
import com.telritix.quabevo.room.event.MsgRoomMicroList;
import com.telritix.quabevo.room.mine.data.UserAo;
import com.telritix.quabevo.room.mine.data.UserProxy;
import com.telritix.quabevo.room.mine.RoomTipDialog;
import com.telritix.quabevo.room.rook_pk.bean.RoomPeddingBean;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkAo;
import com.telritix.quabevo.room.room.create.RoomEventReporter;
import com.telritix.quabevo.room.room.data.Ao.MemberAo;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.ChatResMessageMultiItem;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.data.MicroBean;
import com.telritix.quabevo.room.room.data.PropDetailBean;
import com.telritix.quabevo.room.room.data.RoomDataWrapper;
import com.telritix.quabevo.room.room.data.RoomDecorationEvent;
import com.telritix.quabevo.room.room.game.RoomGameAo;
import com.telritix.quabevo.room.room.game.RoomGameBean;
import com.telritix.quabevo.room.room.main.RoomActivity;
import com.telritix.quabevo.room.room.micro.InviteMiroDialog;
import com.telritix.quabevo.room.room.rank.RoomContributionAo;
import com.telritix.quabevo.room.room.rank.RoomContributionBean;
import com.telritix.quabevo.room.room.updateinfo.RoomServiceProxy;
import com.telritix.quabevo.room.start.DeviceInfoHelper;
import com.telritix.quabevo.room.widget.ConfirmDialog;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.selterel.vivalite.retrofit.entity.base.DataWrapper;

import d.g0_2;

import activitystack.ActivityStack;
import analytics.Analytics;
import app.AppContextHolder;
import io.reactivex.disposables.Disposable;
import pkapi.RoomPkApi;
import rankapi.RankRequests;
import remoteconfig.RemoteConfig;
import roomapi.MicroRequestClient;
import roomevent.MicroOpenEvent;
import roomevent.MicroStateEvent;
import roomevent.SocketStatusEvent;
import roomevent.VoiceModeEvent;
import utils.AdvertIdUtils;
import utils.MainThreadScheduler;
import voicecommand.VoiceCommandEvent;
import voicedata.VoiceSessionInfo;
import voicedata.VoiceStreamEvent;
import voiceengine.VoiceEngine;
import voiceengine.VoiceStateListener;
import voicemanager.VoiceEngineManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import ok.i_2;

import org.greenrobot.eventbus.ThreadMode;

import rh.v_2;

public class RoomVoiceServiceHepler {

    /**
     * Subscription from startContributionPolling; disposed there before a new one is made and
     * again in release.
     */
    public Disposable contributionDisposable;
    public PasswordDialog passwordDialog;
    /**
     * Activity the cached passwordDialog was built against, compared by reference so that a new
     * top activity gets a new dialog.
     */
    private Activity passwordDialogActivity;
    public String tag = RoomVoiceServiceHepler.class.getSimpleName();
    public VoiceStateListener voiceStateListener;
    /**
     * Channel name last joined through RoomPkEvent. It is static, so every instance shares it;
     * attachRoom resets it to null so the next RoomPkEvent always switches channel again.
     */
    public static String currentCname;


    /**
     * Stays null until attachRoom; most fetch, check and reconnect methods return at once while it
     * is null. reconnectRoom later overwrites its token and the password dialog overwrites its
     * password.
     */
    public RoomAo roomAo;
    /**
     * Taken from RoomManager once, in the constructor; several methods still read
     * RoomManager.getInstance().getRoomData() directly instead of this field.
     */
    public RoomData roomData;

    /**
     * One-shot 60 s timer whose onFinish restarts it, so it repeats until cancelled; it is
     * cancelled when the server asks for a room password.
     */
    public CountDownTimer refreshTimer;
    /**
     * Repeating timer built in startStayTimer that reports the user's stay duration after each
     * period.
     */
    public CountDownTimer stayTimer;

    /**
     * Wires the helper up before any room is attached, so roomAo is still null here and the fetch
     * methods stay inert until attachRoom.
     */
    public RoomVoiceServiceHepler() {
        voiceStateListener = new VoiceStateListener() {
            @Override
            public void onStreamEvent(VoiceStreamEvent event) {
                // Branches on the engine's numeric event type; any type not listed falls to
                // default and does nothing.
                switch (event.getEventType()) {
                    case 0:
                        // A reason of "123" also passes 6 to handleError, and any reason other
                        // than "0", null included, is then sent to analytics with that reason.
                        if ("123".equals(event.getReason())) {
                            VoiceEngineManager.getInstance().handleError(6);
                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("reason", event.getReason());
                        if (!"0".equals(event.getReason())) {
                            Analytics.getInstance().onEvent(AppContextHolder.getContext(), "quabevo_voice_code_error", params);
                        }
                        break;
                    case 10:
                        handleVoiceEvent(event);
                        break;
                    case 1:
                        // Only events whose uid equals the logged-in user's id start the room
                        // report; type 2 below sends the matching end report.
                        if (event.getUid() == UserManager.getLoginInfo(AppContextHolder.getContext()).userInfo.id) {
                            reportEventStart();
                        }
                        break;
                    case 7:
                        // Type 7 wraps the engine's voice mode in a VoiceModeEvent and hands it to
                        // ok.c_2.f().o.
                        VoiceModeEvent mModeEvent = new VoiceModeEvent(event.getVoiceMode());
                        ok.c_2.f().o(mModeEvent);
                        break;
                    case 21:
                        // For type 21 on the local user, the room is checked again and remote
                        // audio is muted exactly when isOpenVoice is false, e.g. isOpenVoice true
                        // gives muteAllRemoteAudio(false).
                        if (event.getUid() == UserManager.getLoginInfo(AppContextHolder.getContext()).userInfo.id) {
                            checkRoomState();
                            boolean isMicOpen = RoomManager.getInstance().getRoomData().isOpenVoice();
                            VoiceEngineManager.getInstance().muteAllRemoteAudio(isMicOpen ? false : true);
                        }
                        break;
                    case 2:
                        int duration = event.getDuration();
                        HashMap<String, Object> params1 = new HashMap<>();
                        params1.put("duration", duration);
                        params1.put("roomID", RoomManager.getInstance().getRoomId());
                        // Only reportEventEnd sends anything for type 2; the duration map is built
                        // but never passed on.
                        reportEventEnd();
                        break;
                    default:
                        break;
                }
            }
        };
        // resume adds the same listener again, and release removes it.
        VoiceEngineManager.getInstance().addListener(voiceStateListener);
        DeviceInfoHelper.getInstance().init();
        // Registration is skipped when m(this) already reports the helper, so building it twice
        // does not pass it to t twice.
        if (!ok.c_2.f().m(this)) {
            ok.c_2.f().t(this);
        }
        roomData = RoomManager.getInstance().getRoomData();

        // The stay timer starts at construction, not in attachRoom, so it runs from the moment the
        // helper exists.
        startStayTimer();
    }

    /**
     * Sends a type-5 VoiceCommandEvent carrying the cached sub-category, then resets the cache to
     * -1 so the next fetchRoomGame asks the server instead.
     */
    public static void postCommand() {
        VoiceCommandEvent voiceCommandEvent = new VoiceCommandEvent();
        voiceCommandEvent.setType(5);
        voiceCommandEvent.setValue(UserCache.pendingSubCategory);
        ok.c_2.f().o(voiceCommandEvent);
        UserCache.pendingSubCategory = -1;
    }

    /**
     * 上发麦序状态
     */
    public final void postMicroState() {
        // State 0 is always sent first and state 1 follows only when a seat with status 1 belongs
        // to the local user, so listeners see either 0 alone or 0 then 1 in one call.
        ok.c_2.f().o(new MicroStateEvent(0));
        List<MicroBean> microBeans = roomData.getMicroBeans();
        for (MicroBean microBean : microBeans) {
            if (microBean.status == 1
                    && microBean.isSelf(RoomManager.getSelfUserId())) {
                ok.c_2.f().o(new MicroStateEvent(1));
                return;
            }
        }
    }

    public final void fetchMemberList() {
        // Same guard as the other room calls: nothing is sent without an attached RoomAo or while
        // the room id is empty or "-1".
        if (roomAo == null || TextUtils.isEmpty(RoomManager.getInstance().getRoomId()) || TextUtils.equals("-1", RoomManager.getInstance().getRoomId())) {
            return;
        }
        MemberAo ao = new MemberAo();
        ao.roomId = RoomManager.getInstance().getRoomId();
        ao.pageNo = 1;
        // Only the first page of 50 members is requested; the total comes back separately through
        // the wrapper overload below.
        ao.pageSize = 50;
        MicroRequestClient.getInstance()
                .getMemberList(ao,
                        new RetrofitCallback<CopyOnWriteArrayList<MemberBean>>() {
                            @Override
                            public void onSuccess(CopyOnWriteArrayList<MemberBean> memberBeans) {
                                // An empty or null list leaves the stored members unchanged
                                // instead of clearing them.
                                if (memberBeans != null && !memberBeans.isEmpty()) {
                                    roomData.setMemberBeans(memberBeans);
                                }
                            }

                            @Override
                            public void onSuccess(DataWrapper<CopyOnWriteArrayList<MemberBean>> dataWrapper) {
                                super.onSuccess(dataWrapper);
                                if (dataWrapper != null) {
                                    RoomDataWrapper<CopyOnWriteArrayList<MemberBean>> wrapper = (RoomDataWrapper<CopyOnWriteArrayList<MemberBean>>) dataWrapper;
                                    int count = wrapper.getTotalCount();
                                    MsgRoomMemberList event = new MsgRoomMemberList(wrapper.getData());
                                    event.totalNum = count;
                                    ok.c_2.f().o(event);
                                }
                            }
                        });
    }


    public final void fetchRoomInfo() {
        if (roomAo == null || TextUtils.isEmpty(RoomManager.getInstance().getRoomId()) || TextUtils.equals("-1", RoomManager.getInstance().getRoomId())) {
            return;
        }
        MicroRequestClient.getInstance()
                .getRoomInfo(roomAo
                        , new RetrofitCallback<RoomBean>() {
                            @Override
                            public void onSuccess(RoomBean roomBean) {
                                if (roomBean == null || roomData == null) {
                                    return;
                                }
                                // Keeps the previous owner name when the new bean lacks one, e.g.
                                // an empty userName with "Ann" stored keeps "Ann".
                                if (TextUtils.isEmpty(roomBean.userName) && !TextUtils.isEmpty(roomData.getRoomBean().userName)) {
                                    roomBean.userName = roomData.getRoomBean().userName;
                                }
                                roomData.setRoomBean(roomBean);
                                //刷新计数器配置
                                HayaActivityManager.getInstance().updateCalculatorState(roomBean.counterLeft, roomBean.counterState);
                                RoomManager.getInstance().getRoomData().setIntTakeMicroMode(roomBean.takeMicMode);
                                //更新房间主题event
                                ok.c_2.f().o(new ThemePushInfo(RoomManager.getInstance().getThemeInfo()));
                                ok.c_2.f().o(new RoomDecorationEvent(roomBean.roomDressUrl));
                            }
                        });
    }

    /**
     * 查询房间游戏身份
     */
    public final void fetchRoomGame() {
        // A cached sub-category wins over the server: it is sent 1 s later through postCommand and
        // no request is made.
        if (UserCache.pendingSubCategory != -1) {
            MainThreadScheduler.postDelayed(() -> {
                postCommand();
            }, 1000L);
            return;
        }
        RoomGameAo roomGameAo = new RoomGameAo();
        roomGameAo.setUserId(UserManager.getUserId());
        roomGameAo.setVoiceRoomId(RoomManager.getInstance().getRoomId());
        RoomServiceProxy.getRoomGame(roomGameAo,
                new RetrofitCallback<RoomGameBean>() {
                    @Override
                    public void onSuccess(RoomGameBean roomGameBean) {
                        // A sub-category of 0 sends nothing, so only non-zero values reach the
                        // command.
                        if (roomGameBean != null && roomGameBean.getSubCategory() != 0) {
                            VoiceCommandEvent voiceCommandEvent = new VoiceCommandEvent();
                            voiceCommandEvent.setType(5);
                            voiceCommandEvent.setValue(roomGameBean.getSubCategory());
                            ok.c_2.f().o(voiceCommandEvent);
                        }
                    }
                });
    }

    /**
     * Unlike the other fetches this has no roomAo or room-id guard and always sends the request.
     */
    public final void fetchPkInfo() {
        RoomPkAo roomPkAo = new RoomPkAo();
        roomPkAo.roomId = RoomManager.getInstance().getRoomId();
        roomPkAo.userId = UserManager.getUserId();
        /*查询当前房间的PK信息，进入房间默认拉取PK信息*/
        RoomPkApi.getPkInfo(roomPkAo,
                new RetrofitCallback<RoomPkInfoMsg>() {
                    @Override
                    public void onSuccess(RoomPkInfoMsg roomPkInfoMsg) {
                        if (roomPkInfoMsg != null) {
                            // Stamps the local arrival time on the message before handing it on,
                            // so later readers can measure elapsed time from this moment.
                            roomPkInfoMsg.startLocalTime = System.currentTimeMillis();
                            ok.c_2.f().o(roomPkInfoMsg);
                        } else {
                            //查询当前房间的PK请求记录
                            RoomPkApi.getPendingPk(roomPkAo, new RetrofitCallback<RoomPeddingBean>() {
                                @Override
                                public void onSuccess(RoomPeddingBean roomPeddingBean) {
                                    if (roomPeddingBean != null) {
                                        ok.c_2.f().o(roomPeddingBean);
                                    }
                                }
                            });
                        }
                    }
                });

    }

    /**
     * 查询麦序
     */
    public void fetchMicroList() {
        if (roomAo == null || TextUtils.isEmpty(RoomManager.getInstance().getRoomId()) || TextUtils.equals("-1", RoomManager.getInstance().getRoomId())) {
            return;
        }
        MemberAo ao = new MemberAo();
        ao.roomId = RoomManager.getInstance().getRoomId();
        MicroRequestClient.getInstance()
                .getMicroList(ao,
                        new RetrofitCallback<List<MicroBean>>() {
                            @Override
                            public void onSuccess(List<MicroBean> microBeans) {
                                //麦序
                                if (microBeans == null || microBeans.isEmpty()) {
                                    return;
                                }

                                // Each seat gets a MemberBean copied from its flat fields so later
                                // code can read microBean.userInfo; a null uid is stored as -1.
                                CopyOnWriteArrayList<MicroBean> copyOnWriteArrayList = new CopyOnWriteArrayList();
                                for (int i = 0; i < microBeans.size(); i++) {
                                    MicroBean microBean = microBeans.get(i);
                                    MemberBean memberInfo = new MemberBean();
                                    memberInfo.userName = microBean.userName;
                                    memberInfo.avatarUrl = microBean.avatarUrl;
                                    memberInfo.userId = microBean.userId;
                                    memberInfo.age = microBean.age;
                                    memberInfo.identification = microBean.identification;
                                    memberInfo.uid = microBean.uid == null ? -1 : microBean.uid;
                                    memberInfo.gender = microBean.gender;
                                    memberInfo.nobleLevel = microBean.nobleLevel;
                                    microBean.userInfo = memberInfo;
                                    memberInfo.pickMe= microBean.pickMe;
                                    copyOnWriteArrayList.add(microBean);
                                }
                                // Order matters: the list is stored before the type-3 list object
                                // goes out, then the engine role is set from the new seats and the
                                // seat state is posted.
                                roomData.setMicroList(copyOnWriteArrayList);
                                ok.c_2.f().o(new MsgRoomMicroList(copyOnWriteArrayList, 3));
                                updateMicroSwitch(8);
                                postMicroState();
                            }
                        });
    }

    public final void startContributionPolling() {
        // Disposes the old subscription and clears the stored rank so a restart never shows the
        // previous room's data.
        if (contributionDisposable != null) {
            contributionDisposable.dispose();
            RoomManager.getInstance().getRoomData().roomContributionBean = null;
            contributionDisposable = null;
        }
        // 每60秒刷新一次房间贡献榜
        contributionDisposable = v_2.E2(0L, 60L, TimeUnit.SECONDS)
                .d5(ei.a_2.c())
                .y3(uh.a_2.b())
                .Y4(new xh.g_2<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        RoomContributionAo contributionAo = new RoomContributionAo();
                        contributionAo.roomId = RoomManager.getInstance().getRoomData().getRoomBean().roomId;
                        if (TextUtils.isEmpty(contributionAo.roomId)) {
                            return;
                        }
                        RankRequests
                                .getRoomContribution(contributionAo,
                                        new RetrofitCallback<RoomContributionBean>() {
                                            @Override
                                            public void onSuccess(RoomContributionBean roomContributionBean) {
                                                if (roomContributionBean != null) {
                                                    RoomManager.getInstance().getRoomData().roomContributionBean = roomContributionBean;
                                                    // The plain string "rankListRefresh" is what is
                                                    // handed on, so receivers must match on that exact
                                                    // text.
                                                    ok.c_2.f().o("rankListRefresh");
                                                }
                                            }
                                        });
                    }
                });

    }


    /**
     * Set before the existence request and cleared in each callback shown, so a second check is
     * refused while one is in flight.
     */
    public volatile boolean checkingRoom = false;

    /**
     * 检查房间状态
     */
    public final synchronized void checkRoomState() {
        if (roomAo == null || TextUtils.isEmpty(RoomManager.getInstance().getRoomId()) || TextUtils.equals("-1", RoomManager.getInstance().getRoomId())) {
            return;
        }

        if (!TextUtils.equals(RoomManager.getInstance().getRoomId(), RoomManager.getInstance().getRoomId())) {
            return;
        }
        // Combined with synchronized, this lets concurrent callers return at once rather than
        // queue a second request.
        if (checkingRoom) {
            return;
        }
        checkingRoom = true;
        MicroRequestClient.getInstance() //房间是否存在
                .checkRoomExists(roomAo, new RetrofitCallback<Boolean>() {
                    @Override
                    public void onError(int code, String desc) {
                        super.onError(code, desc);
                        checkingRoom = false;
                    }

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        checkingRoom = false;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        checkingRoom = false;
                    }

                    @Override
                    public void onNoNetWork() {
                        super.onNoNetWork();
                        checkingRoom = false;
                    }

                    @Override
                    public void onSuccess(Boolean roomBean) {
                        checkingRoom = false;
                        // A null reply is treated the same as false, meaning the room no longer
                        // exists.
                        if (roomBean == null || !roomBean) {
                            //异常离开房间埋点
                            HashMap<String, String> params = new HashMap<>();
                            params.put("roomid", RoomManager.getInstance().getRoomId());
                            Analytics.getInstance().onEvent(AppContextHolder.getContext(), "Quabevo_abnormalexit", params);

                            // The remote config value "SHOW" picks the error dialog; any other
                            // value, or an exception while reading it, goes straight to
                            // reconnectRoom.
                            try {
                                String configValue = RemoteConfig.getInstance().getString("socket_error_leave_room_dialog_show_release");
                                if ("SHOW".equals(configValue)) {
                                    showErrorDialog(R.string.str_network_error);
                                } else {
                                    reconnectRoom();
                                }
                            } catch (Exception e) {
                                reconnectRoom();
                            }
                        }
                        // These refreshes run whether or not the room exists, after the dialog or
                        // reconnect above.
                        fetchMicroList();
                        fetchMemberList();
                        if (!DeviceInfoHelper.getInstance().isConnected()) {
                            DeviceInfoHelper.getInstance().connect();
                        }
                    }
                });
    }

    @dl.c_2
    public final DeviceInfoHelper ensureDeviceInfoHelper() {
        // Returns the shared helper after connecting it when needed; attachRoom calls this before
        // joining the channel.
        DeviceInfoHelper deviceInfoHelper = DeviceInfoHelper.getInstance();
        if (!deviceInfoHelper.isConnected()) {
            deviceInfoHelper.connect();
        }

        return deviceInfoHelper;
    }

    /**
     * Same in-flight rule as checkingRoom: set before the reconnect request and cleared in every
     * callback shown.
     */
    public volatile boolean reconnecting = false;

    /**
     * 重新建立连接
     */
    public synchronized void reconnectRoom() {
        if (roomAo == null || TextUtils.isEmpty(RoomManager.getInstance().getRoomId()) || TextUtils.equals("-1", RoomManager.getInstance().getRoomId())) {
            return;
        }
        if (reconnecting) {
            return;
        }
        reconnecting = true;
        MicroRequestClient.getInstance()
                .reconnect(roomAo, new RetrofitCallback<RoomBean>() {
                    @Override
                    public void onError(int code, String desc) {
                        super.onError(code, desc);
                        reconnecting = false;
                        // Each known error code maps to a string resource: 30090003 toasts
                        // str_bad_network_reconnect, 103041040 and 103041006 exit through the
                        // kicked dialog. Any code, known or not, is then reported to analytics
                        // with the description.
                        if (code == 30090003) {
                            ToastUtils.showShort(R.string.str_bad_network_reconnect);
                        } else if (code == 103041040) { //被封禁
                            showKickedDialog(AppContextHolder.getContext().getString(R.string.str_block));
                        } else if (code == 103041006) { // 用户已经被踢出房间
                            showKickedDialog(AppContextHolder.getContext().getString(R.string.str_room_tip_kicked_out_room));
                        } else if (code == 103041016) {
                            ToastUtils.showText(AppContextHolder.getContext(), desc, Toast.LENGTH_SHORT);
                            showPasswordDialog();
                            if (refreshTimer != null) {
                                refreshTimer.cancel();
                            }
                        }
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("roomid", RoomManager.getInstance().getRoomId());
                        hashMap.put("from", desc);
                        Analytics.getInstance().onEvent(AppContextHolder.getContext(), "Quabevo_enterroom_reconnect_failed", hashMap);
                    }

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        reconnecting = false;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        reconnecting = false;
                    }

                    @Override
                    public void onNoNetWork() {
                        super.onNoNetWork();
                        reconnecting = false;
                    }

                    @Override
                    public void onSuccess(RoomBean roomBean) {
                        reconnecting = false;
                        // syncVoiceEngine runs before the returned token is copied into roomAo, so
                        // this join uses the token held before the call and the new one applies to
                        // later joins.
                        syncVoiceEngine();
                        if (roomBean != null) {
                            if (!TextUtils.isEmpty(roomBean.token)) {
                                roomAo.token = roomBean.token;
                            }

                        }
                        // Cancel then start resets the full 60 s period; if attachRoom never built
                        // the timer, nothing restarts.
                        if (refreshTimer != null) {
                            refreshTimer.cancel();
                            refreshTimer.start();
                        }

                        // 10秒后上报socket重连结果
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("roomid", RoomManager.getInstance().getRoomId());
                                if (!DeviceInfoHelper.getInstance().isConnected()) {
                                    Analytics.getInstance().onEvent(AppContextHolder.getContext(), "Quabevo_socket_reconnect_failed", hashMap);
                                } else {
                                    Analytics.getInstance().onEvent(AppContextHolder.getContext(), "Quabevo_socket_reconnect_success", hashMap);
                                }
                            }
                        }, 10000L);


                    }
                });

    }


    public void resume() {
        // Re-adds the listener and re-inits the device helper before rejoining with the stored
        // roomAo.
        VoiceEngineManager.getInstance().addListener(voiceStateListener);
        DeviceInfoHelper.getInstance().init();
        syncVoiceEngine();
    }

    public final void reportEventStart() {
        if (roomAo != null) {
            // Writes status 1 and type 1002 into the shared roomAo, so these fields stay on it for
            // later requests such as reconnect; reportEventEnd writes 1003.
            roomAo.eventStatus = 1;
            roomAo.eventType = 1002;
            //上报语音房
            RoomEventReporter.report(roomAo, new RetrofitCallback<Object>() {
                @Override
                public void onSuccess(Object person) {
                }
            });
        }
    }

    public final void reportEventEnd() {
        if (roomAo != null) {
            roomAo.eventStatus = 1;
            roomAo.eventType = 1003;
            //上报语音房
            RoomEventReporter.report(roomAo, new RetrofitCallback<Object>() {
                @Override
                public void onSuccess(Object person) {
                }
            });
        }
    }


    public void showMicroLockedDialog() {
        // Confirm leaves the room, finishing it if the top activity is a RoomActivity; cancel goes
        // back to the password dialog, so the two dialogs can alternate until a password is sent
        // or the user leaves.
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null && !activity.isFinishing()) {
            new AlertDialogs.AlertBuilder(activity)
                    .setTitle(activity.getString(R.string.str_tips))
                    .setMessage(activity.getString(R.string.str_room_tip_micro_lock))
                    .setPositiveButton(activity.getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            RoomManager.getInstance().exitRoom(activity, roomAo);
                            if (activity instanceof RoomActivity) {
                                activity.finish();
                            }
                        }
                    })
                    .setNegativeButton(activity.getString(R.string.lucky_wheel_tips_close_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showPasswordDialog();
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }

    }

    public final void showKickedDialog(String info) {
        // The room is exited before the activity check, so leaving happens even when no dialog can
        // be shown.
        RoomManager.getInstance().exitRoom(AppContextHolder.getContext(), roomAo);
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof RoomActivity) {
            ((RoomActivity) activity).onKickedOut();
        }
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle(R.string.str_tips);
        dialog.setMessageText(info);
        dialog.setConfirmButton(R.string.str_ok, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                ActivityStack.getInstance().finishActivity(RoomActivity.class);
            }
        });
        dialog.show();
    }

    /**
     * The parameter is a string resource id for the message. The room is exited first and
     * confirming calls reconnectRoom with the same roomAo.
     */
    public final void showErrorDialog(int str_network_error) {
        RoomManager.getInstance().exitRoom(AppContextHolder.getContext(), roomAo);
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle(R.string.str_tips);
        dialog.setMessageRes(str_network_error);
        dialog.setConfirmButton(R.string.str_ok, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                reconnectRoom();
            }
        });
        dialog.show();
    }

    @i_2(threadMode = ThreadMode.MAIN)
    public void RoomPkEvent(RoomPkSwitchMsg roomPkSwitchMsg) {
        if (RoomManager.getInstance().getRoomData() == null) {
            return;
        }

        if (roomAo == null || roomAo.token == null) {
            return;
        }
        if (roomAo.cname == null) {
            return;
        }

        // crossHostSwitch 1 joins the channel named in the message; any other value, or a null
        // message, returns to the room's own channel below.
        if (roomPkSwitchMsg != null && roomPkSwitchMsg.crossHostSwitch == 1) {
            if (roomPkSwitchMsg.cname == null || roomPkSwitchMsg.token == null) {
                return;
            }
            // Already in the target channel, so no leave and rejoin is done.
            if (TextUtils.equals(currentCname, roomPkSwitchMsg.cname)
            ) {
                return;
            }

            // When musicPaused is set, pauseMusic is called and forcePlay is set before the
            // channel is left.
            if (HayaActivityManager.getInstance().musicPaused) {
                HayaActivityManager.getInstance().pauseMusic();
                HayaActivityManager.getInstance().forcePlay = true;
            }
            RoomManager.getInstance().leaveChannel();
            // currentCname changes only if this join returns true, so a failed join retries on the
            // next switch message.
            boolean success = VoiceEngineManager.getInstance().joinChannel(roomPkSwitchMsg.token, roomPkSwitchMsg.cname, UserManager.getUid());
            if (success) {
                currentCname = roomPkSwitchMsg.cname;
                // The session's saved mute and role values are applied again because the new join
                // is a fresh channel session.
                VoiceSessionInfo voiceSessionInfo = VoiceEngineManager.getInstance().getSessionInfo();
                if (voiceSessionInfo != null) {
                    VoiceEngineManager.getInstance().muteLocalAudio(voiceSessionInfo.isLocalAudioMuted());
                    VoiceEngineManager.getInstance().muteRecording(voiceSessionInfo.isRecordingMuted());
                    VoiceEngineManager.getInstance().muteAllRemoteAudio(voiceSessionInfo.isRemoteAudioMuted());
                    VoiceEngineManager.getInstance().setClientRole(voiceSessionInfo.getClientRole());
                }
            }
            return;
        } else {
            // Back to the room's channel, which is skipped when it is already the current one.
            if (TextUtils.equals(currentCname, roomAo.cname)) {
                return;
            }
        }

        if (HayaActivityManager.getInstance().musicPaused) {
            HayaActivityManager.getInstance().pauseMusic();
            HayaActivityManager.getInstance().forcePlay = true;
        }
        RoomManager.getInstance().leaveChannel();
        // Rejoins with roomAo's token and cname; currentCname is set to roomAo.cname even if
        // syncVoiceEngine returned early without joining.
        syncVoiceEngine();
        currentCname = roomAo.cname;
        VoiceSessionInfo voiceSessionInfo = VoiceEngineManager.getInstance().getSessionInfo();
        if (voiceSessionInfo != null) {
            VoiceEngineManager.getInstance().muteLocalAudio(voiceSessionInfo.isLocalAudioMuted());
            VoiceEngineManager.getInstance().muteRecording(voiceSessionInfo.isRecordingMuted());
            VoiceEngineManager.getInstance().muteAllRemoteAudio(voiceSessionInfo.isRemoteAudioMuted());
            VoiceEngineManager.getInstance().setClientRole(voiceSessionInfo.getClientRole());
        }
    }

    /**
     * Needs a live top activity; a finishing or destroyed one shows nothing.
     */
    public final void showPasswordDialog() {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // Created against the activity on top at that time, and reused while that activity stays
        // on top. The listeners read the roomAo field when clicked, not when they were created.
        if (passwordDialog == null || passwordDialogActivity != activity) {
            passwordDialogActivity = activity;
            passwordDialog = new PasswordDialog(activity);
            passwordDialog.setActionListener(new PasswordDialog.PasswordDialogListener() {
                @Override
                public void onAction(View view, String psw) {
                    // The close icon opens the seat-locked dialog; any other view id counts as a
                    // submit of the typed password.
                    if (view.getId() == R.id.iv_close) {
                        showMicroLockedDialog();
                    } else {
                        // The password is stored on roomAo so the reconnect request carries it.
                        roomAo.password = psw;
                        reconnectRoom();
                        passwordDialog.dismiss();
                    }
                }
            });
            passwordDialog.setSubmitListener(new PasswordDialog.PasswordSubmitListener() {
                @Override
                public void onSubmit(String password) {
                    roomAo.password = password;
                    reconnectRoom();
                    passwordDialog.dismiss();
                }
            });
        }
        // Input is cleared only when the dialog is opened anew; an already visible dialog keeps
        // what the user typed.
        if (!passwordDialog.isShowing()) {
            passwordDialog.clearInput();
            passwordDialog.show();
        }
    }

    /**
     * Sends an exposure event with an empty map, then shows a RoomTipDialog for the reward url on
     * the top activity.
     */
    public final void showLevelUp(String url) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        HashMap<String, String> params1 = new HashMap<>();
        Analytics.getInstance().onEvent(AppContextHolder.getContext(), "Quabevo_room_levelup_exposure", params1);
        new RoomTipDialog(activity, url).show();
    }

    /**
     * 房间引用回调
     *
     * @param roomAo
     */
    public void attachRoom(RoomAo roomAo) {
        if (roomAo == null) {
            return;
        }
        // Cleared so the next RoomPkEvent does not think the engine is already in this room's
        // channel.
        currentCname = null;

        if (!TextUtils.isEmpty(roomAo.roomId)) {
            roomData.setRoomAo(roomAo);
        }
        this.roomAo = roomData.getRoomAo();
        // The device helper is connected and the channel joined before the server requests are
        // sent.
        ensureDeviceInfoHelper();
        syncVoiceEngine();
        fetchRoomInfo();
        fetchMicroList();
        fetchMemberList();

        startContributionPolling();
        fetchPkInfoMessage();

        fetchPkInfo();

        //查询房间游戏身份
        fetchRoomGame();

        // An old timer is cancelled first so two refresh chains never run at once.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        // Total and interval are both 60 s; only onFinish does work, and it starts the timer again
        // so checks repeat every minute.
        refreshTimer = new CountDownTimer(60000L, 60000L) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // With no network the timer is not restarted, so periodic checks stop until
                // something starts it again, such as a successful reconnect.
                if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                    ToastUtils.showShort(R.string.str_network_error);
                    return;
                }
                //更新roomAo
                RoomVoiceServiceHepler.this.roomAo = roomData.getRoomAo();
                checkRoomState();
                refreshTimer.start();
            }
        };
        refreshTimer.start();

        // Both music screens are closed whenever a room is attached.
        ActivityStack.getInstance().finishActivity(MusicListActivity.class);
        ActivityStack.getInstance().finishActivity(MusicAddActivity.class);

        Intent musicForegroundService = new Intent(
                AppContextHolder.getContext(),
                //要调用的service
                ForegroundNotificationService.class);
        AppContextHolder.getContext().startService(musicForegroundService);

    }


    /**
     * Set only for the length of one handleVoiceEvent body.
     */
    public volatile boolean handlingVoiceEvent = false;

    /**
     * 状态变化
     *
     * @param voiceStreamEvent
     */
    public synchronized void handleVoiceEvent(VoiceStreamEvent voiceStreamEvent) {
        if (handlingVoiceEvent) {
            return;
        }
        handlingVoiceEvent = true;
        // Only state 13 while the device helper is disconnected forces the local user off the
        // seat.
        if (!DeviceInfoHelper.getInstance().isConnected()) {
            if (voiceStreamEvent.getState() == 13) {
                leaveMicro("stateChanaged:13");
            }
        }
        handlingVoiceEvent = false;
    }

    public final void startStayTimer() {
        // With no user level, no stay timer is made.
        UserLevelBean userLevel = AdvertIdUtils.getUserLevel();
        //用户等级获取
        if (userLevel != null) {
            if (stayTimer != null) {
                stayTimer.cancel();
                stayTimer = null;
            }
            // The period is stayRoomDuration plus 5000 ms, e.g. 60000 becomes 65000 ms between
            // reports.
            stayTimer = new CountDownTimer(userLevel.stayRoomDuration + 5000L, userLevel.stayRoomDuration + 5000L) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    // With no network the timer is not restarted, ending the report cycle.
                    if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                        ToastUtils.showShort(R.string.str_network_error);
                        return;
                    }
                    UserAo ao = new UserAo();
                    ao.userId = UserManager.getLoginInfo(AppContextHolder.getContext()).userInfo.userId;
                    ao.channel = 0;

                    UserProxy.reportStayDuration(ao, new RetrofitCallback<Object>() {
                        @Override
                        public void onError(int code, String desc) {
                            super.onError(code, desc);
                            // Error code 30010901 cancels the stay timer; other errors are
                            // ignored.
                            if (code == 30010901 && stayTimer != null) {
                                stayTimer.cancel();
                            }
                        }

                        @Override
                        public void onSuccess(Object o) {
                        }
                    });
                    // Restarted right after the request is sent, without waiting for its reply.
                    stayTimer.start();
                }
            };
            stayTimer.start();
        }
    }

    @i_2(threadMode = ThreadMode.MAIN)
    public void onSocketListener(SocketStatusEvent socketStatusEvent) {
        // Statuses 10001 and 20000 re-check the room; 10002 shows the bad-network toast and may
        // leave the seat; others are ignored.
        switch (socketStatusEvent.getStatus()) {
            case 10001:
            case 20000:
                checkRoomState();
                break;
            case 10002:
                try {
                    String noVoiceDropAtConfig = RemoteConfig.getInstance().getString("socket_discount_software_caused_voice_release");
                    // Only when the config is "OPEN", case ignored, and the error text contains
                    // "Software caused connection abort" does the user leave the seat. Config
                    // exceptions are swallowed and the toast still shows.
                    if ("OPEN".equalsIgnoreCase(noVoiceDropAtConfig)) {
                        Throwable throwable = socketStatusEvent.getError();
                        if (throwable != null && throwable.getMessage() != null && throwable.getMessage().contains("Software caused connection abort")) {
                            leaveMicro(throwable.getMessage());
                        }
                    }
                } catch (Exception e) {
                }
                ToastUtils.showShort(R.string.str_bad_network_reconnect);
                break;
            default:
                break;
        }

    }

    public final void addAnnouncement(ChatResMessage resMessage) {
        // Item type 2310 marks an announcement; the text is also copied to the room bean's
        // announcement before the chat item is added.
        ChatResMessageMultiItem<ChatResMessage> resMessageChatResMessageMultiItem = new ChatResMessageMultiItem<>(2310, resMessage);
        RoomManager.getInstance().getRoomData().getRoomBean().announcement = resMessage.getContent();
        roomData.addChatMessages(resMessageChatResMessageMultiItem);
    }

    /**
     * 接收到房间聊天
     *
     * @param resMessage
     */
    @i_2(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void roomChatReceiver(ChatResMessage resMessage) {
        //不在当前房间的消息不接收
        if (isOtherRoom(resMessage.getRoomId())) {
            return;
        }
        // Routes a chat message by msgType. Types -1, 2 and 2406 are always added, 2310 becomes an
        // announcement, 9000 is added only with content, and other types depend on who sent them.
        ChatResMessageMultiItem<ChatResMessage> message = new ChatResMessageMultiItem<>(resMessage.getMsgType(), resMessage);
        if (resMessage.getMsgType() == -1) {
            //自己发的消息
            ChatResMessage chatResMessage = new ChatResMessage(1);
            chatResMessage.setMsgType(-1);
            chatResMessage.setContent(resMessage.getContent());
            roomData.addChatMessages(message);
        } else if (resMessage.getMsgType() == 2310) {
            addAnnouncement(resMessage);
        } else if (resMessage.getMsgType() == 2 || resMessage.getMsgType() == 2406) {
            roomData.addChatMessages(message);
        } else if (resMessage.getMsgType() == 9000) {
            if (message.getChatResMessage().getContent() != null) {
                roomData.addChatMessages(message);
            }
        } else {
            // The user's own messages of other types are added only when asy is 1, and contentType
            // 1 changes their item type to 2555.
            if (TextUtils.equals(message.getChatResMessage().getUserId(), UserManager.getUserId())) {
                //自己发的消息
                if (message.getChatResMessage().asy == 1) {
                    if (resMessage.contentType == 1) {
                        message.setItemType(2555);
                    }
                    roomData.addChatMessages(message);
                }
            } else {
                //外部接收的消息
                if (resMessage.getMsgType() == 1) {
                    if (resMessage.contentType == 1) {
                        message.setItemType(2555);
                    }
                }

                roomData.addChatMessages(message);
            }
        }
    }

    public final void release() {
        // Both timers are cancelled and nulled, so their onFinish callbacks cannot restart them.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        if (stayTimer != null) {
            stayTimer.cancel();
            stayTimer = null;
        }

        // The subscription is disposed but the field is kept; a later startContributionPolling
        // disposes it again before replacing it.
        if (contributionDisposable != null) {
            contributionDisposable.dispose();
        }

        // The listener and the helper are removed here; destroy only delegates to this method.
        VoiceEngineManager.getInstance().removeListener(voiceStateListener);
        ok.c_2.f().y(this);
    }


    /**
     * 踢人
     *
     * @param kickedRoom
     */
    @i_2(threadMode = ThreadMode.MAIN)
    public void scoketRoomKickedOut(KickedRoom kickedRoom) {
        if (kickedRoom == null) {
            return;
        }
        //不在当前房间的消息不接收
        if (isOtherRoom(kickedRoom.getRoomId())) {
            return;
        }

        // getUserId must not be null, or this equals call throws.
        if (kickedRoom.getUserId().equals(RoomManager.getSelfUserId())) {
            //自己被踢
            showKickedDialog(AppContextHolder.getContext().getString(R.string.str_you_were_kicked_out_by, kickedRoom.getOperatorNickName2()));
        } else {
            //别人被踢
            ChatResMessage message = new ChatResMessage();
            message.setRoomId(kickedRoom.getRoomId());
            // The notice text comes from the str_a_kick_out_b resource, filled with the operator's
            // and the kicked user's names.
            String content = AppContextHolder.getContext().getString(R.string.str_a_kick_out_b, kickedRoom.getOperatorNickName(), kickedRoom.getNickName());
            message.setContent(content);
            // Type 9000 is the type roomChatReceiver adds only when content is non-null.
            message.setMsgType(9000);
            ok.c_2.f().o(message);
        }

    }

    /**
     * @param roomInviteClose
     */
    @i_2(threadMode = ThreadMode.MAIN)
    public void showInviteClose(RoomInviteClose roomInviteClose) {
        //不在当前房间的消息不接收
        if (isOtherRoom(roomInviteClose.getRoomId())) {
            return;
        }
        // Background music is paused only when the gather song is playing and is the current song.
        NativeSong song = HayaActivityManager.getInstance().getGatherBgSong();
        if (song != null && song.isPlay && song.isCurrentSong) {
            HayaActivityManager.getInstance().pauseMusic();
        }
    }

    /**
     *
     * @param closeMic
     */
    @i_2(threadMode = ThreadMode.MAIN)
    public void socketMicroClose(CloseMic closeMic) {
        //不在当前房间的消息不接收
        if (isOtherRoom(closeMic.getRoomId())) {
            return;
        }
        // Mute value 1 closes the seat's mic; socketMicroOpen passes 0 to reopen it.
        updateMicroMute(closeMic.getOrderNo(), 1);
    }

    @i_2(threadMode = ThreadMode.MAIN)
    public void socketMicroDown(LeftWheat leftWheat) {
        //不在当前房间的消息不接收
        if (isOtherRoom(leftWheat.getRoomId())) {
            return;
        }
        int orderNo = leftWheat.getOrderNo();
        // The only seat handler with a range check: index 0 and indexes at or past the list size
        // are ignored, e.g. with 9 seats orderNo 9 does nothing.
        if (orderNo > 0 && orderNo < roomData.getMicroBeans().size()) {
            //麦序滑标从1开始
            MicroBean microBean = roomData.getMicroBeans().get(orderNo);
            if (microBean != null) {
                microBean.status = leftWheat.getStatus();
                ok.c_2.f().o(new MsgMicroUpdate(leftWheat.getOrderNo(), microBean));
                updateMicroSwitch(4);
                postMicroState();
            }
        }
    }

    /**
     * 邀请上麦
     *
     * @param embraceWheat
     */
    @i_2(threadMode = ThreadMode.MAIN)
    public void socketMicroInvited(EmbraceWheat embraceWheat) {
        //不在当前房间的消息不接收
        if (isOtherRoom(embraceWheat.getRoomId())) {
            return;
        }
        // orderNo is used as a list index with no range check, so it must be valid for the current
        // seat list.
        int orderId = embraceWheat.getOrderNo();

        final MicroBean microBean = roomData.getMicroBeans().get(orderId);
        if (microBean == null) {
            return;
        }
        MemberBean memberBean = microBean.userInfo;
        if (memberBean != null) {
            // Nothing is shown when the invited user already sits on this seat with status 1.
            if (microBean.status == 1 && TextUtils.equals(memberBean.userId, embraceWheat.getUserId())) {
                return;
            }
        }

        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // Accepting re-inits the device helper and rejoins the channel; once a reply is sent the
        // seat list is fetched again from the server.
        new InviteMiroDialog(activity, microBean, embraceWheat, new InviteMiroDialog.InviteMicroListener() {
            @Override
            public void onAccepted() {
                DeviceInfoHelper.getInstance().init();
                syncVoiceEngine();
            }

            @Override
            public void onResponseSent(@g0_2 MicroBean microBean) {
                fetchMicroList();
            }
        }).show();
    }

    /**
     * 踢出麦位
     *
     * @param leftWheatByAnchor
     */
    @i_2(threadMode = ThreadMode.MAIN)
    public void socketMicroKickOut(LeftWheatByAnchor leftWheatByAnchor) {
        //不在当前房间的消息不接收
        if (isOtherRoom(leftWheatByAnchor.getRoomId())) {
            return;
        }
        // The local user gets a long toast, and the seat is updated for every kicked user either
        // way.
        if (TextUtils.equals(leftWheatByAnchor.getUserId(), RoomManager.getSelfUserId())) {
            ToastUtils.showRes(AppContextHolder.getContext(), R.string.str_room_tip_kicked_out_seat, Toast.LENGTH_LONG);
        }
        // As with the other seat handlers, orderNo must be a valid index for the seat list.
        MicroBean microBean = roomData.getMicroBeans().get(leftWheatByAnchor.getOrderNo());
        if (microBean != null) {
            microBean.status = leftWheatByAnchor.getStatus();
            ok.c_2.f().o(new MsgMicroUpdate(leftWheatByAnchor.getOrderNo(), microBean));
            updateMicroSwitch(5);
            postMicroState();
        }
    }

    /**
     * 房间麦序变化事件
     *
     * @param micSortListChanged
     */
    @i_2(threadMode = ThreadMode.MAIN)
    public void socketMicroList(MicSortListChanged micSortListChanged) {
        //不在当前房间的消息不接收
        if (isOtherRoom(micSortListChanged.getRoomId())) {
            return;
        }
        // Rebuilds the whole seat list from the message; an empty list keeps the current seats.
        List<MicSortListChanged.MicSort> sorts = micSortListChanged.getMaiList();
        if (sorts == null || sorts.isEmpty()) {
            return;
        }
        //麦序
        CopyOnWriteArrayList<MicroBean> copyOnWriteArrayList = new CopyOnWriteArrayList();
        for (int i = 0; i < sorts.size(); i++) {
            MicSortListChanged.MicSort micSort = sorts.get(i);
            MicroBean microBean = new MicroBean();
            microBean.orderNo = micSort.getOrderNo();
            microBean.mute = micSort.getMute();
            microBean.status = micSort.getStatus();
            microBean.giftPoints = micSort.getGiftPoints();
            microBean.role = micSort.getRole();

            MemberBean memberBean = new MemberBean();
            memberBean.avatarUrl = micSort.getAvatarUrl();
            memberBean.userId = micSort.getUserId();
            memberBean.appId = micSort.getAppId();
            memberBean.userName = micSort.getUserName();
            memberBean.uid = micSort.getUid();
            memberBean.gender = micSort.getGender();
            memberBean.age = micSort.getAge();
            memberBean.identification = micSort.getIdentification();
            memberBean.nobleLevel = micSort.getNobleLevel();
            memberBean.pickMe = micSort.isPickMe();
            microBean.userInfo = memberBean;

            List<PropDetailBean> propDetails = new ArrayList<>();

            // Props are copied into the room's own PropDetailBean type; a seat with none gets an
            // empty list, never null.
            if (micSort.getPropDetails() != null && !micSort.getPropDetails().isEmpty()) {
                for (int j = 0; j < micSort.getPropDetails().size(); j++) {
                    PropDetailBean propDetailBean_ = new PropDetailBean();
                    com.telritix.quabevo.message.pojo.PropDetailBean propDetailBean = micSort.getPropDetails().get(j);
                    propDetailBean_.propId = propDetailBean.getPropId();
                    propDetailBean_.charm = propDetailBean.getCharm();
                    propDetailBean_.propEffect = propDetailBean.getPropEffect();
                    propDetailBean_.propTitle = propDetailBean.getPropTitle();
                    propDetailBean_.propType = propDetailBean.getPropType();
                    propDetailBean_.propUrl = propDetailBean.getPropUrl();
                    propDetails.add(propDetailBean_);
                }
            }
            microBean.propDetails = propDetails;
            copyOnWriteArrayList.add(microBean);
        }
        roomData.setMicroList(copyOnWriteArrayList);
        // Code 2 marks a message-driven rebuild, against 3 for fetchMicroList and 1 for
        // leaveMicro.
        ok.c_2.f().o(new MsgRoomMicroList(copyOnWriteArrayList, 2));
        updateMicroSwitch(7);
        postMicroState();

    }

    /**
     * 麦位上锁
     *
     * @param lockedWheat
     */
    @i_2(threadMode = ThreadMode.MAIN)
    public void socketMicroLock(LockedWheat lockedWheat) {
        //不在当前房间的消息不接收
        if (isOtherRoom(lockedWheat.getRoomId())) {
            return;
        }
        int orderNo = lockedWheat.getOrderNo();
        // orderNo must be a valid index; the lock status is written straight into the stored bean.
        MicroBean microBean = roomData.getMicroBeans().get(orderNo);
        if (microBean != null) {
            microBean.status = lockedWheat.getStatus();
            ok.c_2.f().o(new MsgMicroUpdate(lockedWheat.getOrderNo(), microBean));
            updateMicroSwitch(2);
            postMicroState();
        }
    }

    /**
     * 解除禁麦
     *
     * @param banCanceled
     */
    @i_2(threadMode = ThreadMode.MAIN)
    public void socketMicroOpen(BanCanceled banCanceled) {
        //不在当前房间的消息不接收
        if (isOtherRoom(banCanceled.getRoomId())) {
            return;
        }
        updateMicroMute(banCanceled.getOrderNo(), 0);
    }

    /**
     * 麦位解锁
     *
     * @param lockedWheat
     */
    @i_2(threadMode = ThreadMode.MAIN)
    public void socketMicroUnLock(LockedWheatCancel lockedWheat) {
        //不在当前房间的消息不接收
        if (isOtherRoom(lockedWheat.getRoomId())) {
            return;
        }
        int orderNo = lockedWheat.getOrderNo();
        MicroBean microBean = roomData.getMicroBeans().get(orderNo);
        if (microBean != null) {
            microBean.status = lockedWheat.getStatus();
            // Unlocking also clears the seat's mute, and unlike lock this handler does not post
            // the seat state afterwards.
            microBean.mute = 0;
            ok.c_2.f().o(new MsgMicroUpdate(lockedWheat.getOrderNo(), microBean));
            updateMicroSwitch(1);
        }
    }

    /**
     * 上麦
     *
     * @param onWheat
     */
    @i_2(threadMode = ThreadMode.MAIN)
    public void socketMicroUp(OnWheat onWheat) {
        //不在当前房间的消息不接收
        if (isOtherRoom(onWheat.getRoomId())) {
            return;
        }
        // The seated member is parsed from the message's JSON content with Gson, then written back
        // by index with setMicroItem.
        Gson gson = new Gson();
        int orderNo = onWheat.getOrderNo();
        MicroBean microBean = roomData.getMicroBeans().get(orderNo);
        if (microBean != null) {
            microBean.status = onWheat.getStatus();
            microBean.userInfo = gson.fromJson(onWheat.content, MemberBean.class);
            roomData.setMicroItem(orderNo, microBean);
            ok.c_2.f().o(new MsgMicroUpdate(onWheat.getOrderNo(), microBean));
            updateMicroSwitch(3);
            postMicroState();
        }


    }

    @i_2(threadMode = ThreadMode.MAIN)
    public void socketMsgSocketStatusEvent(SocketStatusEvent searchKeywordUpdate) {
        try {
            // A config value of 0 or less turns this off; otherwise a disconnected helper with
            // more reconnects than allowed leaves the seat, e.g. limit 3 with count 4 leaves. Any
            // exception is swallowed.
            int maxTimes = RemoteConfig.getInstance().getInt("socket_reconnect_count_discount_voice_release");
            if (maxTimes <= 0) {
                return;
            }
            if (searchKeywordUpdate.reconnectCount > maxTimes) {
                if (!DeviceInfoHelper.getInstance().isConnected()) {
                    leaveMicro("socket connect >" + maxTimes);
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * 房间成员变化
     *
     * @param userListChanged
     */
    @i_2(threadMode = ThreadMode.MAIN)
    public void socketUserList(UserListChanged userListChanged) {
        //不在当前房间的消息不接收
        if (isOtherRoom(userListChanged.getRoomId())) {
            return;
        }
        List<UserListChanged.User> users = userListChanged.getUserList();
        if (users == null || users.isEmpty()) {
            return;
        }
        // Each user in the message becomes a MemberBean; the event is handed on before the list is
        // stored in roomData.
        CopyOnWriteArrayList<MemberBean> microBeans = new CopyOnWriteArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            UserListChanged.User socketUser = users.get(i);
            MemberBean memberBean = new MemberBean();
            memberBean.avatarUrl = socketUser.getAvatarUrl();
            memberBean.identification = socketUser.getIdentification();
            memberBean.userName = socketUser.getUserName();
            memberBean.userId = socketUser.getUserId();
            memberBean.gender = socketUser.getGender();
            memberBean.age = socketUser.getAge();
            memberBean.uid = socketUser.getUid();
            memberBean.nobleLevel = socketUser.getNobleLevel();
            microBeans.add(memberBean);
        }
        MsgRoomMemberList event = new MsgRoomMemberList(microBeans);
        event.totalNum = userListChanged.getTotalNum();
        ok.c_2.f().o(event);
        roomData.setMemberBeans(microBeans);
    }

    public final void syncVoiceEngine() {
        // Needs both the local member and an attached roomAo; without either the engine is left
        // untouched.
        MemberBean userBean = RoomManager.getSelfMember();
        if (userBean == null) {
            return;
        }
        if (roomAo == null) {
            return;
        }
        VoiceEngine voiceEngine = VoiceEngineManager.getInstance();
        if (!voiceEngine.isInitialized()) {
            // The engine is initialised on demand, then joined with roomAo's token and cname and
            // the member's uid; the join result is not checked.
            DeviceInfoHelper.getInstance().init();
        }
        voiceEngine.joinChannel(roomAo.token, roomAo.cname, userBean.uid);

        // Remote audio is muted exactly when isOpenVoice is false.
        boolean isMicOpen = RoomManager.getInstance().getRoomData().isOpenVoice();
        VoiceEngineManager.getInstance().muteAllRemoteAudio(isMicOpen ? false : true);
    }

    /**
     * Forces the local user off the seat: mutes locally and remotely, clears the own seat in
     * RoomManager's room data, sends the code-1 list and seat state, and logs the reason.
     */
    public void leaveMicro(String info) {
        //离开麦位
        HashMap<String, String> hashMap = new HashMap<>();

        // uid and roomId are logged only when a room is attached; the reason is always logged.
        if (roomAo != null) {
            hashMap.put("uid", String.valueOf(roomAo.uid));
            hashMap.put("roomId", String.valueOf(RoomManager.getInstance().getRoomId()));
        }
        hashMap.put("reason", info);

        setMuted();
        VoiceEngineManager.getInstance().muteAllRemoteAudio(true);
        RoomData roomData = RoomManager.getInstance().getRoomData();
        roomData.downMicroSelf();
        ok.c_2.f().o(new MsgRoomMicroList(roomData.getMicroBeans(), 1));
        postMicroState();
        Analytics.getInstance().onEvent(AppContextHolder.getContext(), "quabevo_micro_leave_exception", hashMap);
    }


    /**
     * Role 1 with local audio muted; setUnmuted is the counterpart with role 2 and local audio
     * unmuted.
     */
    public final void setMuted() {
        VoiceEngineManager.getInstance().setClientRole(1);
        VoiceEngineManager.getInstance().muteLocalAudio(true);
    }

    public final void setUnmuted() {
        VoiceEngineManager.getInstance().setClientRole(2);
        VoiceEngineManager.getInstance().muteLocalAudio(false);
    }

    /**
     * orderNo must be a valid seat index; the bean's mute is set before the update object goes out
     * and the engine state is recomputed.
     */
    public final void updateMicroMute(int orderNo, int operation) {
        MicroBean microBean = roomData.getMicroBeans().get(orderNo);
        if (microBean != null) {
            microBean.mute = operation;
            MsgMicroUpdate event = new MsgMicroUpdate(orderNo, microBean);
            ok.c_2.f().o(event);
            updateMicroSwitch(6);
        }
    }

    /**
     * Sets the engine from the first seat owned by the local user, e.g. status 1, not muted,
     * isOpenMicro false gives role 2, local audio on and recording muted. Without a seat, or with
     * status other than 1, setMuted applies.
     */
    public final void updateMicroSwitch(int flag) {
        List<MicroBean> beans = roomData.getMicroBeans();
        for (MicroBean bean : beans) {
            if (bean.isSelf(RoomManager.getSelfUserId())) {
                if (bean.status == 1) {
                    if (bean.isMute()) {
                        VoiceEngineManager.getInstance().setClientRole(1);
                        VoiceEngineManager.getInstance().muteLocalAudio(true);
                    } else {
                        VoiceEngineManager.getInstance().setClientRole(2);
                        if (RoomManager.getInstance().getRoomData().isOpenMicro()) {
                            VoiceEngineManager.getInstance().muteLocalAudio(false);
                            VoiceEngineManager.getInstance().muteRecording(false);
                        } else {
                            VoiceEngineManager.getInstance().muteLocalAudio(false);
                            VoiceEngineManager.getInstance().muteRecording(true);
                        }

                    }
                } else {
                    setMuted();
                }
                return;
            }
        }
        // 不在麦位列表中时按观众处理
        setMuted();
    }

    /**
     * Does nothing beyond release.
     */
    public void destroy() {
        release();
    }

    public final void fetchPkInfoMessage() {
        // Reads the room id from the room bean with no guard, and hands a non-null reply on
        // unchanged.
        String roomId = RoomManager.getInstance().getRoomData().getRoomBean().roomId;
        RoomServiceProxy.getPkInfoMessage(roomId, new RetrofitCallback<PkInfoMessage>() {
            @Override
            public void onSuccess(PkInfoMessage pkInfoMessage) {
                if (pkInfoMessage != null) {
                    ok.c_2.f().o(pkInfoMessage);
                }
            }
        });
    }

    @i_2(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void microOpen(MicroOpenEvent microOpenEvent) {
        // Recomputes the engine role and mute flags from the current seats.
        updateMicroSwitch(9);
    }

    public boolean isOtherRoom(String targetRoomId) {
        // Returns false while no RoomAo is attached, so before attachRoom every message counts as
        // this room's; after it, any id differing from RoomManager's room id, null included, is
        // rejected.
        return roomAo != null && !TextUtils.equals(targetRoomId, RoomManager.getInstance().getRoomId());
    }

    @i_2(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void userLevelChanage(UserLevelChanged userLevelChanged) {
        // Shows the level-up dialog for the reward url of the change.
        showLevelUp(userLevelChanged.getRewardUrl());
    }


}
