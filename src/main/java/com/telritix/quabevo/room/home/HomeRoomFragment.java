/*
 * Builds the home room screen: a looping banner sized from the screen width, a top layout whose
 * class depends on the India build, and a tab bar with a pager of RoomListFragment pages.
 * afterInject registers for string EventBus events, binds the views, sizes the banner, sets up the
 * fixed tabs and then requests topics. In the India build each returned topic is appended as an
 * extra tab after "Popular", and tab styling reads topicBeanList at the tab index minus one.
 * lazyInit loads banners and adds the top layout. The "refreshRoomListPage" event re-requests
 * banners and topics, and "select_multiLang_success" refreshes the visible list page.
 */
package com.telritix.quabevo.room.home;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.dordeno.vivashow.library.commonutils.DensityUtils;
import com.dordeno.vivashow.library.commonutils.ScreenUtils;
import com.telritix.quabevo.common.base.LazyBaseFragment;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.data.BannerAo;
import com.telritix.quabevo.room.home.data.BannerInfo;
import com.telritix.quabevo.room.home.remote.HomeRequests;
import com.telritix.quabevo.room.room.data.TopicBean;
import com.telritix.quabevo.room.room.topic.TopicApi;
import com.telritix.quabevo.room.start.RoomConnectionManager;
import com.telritix.quabevo.room.widget.RtlViewPager;
import com.telritix.quabevo.room.widget.banner.LoopViewPager;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 *
 */
public class HomeRoomFragment extends LazyBaseFragment implements View.OnClickListener {

  private static final String TAG = "HomeRoomFragment";

  private LoopViewPager mBannerView;

  private LinearLayout dotLayout;

  /**
   * roomListFragments and titleList are parallel: index i holds the page and title of tab i.
   */
  private List<Fragment> roomListFragments = new ArrayList<>();

  private List<String> titleList = new ArrayList<>();

  /**
   * In the India build, topic i drives tab i + 1, because tab 0 is always "Popular".
   */
  private List<TopicBean> topicBeanList = new ArrayList<>();

  private MainBaseFragmentAdapter listFragmentAdapter;

  private TabLayout mTabLayout;

  private RtlViewPager mViewPager;

  private HotTopHomeLayout arabTopHomeLayout;

  private IndiaTopHomeLayout indiaTopHomeLayout;

  private LinearLayout topLayout;

  public static Fragment newInstance() {
    return new HomeRoomFragment();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_room_home;
  }

  @Override
  protected void afterInject(View rootView) {
    super.afterInject(rootView);

    // The guard stops a repeat afterInject from registering twice; onDestroy unregisters.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    initView(rootView);
    initBanner();
    initViewPager();
    // Must follow initViewPager, which clears topicBeanList; otherwise the empty check in
    // queryTopic would skip the request.
    queryTopic();
  }

  private void queryTopic() {
    if (!AppConfig.isIndiaApp()){
      return;
    }
    // Topics are fetched at most once per pager setup, so a later "refreshRoomListPage" event does
    // not append duplicate tabs.
    if (topicBeanList.size() != 0){
      //已生产过
      return;
    }
    TopicApi.getTopicList(null, 1, new RetrofitCallback<List<TopicBean>>() {
      @Override
      public void onSuccess(List<TopicBean> topicBeans) {
        // An empty or null result leaves only the "Popular" tab.
        if (topicBeans != null && topicBeans.size()>0){
          topicBeanList.clear();
          topicBeanList.addAll(topicBeans);
          setViewPager();
        }
      }
    });
  }

  @Override
  protected void lazyInit(View view) {
    requestBanner();
    if(AppConfig.isIndiaApp()) {
      if (indiaTopHomeLayout == null) {
        indiaTopHomeLayout = new IndiaTopHomeLayout(mContext);
      }
      topLayout.addView(indiaTopHomeLayout);
    }else{
      if (arabTopHomeLayout == null) {
        arabTopHomeLayout = new HotTopHomeLayout(mContext);
      }
      topLayout.addView(arabTopHomeLayout);
    }
  }

