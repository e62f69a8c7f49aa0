/*
 * Keeps the state behind a room's activity features in one shared instance reached through
 * getInstance. This covers the activity menu entries, background music playback, the lucky wheel
 * view, lucky coins dialogs and the calculator and battle switches. setUserInfo stores the user,
 * requests the server activity list and builds activeActivities and poppedActivities.
 * showActivityMenu rebuilds both lists before routing each click by category to a local action or
 * to the caller's listener. Music state in songs, isStopped and musicPaused is shared by the play,
 * pause and stop methods and the song list popup, and is saved through SongCache. Request builders
 * and refreshPopups read userInfo, so a non-null setUserInfo call must come first.
 */
package com.quabevo.activitylib;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import analytics.Analytics;

import api.RoomApi;

import app.AppContextHolder;

import battle.LowestBattleDialog;

import calcmode.CalculateModeCallback;

import callback.ActivityClickListener;
import callback.AdvertisingIdHelper;
import callback.LuckyWheelListener;

import com.quabevo.activitylib.calculate.CalculateModePop;
import com.quabevo.activitylib.calculate.SwitchAo;
import com.quabevo.activitylib.calculate.bean.CalStateBean;
import com.quabevo.activitylib.coins.ErrorDialog;
import com.quabevo.activitylib.coins.LuckyCoinsActivity;
import com.quabevo.activitylib.coins.LuckyCoinsDialog;
import com.quabevo.activitylib.lowest.LowestBattleTimePop;
import com.quabevo.activitylib.luckybox.bean.ActivityBean;
import com.quabevo.activitylib.luckybox.bean.UpdateGameAo;
import com.quabevo.activitylib.luckybox.bean.UserInfo;
import com.quabevo.activitylib.luckybox.helper.LuckyViewHelper;
import com.quabevo.activitylib.music.bean.NativeSong;
import com.quabevo.activitylib.music.ui.MusicListActivity;
import com.dordeno.vivashow.library.commonutils.SpUtils;
import com.telritix.quabevo.common.priority.bean.ActivityAo;
import com.telritix.quabevo.common.priority.bean.ActivityPopBean;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.widget.AlertDialogs;
import com.telritix.quabevo.message.pojo.LuckyCoinsInfo;
import com.telritix.quabevo.message.pojo.UpdateGameInfoBean;
import com.telritix.service.room.RoomService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import game.GameRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import json.JsonUtils;

import menu.ActivityMenu;
import menu.GiftChooseDialog;

import org.json.JSONObject;

import player.SongCallback;
import player.SongListListener;

import popup.CommonListener;
import popup.PopupQueue;
import popup.PopupTask;

import scheduler.MainThreadScheduler;

import service.ServiceLocator;

import songlist.SongListPop;

import toast.ToastUtils2;

import voice.VoiceEngineManager;

public class HayaActivityManager {

    public static final String TAG = "HayaActivityManager";

    /**
     * The JVM initializes this holder class, and so creates INSTANCE, only on first use of
     * getInstance, and class initialization runs once even when several threads get there
     * together.
     */
    public static class InstanceHolder {
        public static final HayaActivityManager INSTANCE = new HayaActivityManager();

        public static HayaActivityManager getInstance() {
            return INSTANCE;
        }
    }

    public static HayaActivityManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Request built by LuckyWheelCallback for the latest gift choice; getUpdateGameAo returns it.
     */
    public UpdateGameAo updateGameAo;
    /**
     * Starts true so the first playMusic call plays from the file instead of resuming; playSong
     * clears it and stopMusic sets it again.
     */
    public boolean isStopped = true;
    /**
     * When set, the next playMusic restarts the song through playSong even if playback is only
     * paused; playMusic clears it after that use.
     */
    public boolean forcePlay;
    public String pendingTag;
    /**
     * True only between pauseMusic and the next playSong, resuming playMusic or stopMusic;
     * setSongCallback replays it to a newly attached callback.
     */
    public boolean musicPaused;
    /**
     * Created once by initLuckyView; the lucky wheel methods below skip their work or return null
     * or false while it is null.
     */
    public LuckyViewHelper luckyViewHelper;
    public boolean isLoading;
    public UserInfo userInfo;
    public NativeSong gatherBgSong;
    /**
     * Dialog opened when coins are grabbed; showLuckyCoins dismisses a visible one before opening
     * a new coins dialog.
     */
    public ErrorDialog coinsPop;
    /**
     * Current lucky coins dialog, kept so showLuckyCoins and release can dismiss it.
     */
    public LuckyCoinsDialog coinsDialog;

