/*
 * Keeps one shared instance of per-room state behind a room's activity menu and routes taps on its
 * entries. updateUserInfo and showActivityList rebuild two menu lists. Each list combines fixed
 * local entries with the server list fetched by initActivityData, and icons are chosen from
 * counterState, applyerState, pkPoints and the room message state. A tap opens the calculator or
 * lowest-battle flow, the music player, the lucky-coins screen or the gift chooser, or is passed
 * back to the caller's listener. A lazily created LuckyWheelOverlay receives server game updates
 * through onUpdateGameInfo, and the music methods share one songList whose isPlay and
 * isCurrentSong flags are kept in step with the audio engine and saved to preferences. init must
 * run before the preference-backed music calls, and userInfo must be set through updateUserInfo
 * before the menu or counter requests are used.
 */
package com.quabevo.activitylib;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.dynamicload.framework.context.AppContextHolder;
import com.quabevo.activitylib.net.ActivityRequests;
import com.quabevo.activitylib.calculate.CalSelectListener;
import com.quabevo.activitylib.calculate.CalculateModePop;
import com.quabevo.activitylib.calculate.SwitchAo;
import com.quabevo.activitylib.calculate.bean.CalStateBean;
import com.quabevo.activitylib.calculate.bean.CalTimeBean;
import com.quabevo.activitylib.coins.LuckyCoinsActivity;
import com.quabevo.activitylib.coins.LuckyCoinsDialog;
import com.quabevo.activitylib.coins.LuckyCoinsDialog2;
import com.quabevo.activitylib.lowest.LowestBattleRuleDialog;
import com.quabevo.activitylib.lowest.LowestBattleTimePop;
import com.quabevo.activitylib.lowest.LowestSelectListener;
import com.quabevo.activitylib.luckybox.LuckyTaskUtils;
import com.quabevo.activitylib.luckybox.dialog.ActivityChooserPopup;
import com.quabevo.activitylib.luckybox.dialog.GiftChooseDialog;
import com.quabevo.activitylib.luckybox.bean.ActivityBean;
import com.quabevo.activitylib.luckybox.bean.GiftChooseBean;
import com.quabevo.activitylib.luckybox.bean.UpdateGameAo;
import com.quabevo.activitylib.luckybox.bean.UserInfo;
import com.quabevo.activitylib.luckybox.callback.ActivityClickListener;
import com.quabevo.activitylib.luckybox.callback.CommonListener;
import com.quabevo.activitylib.luckybox.callback.JoinCallback;
import com.quabevo.activitylib.luckybox.callback.LuckyBoxListener;
import com.quabevo.activitylib.luckybox.helper.LuckyWheelOverlay;
import com.quabevo.activitylib.music.bean.NativeSong;
import com.quabevo.activitylib.music.listener.IndexListener;
import com.quabevo.activitylib.music.listener.PlaylistListener;
import com.quabevo.activitylib.music.ui.MusicListActivity;
import com.quabevo.activitylib.music.MusicPopupWindow;
import com.quabevo.activitylib.priority.ActivityPopDialog;
import com.quabevo.activitylib.priority.ActivityPopManager;
import com.quabevo.activitylib.priority.OnPopClickListener;
import com.quabevo.activitylib.priority.bean.ActivityAo;
import com.quabevo.activitylib.priority.bean.ActivityPopBean;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.dordeno.voice.agora.engine.AgoraService;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.common.widget.CustomTipsDialog;
import com.telritix.quabevo.message.pojo.LuckyCoinsInfo;
import com.telritix.quabevo.message.pojo.UpdateGameInfoBean;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RoomActivityManager {

    public static final String TAG = "c";

    /**
     * Last list from the server, after initActivityData renamed its category 1 and 4 entries, and
     * merged into visibleActivities on each rebuild. Copy-on-write lists let the network callback
     * clear and refill this list while a rebuild iterates over a snapshot, without a
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<ActivityBean> serverActivities = new CopyOnWriteArrayList<>();

    /**
     * Entries for the main menu, cleared and refilled by buildVisibleActivities.
     * getVisibleActivities hands out this same list, so callers see later rebuilds.
     */
    private CopyOnWriteArrayList<ActivityBean> visibleActivities = new CopyOnWriteArrayList<>();
    /**
     * Entries for the second menu group, rebuilt by buildMicActivities; empty for any
     * identification other than 2 and 3.
     */
    private CopyOnWriteArrayList<ActivityBean> micActivities = new CopyOnWriteArrayList<>();

    /**
     * buildMicActivities compares this with 1 through unboxing, so it must not be set to null.
     */
    public Integer takeMicMode = 0;

    /**
     * 0 when off. showLowestBattleDialog tells 1 and 2 apart, reporting 1 as the calculator being
     * open and 2 as a 10 ka Dum round still running. Within this class only updateCounterState
     * assigns it.
     */
    public int counterState = 0;
    public int applyerState = 0;
    public int pkPoints;
    public String pendingTag;

    /**
     * Stores the new state and posts a CalStateBean with the room id on the default EventBus. Menu
     * icons pick up the change on the next rebuild.
     */
    public void updateCounterState(long roomId, int state) {
        counterState = state;
        EventBus.getDefault().post(new CalStateBean(roomId, counterState));
    }

    public void setApplyerState(int state) {
        this.applyerState = state;
    }

    public void setTakeMicMode(Integer mode) {
        this.takeMicMode = mode;
    }

    /**
     * The holder class loads only on the first call, so the instance is created lazily. JVM class
     * initialization makes that creation happen once, even across threads.
     */
    public static RoomActivityManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final RoomActivityManager instance = new RoomActivityManager();
    }

    /**
     * Must run before the music methods, which read and write ActivityPrefs.
     */
    public void init(Context context) {
        ActivityPrefs.getInstance().init(context);
    }

    /**
     * Fetches the server activity list. A null result leaves serverActivities as it was, and an
     * empty one clears it. Otherwise category 1 and 4 entries get local resource names before the
     * list is swapped in.
     */
    public void initActivityData() {
        ActivityRequests.getActivityList(new RetrofitCallback<List<ActivityBean>>() {
            @Override
            public void onSuccess(List<ActivityBean> result) {
                if (result != null) {
                    serverActivities.clear();
                    if (!result.isEmpty()) {
                        for (ActivityBean activityBean : result) {
                            if (activityBean.getCategory() == 1) {
                                activityBean.setName(AppContextHolder.getContext().getString(R.string.lucky_title));
                            } else if (activityBean.getCategory() == 4) {
                                activityBean.setName(AppContextHolder.getContext().getString(R.string.lucky_coins_title));
                            }
                        }
                        serverActivities.addAll(result);
                    }
                }
            }
        });
    }

    /**
     * Each create method below builds a local menu entry with a fixed category, a resource name
     * and an icon. The category is the number the click switch in showActivityList dispatches on;
     * 2 here leads to showMusicPlayer.
     */
    private ActivityBean createMusicActivity() {
        ActivityBean musicActivity = new ActivityBean();
        musicActivity.setCategory(2);
        musicActivity.setName(AppContextHolder.getContext().getString(R.string.music_title));
        musicActivity.setImageResource(R.drawable.activity_music);
        return musicActivity;
    }

    private ActivityBean createPhotoActivity() {
        ActivityBean photoActivity = new ActivityBean();
        photoActivity.setCategory(3);
        photoActivity.setName(AppContextHolder.getContext().getString(R.string.photo_title));
        photoActivity.setImageResource(R.drawable.activity_photo);
        return photoActivity;
    }

    private ActivityBean createEmoticonsActivity() {
        ActivityBean activityBean = new ActivityBean();
        activityBean.setCategory(5);
        activityBean.setName(AppContextHolder.getContext().getString(R.string.str_emoticons));
        activityBean.setImageResource(R.drawable.activity_emoticons);
        return activityBean;
    }

    private ActivityBean createTopicActivity(){
        ActivityBean activityBean = new ActivityBean();
        activityBean.setCategory(6);
        activityBean.setName(AppContextHolder.getContext().getString(R.string.str_topic));
        activityBean.setImageResource(R.drawable.activity_topic);
        return activityBean;
    }

    private ActivityBean createBattleActivity(){
        ActivityBean battleActivity = new ActivityBean();
        battleActivity.setCategory(7);
        battleActivity.setName(AppContextHolder.getContext().getString(R.string.str_battle));
        battleActivity.setImageResource(R.drawable.activity_pk);
        return battleActivity;
    }

    /**
     * Any nonzero counterState gives the open icon, so a running round with state 2 also shows as
     * open.
     */
    private ActivityBean createCalculatorActivity() {
        ActivityBean calculatorActivity = new ActivityBean();
        calculatorActivity.setCategory(9);
        calculatorActivity.setName(AppContextHolder.getContext().getString(R.string.str_calculator));
        calculatorActivity.setImageResource(counterState != 0 ? R.drawable.room_calculate_open : R.drawable.room_calculate_close);
        return calculatorActivity;
    }

    /**
     * applyerState 0 gives the plain icon; any other value gives the new one.
     */
    private ActivityBean createApplyerActivity() {
        ActivityBean applyerActivity = new ActivityBean();
        applyerActivity.setCategory(11);
        applyerActivity.setName(AppContextHolder.getContext().getString(R.string.str_applyer));
        if (applyerState == 0) {
            applyerActivity.setImageResource(R.drawable.room_applyer);
        } else {
            applyerActivity.setImageResource(R.drawable.room_applyer_new);
        }
        return applyerActivity;
    }

    /**
     * The dot appears only when pkPoints is positive; 0 or a negative value hides it.
     */
    private ActivityBean createRoomPkActivity() {
        ActivityBean roomPkActivity = new ActivityBean();
        roomPkActivity.setCategory(10);
        roomPkActivity.setName(AppContextHolder.getContext().getString(R.string.str_room_pk));
        roomPkActivity.setImageResource(R.drawable.room_pk_icon_new);
        roomPkActivity.setShowPoint(pkPoints > 0);
        return roomPkActivity;
    }

    private ActivityBean createKrazyKhazanaActivity(){
        ActivityBean krazyKhazanaActivity = new ActivityBean();
        krazyKhazanaActivity.setCategory(8);
        krazyKhazanaActivity.setName(AppContextHolder.getContext().getString(R.string.str_krazy_khazana));
        krazyKhazanaActivity.setImageResource(R.drawable.activity_game);
        return krazyKhazanaActivity;
    }

    private ActivityBean createLuckyCoinsActivity(){
        ActivityBean bean = new ActivityBean();
        bean.setCategory(4);
        bean.setName(AppContextHolder.getContext().getString(R.string.lucky_coins_title));
        bean.setImageResource(R.drawable.activity_lucky_coins);
        return bean;
    }

    private ActivityBean createCleanActivity() {
        ActivityBean cleanActivity = new ActivityBean();
        cleanActivity.setCategory(12);
        cleanActivity.setName(AppContextHolder.getContext().getString(R.string.str_clean));
        cleanActivity.setImageResource(R.drawable.activity_clean);
        return cleanActivity;
    }

    /**
     * Reads the room message state from RoomService on every build: 0 selects the on icon,
     * anything else the off icon.
     */
    private ActivityBean createPublicMsgActivity() {
        ActivityBean bean = new ActivityBean();
        bean.setCategory(13);
        bean.setName(AppContextHolder.getContext().getString(R.string.str_public_msg));
        bean.setImageResource(ServiceLocator.getService(RoomService.class).getRoomMessageState() == 0 ? R.drawable.public_msg_on_icon : R.drawable.public_msg_off_icon);
        return bean;
    }

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Starts a server refresh, then builds both lists right away, so this build uses whatever
     * serverActivities holds unless the callback has already run. Refreshed entries appear on a
     * later build, such as the one in showActivityList. buildVisibleActivities always adds the
     * photo and music entries, so the result is true whenever userInfo is non-null. A null
     * argument returns false and keeps the previous userInfo.
     */
    public boolean updateUserInfo(UserInfo userInfo) {
        initActivityData();
        if (userInfo == null) {
            return false;
        }
        this.userInfo = userInfo;
        buildVisibleActivities(userInfo);
        buildMicActivities();
        return visibleActivities != null && visibleActivities.size() > 0;
    }

    /**
     * Only identification 2 and 3 get entries. When AppConfig.isIndiaApp() is true and takeMicMode
     * is 1 the applyer entry comes first; clean and public message follow in every case.
     */
    private void buildMicActivities() {
        micActivities.clear();
        if ((userInfo.identification == 2 || userInfo.identification == 3)) {
            if (AppConfig.isIndiaApp() && takeMicMode == 1) {
                micActivities.add(createApplyerActivity());
            }
            micActivities.add(createCleanActivity());
            micActivities.add(createPublicMsgActivity());
        }
    }

    /**
     * Insertion order is menu order. Room PK comes first, for identification 2 when
     * AppConfig.isIndiaApp() is true and open_room_pk is 1. Battle and calculator follow for
     * identification 2 or 3, then photo and music, then the server entries.
     */
    private void buildVisibleActivities(UserInfo userInfo) {
        visibleActivities.clear();


        if ( (userInfo.identification == 2) && AppConfig.isIndiaApp() && isPkRoomOpen()) {
            visibleActivities.add(createRoomPkActivity());
        }

        if (userInfo.identification == 2 || userInfo.identification == 3) {
            visibleActivities.add(createBattleActivity());
            visibleActivities.add(createCalculatorActivity());
        }

        visibleActivities.add(createPhotoActivity());
        visibleActivities.add(createMusicActivity());
        for (ActivityBean bean : serverActivities) {
            // Category 1 server entries reach only identification 2 and 3; every other server
            // category is added for everyone. For example, identification 1 gets photo, music and
            // all server entries except category 1.
            if (bean.getCategory() == 1) {
                if (userInfo.identification != 2 && userInfo.identification != 3) {
                    continue;
                }
                visibleActivities.add(bean);
            } else {
                visibleActivities.add(bean);
            }
        }
    }

    /**
     * Unlike the calculator entry, only counterState 2 gives the open icon here; 0 and 1 both show
     * the closed calculator icon.
     */
    private ActivityBean createKaDumActivity() {
        ActivityBean calculatorActivity = new ActivityBean();
        calculatorActivity.setCategory(20);
        calculatorActivity.setName("10 ka Dum");
        calculatorActivity.setImageResource(counterState == 2 ? R.drawable.room_lowest_battle_open: R.drawable.room_calculate_close);
        return calculatorActivity;
    }

    /**
     * Looks for a category 100, 8 or 101 entry whose paramConfig has a subCategory equal to gameId
     * and returns that raw JSON string. visibleActivities is searched first and serverActivities
     * second. Returns null if neither list matches.
     */
    public String findParamConfig(int gameId) {
        String route = null;
        try {
            for (ActivityBean bean : visibleActivities) {
                if (bean != null && (bean.getCategory() == 100 || bean.getCategory() == 8 || bean.getCategory()==101) ) {
                    String paramConfig = bean.getParamConfig();
                    // optInt gives 0 when "subCategory" is absent, so gameId 0 matches the first
                    // such entry. Malformed JSON matches nothing, and the search goes on.
                    if (!TextUtils.isEmpty(paramConfig) && matchesSubCategory(paramConfig, gameId)) {
                        return paramConfig;
                    }
                }
            }
            if (route == null) {
                for (ActivityBean bean : serverActivities) {
                    if (bean != null && (bean.getCategory() == 100 || bean.getCategory() == 8 || bean.getCategory()==101)) {
                        String paramConfig = bean.getParamConfig();
                        if (!TextUtils.isEmpty(paramConfig) && matchesSubCategory(paramConfig, gameId)) {
                            return paramConfig;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return route;
    }

    /**
     * A parse failure counts as no match, so one bad entry does not stop the search.
     */
    private static boolean matchesSubCategory(String paramConfig, int subCategory) {
        try {
            return subCategory == new JSONObject(paramConfig).optInt("subCategory");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A missing config, any value other than the string 1, or an exception such as a non-String
     * value failing the cast gives false.
     */
    private boolean isPkRoomOpen() {
        try {
            String open_room_pk = (String) ServiceLocator.getService(RoomService.class).resolveConfig("open_room_pk");
            return TextUtils.equals("1", open_room_pk);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Rebuilds both lists first, so icons reflect the current counter, applyer, PK point and
     * message states and the latest server list. The first listener handles main categories itself
     * or forwards them. The second forwards categories 6, 11, 12 and 13, which cover the entries
     * from buildMicActivities. The context must be an Activity, because its window's decor view
     * anchors the popup at the bottom.
     */
    public void showActivityList(final Context context, final ActivityClickListener listener) {
        buildVisibleActivities(userInfo);
        buildMicActivities();
        new ActivityChooserPopup(
                context,
                new ActivityClickListener() {
                    @Override
                    public void onActivityClick(ActivityBean activityBean) {
                        if (activityBean != null) {
                            int index = activityBean.getCategory();
                            switch (index) {
                                case 1: {
                                    // The gift chooser is refused while the overlay still has a
                                    // lottery view, so a new round cannot start over a running
                                    // one.
                                    if (!RoomActivityManager.getInstance().isLuckyWheelRunning()) {
                                        showGiftChooser(context, activityBean);
                                    } else {
                                        Toast.makeText(context, context.getString(R.string.lucky_wheel_running), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;
                                case 2: {
                                    showMusicPlayer(context);
                                    Analytics.getInstance().onKVEvent(context, "Quabevo_room_music_click", null);
                                }
                                break;
                                case 3:
                                case 5:
                                case 100: {
                                    if (listener != null)
                                        listener.onActivityClick(activityBean);
                                }
                                break;
                                case 7:
                                case 8:
                                case 10:
                                case 101:
                                    if (listener != null)
                                        listener.onActivityClick(activityBean);
                                    break;
                                case 9: {
                                    showCalculatorDialog(context);
                                }
                                break;
                                case 20:
                                    showLowestBattleDialog(context);
                                    break;
                                case 4:{
                                    LuckyCoinsActivity.start(context, activityBean);
                                    Analytics.getInstance().onKVEvent(context, "Quabevo_room_luckycoins_click", null);
                                }
                                break;
                                // Categories this switch does not list only show the update toast.
                                default: {
                                    Toast.makeText(context, context.getString(R.string.lucky_wheel_update), Toast.LENGTH_SHORT).show();
                                }
                                break;
                            }
                        }

                    }
                },
                new ActivityClickListener() {
                    @Override
                    public void onActivityClick(ActivityBean activityBean) {
                        if (activityBean != null) {
                            int index = activityBean.getCategory();
                            switch (index) {
                                case 6:
                                case 11:
                                case 12:
                                case 13: {
                                    if (listener != null) {
                                        listener.onActivityClick(activityBean);
                                    }
                                }
                                break;
                                default: {
                                    Toast.makeText(context, context.getString(R.string.lucky_wheel_update), Toast.LENGTH_SHORT).show();
                                }
                                break;
                            }
                        }
                    }
                }
        ).showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Opens only while counterState is 0. The rule dialog shows first; closing it opens the time
     * picker, and a chosen time starts a round through requestCounterSwitch. Otherwise a toast
     * names the blocker: 1 means the calculator, any other value an unfinished round.
     */
    private void showLowestBattleDialog(Context context) {
        if (counterState == 0) {
            PreferenceUtils.getBoolean(AppContextHolder.getContext(), "show_lowest_battle_dialog", false);
            LowestBattleRuleDialog dialog = new LowestBattleRuleDialog(context, new CommonListener() {
                @Override
                public void onClose() {
                    LowestBattleTimePop popup = new LowestBattleTimePop(context, new LowestSelectListener() {
                        @Override
                        public void onSelect(CalTimeBean bean) {
                            requestCounterSwitch(2, bean.getSeconds());
                        }
                    });
                    popup.showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            });
            dialog.show();
            // Records that the rule dialog has been shown.
            PreferenceUtils.putBoolean(AppContextHolder.getContext(), "show_lowest_battle_dialog", true);
        } else {
            if (counterState == 1) {
                Toast.makeText(context, "The Calculator is open, please close first", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "The 10 ka Dum of this round is not over yet", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Sends the room id, user id and chosen seconds to the lowest-battle switch request, so
     * userInfo must already be set. Success does nothing locally and leaves counterState
     * unchanged. An error shows the server message.
     */
    final void requestCounterSwitch(int state, long seconds) {
        SwitchAo switchAo = new SwitchAo();
        switchAo.roomId = userInfo.roomId;
        switchAo.userId = userInfo.userId;
        switchAo.counterTime = seconds;
        ActivityRequests.lowestBattleSwitch(switchAo, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object result) {

            }


            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                Toast.makeText(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * State 2 is refused with a toast. When AppConfig.isIndiaApp() is true and the counter is off,
     * a mode picker lets type 0 start the calculator (state 1) with a time and type 1 start a 10
     * ka Dum round. Otherwise the request toggles: counterState 0 sends state 1 without a time,
     * and any other value sends 0. counterState itself is not changed here.
     */
    private void showCalculatorDialog(Context context) {
        if (counterState == 2) {
            Toast.makeText(context, "The 10 ka Dum of this round is not over yet", Toast.LENGTH_SHORT).show();
            return;
        }
        if (AppConfig.isIndiaApp() && counterState == 0) {
            CalculateModePop calculateModePop = new CalculateModePop(context, new CalSelectListener() {
                @Override
                public void onSelect(int type, long seconds) {
                    if (type == 0) {
                        SwitchAo switchAo = new SwitchAo();
                        switchAo.roomId = userInfo.roomId;
                        switchAo.userId = userInfo.userId;
                        switchAo.state = 1;
                        switchAo.counterTime = seconds;
                        sendCounterSwitch(switchAo);
                    } else if (type == 1) {
                        requestCounterSwitch(2, seconds);
                    }
                }
            });
            calculateModePop.showAtLocation(((Activity)context).getWindow().getDecorView(),
                    Gravity.BOTTOM, 0, 0);

        } else {
            SwitchAo switchAo = new SwitchAo();
            switchAo.roomId = userInfo.roomId;
            switchAo.userId = userInfo.userId;
            switchAo.state =  counterState == 0 ? 1 : 0;
            sendCounterSwitch(switchAo);
        }
    }

    /**
     * Success logs the calculator start event with userInfo's room id; an error shows the server
     * message as a toast.
     */
    private void sendCounterSwitch(SwitchAo switchAo) {
        ActivityRequests.counterSwitch(switchAo, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                Analytics.getInstance().logEvent("Quabevo_calculator_start", "roomid", userInfo.roomId);
            }


            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                Toast.makeText(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT).show();

            }
        });
    }


    /**
     * Created lazily by showLuckyBox with the context given there. Until then, every other
     * lucky-box method does nothing or returns null or false.
     */
    private LuckyWheelOverlay luckyBoxHelper;

    public void setLuckyBoxListener(LuckyBoxListener callback) {
        if (luckyBoxHelper != null)
            luckyBoxHelper.setCallback(callback);
    }

    /**
     * Last gift update built in showGiftChooser; null until a gift is confirmed.
     */
    private UpdateGameAo updateGameAo;

    public UpdateGameAo getUpdateGameAo() {
        return updateGameAo;
    }

    public LuckyBoxListener getLuckyBoxListener() {
        if (luckyBoxHelper != null)
            return luckyBoxHelper.getCallback();
        return null;
    }

    /**
     * The overlay is reused after the first call, so later contexts reach only fetchGameInfo, not
     * the constructor.
     */
    public void showLuckyBox(Context context) {
        if (luckyBoxHelper == null)
            luckyBoxHelper = new LuckyWheelOverlay(context);
        luckyBoxHelper.fetchGameInfo(context);
    }


    public boolean isLuckyWheelRunning() {
        boolean retVal = false;
        if (luckyBoxHelper != null) {
            retVal = luckyBoxHelper.hasLotteryView();
        }
        return retVal;
    }

    public List<ActivityBean> getVisibleActivities() {
        return visibleActivities;
    }

    public List<ActivityBean> getMicActivities() {
        return micActivities;
    }

    /**
     * Synchronized so updates are applied one at a time. Updates that arrive before showLuckyBox
     * created the overlay are dropped, game info included. Status 0 shows the wheel, 1 spins it, 2
     * clears it and reports game over, and 3 shows the close notice and clears it. Other statuses
     * only store the info.
     */
    public synchronized void onUpdateGameInfo(final Context context, UpdateGameInfoBean updateGameInfoBean) {
        if (updateGameInfoBean == null)
            return;
        if (luckyBoxHelper != null) {
            LuckyTaskUtils.applyGameInfo(luckyBoxHelper, updateGameInfoBean);
            int gameStatus = updateGameInfoBean.getStatus();
            switch (gameStatus) {
                case 0: {
                    luckyBoxHelper.showLuckyWheel(context);
                }
                break;
                case 1: {
                    // An out position of -1 stops here without showing or spinning. Example: with
                    // 5 players the check is 3 < out, so out 0 to 3 spins and 4 is ignored. With
                    // no player list, any other value spins.
                    int out = updateGameInfoBean.getCurrentOutPosition();
                    if (out == -1) return;

                    // ignore an out position beyond the last-but-one player
                    List<UpdateGameInfoBean.PlayerInfoBean> info = updateGameInfoBean.getPlayerInfo();
                    if (info != null && info.size() - 2 < out)
                        return;
                    luckyBoxHelper.showLuckyWheel(context);
                    // The spin waits at least 500 ms after the wheel is shown: a delay of 200
                    // becomes 500, and 1200 stays 1200.
                    ThreadUtils.runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            luckyBoxHelper.startLuckyWheel();
                        }
                    }, Math.max(updateGameInfoBean.getDelayTime(), 500L));
                }
                break;
                case 2:
                    resetLuckyWheel();
                    if (luckyBoxHelper != null && luckyBoxHelper.getCallback() != null)
                        luckyBoxHelper.getCallback().onGameOver();
                    break;
                case 3:
                    showGameCloseDialog(context, updateGameInfoBean);
                    resetLuckyWheel();
                    break;
            }
        }
    }

    /**
     * The message names the chip price unless chipType is 0, which uses the free text. The dialog
     * is not cancelable, so only its confirm button closes it.
     */
    private void showGameCloseDialog(Context context, UpdateGameInfoBean info) {
        // no close notice for user type 3
        if (info.getUserType() == 3)
            return;
        String msg;
        if (info.getChipType() == 0) {
            msg = context.getString(R.string.lucky_wheel_close_free);
        } else {
            int chipPrice = info.getChipPrice();
            msg = context.getString(R.string.lucky_wheel_close, chipPrice);
        }
        CustomTipsDialog tipsDialog = new CustomTipsDialog.CustomTipsDialogBuilder(context)
                .setTitle(context.getString(R.string.lucky_wheel_tips_title))
                .setContent(msg)
                .setCancelable(false)
                .setConfirm(context.getString(R.string.lucky_wheel_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        tipsDialog.show();
    }

    /**
     * The listener is set right after showing. On confirm, an update is built by createGiftUpdate
     * with isMega passed as 1 or 0 and stored in updateGameAo, then sent through the overlay.
     * Nothing is sent if the overlay was never created.
     */
    private void showGiftChooser(final Context context, final ActivityBean activityBean) {
        GiftChooseDialog dialog = new GiftChooseDialog(context,activityBean);
        dialog.showAtLocation(((Activity)context).getWindow().getDecorView(),Gravity.BOTTOM, 0, 0);
        dialog.setListener(new GiftChooseDialog.GiftChooseListener() {
            @Override
            public void onConfirm(boolean isMega, GiftChooseBean bean) {
                if (luckyBoxHelper != null) {
                    updateGameAo = LuckyTaskUtils.createGiftUpdate(3001, isMega ? 1 : 0, bean);
                    luckyBoxHelper.updateGame(updateGameAo, new JoinCallback() {
                        @Override
                        public void onGameUpdated() {
                            hideLuckyBox(context);
                            Analytics.getInstance().onKVEvent(context, "Quabevo_lucky_wheel_waitingstart", null);
                        }
                    });
                }
            }

            @Override
            public void openUrl(String url) {
                if (luckyBoxHelper != null && luckyBoxHelper.getCallback() != null)
                    luckyBoxHelper.getCallback().openDescription(url);
            }
        });
    }

    /**
     * Non-Activity contexts are ignored; otherwise the overlay's showLuckyWheel is called with the
     * context.
     */
    public void hideLuckyBox(Context context) {
        if (!(context instanceof Activity))
            return;

        if (luckyBoxHelper != null) {
            luckyBoxHelper.showLuckyWheel(context);
        }
    }

    public void setUpdateGameInfoBean(UpdateGameInfoBean bean) {
        if (luckyBoxHelper != null)
            luckyBoxHelper.setUpdateGameInfoBean(bean);
    }

    public UpdateGameInfoBean getUpdateGameInfoBean() {
        if (luckyBoxHelper != null)
            return luckyBoxHelper.getGameInfo();
        return null;
    }

    public void setLuckyBoxEnabled(boolean enabled) {
        if (luckyBoxHelper != null)
            luckyBoxHelper.setWheelShown(enabled);
    }

    /**
     * Releases the overlay and dismisses both lucky-coins dialogs. The overlay reference and the
     * song list are kept. The music popup is dropped, so the next showMusicPlayer builds a new
     * one.
     */
    public void releaseResources() {

        if (luckyBoxHelper != null)
            luckyBoxHelper.release();
        musicPopup = null;

        if (luckyCoinsDialog != null) {
            luckyCoinsDialog.dismiss();
            luckyCoinsDialog = null;
        }

        if (luckyCoinsResultDialog != null) {
            luckyCoinsResultDialog.dismiss();
            luckyCoinsResultDialog = null;
        }
    }

    /**
     * onUpdateGameInfo calls this for statuses 2 and 3.
     */
    public void resetLuckyWheel() {
        if (luckyBoxHelper != null)
            luckyBoxHelper.dismissWheel();
    }

    /**
     * songSwitching sends the next playSong through selectSong, which clears it afterwards.
     */
    public boolean songSwitching;
    public boolean musicStarted;


    private MusicPopupWindow musicPopup;
    private PlaylistListener musicSongListener;

    private IndexListener musicControlListener;
    /**
     * If music has already started, onIndexChanged(3) is called on the new listener at once, so a
     * null listener is only accepted while musicStarted is false.
     */
    public void setMusicControlListener(IndexListener listener) {
        musicControlListener = listener;
        if (musicStarted) {
            musicControlListener.onIndexChanged(3);
        }
    }


    public boolean musicFlag;
    private NativeSong gatherBgSong;

    private List<NativeSong> songList = new ArrayList<>();

    public void setSongList(List<NativeSong> list) {
        this.songList = list;
    }

    public List<NativeSong> getSongList() {
        return songList;
    }
    /**
     * Parsed once from preferences and cached. While the stored JSON is empty the value stays
     * null, and the next call reads preferences again.
     */
    public NativeSong getGatherBgSong() {
        if (gatherBgSong == null) {
            String json = PreferenceUtils.getString(AppContextHolder.getContext(), "nativeSongGatherBg", "");
            if (!TextUtils.isEmpty(json)) {
                gatherBgSong = JsonUtils.fromJson(json, NativeSong.class);
            }
        }
        return gatherBgSong;
    }

    public boolean isMusicStarted() {
        return musicStarted;
    }

    /**
     * Returns the first song flagged isCurrentSong, otherwise the list's first song, or null when
     * the list is empty.
     */
    public NativeSong getCurrentSong() {
        NativeSong song = null;
        if (songList.size() > 0) {
            for (NativeSong info : songList) {
                if (info.isCurrentSong) {
                    song = info;
                    break;
                }
            }
            if (song == null) {
                song = songList.get(0);
            }
        }
        return song;
    }

    public PlaylistListener getMusicSongListener(){
        return musicSongListener;
    }

    /**
     * An empty in-memory list is restored from the list selectSong saved; songs already present by
     * equals are skipped, and isPlay is cleared on all. The popup and the playlist listener are
     * each created once and then reused. With songs, it sets the list and the current index and
     * shows the window. With none, it opens the song list screen instead.
     */
    private void showMusicPlayer(final Context context) {
        if (songList.size() == 0) {
            String json = null;
            try {
                json = (String) ActivityPrefs.getInstance().get("select_song_list_new", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            List<NativeSong> list = JsonUtils.fromJsonArray(json, NativeSong.class);
            if (list != null && list.size() > 0) {
                for (NativeSong song : list) {
                    if (!songList.contains(song)) {
                        songList.add(song);
                    }
                }
                for (NativeSong song : songList) {
                    if (song != null) {
                        song.isPlay = false;
                    }
                }
            }
        }
        if (musicSongListener==null){
            musicSongListener = new PlaylistListener() {
                @Override
                public void onSongsChanged(List<NativeSong> list, NativeSong currentSong) {
                    if (musicPopup!=null){
                        musicPopup.setSongList(list, currentSong);
                    }
                }

                @Override
                public void onClosed() {

                }
            };
        }

        if (musicPopup == null) {
            musicPopup = new MusicPopupWindow(context);
        }
        musicPopup.setListener(musicControlListener);
        if (songList.size() > 0) {
            musicPopup.setSongList(songList, null);
            NativeSong song = getCurrentSong();
            for (int i = 0; i < songList.size(); i++) {
                if (song.equals(songList.get(i))) {
                    musicPopup.setCurrentIndex(i);
                    break;
                }
            }
            showMusicWindow((Activity) context);
        } else {
            MusicListActivity.start(context);
        }
    }

    /**
     * Sets musicIdle, so the next playSong goes through selectSong and plays from the file again.
     */
    public void stopMusicPlayback(boolean flag) {
        AgoraService.getInstance().stopPlay();
        musicIdle = true;
        musicStarted = false;

    }


    /**
     * When no popup exists yet, showMusicPlayer builds it first with this activity as its context.
     */
    public void showMusicWindow(Activity activity){
        if (musicPopup==null){
            showMusicPlayer(activity);
        }
        musicPopup.showAtLocation(activity.getWindow().getDecorView(),Gravity.BOTTOM, 0, 0);
    }

    /**
     * This class only ever sets it to true; playSong's direct branch runs only after some other
     * writer clears it.
     */
    public boolean musicIdle = true;
    /**
     * While idle or switching, playback is delegated to selectSong, which starts the file, and
     * songSwitching is cleared. Otherwise the preview stops, only this song is marked playing, and
     * playMusic is posted on the EventBus.
     */
    public void playSong(NativeSong nativeSong) {
        if (musicIdle || songSwitching) {
            selectSong(nativeSong);
            songSwitching = false;
            return;
        }

        AgoraService.getInstance().stopPreview();
        for (NativeSong s : songList) {
            s.isPlay = false;
        }
        nativeSong.isPlay = true;
        EventBus.getDefault().post("playMusic");
    }

    /**
     * Restarts the preview, clears every isPlay flag and posts pauseMusic. musicStarted and
     * musicIdle are left unchanged.
     */
    public void pauseMusic() {
        AgoraService.getInstance().startPreview();
        for (NativeSong s : songList) {
            s.isPlay = false;
        }
        EventBus.getDefault().post("pauseMusic");
    }




    /**
     * Null does nothing. Otherwise it plays the song's file, clears both flags on every list song
     * and moves the popup to the matching index. It then flags the chosen song and saves the whole
     * list under the key showMusicPlayer restores from, and posts cutMusic last.
     */
    public void selectSong(NativeSong nativeSong) {
        if (nativeSong == null) {
            return;
        }
        AgoraService.getInstance().playFile(nativeSong.path);
        for (int i = 0; i < songList.size(); i++) {
            NativeSong song = songList.get(i);
            song.isPlay = false;
            song.isCurrentSong = false;
            if (song.equals(nativeSong)) {
                if (musicPopup !=null ) musicPopup.setCurrentIndex(i);
            }
        }
        nativeSong.isPlay = true;
        nativeSong.isCurrentSong = true;
        ActivityPrefs.getInstance().put("select_song_list_new", JsonUtils.toJsonString(songList));
        EventBus.getDefault().post("cutMusic");
    }

    private LuckyCoinsDialog luckyCoinsDialog;
    private LuckyCoinsDialog2 luckyCoinsResultDialog;
    /**
     * Dialogs still showing from an earlier call are dismissed first, so at most one pair is on
     * screen. The result dialog is created only when coins are grabbed.
     */
    public void showLuckyCoins(final Context context, LuckyCoinsInfo info) {
        if (luckyCoinsDialog!=null&&luckyCoinsDialog.isShowing()){
            luckyCoinsDialog.dismiss();
            luckyCoinsDialog = null;
        }

        if (luckyCoinsResultDialog !=null&& luckyCoinsResultDialog.isShowing()){
            luckyCoinsResultDialog.dismiss();
            luckyCoinsResultDialog = null;
        }

        luckyCoinsDialog = new LuckyCoinsDialog(context, info, new LuckyCoinsDialog.GrabListener() {
            @Override
            public void onCoinsGrabbed(LuckyCoinsInfo info) {
                luckyCoinsResultDialog = new LuckyCoinsDialog2(context, info, 0);
                luckyCoinsResultDialog.show();
            }
        });
        luckyCoinsDialog.show();
        Analytics.getInstance().onKVEvent(context, "Quabevo_room_luckycoins_exposure", null);
    }

    /**
     * Only entries with popup 1 are queued, each ranked by its sort value. show is called once
     * after queuing, even when no entry qualified. A null result does nothing.
     */
    public void showPriorityActivities(final Context context, ActivityAo ao, final OnPopClickListener commonListener){
        ActivityRequests.queryActivityPopList(ao, new RetrofitCallback<List<ActivityPopBean>>() {
            @Override
            public void onSuccess(List<ActivityPopBean> result) {
                if (result!=null){
                    for (ActivityPopBean bean:result){
                        if (bean.popup==1){
                            ActivityPopDialog dialog = new ActivityPopDialog(context, bean, commonListener);
                            ActivityPopManager.PopEntry popEntry = new ActivityPopManager.PopEntry.PopEntryBuilder().listener(dialog).priority(bean.sort).build();
                            ActivityPopManager.getInstance().enqueue(popEntry);
                        }
                    }
                    ActivityPopManager.getInstance().show();
                }
            }
        });
    }
}
