/*
 * Drives the home game tab, which shows the user's header (avatar frame, name, gold, diamonds,
 * level, badge), a daily reward box, a party match entry and the game list. onResume asks
 * HomeGamePresent for game, reward, account and party data, and the public refresh and show
 * methods write those results into the views. afterInject registers the fragment on EventBus and
 * onDestroy unregisters it, and in between exchange and frame events update the header. Tapping a
 * Ludo row opens the game directly in the India build and opens HayaLudoEnterDialog elsewhere.
 * showGuide shows a one-time showcase over the first list row; its key is per environment and per
 * user, and a preference set on the guide tap records that it was used.
 */
package org.cocos2dx.javascript.ui;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.base.mvp.BaseMvpFragment;
import com.telritix.quabevo.common.base.mvp.BasePresenter;
import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.guideview.MaterialShowcaseView;
import com.telritix.quabevo.common.guideview.ShowcaseConfig;
import com.telritix.quabevo.common.guideview.ShowcaseSequence;
import com.telritix.quabevo.common.guideview.ShowcaseTooltip;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.common.widget.UserLevelView;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.service.PageSource;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import java.util.HashMap;
import java.util.List;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.adapter.GameListAdapter;
import org.cocos2dx.javascript.bean.AccountDetail;
import org.cocos2dx.javascript.bean.ActivityJoinBean;
import org.cocos2dx.javascript.bean.AvatarFrameChange;
import org.cocos2dx.javascript.bean.ExchangeDiamondBean;
import org.cocos2dx.javascript.bean.GameListDetailBean;
import org.cocos2dx.javascript.bean.PropDetailBean;
import org.cocos2dx.javascript.ludo.LudoObject;
import org.cocos2dx.javascript.present.HomeGamePresent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeGameFragment extends BaseMvpFragment<HomeGamePresent> implements View.OnClickListener {
    /**
     * Key suffixes. showcaseId builds the full key on each use from the QA flag ("true"/"false")
     * and the user id of the session stored at that moment. The same key names the showcase
     * sequence and the preference that records the guide was used.
     */
    private static final String SHOWCASE_ID_LUDO_GUIDE = "_ludo_guide";
    private static final String SHOWCASE_ID_RANDOM_MATCH = "_random_match";

    /**
     * Example: QA env false, stored user id 12345 and suffix "_ludo_guide" give
     * "false12345_ludo_guide". A different signed-in user therefore gets a separate key and sees
     * the guide again.
     */
    private static String showcaseId(String suffix) {
        return AppConfig.isQaEnv() + UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo.userId + suffix;
    }

    private CamdyImageView cm_pic;
    private TextView tv_name;
    private TextView tv_gold;
    private TextView tv_diamond;
    private TextView tv_count, tv_user_count;
    private ImageView iv_bagde;
    private ImageView purchase_dimond_icon;
    private ImageView iv_avatar;
    private LinearLayout ll_count_layout;
    private RelativeLayout ll_match;
    private UserLevelView userLevelView;
    private GameListAdapter gameListAdapter;
    private HomeGamePresent homeGamePresent;
    private WrapContentLinearLayoutManager WrapContentLinearLayoutManager;
    private RecyclerView rv_game_list;
    private CamdyImageView camdyImageView, camdyImageView_box;
    /**
     * Passed as the mode to matchRoom and quickMatch. Nothing in the code shown ever changes it
     * from 0.
     */
    private int PartyMode = 0;

    public static HomeGameFragment newInstance() {
        HomeGameFragment fragment = new HomeGameFragment();
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_game;
    }

    @Override
    protected void afterInject(View view) {
        // greenrobot EventBus throws if a subscriber registers twice, so the check keeps a
        // recreated view from failing here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.afterInject(view);
        cm_pic = view.findViewById(R.id.home_game_pic);
        iv_avatar = view.findViewById(R.id.home_game_avatar);
        tv_user_count = view.findViewById(R.id.tv_user_count);
        iv_bagde = view.findViewById(R.id.home_game_badge);
        tv_name = view.findViewById(R.id.home_game_name);
        tv_gold = view.findViewById(R.id.home_game_gold_num);
        tv_diamond = view.findViewById(R.id.home_game_diamond_num);
        userLevelView = view.findViewById(R.id.home_game_user_level);
        tv_count = view.findViewById(R.id.home_game_count);
        purchase_dimond_icon = view.findViewById(R.id.purchase_dimond_icon);
        ll_count_layout = view.findViewById(R.id.home_game_count_layout);
        camdyImageView_box = view.findViewById(R.id.camdyImageView_box);
        ll_match = view.findViewById(R.id.ll_match);
        rv_game_list = view.findViewById(R.id.home_game_rv);
        //印度 隐藏 PARTY
        if (AppConfig.isIndiaApp()) {
            ll_match.setVisibility(View.GONE);
        } else {
            ll_match.setVisibility(View.VISIBLE);
            ll_match.setOnClickListener(this);
            camdyImageView = view.findViewById(R.id.camdyImageView);
            ImageLoader.loadResource(R.drawable.room_match_party, camdyImageView);
        }

        // The reward box starts with the closed image. refreshCountInfo switches it to the open
        // image when a reward is ready.
        ImageLoader.loadResource(R.drawable.close, camdyImageView_box);
        initRecycler();
        view.findViewById(R.id.home_game_gold_add).setOnClickListener(this);
        view.findViewById(R.id.home_game_diamond_add).setOnClickListener(this);
        tv_count.setOnClickListener(this);
        iv_avatar.setOnClickListener(this);
    }

    private void initRecycler() {
        WrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(mContext);
        rv_game_list.setLayoutManager(WrapContentLinearLayoutManager);
        gameListAdapter = new GameListAdapter(mContext, R.layout.game_list_item);
        rv_game_list.setAdapter(gameListAdapter);
        // Turning off nested scrolling lets the list scroll with the page around it instead of on
        // its own.
        rv_game_list.setNestedScrollingEnabled(false);
        gameListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GameListDetailBean gameListDetailBean = (GameListDetailBean) adapter.getData().get(position);
                //进入游戏
                if (gameListDetailBean.getGameType() == 0 && gameListDetailBean.getGameMode() == 0) {
                    Analytics.getInstance().logEvent("Ludo_active");
                    com.telritix.quabevo.common.stats.Analytics.getInstance().onKVEvent(mContext, "Ludo_active",new HashMap<>());

                    if (AppConfig.isIndiaApp()) {
                        LudoObject.Companion.openClassiciLudo(mContext,false,0,2,0);
                    } else {
                        showEnterDialog();
                    }

                } else if (gameListDetailBean.getGameType() == 0 && gameListDetailBean.getGameMode() == 1) {
                    //private埋点
                    Analytics.getInstance().logEvent("Ludo_private_click");
                    com.telritix.quabevo.common.stats.Analytics.getInstance().onKVEvent(mContext, "Ludo_private_click",new HashMap<>());
                    if (AppConfig.isIndiaApp()) {
                        LudoObject.Companion.openPrivateLudo(mContext);
                    } else {
                        showEnterDialog();
                    }
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.str_not_time_yet), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showEnterDialog() {
        // The condition groups as null || (Activity && finishing). A context that is not an
        // Activity passes the check.
        if (mContext ==null || mContext instanceof Activity
                && ((Activity) mContext).isFinishing()) {
            return;
        }
        FragmentManager fm = getActivity().getSupportFragmentManager();
        HayaLudoEnterDialog hayaLudoEnterDialog = new HayaLudoEnterDialog();

        // If show throws, for example because the activity has already saved its state, the
        // exception is swallowed and the tap does nothing.
        try {
            hayaLudoEnterDialog.show(fm, "HayaLudoEnterDialog");

        } catch (Exception e) {

        }
    }
    @Override
    protected BasePresenter initPresenter() {
        homeGamePresent = new HomeGamePresent();
        return homeGamePresent;
    }

    public void refreshGamePageInfo() {
        // The presenter exists only after initPresenter runs, so a call made earlier does nothing.
        // The reward query here passes 0; the tap on a ready reward box passes 1.
        if (null != homeGamePresent) {
            homeGamePresent.queryGameInfo(1);
            homeGamePresent.queryDailyReward(0);
            homeGamePresent.queryAccountInfo();
        }

    }

    public void refreshUserCount(int count) {
        if (tv_user_count != null) {
            tv_user_count.setText(String.valueOf(count));
        }
    }

    public void refreshGameList(List<GameListDetailBean> listData) {
        if (gameListAdapter != null) {
            gameListAdapter.setNewData(listData);
        }
    }

    public void showGuide() {
        // Only unregistered users outside the India build get the guide.
        if (AppConfig.isIndiaApp() ||!UserSession.isUnregistered()) {
            return;
        }
        String guideId = showcaseId(SHOWCASE_ID_LUDO_GUIDE);
        // Clearing the showcase library's own single-use record each time leaves the preference
        // flag, set on the guide tap, as the only thing that decides whether the guide shows
        // again.
        MaterialShowcaseView.resetSingleUse(getActivity(), guideId);
        boolean isGuide = PreferenceUtils.getBoolean(mContext, guideId, false);
        if (!isGuide) {
            presentShowcaseView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshGamePageInfo();
        if (null != mPresenter) {
            mPresenter.queryPartyConfig();

        }
    }

    public void dismissDiamond() {
        if (ll_count_layout != null) {
            ll_count_layout.setVisibility(View.GONE);
        }
    }

    public void refreshAccountInfo(AccountDetail data) {

        List<PropDetailBean> propDetails = data.propDetails;
        // Category 0 entries load their propEffect as the avatar frame, and category 6 entries set
        // the diamond count; if several match, the last one wins. Without a category 6 entry,
        // tv_diamond keeps its previous text.
        if (propDetails != null && propDetails.size() > 0) {
            for (PropDetailBean propDetailBean: propDetails) {
                if (propDetailBean.category == 0) {
                    ImageLoader.loadUrlUnbounded(mContext,propDetailBean.propEffect, cm_pic);
                } else if (propDetailBean.category == 6) {
                    tv_diamond.setText(String.valueOf(propDetailBean.num));
                }
            }
        }

        ImageLoadUtils.loadCircleImageWithSize(iv_avatar, data.headImg, 0);
        tv_name.setText(data.nickname);
        tv_gold.setText(String.valueOf(data.gold));
        userLevelView.setUserLevel(data.userGrade);
        // The badge image for nobleLevel is drawn by the RoomService implementation found through
        // ServiceLocator.
        RoomService service = ServiceLocator.getService(RoomService.class);
        service.setRoomIcon(iv_bagde, data.nobleLevel);
    }

    /**
     * Unlike dismissDiamond, there is no null check here, so this must run after afterInject has
     * bound the views. Each call replaces the box's click listener: a ready box claims the reward,
     * otherwise a tap only shows a toast.
     */
    public void refreshCountInfo(String data, boolean isOpenBox) {
        ll_count_layout.setVisibility(View.VISIBLE);
        if (isOpenBox) {
            ImageLoader.loadResource(R.drawable.open, camdyImageView_box);
            tv_count.setText(getString(R.string.str_free));
            purchase_dimond_icon.setVisibility(View.VISIBLE);
            ll_count_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    homeGamePresent.queryDailyReward(1);
                }
            });

        } else {
            tv_count.setText(data);
            purchase_dimond_icon.setVisibility(View.GONE);
            ll_count_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext, mContext.getString(R.string.str_not_time_yet), Toast.LENGTH_SHORT).show();

                }
            });
        }

    }

    public void showDailyReward(ActivityJoinBean.ReceivedAwardsBean detailBean, boolean showTag) {
        // Adds the reward to the diamond count on screen, for example 120 shown plus goodsNum 5
        // gives 125. This needs tv_diamond to hold a plain integer, as written by
        // refreshAccountInfo or the exchange event; otherwise parseInt throws.
        int count = Integer.parseInt(tv_diamond.getText().toString()) + detailBean.goodsNum;
        tv_diamond.setText(String.valueOf(count));
        // When showTag is true the count is still updated but no reward dialog appears.
        if (showTag) {
        } else {
            LudoRewardDialog ludoRewardDialog = new LudoRewardDialog(mContext, detailBean.goodsUrl, detailBean.goodsNum);
            ludoRewardDialog.show();
        }
        // After a claim the box goes back to the closed image until refreshCountInfo reports it
        // open again.
        ImageLoader.loadResource(R.drawable.close, camdyImageView_box);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrive(ExchangeDiamondBean detailBean) {
        if (tv_gold != null) {
            tv_gold.setText(String.valueOf(detailBean.gold));
        }
        if (tv_diamond != null) {
            tv_diamond.setText(String.valueOf(detailBean.diamonds));
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrive(AvatarFrameChange detailBean) {
        if (cm_pic != null) {
            // Clearing the current drawable first hides the old frame while the new one loads.
            cm_pic.setImageResource(0);
            ImageLoader.loadUrlUnbounded(mContext,detailBean.effct, cm_pic);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in afterInject so the destroyed fragment receives no more
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.home_game_gold_add) {
            // The static PageSource.payFrom is set just before each pay page opens, so the payment
            // flow started next sees this tab as its source. Gold opens with 0 and diamonds with
            // 1.
            PageSource.payFrom = "FROM_GAME_HOME";
            // The casts assume the fragment is hosted by an Activity.
            ServiceLocator.getService(RoomService.class).openPayPage((Activity) mContext, 0);
        } else if (id == R.id.home_game_diamond_add) {
            PageSource.payFrom = "FROM_GAME_HOME";
            ServiceLocator.getService(RoomService.class).openPayPage((Activity) mContext, 1);
        } else if (id == R.id.home_game_avatar) {
            ServiceLocator.getService(RoomService.class).openUserProfile((Activity) mContext, String.valueOf(UserSession.getUId()));

        } else if (id == R.id.ll_match) {
            com.telritix.quabevo.common.stats.Analytics.getInstance().onKVEvent(mContext, "Quabevo_game_party_click", new HashMap<>());
            RoomService service = ServiceLocator.getService(RoomService.class);
            service.matchRoom((Activity) mContext, PartyMode, null, "match");
        }
    }

    /**
     * 首次进入时，在游戏列表第一项上显示引导
     */
    private void presentShowcaseView() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(200);
        // Both branches give 0, so the guide always targets the row at adapter position 0.
        final int finalI = Math.random() > 0.5 ? 0 : 0;
        final ShowcaseSequence sequence = new ShowcaseSequence((Activity) mContext, String.valueOf(showcaseId(SHOWCASE_ID_LUDO_GUIDE)));
        sequence.setConfig(config);
        final ShowcaseTooltip tooltip = ShowcaseTooltip.build(mContext).showArrow(false)
                .contentView(View.inflate(mContext, R.layout.game_guide_start_first_ludo, null));
        final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        final Runnable showRunnable = new Runnable() {
            @Override
            public void run() {
                // The runnable fires 500 ms after posting, by which time the fragment's activity
                // may be finishing or gone. In that case it stops without showing anything.
                if (WrapContentLinearLayoutManager ==null||getActivity() ==null||getActivity().isFinishing()||getActivity().isDestroyed()) {
                    return;
                }
                View ivContent = WrapContentLinearLayoutManager.findViewByPosition(finalI);
                // findViewByPosition returns null while row 0 is not laid out, for example before
                // the list data arrives. The guide is then skipped, the preference stays unset,
                // and a later showGuide call tries again.
                if (ivContent == null) {
                   return;
                }
                Analytics.getInstance().onKVEvent(mContext,"Quabevo_ludo_guide_page",new HashMap<>());
                // Touches outside or on the target do not close the showcase. Only the click
                // handler below hides it, after recording the preference and opening classic Ludo.
                final MaterialShowcaseView showcaseView = new MaterialShowcaseView.Builder(getActivity()).setContentText("").setGravity(Gravity.BOTTOM)
                        .setTarget(ivContent).setToolTip(tooltip).withRectangleShape().setShapePadding(0).setDismissOnTouch(false)
                        .setDismissOnTargetTouch(false).setMaskColour(mContext.getResources().getColor(R.color.black_80)).build();

                showcaseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The debounce stops a double tap from opening Ludo twice.
                        if (ClickUtils.isFastDoubleClick()) {
                            return;
                        }
                        Analytics.getInstance().onKVEvent(mContext,"Quabevo_ludo_guide_page_click",new HashMap<>());
                        PreferenceUtils.putBoolean(mContext, showcaseId(SHOWCASE_ID_LUDO_GUIDE), true);
                        LudoObject.Companion.openClassiciLudo(mContext, true, 0, LudoActivity.currentMode, 1);
                        showcaseView.hide();
                    }
                });
                sequence.addSequenceItem(showcaseView);
                ViewGroup parent = (ViewGroup) getActivity().getWindow().getDecorView();
                sequence.start(parent);
            }
        };
        handler.postDelayed(showRunnable, 500);
    }

    private void presentShowRandomMatch() {
        // Unlike showGuide, this checks its own preference before doing anything else, so once the
        // guide has been tapped it never shows again for that key.
        if (PreferenceUtils.getBoolean(mContext, showcaseId(SHOWCASE_ID_RANDOM_MATCH), false)) {
            return;
        }
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(200);
        final int finalI = Math.random() > 0.5 ? 0 : 0;
        final ShowcaseSequence sequence = new ShowcaseSequence((Activity) mContext, String.valueOf(showcaseId(SHOWCASE_ID_RANDOM_MATCH)));
        sequence.setConfig(config);
        final ShowcaseTooltip tooltip = ShowcaseTooltip.build(mContext).showArrow(false)
                .contentView(View.inflate(mContext, R.layout.game_guide_start_first_random_mathc, null));
        final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        final Runnable showRunnable = new Runnable() {
            @Override
            public void run() {
                // Targets the party entry itself. In the India build that entry is hidden, but the
                // reference is still non-null.
                if (ll_match ==null||getActivity() ==null||getActivity().isFinishing()||getActivity().isDestroyed()) {
                    return;
                }

                Analytics.getInstance().onKVEvent(mContext, "Quabevo_chatroom_guide_page",new HashMap<>());
                final MaterialShowcaseView showcaseView = new MaterialShowcaseView.Builder(getActivity()).setGravity(Gravity.TOP)
                        .setTarget(ll_match).setContentText("").setToolTip(tooltip).withRectangleShape().setShapePadding(0).setDismissOnTouch(false)
                        .setDismissOnTargetTouch(false).setMaskColour(mContext.getResources().getColor(R.color.black_80)).build();

                showcaseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastDoubleClick()) {
                            return;
                        }
                        Analytics.getInstance().onKVEvent(mContext,"Quabevo_chatroom_guide_page_click",new HashMap<>());
                        PreferenceUtils.putBoolean(mContext, showcaseId(SHOWCASE_ID_RANDOM_MATCH), true);
                        RoomService service = ServiceLocator.getService(RoomService.class);
                        // The guide tap starts a quick match with PartyMode. The plain entry click
                        // calls matchRoom instead.
                        service.quickMatch((Activity) mContext, PartyMode,1, null);
                        showcaseView.hide();
                    }
                });
                sequence.addSequenceItem(showcaseView);
                ViewGroup parent = (ViewGroup) getActivity().getWindow().getDecorView();
                sequence.start(parent);
            }
        };
        handler.postDelayed(showRunnable, 500);
    }
}