    /**
     * These lists are CopyOnWriteArrayLists, so loops over them run on a snapshot and do not fail
     * while a network callback or refresh clears and refills them. allActivities holds the server
     * list, activeActivities the main menu entries and poppedActivities the tool entries.
     */
    public CopyOnWriteArrayList<ActivityBean> allActivities = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<ActivityBean> activeActivities = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<ActivityBean> poppedActivities = new CopyOnWriteArrayList<>();
    /**
     * Set through setIdentityTag; refreshPopups adds the applyer entry only when this equals 1 and
     * unboxes it there, so it must not be null when the menu is refreshed.
     */
    public Integer applyerState = 0;
    /**
     * Any value above zero makes the room PK entry show its point marker.
     */
    public int roomPkCount;

    // 0: closed, 1: calculator open, 2: highest battle running
    public int calculatorState = 0;
    /**
     * 0 picks the room_applyer icon; any other value picks room_applyer_new.
     */
    public int applyerVersion = 0;
    /**
     * Toggled by the category 14 menu entry; starts on, and its value picks the gift effect icon.
     */
    public boolean giftEffectOn = true;

    /**
     * Created once by openMusicPlayer; it forwards song list changes to songListPop when that
     * popup exists.
     */
    public SongListListener songListListener;
    public SongCallback songCallback;

    /**
     * Shared playlist: restored from SongCache when empty, flagged by playSong, playMusic and
     * pauseMusic, and handed out live by getSongs.
     */
    public List<NativeSong> songs = new ArrayList<>();

    /**
     * Built by openMusicPlayer only when null and reused afterwards; release drops the reference
     * so the next open builds a new popup.
     */
    public SongListPop songListPop;

    /**
     * Requests the server activity list and, when it arrives, replaces allActivities with it after
     * giving categories 1 and 4 their local titles. A null result leaves the old list in place,
     * and the menu lists are rebuilt only by refreshActivities, not here.
     */
    public void loadActivities() {
        RoomApi.getActivityList(new RetrofitCallback<List<ActivityBean>>() {
            @Override
            public void onSuccess(List<ActivityBean> data) {
                if (data != null) {
                    allActivities.clear();
                    for (ActivityBean item : data) {
                        // Titles for categories 1 and 4 come from string resources and overwrite
                        // the name the server sent.
                        if (item.getCategory() == 1) {
                            item.setName(AppContextHolder.getContext().getString(R.string.lucky_title));
                        } else if (item.getCategory() == 4) {
                            item.setName(AppContextHolder.getContext().getString(R.string.lucky_coins_title));
                        }
                    }
                    // Items were renamed in place above, so the stored list already carries the
                    // local titles.
                    allActivities.addAll(data);
                }
            }
        });
    }

    /**
     * The helper is created with the first context only; each later call, with whatever context,
     * just asks it to fetch game info again.
     */
    public void initLuckyView(Context context) {
        if (luckyViewHelper == null) {
            luckyViewHelper = new LuckyViewHelper(context);
        }
        luckyViewHelper.fetchGameInfo(context);
    }