  private void initView(View rootView) {
    mBannerView = rootView.findViewById(R.id.lvp_banner);
    dotLayout = rootView.findViewById(R.id.ll_pager_dot_layout);
    mTabLayout = rootView.findViewById(R.id.room_home_tl);
    mViewPager = rootView.findViewById(R.id.room_home_vp);
    topLayout = rootView.findViewById(R.id.home_room_top_layout);

    AppBarLayout appBarLayout = rootView.findViewById(R.id.appbar_layout);
    CollapsingToolbarLayout toolbarLayout =
        rootView.findViewById(R.id.collapsingToolbarLayout);
    // On Lollipop and later a null outline provider makes the app bar cast no elevation shadow,
    // while the collapsing toolbar keeps an outline matching its bounds.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      appBarLayout.setOutlineProvider(null);
      toolbarLayout.setOutlineProvider(ViewOutlineProvider.BOUNDS);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void stringEventArrive(String event) {
    switch (event) {
      case "refreshRoomListPage":
        requestBanner();
        queryTopic();
        break;
      case "select_multiLang_success":
        refreshRoomList();
        break;
    }
  }

  private void initBanner() {
    mBannerView.setOnMyPageChangeListener(
        new LoopViewPager.b() {
          @Override
          public void onPageSelected(int position) {
          }
        });
    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) mBannerView.getLayoutParams();
    // Banner height is (screen width minus 30dp) times 100/345 in integer math, e.g. width 1080px
    // at density 3 gives (1080 - 90) * 100 / 345 = 286px.
    layoutParams.height =
        (ScreenUtils.getScreenWidth(mContext)
                - DensityUtils.dp2px(mContext, 30f))
            * 100
            / 345;

    int padding =
        DensityUtils.dp2px(mContext, 5f);
    dotLayout.setPadding(padding, 0, padding, 0);
  }

  private void requestBanner() {
    if (mBannerView == null) {
      return;
    }
    // Banners already loaded means no new request, so refresh events refetch only while the banner
    // is still empty.
    List<BannerInfo> data = mBannerView.getBannerData();
    if (data != null && data.size() > 0) {
      return;
    }
    String deviceId = RoomConnectionManager.getInstance().getDeviceId();

    BannerAo bannerAo = new BannerAo();
    bannerAo.userId = UserSession.getUserId();
    bannerAo.lang = DisplayUtils.getLanguage();
    bannerAo.modelCode = 1;
    bannerAo.device = deviceId;
    // The modelCode, version and appType fields are sent as fixed values.
    bannerAo.version = "10010";
    bannerAo.appType = 2;

    HomeRequests.loadBanners(bannerAo, new RetrofitCallback<List<BannerInfo>>() {
      @Override
      public void onSuccess(final List<BannerInfo> banners) {
        // Hops onto the main thread before touching banner views, since the callback thread is not
        // shown to be the UI thread.
        Observable
          .just(true)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
              if (banners != null){
                mBannerView.init(banners, true, banners.size() > 1,"Page_Quabevo_Banner_Click");
                // Indicator dots are drawn only when there is more than one banner.
                if ( banners.size() > 1) {
                  mBannerView.initIndicator(R.drawable.haya_banner_dot_focus, R.drawable.haya_banner_dot, dotLayout);
                }
              }
            }
          })
        ;
      }

