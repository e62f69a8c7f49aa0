/*
 * Hosts the app's main tabbed screen and starts the per-session background work once it opens.
 * Four tab fragments live in a SparseArray keyed by tab view id, and one fragment transaction
 * shows the selected one and hides the rest. afterInject wires the tab clicks, picks the first tab
 * from stored preferences, registers receivers and fires independent network requests for token
 * refresh, configs, popups and account data, whose callbacks arrive in any order. The
 * token-refresh onFinish starts the message and IM connections and then onRegisterFinished.
 * EventBus subscribers keep the unread badge current and carry the post-game Ludo flows, such as
 * the interstitial ad, the room guide and the replay.
 */
package com.telritix.quabevo.room.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dynamicload.framework.context.AppContextHolder;
import com.google.gson.Gson;
import com.quabevo.activitylib.RoomActivityManager;
import com.quabevo.activitylib.music.bean.NativeSong;
import com.quabevo.activitylib.priority.ActivityPopManager;
import com.quabevo.activitylib.priority.OnPopClickListener;
import com.quabevo.activitylib.priority.bean.ActivityAo;
import com.quabevo.activitylib.priority.bean.ActivityPopBean;
import com.dordeno.haya.device.AppInfo;
import com.dordeno.mobile.component.oss.OssUploader;
import com.dordeno.mobile.component.oss.listener.OssEventListener;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.StatusBarUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.bean.ConfigBean;
import com.telritix.quabevo.common.gift.GiftCache;
import com.telritix.quabevo.common.gift.GiftDownloader;
import com.telritix.quabevo.common.gift.HttpDownloader;
import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.guideview.GuideObject;
import com.telritix.quabevo.common.pay.BillingPayManager;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.ChatTipConfig;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.AppProcessUtils;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.common.voice_record.AudioPlayer;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.common.widget.CustomTipsDialog;
import com.telritix.quabevo.message.connection.SocketManager;
import com.telritix.quabevo.message.pojo.FreeCall;
import com.telritix.quabevo.room.LocalBroadcastHelper;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.friend.FriendHelper;
import com.telritix.quabevo.room.helper.RegisterHelper;
import com.telritix.quabevo.room.helper.RongIMHelper;
import com.telritix.quabevo.room.home.data.BossSetBean;
import com.telritix.quabevo.room.home.data.RoomRef;
import com.telritix.quabevo.room.home.remote.HomeRequests;
import com.telritix.quabevo.room.login.PhoneInfoUtils;
import com.telritix.quabevo.room.mine.FillUserInfoActivity;
import com.telritix.quabevo.room.mine.MineFragment;
import com.telritix.quabevo.room.mine.data.GuideConfigAo;
import com.telritix.quabevo.room.mine.data.StartUpConfig;
import com.telritix.quabevo.room.mine.data.UserAo;
import com.telritix.quabevo.room.mine.data.UserApi;
import com.telritix.quabevo.room.mine.function.AppPermissionUtils;
import com.telritix.quabevo.room.purchase.data.AccountAo;
import com.telritix.quabevo.room.purchase.data.AccountDetail;
import com.telritix.quabevo.room.purchase.data.PurchaseRequests;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.Ao.IMUserAo;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.SystemMessageBean;
import com.telritix.quabevo.room.room.floatroom.FloatManager;
import com.telritix.quabevo.room.start.NetWorkStateReceiver;
import com.telritix.quabevo.room.start.RoomConnectionManager;
import com.telritix.quabevo.room.update.UpdateInfoDialog;
import com.telritix.quabevo.room.utils.AccountRefresher;
import com.telritix.quabevo.room.utils.GiftViewUtils;
import com.telritix.quabevo.room.widget.CountryPickerDialog;
import com.telritix.quabevo.room.widget.ModeSelectDialog;
import com.telritix.quabevo.room.widget.RoomGuideDialog;
import com.telritix.service.data.EventBusBaseData;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.rongim.IRongIMService;
import com.telritix.service.room.RoomService;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.selterel.grow.remoteconfig.RemoteConfigImpl;
import com.elnotro.adlib.AdManager;
import com.elnotro.adlib.AdCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.javascript.bean.ActivityExtraBean;
import org.cocos2dx.javascript.bean.GameAo;
import org.cocos2dx.javascript.bean.LudoGameBean;
import org.cocos2dx.javascript.bean.OnlineRoomAnchorBean;
import org.cocos2dx.javascript.http.GameHttpHelper;
import org.cocos2dx.javascript.ludo.LudoObject;
import org.cocos2dx.javascript.ui.HomeGameFragment;
import org.cocos2dx.javascript.ui.LudoActivity;
import org.cocos2dx.javascript.ui.LudoDetailsActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Selection state lives in two places: currentPage in memory, and SHOW_HOME_TAB_KEY in preferences
 * for the next launch; selectTab updates both, but the home_tab_1 event calls showFragment
 * directly and updates neither.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Preference key that selectTab sets to 1 only when the second tab is chosen and to 0 for
     * every other tab; afterInject reads it to choose the starting tab for users who have already
     * joined a room.
     */
    public static final String SHOW_HOME_TAB_KEY = "SHOW_HOME_TAB";
    /**
     * Passed unchanged as the network type argument of the traffic query in reportDataUsage.
     */
    private int networkType;
    private ImageView tabFirstIcon;
    private ImageView tabSecondIcon;
    private ImageView tabThirdIcon;
    private ImageView tabForthIcon;
    private FrameLayout matchTabLayout;
    private CamdyImageView matchTabImage;
    private TextView mTvMessageNum;
    /**
     * 1 to 4 for the first through fourth tab, set only by selectTab; stays 0 until a tab is first
     * selected, and getCurrentPage exposes it.
     */
    private int currentPage = 0;
    private View messageParentView;
    /**
     * Filled once in setupTabs; showFragment walks every entry, so any key added here also needs a
     * branch in setTabSelected to update its icon.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    /**
     * Floating room entry; the local room broadcasts handled in registerBroadCast bind a room to
     * it and switch its display.
     */
    private FloatManager floatRoomHelper;
    private NetWorkStateReceiver networkStateReceiver;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Receiver for the local room and friend broadcasts, kept so onDestroy can unregister it; the
     * screen-on receiver is the separate receiver field below.
     */
    private BroadcastReceiver mReceiver;
    /**
     * Written from the background thread in reportDataUsage with the latest traffic result.
     */
    private NetworkTrafficUtils.TrafficBytes dataUsage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void afterInject() {
        // Registered before the emulator check, so the subscription exists even when setup stops
        // early; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // The uploader is initialised with a listener whose onEvent does nothing, so upload events
        // are dropped here.
        OssUploader.init(getApplication(), new OssEventListener() {
            @Override
            public void onEvent(String str, HashMap<String, String> hashMap) {
            }
        });
        LocalBroadcastHelper.init(this);
        tabFirstIcon = findViewById(R.id.iv_tab_first);
        tabForthIcon = findViewById(R.id.iv_tab_forth);
        tabSecondIcon = findViewById(R.id.iv_tab_second);
        tabThirdIcon = findViewById(R.id.iv_tab_third);
        matchTabLayout = findViewById(R.id.fl_tab_match);
        matchTabImage = findViewById(R.id.iv_tab_match);
        messageParentView = findViewById(R.id.messageParent);
        tabFirstIcon.setOnClickListener(this);
        tabForthIcon.setOnClickListener(this);
        tabSecondIcon.setOnClickListener(this);
        tabThirdIcon.setOnClickListener(this);
        matchTabImage.setOnClickListener(this);
        // The layout may lack this view, so the listener is attached only when it was found.
        if (messageParentView != null) {
            messageParentView.setOnClickListener(this);
        }
        // Floating room entry, hidden until a room is minimized
        floatRoomHelper = new FloatManager(HomeActivity.this);
        // The floating view is built and then hidden; it only reappears through the
        // ACTION_HAYA_ROOM_BACK broadcast, which binds the current room and previews it.
        floatRoomHelper.getFloatByTag("enter room").getFloatBottom();
        floatRoomHelper.getFloatView().setVisibility(View.GONE);
        mTvMessageNum = findViewById(R.id.tv_message_num);

        // Must run before any selectTab call, because showFragment only knows the fragments put
        // into the map here.
        setupTabs();

        // On an emulator a non-cancelable dialog appears whose only button kills the process, and
        // the return skips every later step, so no receivers, requests or popups are set up.
        if (PhoneInfoUtils.isEmulator(HomeActivity.this)) {
            new AlertDialog.Builder(mActivity).setMessage(getString(R.string.str_emulator))
                    .setTitle(getString(R.string.str_notice)).setCancelable(false)
                    .setNegativeButton(getString(R.string.str_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }).show();
            return;
        }
        // Values 0 and 1 both open the second tab; any other value defers to SHOW_HOME_TAB_KEY.
        // For example, value 2 with a stored key of 1 and a registered user opens the second tab,
        // while value 2 with a stored key of 0 opens the first.
        int isFirsJoinRoom = PreferenceUtils.getInt(AppContextHolder.getContext(), "user_has_join_room", 0);
        if (isFirsJoinRoom == 0) {
            selectTab(R.id.iv_tab_second);
        } else if (isFirsJoinRoom == 1) {
            selectTab(R.id.iv_tab_second);
        } else {
            int i = PreferenceUtils.getInt(AppContextHolder.getContext(), HomeActivity.SHOW_HOME_TAB_KEY, 0);
            if (UserSession.isUnregistered() || i != 1) {
                selectTab(R.id.iv_tab_first);
            } else {
                selectTab(R.id.iv_tab_second);
            }
        }

        // Each call below starts its own asynchronous work; none waits for another, so their
        // callbacks may finish in any order.
        registerBroadCast();
        registerNetworkReceivers();
        // Uses the register bean already stored on the device, before the token refresh below
        // replaces it.
        logHomeVisit(UserSession.loadRegisterBean(this));
        loadUserRegistration();
        showFillNameDialog();
        fetchStartUpConfig();
        fetchAppConfig();
        BillingPayManager.getInstance().init();
        // The remote config string goes straight into a static field of SocketManager that the
        // socket layer reads.
        SocketManager.reconnectDelay = RemoteConfigImpl.getInstance().getString("RELEASE_socket_reconnect_delay");
        showActivityPopup();
        GiftViewUtils.loadGiftMaps();
        GiftViewUtils.refreshGiftMaps();
        RoomActivityManager.getInstance().initActivityData();
        // New-user activity
        showActivityBossDialog();

        // The match tab is hidden in the India build and shown with its image otherwise; onClick
        // still handles a click on it for both builds.
        if (AppConfig.isIndiaApp()) {
            matchTabLayout.setVisibility(View.GONE);
        } else {
            ImageLoader.loadResource(R.drawable.room_match_party, matchTabImage);
            matchTabLayout.setVisibility(View.VISIBLE);
        }
        // Background music is cached only for unregistered users outside the India build.
        if (!AppConfig.isIndiaApp()) {
            if (UserSession.isUnregistered()) {
                cacheBgmSong(mContext);
            }
        }
        Analytics.getInstance().logEventOnce("New_user_start_app");
    }

    /**
     * Joins the activity of type 116 for the current user. When the response carries an extra
     * string, it is parsed into a BossSetBean and shown in a BossGiftDialog. A null response, a
     * null extra or a null parse result shows nothing, and this callback handles no failure case.
     */
    private void showActivityBossDialog() {
        GameAo gameAo = new GameAo();
        gameAo.userId = UserSession.getUserId();
        gameAo.activityType = 116;
        GameHttpHelper.joinActivity(gameAo, new RetrofitCallback<ActivityExtraBean>() {
            @Override
            public void onSuccess(ActivityExtraBean activityExtraBean) {
                if (activityExtraBean != null && activityExtraBean.extra != null) {

                    BossSetBean bossSetBean = JsonUtils.fromJson(activityExtraBean.extra, BossSetBean.class);
                    if (bossSetBean != null) {
                        new BossGiftDialog(mContext, bossSetBean).show();
                    }

                }
            }
        });
    }

    /**
     * Returns at once when the song file is already cached or no cache directory is available.
     * Otherwise it downloads the file and, on success, stores a NativeSong with fixed metadata as
     * JSON under the preference key nativeSongGatherBg, using the given context. Progress and
     * failure callbacks do nothing, so a failed download leaves no preference entry.
     */
    public void cacheBgmSong(final Context context) {
        if (GiftCache.getCachedFile("http://video.app.example/apps/audio/videoplayback.mp3") != null) {
            return;
        }
        String cacheDir = GiftCache.getCacheDir(null);
        if (TextUtils.isEmpty(cacheDir)) {
            return;
        }
        HttpDownloader.getInstance().download("http://video.app.example/apps/audio/videoplayback.mp3", cacheDir, new HttpDownloader.DownloadListener() {
            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onSuccess(String s) {
                NativeSong nativeSong = new NativeSong();

                // If a field assignment throws, the exception is swallowed and the partly filled
                // song is still serialised and stored below.
                try {
                    nativeSong.path = s;
                    nativeSong.songtime = "1:18";
                    nativeSong.song = AppContextHolder.getContext().getString(R.string.str_campfire);
                    nativeSong.singer = "BGM";
                    nativeSong.size = 1422435L;
                } catch (Exception e) {

                }


                Gson gson = new Gson();
                String jsonSong = gson.toJson(nativeSong);
                PreferenceUtils.putString(context, "nativeSongGatherBg", jsonSong);
            }

            @Override
            public void onFailure2(String s) {
            }
        });
    }

    /**
     * The India build uses Square as the first tab and the voice card as the second, and checks
     * for an unfinished Ludo game. Other builds use the game page first and Square second. Both
     * use conversations as the third tab and the mine page as the fourth.
     */
    private void setupTabs() {
        if (AppConfig.isIndiaApp()) {
            tabFirstIcon.setImageResource(R.drawable.shape_square_selector);
            tabSecondIcon.setImageResource(R.drawable.shape_card_tab_selector);
            queryExistGame();
        } else {
            tabFirstIcon.setImageResource(R.drawable.shape_ludo_tab_selector);
            tabSecondIcon.setImageResource(R.drawable.shape_square_selector);
        }

        fragments.put(R.id.iv_tab_first, AppConfig.isIndiaApp() ? new SquareFragment() : HomeGameFragment.newInstance());
        fragments.put(R.id.iv_tab_second, AppConfig.isIndiaApp() ?
                new HomeVoiceCardFragment()
                : new SquareFragment());
        fragments.put(R.id.iv_tab_third, ConversationFragment.newInstance(false));
        fragments.put(R.id.iv_tab_forth, new MineFragment());
    }

    /**
     * Reopens the Ludo game the user is still playing, if any.
     */
    private void queryExistGame() {
        GameAo gameAo = new GameAo();
        gameAo.userId = UserSession.getUserId();
        GameHttpHelper.queryUserCurGame(gameAo, new RetrofitCallback<LudoGameBean>() {
            @Override
            public void onSuccess(LudoGameBean ludoGameBean) {
                // All three fields must be present; if any is null, the game screen is not
                // reopened.
                if (ludoGameBean != null && ludoGameBean.gameRoomId != null
                        && ludoGameBean.agoraToken != null
                        && ludoGameBean.ip != null) {
                    LudoDetailsActivity.createActivity(HomeActivity.this, ludoGameBean);
                }
            }
        });
    }

    /**
     * Asks the activity manager for priority popups at entrance 0, with isRegister 1 for
     * registered users and 0 for unregistered ones. A click with jumpPage 0 opens the popup URL
     * when it is non-null; any other jumpPage shows an update toast instead.
     */
    private void showActivityPopup() {
        ActivityAo activityAo = new ActivityAo();
        activityAo.userId = UserSession.getUserId();
        activityAo.entrance = 0;
        activityAo.isRegister = UserSession.isUnregistered() ? 0 : 1;
        RoomActivityManager.getInstance().showPriorityActivities(this, activityAo, new OnPopClickListener() {
            @Override
            public void onPopClick(ActivityPopBean popBean) {
                if (popBean.jumpPage == 0) {
                    if (popBean.url != null) {
                        RoomNavigator.openWebPage(HomeActivity.this, popBean.url, popBean.name);
                    }
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.lucky_wheel_update), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * On success the list is saved as JSON under AppConfig and put into the static
     * AppConfig.configs before checkAppUpdate and preloadSvgaAssets run, because both read their
     * values from that list. A null list changes nothing.
     */
    private void fetchAppConfig() {
        HomeRequests.loadConfigs(new RetrofitCallback<List<ConfigBean>>() {
            @Override
            public void onSuccess(List<ConfigBean> configBeans) {
                if (configBeans != null) {
                    PreferenceUtils.putString(mContext, "AppConfig", new Gson().toJson(configBeans));
                    AppConfig.configs = configBeans;
                    checkAppUpdate();
                    preloadSvgaAssets();
                    try {
                        // The value is cast to Double and truncated, so 3.0 is stored as 3; a
                        // missing value or a value of another type throws, the exception is
                        // caught, and the stored count stays unchanged.
                        int socket_feed_dot_times = ((Double) AppConfig.getConfigValue("socket_feed_dot_times")).intValue();
                        PreferenceUtils.putInt(mContext, "socket_feed_dot_times", socket_feed_dot_times);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    private void preloadSvgaAssets() {
        // Only the build whose app name is "com.telritix.quabevo" preloads. A missing list or
        // any exception during a download ends the loop silently.
        try {
            final List<String> svgas = (List) AppConfig.getConfigValue("svga_advance_url");
            if (TextUtils.equals(AppConfig.getAppName(), "com.telritix.quabevo")) {
                for (String url : svgas) {
                    GiftDownloader.download(url);
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Reads the and_update JSON. For example, with versionCode 50 and minVersion 45, maxVersion 52
     * and badVersion 48, the update is not forced, and 50 < 52 offers the optional update;
     * versionCode 48 or anything below 45 forces it. A missing key or malformed JSON throws, is
     * caught, and no dialog appears.
     */
    private void checkAppUpdate() {
        try {
            String configValue = (String) AppConfig.getConfigValue("and_update");
            JSONObject supportInfo = new JSONObject(configValue);
            int versionCode = AppInfo.getVersionCode(this);
            int minVersion = supportInfo.getInt("minVersion");
            int maxVersion = supportInfo.getInt("maxVersion");
            int badVersion = supportInfo.getInt("badVersion");
            JSONArray textList = supportInfo.getJSONArray("updateContent");
            UpdateInfoDialog updateDialog = null;
            if (versionCode < minVersion || badVersion == versionCode) {
                // Forced update
                updateDialog = new UpdateInfoDialog(this, true, textList);
            } else if (versionCode < maxVersion) {
                // Optional update, shown once per key
                boolean isShown = PreferenceUtils.getBoolean(mContext, AppConfig.getCurrentDate() + "hasShow", false);
                // The flag is saved as soon as the dialog is created, not when the user sees it,
                // so the optional prompt counts as shown even if the queue never displays it.
                if (!isShown) {
                    updateDialog = new UpdateInfoDialog(this, false, textList);
                    PreferenceUtils.putBoolean(mContext, AppConfig.getCurrentDate() + "hasShow", true);
                }
            }


            if (updateDialog != null) {
                // The dialog goes into the shared popup queue with priority -10, and show() is
                // then called to display the queue.
                ActivityPopManager.getInstance().enqueue(new ActivityPopManager.PopEntry.PopEntryBuilder().listener(updateDialog).priority(-10).build());
                ActivityPopManager.getInstance().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a stored register bean with userInfo, since the user id is read from it directly.
     * On success the refreshed bean is registered, and FillUserInfoActivity opens if the profile
     * is still incomplete.
     */
    private void loadUserRegistration() {
        UserAo userAo = new UserAo();
        RegisterBean registerBean = UserSession.loadRegisterBean(mContext);
        userAo.userId = registerBean.userInfo.userId;
        userAo.device = RoomConnectionManager.getInstance().getDeviceId();
        UserApi.refreshToken(userAo, new RetrofitCallback<RegisterBean>() {
            @Override
            public void onSuccess(RegisterBean model) {
                if (model != null) {
                    RegisterHelper.register(mContext, model);
                    if (!UserSession.isProfileComplete()) {
                        startActivity(new Intent(mContext, FillUserInfoActivity.class));
                    }
                }
            }

            // An exception and a missing network both show the same non-cancelable tip, which only
            // dismisses itself.
            @Override
            public void onException(Throwable throwable) {
                super.onException(throwable);
                new CustomTipsDialog.CustomTipsDialogBuilder(mContext)
                        .setTitle(mContext.getString(R.string.str_tips))
                        .setContent(mContext.getString(R.string.str_network_error))
                        .setCancelable(false)
                        .setConfirm(mContext.getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                new CustomTipsDialog.CustomTipsDialogBuilder(mContext)
                        .setTitle(mContext.getString(R.string.str_tips))
                        .setContent(mContext.getString(R.string.str_network_error))
                        .setCancelable(false)
                        .setConfirm(mContext.getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!RoomConnectionManager.getInstance().isConnected2()) {
                    RoomConnectionManager.getInstance().connectMessageService();
                }

                RongIMHelper.connectRongIM();
                HomeActivity.this.onRegisterFinished();
            }
        });
    }

    /**
     * Refreshes the account, and once it loads in the India build with an empty multi-language
     * value, queues a CountryPickerDialog at priority -2 and shows the queue. Other builds, or a
     * non-empty value, queue nothing.
     */
    private void showFillNameDialog() {
        AccountRefresher.refreshAccount(new AccountRefresher.RefreshListener() {
            @Override
            public void onRefreshFinished() {

            }

            @Override
            public void onAccountLoaded(AccountDetail model) {
                if (AppConfig.isIndiaApp()) {
                    String inputName = UserSession.getMultiLang();
                    if (TextUtils.isEmpty(inputName)) {
                        ActivityPopManager.getInstance().enqueue(new ActivityPopManager.PopEntry.PopEntryBuilder().listener(new CountryPickerDialog(mContext, false, false,
                                UserSession.getMultiLang())).priority(-2).build());
                        ActivityPopManager.getInstance().show();
                    }
                }
            }
        });
    }

    /**
     * Runs from the token refresh's onFinish, after the connection calls.
     */
    private void onRegisterFinished() {
        refreshAccountDetail();
        FriendHelper.fetchFriends(mContext);
        RoomActivityManager.getInstance().init(this);
    }

    /**
     * Copies star resource, grade, score, pay status and agent limit into the stored register bean
     * and registers it again. The bean is reloaded inside the callback, so the patch lands on the
     * newest stored copy rather than one read before the request.
     */
    private void refreshAccountDetail() {
        AccountAo accountAo = new AccountAo();
        accountAo.userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
        PurchaseRequests.getAccountDetail(accountAo, new RetrofitCallback<AccountDetail>() {
            @Override
            public void onSuccess(AccountDetail accountDetail) {
                if (accountDetail != null) {
                    RegisterBean registerBean = UserSession.loadRegisterBean(mContext);
                    if (registerBean != null) {
                        registerBean.userInfo.starResource = accountDetail.getStarResource();
                        registerBean.userInfo.userGrade = accountDetail.userGrade;
                        registerBean.userInfo.score = accountDetail.score;
                        registerBean.userInfo.payStatus = accountDetail.payStatus;
                        registerBean.userInfo.agentLimit = accountDetail.agentLimit;
                        RegisterHelper.register(mContext, registerBean);
                    }
                }
            }
        });
    }

    /**
     * Returns null for an id with no fragment in the map.
     */
    private Fragment getFragment(int id) {
        if (fragments != null) {
            return fragments.get(id);
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Every tab or match click first triggers a traffic report, which does nothing unless the
        // remote flag allows it.
        reportDataUsage();
        if (v.equals(tabForthIcon)) {
            selectTab(R.id.iv_tab_forth);
            // After the fourth tab is shown, the mine fragment is also told to select its own mine
            // sub-tab.
            if (getFragment(R.id.iv_tab_forth) instanceof MineFragment) {
                ((MineFragment) getFragment(R.id.iv_tab_forth)).selectMineTab();
            }
        } else if (v.equals(tabSecondIcon)) {
            selectTab(R.id.iv_tab_second);
        } else if (v.equals(tabThirdIcon)) {
            selectTab(R.id.iv_tab_third);

            // Pull official system messages newer than the last stored id
            ServiceLocator.getService(IRongIMService.class).notifyDataChange();
            IMUserAo ao = new IMUserAo();
            Locale locale = null;
            // API 24 and later read the first entry of the locale list; older versions use the
            // single locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = AppContextHolder.getContext().getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = AppContextHolder.getContext().getResources().getConfiguration().locale;
            }
            ao.userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
            ao.pageNo = 1;
            ao.pageSize = 200;
            // The last stored id is sent, or 0 when none is stored, so the first request asks from
            // the start.
            ao.maxId = PreferenceUtils.getInt(mContext, "maxid_88888888", 0);
            ao.language = locale.getLanguage();
            HomeRequests.loadOfficialMessages(ao, new RetrofitCallback<List<SystemMessageBean>>() {
                @Override
                public void onSuccess(List<SystemMessageBean> systemMessageBeans) {
                    if (systemMessageBeans != null && systemMessageBeans.size() != 0) {
                        ServiceLocator.getService(IRongIMService.class).setUserInfoProvider(AppConfig.specialIdA, AppConfig.teamName, AppConfig.logoUrl);
                        // Walks from the last element to the first and inserts only messages of
                        // type 2 as text from the special account; other types are skipped, but
                        // still count toward the new maxId.
                        for (int i = systemMessageBeans.size() - 1; i >= 0; i--) {
                            SystemMessageBean systemMessageBean = systemMessageBeans.get(i);
                            if (systemMessageBean.type == 2) {
                                ServiceLocator.getService(IRongIMService.class).insertTextMessage(false, AppConfig.specialIdA, systemMessageBean.content);
                            }
                        }
                        // The id of the last element in the list becomes the stored maxId for the
                        // next request; an empty or null list leaves it unchanged.
                        SystemMessageBean systemMessageBean = systemMessageBeans.get(systemMessageBeans.size() - 1);
                        PreferenceUtils.putInt(mContext, "maxid_88888888", systemMessageBean.id);
                    }
                }
            });
        } else if (v.equals(tabFirstIcon)) {
            selectTab(R.id.iv_tab_first);
        } else if (v.equals(matchTabImage)) {
            // The India build opens a mode selection dialog; other builds ask the room service to
            // match a room from the scene match.
            Analytics.getInstance().onKVEvent(mContext, "Quabevo_tab_party_click", new HashMap<>());
            if (AppConfig.isIndiaApp()) {
                new ModeSelectDialog(mContext, 0).show();
            } else {
                RoomService service = ServiceLocator.getService(RoomService.class);
                service.matchRoom((Activity) mContext, 0, null, "match");
            }
        }
    }

    /**
     * Builds one transaction over all fragments: the target is added to the container on first use
     * and shown afterwards, while every other added fragment is hidden and its icon deselected.
     */
    private void showFragment(int tabId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            int key = fragments.keyAt(i);
            Fragment fragment = fragments.valueAt(i);
            if (key == tabId) {
                if (!fragment.isAdded()) {
                    transaction.add(R.id.fragment_container, fragment);
                } else {
                    transaction.show(fragment);
                }
                setTabSelected(key, true);
            } else {
                setTabSelected(key, false);
                if (fragment.isAdded()) {
                    transaction.hide(fragment);
                }
            }
        }
        // commitAllowingStateLoss keeps a switch after the state is saved from throwing;
        // executePendingTransactions then applies it at once, so the target is already added when
        // this returns, which the home_tab_1 handler relies on when it checks isAdded.
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * click to select the tab item
     */
    private void selectTab(int tabId) {
        if (tabId == R.id.iv_tab_second) {
            currentPage = 2;
            PreferenceUtils.putInt(AppContextHolder.getContext(), SHOW_HOME_TAB_KEY, 1);
            StatusBarUtils.setSystemStatusUi(this, true);
        } else if (tabId == R.id.iv_tab_forth) {
            currentPage = 4;
            PreferenceUtils.putInt(AppContextHolder.getContext(), SHOW_HOME_TAB_KEY, 0);
            StatusBarUtils.setSystemStatusUi(this, false, getResources().getColor(R.color.color_25d4d0));
        } else if (tabId == R.id.iv_tab_third) {
            currentPage = 3;
            PreferenceUtils.putInt(AppContextHolder.getContext(), SHOW_HOME_TAB_KEY, 0);
            StatusBarUtils.setSystemStatusUi(this, true);
            if (!ClickUtils.isFastClick(1000)) {
                FriendHelper.fetchFriends(mContext);
            }
        } else if (tabId == R.id.iv_tab_first) {
            currentPage = 1;
            PreferenceUtils.putInt(AppContextHolder.getContext(), SHOW_HOME_TAB_KEY, 0);
            StatusBarUtils.setSystemStatusUi(this, true);
            Fragment fragment = fragments.get(R.id.iv_tab_first);
            if (!AppConfig.isIndiaApp()) {
                if (fragment instanceof HomeGameFragment) {
                    ((HomeGameFragment) fragment).refreshGamePageInfo();
                }
            }
        }
        showFragment(tabId);
    }

    /**
     * Ids other than the four tab ids are ignored.
     */
    private void setTabSelected(int tabId, boolean selected) {
        if (tabId == R.id.iv_tab_second) {
            tabSecondIcon.setSelected(selected);
        } else if (tabId == R.id.iv_tab_third) {
            tabThirdIcon.setSelected(selected);
        } else if (tabId == R.id.iv_tab_forth) {
            tabForthIcon.setSelected(selected);
        } else if (tabId == R.id.iv_tab_first) {
            tabFirstIcon.setSelected(selected);
        }
    }

    /**
     * Registers on the application-wide LocalBroadcastManager for room back, room close, secret
     * room close and friend push actions.
     */
    private void registerBroadCast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(AppContextHolder.getContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_HAYA_ROOM_BACK");
        filter.addAction("ACTION_HAYA_ROOM_CLOSE");
        filter.addAction("ACTION_HAYA_ROOM_CLOSE_SECRET");
        filter.addAction("ACTION_HAYA_ROOM_CLOSE_SECRET_SUCCESS");
        filter.addAction("FriendAddPushMsg");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // The friend push badge is the stored IMNUMCHANGE count plus the pending friend
                // pushes, shown as the exact sum without the 99+ cap that getEventBus applies; a
                // non-numeric stored count makes parseInt throw.
                if (intent.getAction() != null && intent.getAction().equals("FriendAddPushMsg")) {
                    if (mTvMessageNum != null) {
                        String num = PreferenceUtils.getString(mContext, "IMNUMCHANGE", "0");
                        int eventNum = Integer.parseInt(num) + FriendHelper.getPushCount();
                        if (eventNum == 0) {
                            mTvMessageNum.setVisibility(View.GONE);
                        } else {
                            mTvMessageNum.setVisibility(View.VISIBLE);
                            mTvMessageNum.setText(String.valueOf(eventNum));
                        }
                    }
                } else if (intent.getAction() != null && intent.getAction().equals("ACTION_HAYA_ROOM_CLOSE_SECRET_SUCCESS")) {
                    // After a secret room closes, an anchor with a valid chat room joins it again
                    // from the scene secret_room_close; non-anchors and a null room do nothing.
                    RoomAo ao = RoomManager.getInstance().getRoomData().getValidChatRoomAo();
                    if (ao != null) {
                        if (mContext != null && mContext instanceof Activity) {
                            if (UserSession.isAnchor()) {
                                String fromScene = "secret_room_close";
                                RoomManager.getInstance().requestJoinRoom((Activity) mContext, ao, fromScene);
                            }
                        }
                    }
                }

                // Runs for every received action; the three close actions call getFloatCenter, the
                // back action binds the current room and previews it, and the friend push matches
                // neither.
                if (floatRoomHelper != null) {
                    if (intent.getAction().equals("ACTION_HAYA_ROOM_CLOSE") || intent.getAction().equals("ACTION_HAYA_ROOM_CLOSE_SECRET")
                            || intent.getAction().equals("ACTION_HAYA_ROOM_CLOSE_SECRET_SUCCESS")) {
                        floatRoomHelper.getFloatCenter();
                    } else if (intent.getAction().equals("ACTION_HAYA_ROOM_BACK")) {
                        RoomAo ao = RoomManager.getInstance().getRoomData().getRoomInfoRequest();
                        floatRoomHelper.bindRoom(ao);
                        floatRoomHelper.getFloatPreview();
                    }
                }
            }
        };
        localBroadcastManager.registerReceiver(mReceiver, filter);
    }

    /**
     * Requests startup config for categories 100 and 101. The four chat tip texts replace the
     * static ChatTipConfig values only when all four are non-empty, so a partial set keeps the
     * previous values. The stay-room experience config is stored as JSON under userLevel.
     */
    private void fetchStartUpConfig() {
        GuideConfigAo ao = new GuideConfigAo();
        ao.userId = UserSession.getUserId();
        ao.categories = new Integer[]{100, 101};
        UserApi.getStartupConfig(ao, new RetrofitCallback<StartUpConfig>() {
            @Override
            public void onSuccess(StartUpConfig startUpConfig) {
                if (startUpConfig != null) {
                    if (startUpConfig.replyMsgTipConfig != null) {
                        if (!TextUtils.isEmpty(startUpConfig.replyMsgTipConfig.userReplyTipMale)
                                && !TextUtils.isEmpty(startUpConfig.replyMsgTipConfig.userReplyTipFemale)
                                && !TextUtils.isEmpty(startUpConfig.replyMsgTipConfig.userSendTipsMale)
                                && !TextUtils.isEmpty(startUpConfig.replyMsgTipConfig.userSendTipsFemale)
                        ) {
                            ChatTipConfig.userReplyTipMale = startUpConfig.replyMsgTipConfig.userReplyTipMale;
                            ChatTipConfig.userReplyTipFemale = startUpConfig.replyMsgTipConfig.userReplyTipFemale;
                            ChatTipConfig.userSendTipsMale = startUpConfig.replyMsgTipConfig.userSendTipsMale;
                            ChatTipConfig.userSendTipsFemale = startUpConfig.replyMsgTipConfig.userSendTipsFemale;

                        }
                    }

                    if (startUpConfig.stayRoomExpConfig != null) {
                        Gson gson = new Gson();
                        String jsonString = gson.toJson(startUpConfig.stayRoomExpConfig);
                        PreferenceUtils.putString(mContext, "userLevel", jsonString);
                    }
                }
            }
        });
    }

    /**
     * Registers a connectivity receiver for network changes and the screen-on receiver below.
     */
    private void registerNetworkReceivers() {
        networkStateReceiver = new NetWorkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkStateReceiver, filter);
        // Reconnect when the screen turns back on
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(receiver, intentFilter);
    }

    /**
     * When the screen turns on and the room connection is down, connect is called; other intents
     * are ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                RoomConnectionManager roomConnectionManager = RoomConnectionManager.getInstance();
                if (!roomConnectionManager.isConnected2()) {
                    roomConnectionManager.connect();
                }
            }
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Intentionally does not save state
    }

    @Override
    protected void onDestroy() {
        // Teardown unregisters EventBus, releases audio and unregisters the local and connectivity
        // receivers, then ends by killing the process.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AudioPlayer.release();
        unRegisterLocalBroadcastReceiver();
        if (networkStateReceiver != null) {
            unregisterReceiver(networkStateReceiver);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void unRegisterLocalBroadcastReceiver() {
        if (localBroadcastManager != null) {
            if (mReceiver != null) {
                localBroadcastManager.unregisterReceiver(mReceiver);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses do nothing while the guide overlay is showing.
        if (GuideObject.Companion.isShowing()) {
            return;
        } else {
            // Move to the launcher instead of finishing the activity
            try {
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory("android.intent.category.HOME");
                startActivity(intent);
            } catch (Exception e) {
                // Used when starting the launcher intent throws.
                com.blankj.utilcode.util.ActivityUtils.startHomeActivity();
            }
        }
    }

    /**
     * Returns without logging when the bean or its userInfo is null; behavior is first for
     * unregistered users and active otherwise.
     */
    private void logHomeVisit(RegisterBean registerBean) {
        if (registerBean == null || registerBean.userInfo == null) {
            return;
        }
        HashMap<String, String> typeMap = new HashMap<>();
        typeMap.put("behavior", UserSession.isUnregistered() ? "first" : "active");
        typeMap.put("source", registerBean.userInfo.source);
        typeMap.put("Gender", registerBean.userInfo.userSex());
        Analytics.getInstance().onKVEvent(this, "Page_Quabevo_home_visit_success", typeMap);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(EventBusBaseData eventBaseData) {
        // Unread message badge
        if (eventBaseData.KEY.equals(EventBusBaseData.IMNUMCHANGE)) {
            String num = eventBaseData.map.get("num");
            PreferenceUtils.putString(mContext, "IMNUMCHANGE", num);
            int eventNum = Integer.parseInt(num) + FriendHelper.getPushCount();
            if (eventNum != 0) {
                if (eventNum > 99) {
                    mTvMessageNum.setText("99+");
                } else {
                    mTvMessageNum.setText(String.valueOf(eventNum));
                }
                mTvMessageNum.setVisibility(View.VISIBLE);
            } else {
                mTvMessageNum.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A non-null room reference waits 500 ms and then goes through the interstitial ad before the
     * room follow-up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backLudoEvent(RoomRef roomRef) {
        if (roomRef != null) {
            ThreadUtils.runDelayed(() -> showAdThenOpenRoom(roomRef), 500L);
        }
    }

    /**
     * Whatever the ad result, room types 1 and 2 continue to followOnlineRoom, and the step event
     * is logged only when go reports true; other types stop here.
     */
    private void showAdThenOpenRoom(RoomRef roomRef) {
        AdManager.Companion.getInstance().showInsertAd(this, new AdCallback() {
            @Override
            public void go(boolean b) {
                if (roomRef.type == 1 || roomRef.type == 2) {
                    if (b) {
                        Analytics.getInstance().logEventOnce("New_ludoend_ad_step1_3");
                    }
                    followOnlineRoom(roomRef.roomId, roomRef.type);
                }
            }
        });
    }

    /**
     * String events: both replay cases wait 1000 ms and then open Ludo on the top activity only
     * while it is neither finishing nor destroyed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrive(String msg) {
        if (msg != null) {
            switch (msg) {
                case "startClassicLudoAgain":
                    Analytics.getInstance().logEventOnce("New_ludoend_click_playAgain");
                    ThreadUtils.runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Activity temp = ActivityTracker.getInstance().getTopActivity();
                            if (temp != null) {
                                if (temp.isFinishing() || temp.isDestroyed()) {
                                    return;
                                }

                                LudoObject.Companion.openClassiciLudo(temp, true, 0, LudoActivity.currentMode, 0);
                            }
                        }
                    }, 1000L);
                    break;
                case "startPrivateLudoAgain":
                    ThreadUtils.runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Activity temp = ActivityTracker.getInstance().getTopActivity();
                            if (temp != null) {
                                if (temp.isFinishing() || temp.isDestroyed()) {
                                    return;
                                }
                                LudoObject.Companion.openPrivateLudo(temp);
                            }
                        }
                    }, 1000L);
                    break;
                // Shows the first SquareFragment in the map and moves its pager to page 1; since
                // this bypasses selectTab, currentPage and the stored tab key stay unchanged.
                case "home_tab_1":
                    if (fragments != null) {
                        for (int i = 0; i < fragments.size(); i++) {
                            if (fragments.valueAt(i) instanceof SquareFragment) {
                                SquareFragment fragment = (SquareFragment) fragments.valueAt(i);
                                showFragment(fragments.keyAt(i));
                                if (fragment != null && fragment.isAdded()) {
                                    if (fragment.getViewPager() != null) {
                                        fragment.getViewPager().setCurrentItem(1);
                                    }
                                }
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * After a Ludo game ends, offers the anchor's online room; otherwise guides
     * new users to the second tab or starts another classic game.
     *
     * @param roomId
     */
    private void followOnlineRoom(String roomId, int type) {
        // Only the India build follows up after a game; every other build returns here.
        if (!AppConfig.isIndiaApp()) {
            return;
        }
        try {
            GameAo gameAo = new GameAo();
            gameAo.userId = UserSession.getUserId();
            gameAo.roomId = roomId;
            GameHttpHelper.queryOnlineRoomAnchor(gameAo, new RetrofitCallback<OnlineRoomAnchorBean>() {
                @Override
                public void onSuccess(OnlineRoomAnchorBean onlineRoomAnchorBean) {
                    // A non-null room id from the anchor query shows the room guide dialog.
                    if (onlineRoomAnchorBean != null && onlineRoomAnchorBean.roomId != null) {
                        Analytics.getInstance().logEventOnce("New_followroom_step2_1");
                        RoomGuideDialog dialog = new RoomGuideDialog(onlineRoomAnchorBean, mContext);
                        dialog.show();
                    } else {
                        // With no room, a user who should see the guide and has not yet done so is
                        // moved to the second tab and a sticky empty OnlineRoomAnchorBean is
                        // posted; the flag then stops this branch from running again.
                        if (UserSession.shouldShowGuide() && !PreferenceUtils.getBoolean(AppContextHolder.getContext(), "check_new_user_ludo_action", false)) {
                            selectTab(R.id.iv_tab_second);
                            EventBus.getDefault().postSticky(new OnlineRoomAnchorBean());
                            PreferenceUtils.putBoolean(AppContextHolder.getContext(), "check_new_user_ludo_action", true);
                        } else if (type == 1 && !UserSession.isFemale()) {
                            Activity temp = ActivityTracker.getInstance().getTopActivity();
                            if (temp != null) {
                                if (temp.isFinishing() || temp.isDestroyed()) {
                                    return;
                                }
                                LudoObject.Companion.openClassiciLudo(temp, true, 0, LudoActivity.currentMode, 0);
                            }

                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFreeCallCard(FreeCall freeCall) {
    }

    /**
     * Returns 0 before the first selectTab and 1 to 4 afterwards.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Runs only when the remote flag release_close_data_use is true. A background thread measures
     * this app's traffic from the stored start time until now, then the UI thread stores the new
     * start time and logs the received megabytes.
     */
    private void reportDataUsage() {
        if (!RemoteConfigImpl.getInstance().getBoolean("release_close_data_use")) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // With no stored start time, the default is the current time, so the first query
                // covers an almost empty window.
                long beforeTime = PreferenceUtils.getLong(mContext, "pre_time_millis", System.currentTimeMillis());
                int packageUid = AppPermissionUtils.getUidByPackage(mContext, AppProcessUtils.getCurrentProcessName(mContext));
                // Queried off the UI thread; the new start time and the analytics event are
                // written on the UI thread afterwards, using this query's own result.
                final NetworkTrafficUtils.TrafficBytes usage = NetworkTrafficUtils.queryTrafficByUid(mContext, beforeTime, System.currentTimeMillis(), packageUid, networkType);
                dataUsage = usage;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PreferenceUtils.putLong(mContext, "pre_time_millis", System.currentTimeMillis());
                        Log.i("HomeActivity", "run: " + bytesToMb(usage.rxBytes));
                        HashMap<String, String> map = new HashMap<>();
                        map.put("data_mobile", String.valueOf(bytesToMb(usage.rxBytes)));
                        Analytics.getInstance().onKVEvent(mContext, "data_usage", map);
                    }
                });
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Converts with 1024 × 1024 bytes per megabyte; for example, 1572864 bytes gives 1.5.
     */
    public static float bytesToMb(long bytes) {
        return bytes / (1024f * 1024f);

    }

}