    /**
     * Returns whether the menu has entries for this user. Null info only starts the activity
     * request and returns false. Otherwise the user is stored and both menu lists are rebuilt from
     * allActivities as it stands now, because the request started above fills it only when its
     * callback runs.
     */
    public boolean setUserInfo(UserInfo info) {
        loadActivities();
        if (info == null) {
            return false;
        }
        userInfo = info;
        refreshActivities(info);
        refreshPopups();

        // refreshActivities always adds the photo and music entries, so with non-null info this
        // returns true.
        if (activeActivities != null && activeActivities.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requests popup definitions and queues one PopupTask for each item whose popup flag is 1,
     * ordered in the queue by its sort value. The queue is started once after all tasks are added;
     * this also happens when no item qualified, as long as the response was not null.
     */
    public void loadPopups(final Context context, ActivityAo ao, final CommonListener commonListener) {
        RoomApi.getActivityPops(ao, new RetrofitCallback<List<ActivityPopBean>>() {
            @Override
            public void onSuccess(List<ActivityPopBean> data) {
                if (data != null) {
                    for (ActivityPopBean item : data) {
                        if (item.popup == 1) {
                            PopupTask task = new PopupTask(context, item, commonListener);
                            PopupQueue.getInstance().add(new PopupQueue.Options.Builder().setTask(task).setSort(item.sort).build());
                        }
                    }
                    PopupQueue.getInstance().start();
                }
            }
        });
    }

    /**
     * Shows the song list popup at the bottom of the activity window, letting openMusicPlayer
     * build it first when none exists. openMusicPlayer assigns songListPop before it calls back
     * into this method, so the nested call skips the build branch.
     */
    public void showMusicPop(Activity context) {
        if (songListPop == null) {
            openMusicPlayer(context);
        }
        songListPop.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * With songs available this fills the popup, selects the current song and shows it; with none
     * it starts MusicListActivity instead. The listener and popup are built only when missing,
     * while the song callback is reattached on every call.
     */
    public final void openMusicPlayer(Context context) {
        // The saved playlist is restored only when none is held in memory; a failed cache read is
        // logged and treated as no cache.
        if (songs.size() == 0) {
            String stringCache;
            try {
                stringCache = (String) SongCache.getInstance().get("select_song_list_new", "");
            } catch (Exception e) {
                e.printStackTrace();
                stringCache = null;
            }
            List<NativeSong> cacheSongs = JsonUtils.parseList(stringCache, NativeSong.class);
            if (cacheSongs != null && cacheSongs.size() > 0) {
                for (NativeSong song : cacheSongs) {
                    // contains uses NativeSong.equals, so entries equal to one already held are
                    // skipped.
                    if (!songs.contains(song)) {
                        songs.add(song);
                    }
                }
                // Nothing is playing right after a restore, so every isPlay flag is cleared, while
                // isCurrentSong stays so getCurrentSong can find the last chosen song.
                for (NativeSong song : songs) {
                    if (song != null) {
                        song.isPlay = false;
                    }
                }

            }
        }

        if (songListListener == null) {
            songListListener = new SongListListener() {
                @Override
                public void onSongsChanged(List<NativeSong> songs, NativeSong current) {
                    if (songListPop != null) {
                        songListPop.setSongs(songs, current);
                    }
                }

                @Override
                public void onClose() {
                }
            };
        }

        if (songListPop == null) {
            songListPop = new SongListPop(context);
        }
        songListPop.setSongCallback(songCallback);

        if (songs.size() > 0) {
            songListPop.setSongs(songs, null);
            NativeSong current = getCurrentSong();
            // getCurrentSong gives the flagged song or the first entry, and the first equal entry
            // gets the selection. Example: with three songs and the second flagged current, index
            // 1 is selected.
            for (int i = 0; i < songs.size(); i++) {
                if (current.equals(songs.get(i))) {
                    songListPop.setSelection(i);
                    break;
                }
            }
            // The cast requires an Activity context on this path.
            showMusicPop((Activity) context);
        } else {
            MusicListActivity.start(context);
        }

    }

    public void clearSongCache(Context context) {
        SongCache.getInstance().clear(context);
    }

    /**
     * A callback attached while music is paused is sent onStateChanged(3) at once, so it must not
     * be null while musicPaused is true.
     */
    public void setSongCallback(SongCallback songCallback) {
        this.songCallback = songCallback;
        if (musicPaused) {
            songCallback.onStateChanged(3);
        }
    }

    public SongListListener getSongListListener() {
        return songListListener;
    }

    public List<NativeSong> getSongs() {
        return songs;
    }

    /**
     * Replaces the list reference itself; later play, pause and menu calls work on the given list.
     */
    public void setSongs(List<NativeSong> songs) {
        this.songs = songs;
    }

    /**
     * Returns the first song flagged isCurrentSong, else the first entry, else null for an empty
     * list. Example: for a, b (current), c it returns b; for a, b with no flag it returns a.
     */
    public NativeSong getCurrentSong() {
        if (songs.size() > 0) {
            for (NativeSong song : songs) {
                if (song.isCurrentSong) {
                    return song;
                }
            }
            return songs.get(0);
        }
        return null;
    }

    /**
     * Loads the gather background song from preferences on first need and caches it; while the
     * stored JSON is empty the field stays null and each call reads preferences again.
     */
    public NativeSong getGatherBgSong() {
        if (gatherBgSong == null) {
            String json = SpUtils.getString(AppContextHolder.getContext(), "nativeSongGatherBg", "");
            if (!TextUtils.isEmpty(json)) {
                gatherBgSong = JsonUtils.parseObject(json, NativeSong.class);
            }
        }
        return gatherBgSong;
    }

    /**
     * Starts the song from its file, makes it the playing and current song and saves the playlist.
     * A null song is ignored.
     */
    public void playSong(NativeSong song) {
        if (song == null) {
            return;
        }
        VoiceEngineManager music = VoiceEngineManager.getInstance();
        music.playFile(song.path);
        isStopped = false;
        musicPaused = false;
        // Both flags are cleared on every entry first, and the popup selection moves to the index
        // of an equal entry. The chosen song's flags are set after this loop, which would
        // otherwise clear them again.
        for (int i = 0; i < songs.size(); i++) {
            NativeSong tempSong = songs.get(i);
            tempSong.isPlay = false;
            tempSong.isCurrentSong = false;
            if (tempSong.equals(song)) {
                if (songListPop != null) {
                    songListPop.setSelection(i);
                }
            }
        }
        song.isPlay = true;
        song.isCurrentSong = true;
        // Saves the whole playlist with its new flags under the key that openMusicPlayer restores
        // from.
        SongCache.getInstance().put("select_song_list_new", JsonUtils.toJson(songs));
        ok.c_2.f().o("cutMusic");
    }

    /**
     * Marks playback stopped, so the next playMusic starts over through playSong.
     */
    public void stopMusic(boolean clear) {
        VoiceEngineManager music = VoiceEngineManager.getInstance();
        music.stopPlay();
        isStopped = true;
        musicPaused = false;
    }

    /**
     * Restarts through playSong when stopped or when forcePlay is set, consuming forcePlay.
     * Otherwise it resumes the engine and only moves the isPlay flag to the given song, leaving
     * isCurrentSong unchanged.
     */
    public void playMusic(NativeSong song) {
        if (isStopped || forcePlay) {
            playSong(song);
            forcePlay = false;
        } else {
            VoiceEngineManager music = VoiceEngineManager.getInstance();
            music.resume();
            musicPaused = false;
            for (NativeSong tempSong : songs) {
                tempSong.isPlay = false;
            }
            song.isPlay = true;
            ok.c_2.f().o("playMusic");
        }
    }

    /**
     * isCurrentSong is left alone, so the paused song is still found as current.
     */
    public void pauseMusic() {
        VoiceEngineManager music = VoiceEngineManager.getInstance();
        music.pause();
        musicPaused = true;
        for (NativeSong tempSong : songs) {
            tempSong.isPlay = false;
        }
        ok.c_2.f().o("pauseMusic");
    }

    public boolean isMusicPaused() {
        return musicPaused;
    }

    public List<ActivityBean> getActivities() {
        return activeActivities;
    }

    public List<ActivityBean> getPoppedActivities() {
        return poppedActivities;
    }

    public UpdateGameAo getUpdateGameAo() {
        return updateGameAo;
    }

    // Looks up the config of a game activity (category 8, 100 or 101) by its subCategory,
    // first among the shown activities, then among all loaded ones.
    public String getGameParamConfig(int subCategory) {
        String config = null;
        try {
            for (ActivityBean item : activeActivities) {
                // Because && binds tighter than ||, the item is skipped when it is null or its
                // category is none of 100, 8 and 101.
                if (item == null || item.getCategory() != 100 && item.getCategory() != 8 && item.getCategory() != 101) {
                    continue;
                }
                String paramConfig = item.getParamConfig();
                // The match is read from the subCategory key of the config JSON; the first
                // matching shown activity wins.
                if (!TextUtils.isEmpty(paramConfig) && matchesSubCategory(paramConfig, subCategory)) {
                    config = paramConfig;
                    break;
                }
            }
            // The full list is searched only when no shown activity matched. Any other exception
            // ends the search and returns what was found so far, possibly null.
            if (config == null) {
                for (ActivityBean item : allActivities) {
                    if (item != null
                            && (item.getCategory() == 100 || item.getCategory() == 8 || item.getCategory() == 101)) {
                        String paramConfig = item.getParamConfig();
                        if (!TextUtils.isEmpty(paramConfig) && matchesSubCategory(paramConfig, subCategory)) {
                            return paramConfig;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * optInt gives 0 when the key is missing or not a number, so a config without subCategory
     * matches only 0; unparsable JSON is logged and counts as no match.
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
     * These lucky wheel accessors forward to the helper and return null or false, or do nothing,
     * until initLuckyView has created it.
     */
    public LuckyWheelListener getLuckyWheelHelper() {
        if (luckyViewHelper != null) {
            return luckyViewHelper.getStateManager();
        } else {
            return null;
        }
    }

    public UpdateGameInfoBean getLuckyWheelInfo() {
        if (luckyViewHelper != null) {
            return luckyViewHelper.getGameInfo();
        } else {
            return null;
        }
    }

    public void updateLuckyWheelInfo(UpdateGameInfoBean gameInfo) {
        if (luckyViewHelper != null) {
            luckyViewHelper.setGameInfo(gameInfo);
        }
    }

    public boolean isLuckyBoxRunning() {
        if (luckyViewHelper != null) {
            return luckyViewHelper.hasWheelView();
        } else {
            return false;
        }
    }

    public void refreshLuckyView() {
        if (luckyViewHelper != null) {
            luckyViewHelper.reset();
        }
    }

    public void setLuckyVisible(boolean visible) {
        if (luckyViewHelper != null) {
            luckyViewHelper.setWheelState(visible);
        }
    }

    public void setLuckyWheelListener(LuckyWheelListener helper) {
        if (luckyViewHelper != null) {
            luckyViewHelper.setStateManager(helper);
        }
    }

    /**
     * Only an Activity context shows the wheel; any other context returns at once.
     */
    public void showLuckyWheel(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        if (luckyViewHelper != null) {
            luckyViewHelper.show2(context);
        }
    }

    /**
     * Rebuilds the main menu in a fixed order: room PK, battle and calculator, photo, music, then
     * the server activities; info must not be null. Example: identification 1 with loaded
     * categories 1 and 4 gives photo, music and the category 4 entry. With identification 3,
     * battle and calculator come first and the category 1 entry is kept.
     */
    public final void refreshActivities(UserInfo info) {
        activeActivities.clear();
        // Room PK needs identification 2, privileged config and the open_room_pk flag together.
        if (info.identification == 2 && AppConfig.isPrivileged() && isRoomPkOpen()) {
            activeActivities.add(buildRoomPkActivity());
        }
        if (info.identification == 2 || info.identification == 3) {
            activeActivities.add(buildBattleActivity());
            activeActivities.add(buildCalculatorActivity());
        }
        activeActivities.add(buildPhotoActivity());
        activeActivities.add(buildMusicActivity());
        // Category 1 server entries are kept only for identification 2 or 3; other categories pass
        // through for everyone.
        for (ActivityBean temp : allActivities) {
            if (temp.getCategory() == 1) {
                if (info.identification == 2 || info.identification == 3) {
                    activeActivities.add(temp);
                }
            } else {
                activeActivities.add(temp);
            }
        }
    }

    public void setIdentityTag(Integer tag) {
        applyerState = tag;
    }

    /**
     * Returns false only when the config value was read and is not "1"; if getting the service or
     * the value throws, the exception is logged and the result is true.
     */
    public final boolean isRoomPkOpen() {
        RoomService roomService = null;
        try {
            roomService = ServiceLocator.getService(RoomService.class);
            String isroomPkOpen = (String) roomService.getConfigValue("open_room_pk");
            if (!TextUtils.equals("1", isroomPkOpen)) {
                return false;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return true;
    }

    /**
     * Rebuilds the tool entries. Identification 2 or 3 gets the applyer entry (privileged config
     * with applyerState 1), clean and public message. Every user gets the gift effect toggle last.
     * userInfo must be set first.
     */
    public final void refreshPopups() {
        poppedActivities.clear();
        if (userInfo.identification == 2
                || userInfo.identification == 3) {
            if (AppConfig.isPrivileged() && applyerState == 1) {
                poppedActivities.add(buildApplyerActivity());
            }
            poppedActivities.add(buildCleanActivity());
            poppedActivities.add(buildPublicMsgActivity());
        }
        poppedActivities.add(buildGiftEffectActivity());
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Rebuilds both lists so the menu shows current state, then shows it at the bottom of the
     * Activity window. The first listener covers categories 1 to 5, 7 to 10, 20, 100 and 101, the
     * second categories 6 and 11 to 14. Entries that need host code go to the caller's listener l
     * and are dropped when l is null.
     */
    public void showActivityMenu(final Context context, final ActivityClickListener l) {
        refreshActivities(userInfo);
        refreshPopups();
        ActivityMenu menu = new ActivityMenu(context, new ActivityClickListener() {
            @Override
            public void onActivityClick(ActivityBean item) {
                if (item != null) {
                    switch (item.getCategory()) {
                        case 1:
                            // While a lucky box is running no new one can be opened; otherwise the
                            // gift chooser is shown.
                            if (HayaActivityManager.getInstance().isLuckyBoxRunning()) {
                                Toast.makeText(context, context.getString(R.string.lucky_wheel_running), Toast.LENGTH_SHORT).show();
                            } else {
                                showMusicPopup(context, item);
                            }
                            break;
                        case 2:
                            openMusicPlayer(context);
                            Analytics.getInstance().onEvent(context, "Quabevo_room_music_click", null);
                            break;
                        // Categories 7, 10, 5, 3, 8, 100 and 101 are left entirely to the caller's
                        // listener.
                        case 7:
                        case 10:
                            if (l != null) {
                                l.onActivityClick(item);
                            }
                            break;
                        case 5:
                        case 3:
                            if (l != null) {
                                l.onActivityClick(item);
                            }
                            break;
                        case 8:
                        case 100:
                        case 101:
                            if (l != null) {
                                l.onActivityClick(item);
                            }
                            break;
                        case 4:
                            LuckyCoinsActivity.start(context, item);
                            Analytics.getInstance().onEvent(context, "Quabevo_room_luckycoins_click", null);
                            break;
                        case 9:
                            openCalculator(context);
                            break;
                        case 20:
                            openLowestBattle(context);
                            break;
                        default:
                            Toast.makeText(context, context.getString(R.string.lucky_wheel_update), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        }, new ActivityClickListener() {
            // Categories 11 to 14 are the ones refreshPopups builds; unknown categories show the
            // update toast, as in the first listener.
            @Override
            public void onActivityClick(ActivityBean item) {
                if (item != null) {
                    switch (item.getCategory()) {
                        case 6:
                            if (l != null) {
                                l.onActivityClick(item);
                            }
                            break;
                        case 11:
                            if (l != null) {
                                l.onActivityClick(item);
                            }
                            break;
                        case 12:
                            if (l != null) {
                                l.onActivityClick(item);
                            }
                            break;
                        case 13:
                            if (l != null) {
                                l.onActivityClick(item);
                            }
                            break;
                        case 14:
                            // Turning effects off also tells RoomService to close running ones,
                            // while turning them on only flips the flag. The new icon appears when
                            // refreshPopups next builds the entry.
                            giftEffectOn = !giftEffectOn;
                            if (!giftEffectOn) {
                                RoomService roomService = ServiceLocator.getService(RoomService.class);
                                roomService.closeGiftEffects();
                            }
                            ToastUtils2.show(giftEffectOn ?
                                    AppContextHolder.getContext().getString(R.string.str_gift_effect_on) :
                                    AppContextHolder.getContext().getString(R.string.str_gift_effect_off));
                            break;
                        default:
                            Toast.makeText(context, context.getString(R.string.lucky_wheel_update), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        });
        // The cast requires context to be an Activity.
        menu.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Replaces a visible coins dialog or grab dialog with a new coins dialog; one that exists but
     * is not showing is just replaced. A grab opens an ErrorDialog with the returned info and 0.
     */
    public void showLuckyCoins(Context context, LuckyCoinsInfo info) {
        if (coinsDialog != null && coinsDialog.isShowing()) {
            coinsDialog.dismiss();
            coinsDialog = null;
        }
        if (coinsPop != null && coinsPop.isShowing()) {
            coinsPop.dismiss();
            coinsPop = null;
        }
        coinsDialog = new LuckyCoinsDialog(context, info, new LuckyCoinsDialog.GrabListener() {
            @Override
            public void onCoinsGrabbed(LuckyCoinsInfo info) {
                coinsPop = new ErrorDialog(context, info, 0);
                coinsPop.show();
            }
        });
        coinsDialog.show();
        Analytics.getInstance().onEvent(context, "Quabevo_room_luckycoins_exposure", null);
    }

    /**
     * Decides by calculatorState. State 2 refuses with a toast. State 0 with privileged config
     * lets the user pick a mode first. Otherwise a switch request toggles the calculator, asking
     * for state 1 from 0 and state 0 from 1. calculatorState itself changes only through
     * updateCalculatorState.
     */
    public final void openCalculator(final Context context) {
        if (calculatorState == 2) {
            Toast.makeText(context, "The Highest Battle of this round is not over yet", Toast.LENGTH_SHORT).show();
            return;
        }
        if (AppConfig.isPrivileged() && calculatorState == 0) {
            CalculateModePop pop = new CalculateModePop(context, new CalculateModeCallback() {
                @Override
                public void onModeSelected(int mode, long time) {
                    // Mode 0 opens the calculator with the chosen counter time; mode 1 only sends
                    // the time through sendCalculatorTime; other modes do nothing.
                    if (mode == 0) {
                        SwitchAo switchAo = new SwitchAo();
                        switchAo.roomId = userInfo.roomId;
                        switchAo.userId = userInfo.userId;
                        switchAo.state = 1;
                        switchAo.counterTime = time;
                        sendSwitch(switchAo);
                    } else if (mode == 1) {
                        sendCalculatorTime(2, time);
                    }
                }
            });
            pop.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } else {
            SwitchAo ao = new SwitchAo();
            ao.roomId = userInfo.roomId;
            ao.userId = userInfo.userId;
            ao.state = calculatorState == 0 ?
                    1 : 0;
            sendSwitch(ao);
        }
    }

    /**
     * A failure shows the server message as a toast, and success logs an analytics event with the
     * room id, so userInfo must be set.
     */
    public final void sendSwitch(SwitchAo ao) {
        RoomApi.switchCalculator(ao, new RetrofitCallback<Object>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                Toast.makeText(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object data) {
                Analytics.getInstance().onParamEvent("Quabevo_calculator_start","roomid",userInfo.roomId);
            }
        });
    }

    /**
     * The state is stored before the CalStateBean is built, so the bean carries it together with
     * endTime. openCalculator, openLowestBattle and the calculator icon read this field.
     */
    public void updateCalculatorState(long endTime, int state) {
        calculatorState = state;
        ok.c_2.f().o(new CalStateBean(endTime, calculatorState));
    }

    /**
     * Runs only while calculatorState is 0; states 1 and 2 each show a refusal toast. From state 0
     * a confirmation dialog opens, and confirming shows the time picker whose CalTimeListener
     * sends the chosen seconds through sendCalculatorTime.
     */
    public final void openLowestBattle(Context context) {
        if (calculatorState == 1) {
            Toast.makeText(context, "The Calculator is open, please close first", Toast.LENGTH_SHORT).show();
        } else if (calculatorState == 0) {
            SpUtils.getBoolean(AppContextHolder.getContext(), "show_lowest_battle_dialog", false);
            LowestBattleDialog battleDialog = new LowestBattleDialog(context, new AdvertisingIdHelper() {
                @Override
                public void onConfirm() {
                    LowestBattleTimePop pop = new LowestBattleTimePop(context, new CalTimeListener(HayaActivityManager.this));
                    pop.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            });
            battleDialog.show();
            // The flag is written right after show, whether or not the user confirms.
            SpUtils.putBoolean(AppContextHolder.getContext(), "show_lowest_battle_dialog", true);
        } else {
            Toast.makeText(context, "The Highest Battle of this round is not over yet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the gift chooser for a lucky box entry; its LuckyWheelCallback keeps this manager and
     * context to start the lottery.
     */
    public final void showMusicPopup(Context context, ActivityBean item) {
        GiftChooseDialog chooseDialog = new GiftChooseDialog(context, item);
        chooseDialog.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        chooseDialog.setListener(new LuckyWheelCallback(this, context));
    }

    /**
     * Synchronized so updates arriving together apply one at a time. The game info reaches the
     * helper before the status is handled. Status 0 shows the wheel, 1 shows it and spins after a
     * delay, 2 resets and reports the finished game, 3 shows the closed notice and resets, and
     * other statuses only apply the info. Null info, or no helper yet, does nothing.
     */
    public synchronized void onLuckyWheelUpdate(Context context, UpdateGameInfoBean item) {
        if (item == null) {
            return;
        }

        if (luckyViewHelper != null) {
            GameRepository.applyGameInfo(luckyViewHelper, item);
            switch (item.getStatus()) {
                case 0:
                    luckyViewHelper.show2(context);
                    break;
                case 1:
                    // A position of -1 ends the update without showing or spinning.
                    int position = item.getCurrentOutPosition();
                    if (position == -1) {
                        return;
                    }
                    List<UpdateGameInfoBean.PlayerInfoBean> players = item.getPlayerInfo();
                    // The position must not exceed players.size() - 2. Example: with 5 players,
                    // positions 0 to 3 spin and 4 returns; a null player list skips this check.
                    if (players != null && players.size() - 2 < position) {
                        return;
                    }
                    luckyViewHelper.show2(context);
                    // The spin starts after the update's delayTime but never sooner than 500 ms: a
                    // delay of 200 gives 500, while a delay of 800 stays 800.
                    MainThreadScheduler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            luckyViewHelper.startSpin();
                        }
                    }, Math.max(item.getDelayTime(), 500L));
                    break;
                case 2:
                    // The view is reset before the state manager hears that the game finished.
                    refreshLuckyView();
                    if (luckyViewHelper != null && luckyViewHelper.getStateManager() != null) {
                        luckyViewHelper.getStateManager().onGameFinished();
                    }
                    break;
                case 3:
                    // The closed notice reads the update before the view is reset.
                    showLuckyWheelClosed(context, item);
                    refreshLuckyView();
                    break;
            }
        }
    }

    /**
     * Tells users whose type is not 3 that the wheel closed, with the free message for chip type 0
     * or the chip price otherwise. The dialog cannot be cancelled and is dismissed only by its OK
     * button.
     */
    public final void showLuckyWheelClosed(Context context, UpdateGameInfoBean gameInfo) {
        if (gameInfo.getUserType() == 3) {
            return;
        }
        String close;
        if (gameInfo.getChipType() == 0) {
            close = context.getString(R.string.lucky_wheel_close_free);
        } else {
            int price = gameInfo.getChipPrice();
            close = context.getString(R.string.lucky_wheel_close, Integer.valueOf(price));
        }
        new AlertDialogs.AlertBuilder(context)
                .setTitle(context.getString(R.string.lucky_wheel_tips_title))
                .setMessage(close)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.lucky_wheel_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    /**
     * Releases the wheel helper, drops the song popup so the next open rebuilds it, and dismisses
     * the coins dialog. The helper reference itself stays set.
     */
    public void release() {
        if (luckyViewHelper != null) {
            luckyViewHelper.release();
        }
        songListPop = null;
        if (coinsDialog != null) {
            coinsDialog.dismiss();
            coinsDialog = null;
        }
    }

    /**
     * Each builder creates a new ActivityBean per call and reads the current fields, so icons and
     * markers show the state at refresh time.
     */
    public final ActivityBean buildRoomPkActivity() {
        ActivityBean bean = new ActivityBean();
        bean.setCategory(10);
        bean.setName(AppContextHolder.getContext().getString(R.string.str_room_pk));
        bean.setImageResource(R.drawable.room_pk_icon_new);
        // The point marker shows when roomPkCount is above zero.
        bean.setShowPoint(roomPkCount > 0);
        return bean;
    }

    public final ActivityBean buildApplyerActivity() {
        ActivityBean bean = new ActivityBean();
        bean.setCategory(11);
        bean.setName(AppContextHolder.getContext().getString(R.string.str_applyer));
        if (applyerVersion == 0) {
            bean.setImageResource(R.drawable.room_applyer);
        } else {
            bean.setImageResource(R.drawable.room_applyer_new);
        }
        return bean;
    }

    public final ActivityBean buildBattleActivity() {
        ActivityBean bean = new ActivityBean();
        bean.setCategory(7);
        bean.setName(AppContextHolder.getContext().getString(R.string.str_battle));
        bean.setImageResource(R.drawable.activity_pk);
        return bean;
    }

    public final ActivityBean buildMusicActivity() {
        ActivityBean bean = new ActivityBean();
        bean.setCategory(2);
        bean.setName(AppContextHolder.getContext().getString(R.string.music_title));
        bean.setImageResource(R.drawable.activity_music);
        return bean;
    }

    public final ActivityBean buildPhotoActivity() {
        ActivityBean bean = new ActivityBean();
        bean.setCategory(3);
        bean.setName(AppContextHolder.getContext().getString(R.string.photo_title));
        bean.setImageResource(R.drawable.activity_photo);
        return bean;
    }

    public final ActivityBean buildTopicActivity() {
        ActivityBean bean = new ActivityBean();
        bean.setCategory(6);
        bean.setName(AppContextHolder.getContext().getString(R.string.str_topic));
        bean.setImageResource(R.drawable.activity_topic);
        return bean;
    }

    public final ActivityBean buildEmoticonsActivity() {
        ActivityBean bean = new ActivityBean();
        bean.setCategory(5);
        bean.setName(AppContextHolder.getContext().getString(R.string.str_emoticons));
        bean.setImageResource(R.drawable.activity_emoticons);
        return bean;
    }

    public final ActivityBean buildCleanActivity() {
        ActivityBean bean = new ActivityBean();
        bean.setCategory(12);
        bean.setName(AppContextHolder.getContext().getString(R.string.str_clean));
        bean.setImageResource(R.drawable.activity_clean);
        return bean;
    }

    public final ActivityBean buildLuckyCoinsActivity() {
        ActivityBean bean = new ActivityBean();
        bean.setCategory(4);
        bean.setName(AppContextHolder.getContext().getString(R.string.lucky_coins_title));
        bean.setImageResource(R.drawable.activity_lucky_coins);
        return bean;
    }

    public final ActivityBean buildPublicMsgActivity() {
        ActivityBean bean = new ActivityBean();
        bean.setCategory(13);
        bean.setName(AppContextHolder.getContext().getString(R.string.str_public_msg));
        // Public message state 0 selects the on icon; any other value selects the off icon.
        int isPublicMsg = ServiceLocator.getService(RoomService.class).getPublicMsgState();
        bean.setImageResource(isPublicMsg == 0 ? R.drawable.public_msg_on_icon : R.drawable.public_msg_off_icon);
        return bean;
    }

    public final ActivityBean buildGiftEffectActivity() {
        ActivityBean bean = new ActivityBean();
        bean.setCategory(14);
        bean.setName(AppContextHolder.getContext().getString(R.string.str_gift_effects));
        bean.setImageResource(giftEffectOn ? R.drawable.public_gift_effect_on_icon : R.drawable.public_gift_effect_off_icon);
        return bean;
    }

    public final ActivityBean buildCalculatorActivity() {
        ActivityBean bean = new ActivityBean();
        bean.setCategory(9);
        bean.setName(AppContextHolder.getContext().getString(R.string.str_calculator));
        // Only state 0 shows the closed icon; states 1 and 2 both show it open.
        bean.setImageResource(calculatorState == 0 ?
                R.drawable.room_calculate_close :
                R.drawable.room_calculate_open);
        return bean;
    }

    public final ActivityBean buildHighestBattleActivity() {
        ActivityBean bean = new ActivityBean();
        bean.setCategory(20);
        bean.setName("Highest Battle");
        // Category 20, which the menu routes to openLowestBattle, shows the open icon only in
        // state 2.
        bean.setImageResource(calculatorState == 2 ?
                R.drawable.room_lowest_battle_open :
                R.drawable.room_calculate_close);
        return bean;
    }

    public final ActivityBean buildKrazyKhazanaActivity() {
        ActivityBean bean = new ActivityBean();
        bean.setCategory(8);
        bean.setName(AppContextHolder.getContext().getString(R.string.str_krazy_khazana));
        bean.setImageResource(R.drawable.activity_game);
        return bean;
    }

    /**
     * Sends the counter time with the room and user ids but no state, so userInfo must be set.
     * Errors show the server message as a toast; success needs no action.
     */
    public final void sendCalculatorTime(final int type, long time) {
        SwitchAo ao = new SwitchAo();
        ao.roomId = userInfo.roomId;
        ao.userId = userInfo.userId;
        ao.counterTime = time;
        RoomApi.setCalculatorTime(ao, new RetrofitCallback<Object>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                Toast.makeText(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object data) {
            }
        });
    }

    public void setApplyerVersion(int status) {
        applyerVersion = status;
    }
}