      @Override
      public void onError(int errorCode, String errorMessage) {
        super.onError(errorCode, errorMessage);
      }
    });
  }


  private void initViewPager() {
    // Clears all three lists so a repeated setup starts from the base tabs and allows queryTopic
    // to fetch again.
    roomListFragments.clear();
    titleList.clear();
    topicBeanList.clear();

    if (AppConfig.isIndiaApp()) {
      // The scrollable mode fits any number of topic tabs, and the fully transparent indicator
      // leaves selection to the custom tab backgrounds.
      mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
      mTabLayout.setSelectedTabIndicatorColor(Color.parseColor("#00000000"));
      roomListFragments.add(RoomListFragment.newInstance(0));
      titleList.add("Popular");
    } else {
      mTabLayout.setTabMode(TabLayout.MODE_FIXED);
      roomListFragments.add(RoomListFragment.newInstance(0));
      roomListFragments.add(RoomListFragment.newInstance(2));
      titleList.add(mContext.getString(R.string.str_popular));
      titleList.add(mContext.getString(R.string.str_new));
    }
    // TabLayout repopulates its tabs from the pager adapter when the adapter is set or its data
    // changes, so custom tab views are applied after that.
    mTabLayout.setupWithViewPager(mViewPager);
    listFragmentAdapter =
        new MainBaseFragmentAdapter(getChildFragmentManager(), roomListFragments, titleList);
    mViewPager.setAdapter(listFragmentAdapter);
    // Keeps up to two pages on each side of the current one alive, so the two non-India tabs are
    // not recreated when switching.
    mViewPager.setOffscreenPageLimit(2);
    mViewPager.validateDatasetObserver();

    if (AppConfig.isIndiaApp()) {
      setIndiaTabLayout();
    } else {
      for (int i = 0; i < mTabLayout.getTabCount(); i++) {
        TabLayout.Tab tab = mTabLayout.getTabAt(i);
        if (tab != null) {
          View view = getTabView(i);
          tab.setCustomView(view);

          // No selection callback fires for the tab that starts selected, so tab 0 is styled by
          // hand.
          if (i == 0) {
            updateTabTextView(tab, true);
          }
        }
      }
      mTabLayout.addOnTabSelectedListener(
          new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
              updateTabTextView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
              updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
          });
    }
  }

  private void setViewPager(){
    if (topicBeanList != null && topicBeanList.size()>0){
      for (TopicBean bean : topicBeanList ){
        // A null tag becomes an empty string, both as the page's tag argument and as its title.
        roomListFragments.add(RoomListFragment.newTagInstance( bean.tag !=null? bean.tag:"",bean.tagType));
        titleList.add(bean.tag !=null? bean.tag:"");
      }
      // Adding pages rebuilds the tab set, so setIndiaTabLayout runs afterwards to put the custom
      // views back on every tab.
      mViewPager.getAdapter().notifyDataSetChanged();
      setIndiaTabLayout();
    }
  }

  private void setIndiaTabLayout(){
    for (int i = 0; i < mTabLayout.getTabCount(); i++) {
      TabLayout.Tab tab = mTabLayout.getTabAt(i);
      if (tab != null) {
        View view = getTabViewIndia(i);

        tab.setCustomView(view);

        if (i == 0) {
          updateTabTextViewIndia(tab, true);
        }
      }
    }
    mTabLayout.addOnTabSelectedListener(
      new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
          updateTabTextViewIndia(tab, true);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
          updateTabTextViewIndia(tab, false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {}
      });
  }

  public View getTabView(int position) {
    View v = null;
    v = LayoutInflater.from(mContext).inflate(R.layout.square_tab_text, null);
    // Text is set only when the inflated root is itself a TextView; updateTabTextView applies the
    // same check.
    if (v instanceof TextView) {
      ((TextView) v).setText(titleList.get(position));
    }
    return v;
  }

  public View getTabViewIndia(int position) {
    View v = LayoutInflater.from(mContext).inflate(R.layout.square_tab_text_india, null);
    TextView tab_text = v.findViewById(R.id.home_tag_text);
    tab_text.setText(titleList.get(position));
    return v;
  }

  private void updateTabTextViewIndia(TabLayout.Tab tab, boolean select) {
    // Tabs without text or without a custom view are left unstyled.
    if (tab == null || tab.getText() == null) {
      return;
    }
    View view = tab.getCustomView();
    if (view == null) {
      return;
    }
    int pos = tab.getPosition();
    int pixelRadius = DisplayUtils.dpToPx(15);
    int pixelBorderWidth = DisplayUtils.dpToPx(2);
    TextView tab_text = view.findViewById(R.id.home_tag_text);
    ImageView tab_icon = view.findViewById(R.id.home_tag_icon);
    LinearLayout tab_layout = view.findViewById(R.id.home_tag_layout);
    tab_text.setTextAppearance(mContext, select ? R.style.BoldTextView : R.style.MediumTextView);
    tab_text.setTextColor(getResources().getColor(select ? R.color.color_282828 : R.color.color_888888));
    if (select) {
      tab_icon.setVisibility(View.VISIBLE);
      if (pos == 0) {
        tab_layout.setBackgroundResource(R.drawable.shape_home_tag_popular);
        tab_icon.setImageResource(R.drawable.home_room_tag_pouplar);
      } else {
        // Tab 0 is "Popular"; later tabs map to topic entries
        pos--;
        if (pos<0 || pos >= topicBeanList.size()){
          return;
        }
        TopicBean bean = topicBeanList.get(pos);
        // If tagColorStart or tagColorEnd cannot be parsed by Color.parseColor, the default tag
        // background is used instead.
        try {
          int color = Color.parseColor(bean.tagColorStart);
          int stroke = Color.parseColor(bean.tagColorEnd);
          GradientDrawable gd = new GradientDrawable();
          gd.setColor(color);
          gd.setStroke(pixelBorderWidth,stroke);
          gd.setCornerRadius(pixelRadius);
          tab_layout.setBackground(gd);
        } catch (IllegalArgumentException | NullPointerException e) {
          tab_layout.setBackgroundResource(R.drawable.shape_home_tag_popular);
        }
        // The icon comes from the topic's tagUrl on every selection.
        ImageLoadUtils.loadImage(tab_icon,topicBeanList.get(pos).tagUrl);
      }

    } else {
      // Unselected tabs of every kind share one gray background and hide their icon.
      tab_layout.setBackgroundResource(R.drawable.shape_15r_f5f6f8);
      tab_icon.setVisibility(View.GONE);
    }

  }

  private void updateTabTextView(TabLayout.Tab tab, boolean select) {
    if (tab == null || tab.getText() == null) {
      return;
    }
    View view = tab.getCustomView();
    if (view == null) {
      return;
    }

    if (view instanceof TextView) {
      TextView tab_text = (TextView) view;
      tab_text.setTextAppearance(mContext, select ? R.style.BoldTextView : R.style.MediumTextView);
      tab_text.setTextColor(getResources().getColor(select ? R.color.color_282828 : R.color.color_bdbdbd));
      // The analytics event fires when the "New" tab is restyled as selected.
      if (select && TextUtils.equals(
          mContext.getString(R.string.str_new), tab_text.getText().toString())) {
        Analytics.getInstance().onKVEvent(mContext, "Quabevo_new_click", new HashMap<>());
      }
    }
  }

  @Override
  public void onClick(View view) {
    if (ClickUtils.isFastDoubleClick()) {
      return;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  public void refresh() {
    if (indiaTopHomeLayout != null) {
      indiaTopHomeLayout.refreshFreeTimes();
    }
    if(arabTopHomeLayout != null){
      arabTopHomeLayout.refresh();
    }
  }

  /**
   * Only the page at the pager's current index is refreshed, and only if it is a RoomListFragment.
   */
  public void refreshRoomList() {
    if (roomListFragments != null && mViewPager!=null) {
      int currenItem = mViewPager.getCurrentItem();
      for (int i = 0; i < roomListFragments.size(); i++) {
        if (currenItem == i && roomListFragments.get(i) instanceof RoomListFragment){
          ((RoomListFragment)roomListFragments.get(i)).refreshList();
        }
      }
    }
  }
}
