/*
 * Bottom-sheet dialog base for choosing and sending room gifts. The constructor preselects the
 * first box and event gift. onCreate builds a full-screen window and wires the views, and
 * initViewPager fills tabs for the hot, box and event gift lists plus a bag tab whose props load
 * from the account service. Selecting an item flips the isSelected flag in its backing list, and
 * showGift then switches the balance label, the boss-seat controls and the spinner counts. The
 * send button and boss icon go through sendGift, which asks the subclass for a GiftAo via
 * buildGiftAo, posts it, and reports success through onGiftSent and the gift overlay. Balances
 * arrive from requestRemain and from EventBus events; registration starts in onCreate and ends on
 * dismiss, and afterInject runs once all views exist.
 */
package com.telritix.quabevo.room.gift;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.LayoutUtils;
import com.telritix.quabevo.common.api.ApiRequests;
import com.telritix.quabevo.common.bean.GiftAo;
import com.telritix.quabevo.common.gift2.GiftCallback;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.common.util.GiftOverlay;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.util.StringUtils;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.common.widget.CustomTipsDialog;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.adapter.GiftPropAdapter;
import com.telritix.quabevo.room.helper.RegisterHelper;
import com.telritix.quabevo.room.purchase.PurchasePopView;
import com.telritix.quabevo.room.purchase.data.AccountAo;
import com.telritix.quabevo.room.purchase.data.AccountDetail;
import com.telritix.quabevo.room.purchase.data.PurchaseRequests;
import com.telritix.quabevo.room.room.PropBean;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.MicroBean;
import com.telritix.quabevo.room.room.data.PropDetailBean;
import com.telritix.quabevo.room.room.micro.BossMicroImpl;
import com.telritix.quabevo.room.room.popup.QuabevoPopupWindow;
import com.telritix.quabevo.room.utils.GiftViewUtils;
import com.telritix.quabevo.room.widget.RtlViewPager;
import com.telritix.service.PageSource;
import com.telritix.service.activity.IActivityService;
import com.telritix.service.locator.ServiceLocator;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.bean.ExchangeDiamondBean;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 礼物打赏对话框父类
 */

public abstract class BaseGiftDialog extends Dialog implements View.OnClickListener {

    /**
     * These view fields are looked up in initView, so they stay null until onCreate has run;
     * showGift, hideBubble and showBubble all rely on that order.
     */
    protected Spinner numberSpinner;
    protected TextView coinsText;
    protected ImageView headImage;
    protected TextView selectedHint;
    protected RecyclerView recyclerView;
    protected RecyclerView bossRecycler;
    protected TextView diamondText;
    protected View walletLayout;
    protected ImageView helpIcon;
    protected ImageView sendButton;
    protected ImageView selectMicroIcon;
    protected ImageView bossIcon;
    protected LinearLayout sendLayout;
    protected RelativeLayout memberLayout;
    protected RelativeLayout bubbleLayout;
    protected ImageView tagIcon;
    protected TextView tagNameText;
    protected TextView tagDescText;

    protected TabLayout tabLayout;
    protected RtlViewPager mViewPager;
    /**
     * When true, the pager opens on the last tab, which is the bag, and the bag preselects the
     * prop whose id matches the gift source's bag id or the boss seat's; initViewPager reads it
     * during onCreate, so it has to be set before then.
     */
    protected boolean initialLastTab = false;
    /**
     * Parallel lists: entry i of contentViewList is the page shown under title i of tabTitles. The
     * bag page is always the last entry, which loadBagProps and onPageSelected depend on.
     */
    List<View> contentViewList = new ArrayList<>();
    List<String> tabTitles = new ArrayList<>();

    /**
     * Gift lists behind the gift tabs; a tab is created only when its list is non-empty. The item
     * click handler clears every flag in a list before setting isSelected on the tapped entry.
     */
    List<GiftMap> hotGifts;
    List<GiftMap> boxGifts;
    List<GiftMap> eventGifts;

    protected Context mContext;
    private GiftSource giftSource;

    /**
     * Bag props from the last account query; null until loadBagProps succeeds. Once the list holds
     * entries, the check in loadBagProps stops any further request.
     */
    public List<PropDetailBean> propDetailBeans;
    /**
     * Every grid manager created for a gift page is appended here, one per eight-gift page across
     * all gift tabs.
     */
    public List<GridLayoutManager> gridManagers = new ArrayList<>();
    /**
     * Recipient mode: 2 means single on-mic users picked from the list; otherwise it holds the id
     * of the chosen radio button (all in room or all on mic), which showMicroPopup passes back to
     * RadioGroup.check.
     */
    public int selectMode = 2;
    public MicroUserAdapter microAdapter;
    public MicroUserAdapter bossAdapter;
    protected ImageView tagGoIcon;
    /**
     * Adapters of the bag's inner pages, replaced by bindBagPage, so a prop click can refresh
     * every page after moving the selection.
     */
    private List<GiftPropAdapter> bagAdapters;
    /**
     * Timer that hides the info bubble after four seconds; showBubble replaces it and hideBubble
     * cancels it.
     */
    CountDownTimer mTimer;
    private GiftSelectListener selectListener;

    public BaseGiftDialog(Context context, GiftSource giftSource) {
        super(context, R.style.bottom_dialog);
        mContext = context;
        this.giftSource = giftSource;


        // The first entry of both the box and the event list is flagged, so getSelectedGift and
        // the first tab's showGift find a choice before any tap.
        boxGifts = RoomManager.getInstance().getGiftMapsBox(1);

        if (boxGifts != null && boxGifts.size() > 0) {
            boxGifts.get(0).isSelected = true;
        }

        eventGifts = RoomManager.getInstance().getGiftMapsEvents(1);


        if (eventGifts != null && eventGifts.size() > 0) {
            eventGifts.get(0).isSelected = true;
        }
    }

    public ArrayList<MicroBean> getUsers() {
        // Builds the on-mic recipient list from the room's seats. Every seat's isSelected is
        // cleared, and each seat with a user and status 1 is added unless an equal entry is
        // already present. The first added seat is then preselected. The MicroBean objects are the
        // room data's own, so the flags are written on them. Example: seats A (status 1), B (no
        // user), C (status 1) give [A, C] with A selected.
        ArrayList<MicroBean> mChatData = new ArrayList<>();

        List<MicroBean> users = RoomManager.getInstance().getRoomData().getMicroSeats();
        for (MicroBean userOnMic : users) {
            userOnMic.isSelected = false;
            if (!mChatData.contains(userOnMic) && userOnMic.userInfo != null && userOnMic.status == 1) {
                mChatData.add(userOnMic);
            }
        }
        if (mChatData.size() > 0) {
            mChatData.get(0).isSelected = true;
        }

        return mChatData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The guard avoids a second registration. The dismiss listener below unregisters, which
        // pairs with the two @Subscribe handlers at the end of the class.
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setContentView(R.layout.haya_popview_gift);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().unregister(BaseGiftDialog.this);
            }
        });
        // The window fills the screen with no dimming and sits at the bottom; a tap on
        // img_background, wired in initView, closes the dialog.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0f;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
        }
        initView();

    }

    //初始化视图、初始化礼物列表
    private void initView() {
        // All lookups come before the setup calls below, because those setups and the first
        // showGift write to these fields.
        bossIcon = findViewById(R.id.gift_boss_icon);
        sendLayout = findViewById(R.id.gift_send_layout);
        memberLayout = findViewById(R.id.gift_member_layout);

        selectMicroIcon = findViewById(R.id.iv_select_micro);
        recyclerView = findViewById(R.id.recyclerView);
        bossRecycler = findViewById(R.id.boss_recyclerView);
        selectedHint = findViewById(R.id.tv_selected);
        headImage = findViewById(R.id.headImage);
        walletLayout = findViewById(R.id.ll_wallet);
        helpIcon = findViewById(R.id.iv_help);
        coinsText = findViewById(R.id.tv_coins);
        diamondText = findViewById(R.id.tv_diamond);
        numberSpinner = findViewById(R.id.gift_number);
        sendButton = findViewById(R.id.tv_gift_send);
        mViewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.level_tl_gift);
        bubbleLayout = findViewById(R.id.gift_bubble_layout);
        tagIcon = findViewById(R.id.gift_tag_icon);
        tagGoIcon = findViewById(R.id.gift_tag_go);
        tagNameText = findViewById(R.id.gift_tag_name);
        tagDescText = findViewById(R.id.gift_tag_desc);

        selectMicroIcon.setOnClickListener(this);
        bubbleLayout.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        bossIcon.setOnClickListener(this);
        findViewById(R.id.img_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // requestRemain returns at once and fills the balances later. initViewPager calls
        // showGift, which replaces the spinner adapter built by setupSpinner with counts from the
        // selected gift. afterInject runs last so the subclass sees finished views.
        requestRemain();
        setupSpinner();
        setupMicroList();
        setupBossList();
        initViewPager();
        afterInject();
    }

    /**
     * 加入在麦列表
     */
    private void setupMicroList() {
        // Horizontal list of on-mic users from getUsers; tapping one switches to single-user mode
        // 2.
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        microAdapter = new MicroUserAdapter(R.layout.gift_micro_user_item, getUsers(), 0);
        microAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 赠送至麦上用户
                selectMode = 2;
                List<MicroBean> chatUsers = microAdapter.getData();
                for (int i = 0; i < chatUsers.size(); i++) {
                    // Only the tapped position ends up flagged; every other on-mic entry is
                    // cleared.
                    chatUsers.get(i).isSelected = position == i;
                }
                microAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(microAdapter);
    }

    private void setupBossList() {
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        bossRecycler.setLayoutManager(linearLayoutManager);

        // The boss list uses flag 1, so its rows draw isBossSelect instead of isSelected, and
        // picking a boss leaves the on-mic selection alone.
        bossAdapter = new MicroUserAdapter(R.layout.gift_micro_user_item, RoomManager.getInstance().getBossMicros(), 1);
        bossAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<MicroBean> microUsers = bossAdapter.getData();
                for (int i = 0; i < microUsers.size(); i++) {
                    microUsers.get(i).isBossSelect = position == i;
                }
                bossAdapter.notifyDataSetChanged();
            }
        });
        bossRecycler.setAdapter(bossAdapter);
    }

    /**
     * 赠送数目列表
     */
    private void setupSpinner() {
        // Default send counts per build; setPriceOptions falls back to the same two arrays.
        String[] items;
        if (AppConfig.isIndiaApp()) {
            items = new String[]{"1", "9", "49", "99", "499"};
        } else {
            items = new String[]{"1", "7", "17", "77", "555", "777"};
        }

        // 赠送数目下拉框选项
        GiftSpinnerAdapter adapter = new GiftSpinnerAdapter(mContext, R.id.spinner_text, items);

        adapter.setDropDownViewResource(R.layout.gift_spinner_item);

        numberSpinner.setAdapter(adapter);
    }

    public void refreshMicroState() {
        // With nobody on mic the dialog falls back to all-in-room; otherwise it shows the on-mic
        // list in single-user mode.
        if (microAdapter.getData().isEmpty()) {
            selectAllInRoom();
        } else {
            selectMode = 2;
            selectedHint.setVisibility(View.GONE);
            headImage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    //显示房间内所有人
    public void selectAllInRoom() {
        // The radio button id is stored as the mode, so the popup reopens with this option
        // checked; the hint text takes the place of the user list.
        selectMode = R.id.tv_all_in_room;
        selectedHint.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        headImage.setVisibility(View.GONE);
        selectedHint.setText(R.string.str_all_in_the_room);

    }

    //全选了在麦列表
    public boolean isAllMicroSelected() {
        // True when every on-mic entry is flagged, which includes an empty list.
        for (int i = 0; i < microAdapter.getData().size(); ++i) {
            if (!((MicroBean) microAdapter.getData().get(i)).isSelected) {
                return false;
            }
        }
        return true;
    }

    public void selectAllOnMicro() {
        // Flags every on-mic user and keeps the list visible, unlike selectAllInRoom, which hides
        // it.
        selectMode = R.id.tv_all_on_micro;
        selectedHint.setVisibility(View.GONE);
        headImage.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        for (int i = 0; i < microAdapter.getData().size(); ++i) {
            ((MicroBean) microAdapter.getData().get(i)).isSelected = true;
        }
        microAdapter.notifyDataSetChanged();
    }


    //请求账户资产
    private void requestRemain() {
        // Queries the account of the logged-in user; userId stays unset when there is no user
        // info. On success it shows gold and diamonds, then copies grade, score, pay status, agent
        // limit and balances into the stored register bean and saves it through RegisterHelper.
        AccountAo ao = new AccountAo();
        UserInfoBean userInfo = UserSession.loadRegisterBean(mContext).userInfo;
        if (userInfo != null) {
            ao.userId = userInfo.userId;
        }
        PurchaseRequests.getAccountDetail(ao, new RetrofitCallback<AccountDetail>() {
            @Override
            public void onSuccess(AccountDetail data) {
                // 更加用户id获取到账户余额，存到数据库
                if (data != null && coinsText != null && diamondText != null) {
                    coinsText.setText("" + data.gold);
                    diamondText.setText("" + data.diamonds);
                }

                if (data != null) {
                    // The stored bean is read and saved with the application context, not the
                    // dialog's.
                    RegisterBean registerBean = UserSession.loadRegisterBean(AppContextHolder.getContext());
                    if (registerBean != null) {
                        registerBean.userInfo.starResource = data.getStarResource();
                        registerBean.userInfo.userGrade = data.userGrade;
                        registerBean.userInfo.score = data.score;
                        registerBean.userInfo.payStatus = data.payStatus;
                        registerBean.userInfo.agentLimit = data.agentLimit;
                        registerBean.userInfo.gold = data.gold;
                        registerBean.userInfo.diamonds = data.diamonds;
                        RegisterHelper.register(AppContextHolder.getContext(), registerBean);
                    }
                }
            }
        });
    }


    public GiftBean getSelectedGift() {
        // The first gift tab's list is searched (hot, else box, else events); the result is null
        // when nothing is selected.
        List<GiftMap> gifts = hotGifts != null && hotGifts.size() > 0 ? hotGifts
                : boxGifts != null && boxGifts.size() > 0 ? boxGifts : eventGifts;
        if (gifts == null) return null;
        for (GiftMap giftMap : gifts) {
            if (giftMap.isSelected) {
                return giftMap.goodsDto;
            }
        }
        return null;
    }

    /**
     * Tab pager over prebuilt views. Each page is added to and removed from the container as it
     * is, and since instantiateItem returns the view itself, a page matches its key object by
     * identity.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = contentViewList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };

    private void initViewPager() {
        // Both lists are cleared first so tab indexes stay in step with page indexes.
        contentViewList.clear();
        tabTitles.clear();

        // Tabs are appended in the order hot, box, events, each only when its list is non-empty,
        // and the bag always comes last. With empty hot and event lists the tabs are [box, bag].
        if (hotGifts != null && hotGifts.size() > 0) {
            contentViewList.add(createGiftPage(hotGifts));
            tabTitles.add(getContext().getString(R.string.str_hot));
        }

        if (boxGifts != null && boxGifts.size() > 0) {
            contentViewList.add(createGiftPage(boxGifts));
            tabTitles.add(getContext().getString(R.string.str_box));
        }

        if (eventGifts != null && eventGifts.size() > 0) {
            contentViewList.add(createGiftPage(eventGifts));
            tabTitles.add(getContext().getString(R.string.str_events));
        }

        contentViewList.add(createBagPage());
        tabTitles.add(getContext().getString(R.string.str_bag));

        // The listener is attached before setAdapter so it is already in place for the
        // setCurrentItem call below.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reaching the last tab triggers the bag load; loadBagProps returns at once when
                // props are already held.
                if (tabTitles.size() - 1 == position) {
                    loadBagProps();
                }
                // The tab is recognised by comparing its title with the localized labels, so the
                // titles must stay distinct. The flagged gift of the matching list drives
                // showGift.
                if (getContext().getString(R.string.str_hot).equalsIgnoreCase(tabTitles.get(position))) {
                    if (hotGifts != null) {
                        for (GiftMap item : hotGifts) {
                            if (item.isSelected) {
                                showGift(item.goodsDto);
                                break;
                            }
                        }
                    }
                } else if (getContext().getString(R.string.str_box).equalsIgnoreCase(tabTitles.get(position))) {
                    if (boxGifts != null) {
                        for (GiftMap item : boxGifts) {
                            if (item.isSelected) {
                                showGift(item.goodsDto);
                                break;
                            }
                        }
                    }
                } else if (getContext().getString(R.string.str_events).equalsIgnoreCase(tabTitles.get(position))) {
                    if (eventGifts != null) {
                        for (GiftMap item : eventGifts) {
                            if (item.isSelected) {
                                showGift(item.goodsDto);
                                break;
                            }
                        }
                    }
                } else {
                    // The bag branch builds a GiftBean with only extendType copied from the
                    // flagged prop. With propDetailBeans null it returns before showGift. When no
                    // prop is flagged, showGift still runs with the blank bean.
                    GiftBean giftBean = new GiftBean();
                    if (propDetailBeans == null) return;
                    for (PropDetailBean property : propDetailBeans) {
                        if (property.isSelected) {
                            giftBean.extendType = property.giftExtendType;
                            break;
                        }
                    }
                    showGift(giftBean);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // State 1 is a drag starting; the bubble is hidden so it does not stay above a
                // page that slides away.
                if (i == 1) {
                    hideBubble();
                }
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {


            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A selected tab recolors its custom view and closes any open bubble.
                updateTabTextView(tab, true);
                hideBubble();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views are set
        // afterwards in the loop below.
        mViewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(mViewPager);

        // Index 0, or the bag page when initialLastTab is set. When the target is 0 the pager is
        // already there and onPageSelected does not fire, so the first tab's gift is shown
        // directly.
        int defSelectIndex = initialLastTab ? contentViewList.size() - 1 : 0;
        mViewPager.setCurrentItem(defSelectIndex);
        if (defSelectIndex == 0) {
            showGift(getSelectedGift());
        }

        // The selected tab gets the indicator and the accent color; all others are dimmed.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
                if (i == defSelectIndex) {
                    updateTabTextView(tab, true);
                } else {
                    updateTabTextView(tab, false);
                }
            }
        }
    }

    private void loadBagProps() {
        // Skips the request once props are loaded. An empty or null result leaves the check open,
        // so a later bag selection asks again.
        if (propDetailBeans != null && propDetailBeans.size() > 0) return;


        GiftAo ao = new GiftAo();
        ao.userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
        ao.goodsSecondCategory = 0;

        // Account props are queried with category 2 and queryFlag 0 for the logged-in user. On
        // success the list is stored and bound into the bag page.
        AccountAo ao1 = new AccountAo();
        ao1.category = 2;
        ao1.userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
        ao1.queryFlag = 0;
        PurchaseRequests.getAccountProperties(ao1, new RetrofitCallback<PropBean>() {
            @Override
            public void onSuccess(PropBean data) {

                if (data != null) {
                    propDetailBeans = data.propDetails;
                    // The last content page is where initViewPager puts the bag, so that is the
                    // view rebound; bagIndex is -1 only for an empty content list.
                    int bagIndex = contentViewList.size() - 1;
                    if (bagIndex >= 0) {
                        bindBagPage(contentViewList.get(bagIndex));
                    }
                }
            }
        });
    }

    private View createGiftPage(final List<GiftMap> gifts) {
        // Splits a gift list into pages of eight, shown four per row in an inner pager, with one
        // dot per page when there are two or more pages. Example: 19 gifts give 19 % 8 = 3, so 19
        // / 8 + 1 = 3 pages holding items 0-7, 8-15 and 16-18.
        View view = View.inflate(mContext, R.layout.haya_popview_gift_page_im, null);

        if (gifts != null && gifts.size() > 0) {
            final RtlViewPager pager = view.findViewById(R.id.gift_viewpager);
            int pageSize = gifts.size() % 8 == 0 ? gifts.size() / 8 : gifts.size() / 8 + 1;
            final List<View> pageViews = new ArrayList<>();
            final List<GiftAdapter> adapters = new ArrayList<>();
            for (int i = 0; i < pageSize; i++) {
                List<GiftMap> list = new ArrayList<>();
                if (i < pageSize - 1) {
                    // subList returns a view of gifts, so the page adapters and the click handler
                    // below work on the same GiftMap objects.
                    list = gifts.subList(i * 8, (i + 1) * 8);
                } else {
                    list = gifts.subList(i * 8, gifts.size());
                }


                GiftAdapter adapter = new GiftAdapter(R.layout.haya_popview_gift_item, list);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // A second tap on the selected gift opens its info bubble. A tap on
                        // another gift clears the flag across all pages of this list, flags the
                        // tapped one, refreshes every page's adapter and updates the price and
                        // balance controls.
                        GiftMap map = (GiftMap) adapter.getData().get(position);
                        if (map.isSelected) {

                            showBubble(view, map.goodsDto);
                        } else {
                            for (GiftMap item : gifts) {

                                item.isSelected = false;
                            }
                            map.isSelected = true;
                            for (GiftAdapter giftAdapter : adapters) {
                                giftAdapter.notifyDataSetChanged();
                            }
                            showGift(map.goodsDto);
                            hideBubble();
                        }
                    }
                });
                pageViews.add(createGiftRecycler(adapter, i));
                adapters.add(adapter);
            }

            // Same prebuilt-view scheme as the tab pager above.
            pager.setAdapter(new PagerAdapter() {
                @Override

                public int getCount() {

                    return pageViews.size();

                }

                @Override

                public Object instantiateItem(ViewGroup container, int position) {

                    View view = pageViews.get(position);

                    container.addView(view);

                    return view;

                }

                @Override

                public void destroyItem(ViewGroup container, int position, Object object) {

                    container.removeView((View) object);

                }


                @Override

                public boolean isViewFromObject(View view, Object object) {

                    return view == object;

                }

            });

            // Each dot is 6dp square with a 5dp start margin, and the first starts selected to
            // match page 0.
            if (pageSize > 1) {
                final LinearLayout dotContainer = ((LinearLayout) view.findViewById(R.id.gift_dot_container));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(6), DisplayUtils.dpToPx(6));
                layoutParams.setMargins(DisplayUtils.dpToPx(5), 0, 0, 0);
                for (int i = 0; i < pageSize; i++) {
                    View dot = new View(mContext);
                    dot.setLayoutParams(layoutParams);
                    dot.setBackgroundResource(R.drawable.selector_gift_pop_dot);
                    dotContainer.addView(dot);
                    if (i == 0) {
                        dot.setSelected(true);
                    } else {

                        dot.setSelected(false);
                    }
                }



                pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override

                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }


                    @Override

                    public void onPageSelected(int position) {

                        // Only the dot at the new page position stays selected.
                        int childCount = dotContainer.getChildCount();

                        for (int i = 0; i < childCount; i++) {
                            //改变非选中状态的样式
                            if (i == position) {

                                dotContainer.getChildAt(i).setSelected(true);
                            } else {

                                dotContainer.getChildAt(i).setSelected(false);
                            }

                        }
                    }


                    @Override

                    public void onPageScrollStateChanged(int state) {

                        // A drag on the inner pager also closes the bubble.
                        if (state == 1) {

                            hideBubble();

                        }

                    }

                });

            }

        }


        return view;
    }

    private RecyclerView createGiftRecycler(GiftAdapter adapter, int tag) {
        // Four-column grid without overscroll or scrollbars; its manager is also recorded in
        // gridManagers.
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setHorizontalScrollBarEnabled(false);
        recyclerView.setVerticalScrollBarEnabled(false);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        gridManagers.add(layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GiftItemDecoration());
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }


    private RecyclerView createBagRecycler(GiftPropAdapter adapter) {
        // Same grid as createGiftRecycler, but this manager is not kept in gridManagers.
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        recyclerView.setHorizontalScrollBarEnabled(false);
        recyclerView.setVerticalScrollBarEnabled(false);

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GiftItemDecoration());
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    private View createBagPage() {
        // The bag page uses the same layout as the gift pages. Binding it now only fills it when
        // props are already held; otherwise loadBagProps fills it when the query returns.
        ViewGroup view = (ViewGroup) View.inflate(mContext, R.layout.haya_popview_gift_page_im, null);
        bindBagPage(view);
        loadBagProps();
        return view;
    }


    public void selectInitialGift(RtlViewPager pager, List<PropDetailBean> propDetails) {
        // Flags one prop as selected and does nothing for an empty list. With initialLastTab it
        // looks for the prop whose propId equals the source's showBagId, or the boss seat's id
        // when that is null, and moves the inner pager to page i / 8, so index 10 lands on page 1.
        // Without a match, or when the dialog does not open on the bag, the first prop is flagged.
        // Only the bag-first case calls showGift.
        if (propDetails == null || propDetails.size() == 0) return;
        PropDetailBean propDetailBean = null;
        if (initialLastTab) {

            String selectedId = giftSource.showBagId == null ? BossMicroImpl.Companion.getShowBagId() : giftSource.showBagId;
            int selectedIndex = -1;
            for (int i = 0; i < propDetails.size(); i++) {
                PropDetailBean propDetail = propDetails.get(i);
                if (!TextUtils.equals(selectedId, propDetail.propId)) continue;
                propDetailBean = propDetail;
                selectedIndex = i / 8;
                break;
            }

            if (selectedIndex != -1) {
                pager.setCurrentItem(selectedIndex);
            } else {
                propDetailBean = propDetails.get(0);
            }
        } else {
            propDetailBean = propDetails.get(0);
        }
        if (propDetailBean != null) {
            propDetailBean.isSelected = true;
            if (initialLastTab) {
                GiftBean giftBean = new GiftBean();
                giftBean.extendType = propDetailBean.giftExtendType;
                showGift(giftBean);
            }
        }
    }

    private void bindBagPage(View view) {


        if (propDetailBeans != null && propDetailBeans.size() > 0) {
            RtlViewPager pager = view.findViewById(R.id.gift_viewpager);
            int pageSize = propDetailBeans.size() % 8 == 0 ? propDetailBeans.size() / 8 : propDetailBeans.size() / 8 + 1;
            final List<View> pageViews = new ArrayList<>();
            bagAdapters = new ArrayList<>();
            for (int i = 0; i < pageSize; i++) {
                List<PropDetailBean> list = new ArrayList<>();
                if (i < pageSize - 1) {
                    list = propDetailBeans.subList(i * 8, (i + 1) * 8);
                } else {
                    list = propDetailBeans.subList(i * 8, propDetailBeans.size());
                }
                GiftPropAdapter adapter = new GiftPropAdapter(R.layout.haya_popview_bag_item, list);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                        // A repeat tap on the flagged prop opens its bubble with the extend and
                        // sub type. Any other tap moves the flag across the whole bag and
                        // refreshes every page's adapter.
                        if (propDetailBeans == null || propDetailBeans.size() == 0) return;
                        PropDetailBean propDetailBean = (PropDetailBean) adapter.getData().get(position);

                        if (propDetailBean.isSelected) {
                            GiftBean giftBean = new GiftBean();
                            giftBean.extendType = propDetailBean.giftExtendType;
                            giftBean.subType = propDetailBean.giftSubType;
                            showBubble(view, giftBean);
                        } else {
                            for (PropDetailBean item : propDetailBeans) {
                                item.isSelected = false;
                            }
                            propDetailBean.isSelected = true;
                            for (GiftPropAdapter propAdapter : bagAdapters) {
                                propAdapter.notifyDataSetChanged();
                            }
                            GiftBean giftBean = new GiftBean();
                            giftBean.extendType = propDetailBean.giftExtendType;
                            showGift(giftBean);
                            hideBubble();
                        }
                    }
                });
                pageViews.add(createBagRecycler(adapter));
                bagAdapters.add(adapter);
            }

            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return pageViews.size();
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    View view = pageViews.get(position);
                    container.addView(view);
                    return view;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }
            });
            if (pageSize > 1) {
                final LinearLayout dotContainer = ((LinearLayout) view.findViewById(R.id.gift_dot_container));
                dotContainer.removeAllViews();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(6), DisplayUtils.dpToPx(6));
                layoutParams.setMargins(DisplayUtils.dpToPx(5), 0, 0, 0);
                for (int i = 0; i < pageSize; i++) {
                    View dot = new View(mContext);
                    dot.setLayoutParams(layoutParams);
                    dot.setBackgroundResource(R.drawable.selector_gift_pop_dot);
                    dotContainer.addView(dot);
                    if (i == 0) {
                        dot.setSelected(true);
                    } else {
                        dot.setSelected(false);
                    }
                }


                pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        int childCount = dotContainer.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            //改变非选中状态的样式
                            if (i == position) {
                                dotContainer.getChildAt(i).setSelected(true);
                            } else {
                                dotContainer.getChildAt(i).setSelected(false);
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        if (state == 1) {
                            hideBubble();
                        }
                    }
                });
            }
            // Runs after the inner pages exist, so its setCurrentItem call can reach the target
            // page.
            selectInitialGift(pager, propDetailBeans);

        }
    }

    public View getTabView(int position) {
        // Inflates a tab view showing the title at this index; the index has to be within
        // tabTitles.
        View view = LayoutInflater.from(mContext).inflate(R.layout.gift_pop_list_tab_item, null);
        TextView tv = (TextView) view.findViewById(R.id.rank_tab_item_text);
        tv.setText(tabTitles.get(position));
        return view;
    }


    /**
     * @param selected 是否选中
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean selected) {
        // Selected tabs show the indicator image and the accent color. Others hide the image while
        // keeping its space and use translucent white.
        if (tab == null)
            return;
        View view = tab.getCustomView();
        if (view != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.rank_tab_item_image);
            if (selected) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
            TextView tv = (TextView) view.findViewById(R.id.rank_tab_item_text);
            tv.setTextColor(selected ? getContext().getResources().getColor(R.color.color_25d4d0) : Color.parseColor("#88ffffff"));
        }
    }

    public void hideBubble() {
        // Nothing to do when the bubble is already hidden. Otherwise it fades out over 200 ms and
        // is set to GONE after the same 200 ms, because an AlphaAnimation alone does not change
        // visibility; the auto-hide timer is cancelled as well.
        if (bubbleLayout.getVisibility() == View.GONE) return;

        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(200);
        bubbleLayout.startAnimation(animation);
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                bubbleLayout.setVisibility(View.GONE);
            }
        }, 200);


        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;

        }

    }

    public void showBubble(View view, GiftBean goodsId) {
        // Runs only in the India build and only for gifts that GiftViewUtils marks as special.
        // While a bubble is visible it does nothing, so another bubble has to wait until this one
        // hides.
        if (!AppConfig.isIndiaApp()) return;
        if (!GiftViewUtils.isSpecialGift(goodsId)) return;
        // bubble自己动画显示
        if (bubbleLayout.getVisibility() == View.VISIBLE) return;
        bubbleLayout.setVisibility(View.VISIBLE);
        GiftViewUtils.setGiftIcon(tagIcon, goodsId);
        GiftViewUtils.setGiftClickAction(mContext, tagGoIcon, goodsId);
        GiftViewUtils.setGiftTitle(tagNameText, goodsId);
        GiftViewUtils.setGiftDescription(tagDescText, goodsId);

        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(200);
        bubbleLayout.startAnimation(animation);
        // The bubble is 105dp by 62dp, centered over the item and 2dp above it, then clamped to
        // the screen width. Example at density 2: a 210 px bubble over an item at x=300 that is
        // 100 px wide gives 300 - 105 + 50 = 245; an item at x=0 gives -55, which is clamped to 0.
        int bubbleWidth = DisplayUtils.dpToPx(105);
        int bubbleHeight = DisplayUtils.dpToPx(62);
        int[] location = new int[2];
        view.getLocationInWindow(location);

        int translationX = location[0] - bubbleWidth / 2 + view.getMeasuredWidth() / 2;
        int translationY = location[1] - bubbleHeight - DisplayUtils.dpToPx(2);


        if (translationX < 0) {

            translationX = 0;

        } else {

            if (translationX + bubbleWidth > DisplayUtils.getScreenWidth(mContext)) {

                translationX = DisplayUtils.getScreenWidth(mContext) - bubbleWidth;

            }

        }
        view.getLocationInWindow(location);

        bubbleLayout.setTranslationX(translationX);

        bubbleLayout.setTranslationY(translationY);


        if (mTimer != null) {

            mTimer.cancel();

            mTimer = null;

        }
        // Four-second countdown whose finish hides the bubble; the ticks do nothing.
        mTimer = new CountDownTimer(4000, 1000) {

            @Override

            public void onTick(long millisUntilFinished) {

            }


            @Override

            public void onFinish() {

                cancel();

                hideBubble();

            }

        };


        mTimer.start();

    }

    /**
     * Subclass hook run at the end of initView, after the pager and recipient lists are built.
     */
    abstract void afterInject();

    public void showGift(GiftBean giftBean) {
        // Null input is ignored. extendType 14 swaps the coin label for the diamond label, which
        // also decides the flag the wallet click passes to goPurchase. The boss controls and
        // spinner counts then follow the gift.
        if (giftBean == null) return;
        if (giftBean.extendType == 14) {
            coinsText.setVisibility(View.GONE);
            diamondText.setVisibility(View.VISIBLE);
        } else {
            coinsText.setVisibility(View.VISIBLE);
            diamondText.setVisibility(View.GONE);
        }
        updateBossVisibility(giftBean);
        setPriceOptions(giftBean.explain);
    }


    public void updateBossVisibility(GiftBean giftBean) {
        // Boss gifts hide the normal send row and show the boss icon and boss recipient list; any
        // other gift, or null, restores the send row.
        if (giftBean != null && giftBean.isBossGift()) {
            bossIcon.setVisibility(View.VISIBLE);
            sendLayout.setVisibility(View.GONE);
            bossRecycler.setVisibility(View.VISIBLE);
        } else {
            bossIcon.setVisibility(View.GONE);
            sendLayout.setVisibility(View.VISIBLE);
            bossRecycler.setVisibility(View.GONE);
        }
    }

    public void setPriceOptions(String price) {
        // Reads counts from a comma-separated string. Any non-numeric part, a string without a
        // comma, or an empty one gives the build's default counts. Example: "1,10,100" yields
        // three options, while "1,ten" and "5" give the defaults. A new adapter is set each time,
        // so the spinner returns to its first option.
        boolean isNumber = true;
        String items[] = null;
        if (!TextUtils.isEmpty(price) && price.contains(",")) {
            items = price.split(",");

            for (int i = 0; i < items.length; ++i) {
                if (!StringUtils.isNumeric(items[i])) {
                    isNumber = false;
                    break;
                }
            }
        }
        if (AppConfig.isIndiaApp()) {
            if (items == null || !isNumber)
                items = new String[]{"1", "9", "49", "99", "499"};
        } else {
            if (items == null || !isNumber)
                items = new String[]{"1", "7", "17", "77", "555", "777"};
        }

        GiftSpinnerAdapter giftSpinnerAdapter = new GiftSpinnerAdapter(mContext, R.id.spinner_text, items);

        giftSpinnerAdapter.setDropDownViewResource(R.layout.gift_spinner_item);

        numberSpinner.setAdapter(giftSpinnerAdapter);
    }

    /**
     * Subclass builds the request for send type 0 (boss seat) or 1 (normal gift); returning null
     * stops the send without a message.
     */
    abstract GiftAo buildGiftAo(int sendGiftType);

    /**
     * Called only for a successful send with a non-null response, after the dialog has been
     * dismissed.
     */
    abstract void onGiftSent(GiftAo giftAo);

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped before any branch runs.
        if (ClickUtils.isFastDoubleClick())
            return;

        if (view.equals(helpIcon)) {
            // Help needs a live context. The India build shows GiftRuleDialog; others show a tips
            // dialog with the configured description.
            if (mContext == null)
                return;

            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing())
                    return;
            }
            if (AppConfig.isIndiaApp()) {
                GiftRuleDialog giftRuleDialog = new GiftRuleDialog(mContext);
                giftRuleDialog.show();
            } else {
                CustomTipsDialog customTipsDialog = new CustomTipsDialog.CustomTipsDialogBuilder(mContext).setTitle(mContext.getString(R.string.str_gift_system_description)).setContent(AppConfig.getGiftSystemDescription()).setGravity(Gravity.START).setConfirm(mContext.getString(R.string.str_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
                customTipsDialog.show();
            }
        } else if (view.equals(sendButton)) {
            trackSendClick();
            sendGift(1);
        } else if (view.equals(walletLayout)) {
            // Passes 0 when the coin label is visible and 1 when the diamond label is, matching
            // the switch in showGift.
            if (coinsText != null && coinsText.getVisibility() == View.VISIBLE) {
                goPurchase(mContext.getString(R.string.str_buy_coins), 0);
            } else {
                goPurchase(mContext.getString(R.string.str_buy_coins), 1);
            }
        } else if (view.equals(selectMicroIcon)) {
            showMicroPopup(selectMicroIcon);
        } else if (view.equals(bossIcon)) {
            onBossIconClick();
        }
    }

    public void onBossIconClick() {

        // Boss sends need a special room type and at least one boss recipient; each failure shows
        // a toast and stops.
        if (!RoomManager.getInstance().isSpecialRoomType()) {
            ToastUtils.showMessage("Only for boss seat use");
            return;
        }

        if (bossAdapter.getData().isEmpty()) {
            ToastUtils.showMessage("No one can receive this gift");
            return;
        }

        sendGift(0);
    }


    /**
     * 选择麦上用户的弹窗
     */
    public void showMicroPopup(View anchor) {
        // The arrow points up while the popup is open and back down on dismiss.
        selectMicroIcon.setImageResource(R.drawable.gift_select_micro_arrow_up);
        final QuabevoPopupWindow popupWindow = new QuabevoPopupWindow(mContext);
        View contentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.haya_popview_gift_micro_select, null);

        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        RadioGroup radioGroup = contentView.findViewById(R.id.radio_group);
        // Restores the last choice before any listener is attached, so this check neither closes
        // the popup nor changes the mode.
        if (selectMode != 0)
            radioGroup.check(selectMode);
        RadioButton allMember = contentView.findViewById(R.id.tv_all_in_room);
        allMember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    compoundButton.setTextColor(mContext.getResources().getColor(R.color.color_25d4d0));
                } else {
                    compoundButton.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }
        });
        RadioButton allMic = contentView.findViewById(R.id.tv_all_on_micro);
        allMic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    compoundButton.setTextColor(mContext.getResources().getColor(R.color.color_25d4d0));
                } else {
                    compoundButton.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any choice closes the popup. All-on-mic is refused with a toast when the room
                // has data and the current user holds no seat, and selectMode then stays as it
                // was.
                popupWindow.dismiss();
                // 本用户不在麦上时不能选择麦上全部用户
                if (i == R.id.tv_all_on_micro && RoomManager.getInstance().getRoomData() != null
                        && RoomManager.getInstance().getRoomData().getSelfMicroSeat() == null) {
                    Toast.makeText(mContext, mContext.getString(R.string.str_select_a_user_to_send_gifts), Toast.LENGTH_SHORT).show();
                    return;
                }
                selectMode = i;
                if (i == R.id.tv_all_on_micro) {
                    selectAllOnMicro();
                } else if (i == R.id.tv_all_in_room) {
                    selectAllInRoom();
                }
            }
        });
        // Shown from a post so the anchor is attached and measured before the popup is placed.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if (LayoutUtils.isRtlLayout(mContext)) {
                    popupWindow.showAsDropDown(anchor, 0, 0);
                } else {
                    popupWindow.showAsDropDown(anchor, 0, 0);
                }
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                selectMicroIcon.setImageResource(R.drawable.gift_select_micro_arrow_down);
            }
        });
    }


    public void goPurchase(String tip, int isGold) {
        // Marks the gift page as the payment source, then shows the purchase sheet on the hosting
        // activity unless it is finishing or destroyed. mContext must be an AppCompatActivity for
        // the cast. Exceptions from show are caught, so a failed sheet leaves the dialog usable.
        PageSource.payFrom = "FROM_GIFT_PAGE";
        AppCompatActivity activity = ((AppCompatActivity) mContext);
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) return;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        PurchasePopView purchasePopView = new PurchasePopView(tip, isGold);
        try {
            purchasePopView.show(fragmentManager, "purchasePopView");
        } catch (Exception e) {

        }
    }

    private void trackSendClick() {
        // Logs the send tap together with the current user's gender.
        Analytics.getInstance().logEvent("Page_Quabevo_room_gift_send_click", "type",
                "first", "Gender", UserSession.loadRegisterBean(mContext).userInfo.userSex());
    }

    public GiftCallback sendCallback = new GiftCallback() {
        @Override
        public void onGift(GiftAo giftAo) {
            // Shows the send animation overlay in the host activity, then tells the select
            // listener that the gift went through.
            GiftOverlay.showGiftLayout(((Activity) mContext), giftAo);
            if (selectListener != null)
                selectListener.onGiftConfirmed();
        }
    };

    // sendGiftType 0: 老板位礼物, 1: 普通礼物
    private void sendGift(int sendGiftType) {
        // Checks the subclass's request: a missing goodsId, or send type 2 without a receiver id
        // and nickname, shows the choose prompt. The type is stamped on the request before it goes
        // to the boss or the normal endpoint.
        GiftAo giftAo = buildGiftAo(sendGiftType);
        if (giftAo == null) return;
        if (giftAo.goodsId == null) {
            ToastUtils.show(R.string.str_please_choose);
            return;
        }
        if (giftAo.sendType == 2 && (giftAo.receiverUserId == null || giftAo.receiverNickName == null)) {
            ToastUtils.show(R.string.str_please_choose);
            return;
        }
        giftAo.sendGiftType = sendGiftType;
        RetrofitCallback callback = new RetrofitCallback<com.telritix.quabevo.common.bean.GiftBean>() {
            @Override
            public void onSuccess(com.telritix.quabevo.common.bean.GiftBean data) {
                // On success the dialog closes first, then the subclass hook, the balance update
                // and the overlay run. showMode 1 suppresses the overlay, and a null body still
                // shows it.
                dismiss();
                if (data != null) {
                    onGiftSent(giftAo);

                    // A returned diamond balance is stored and announced with a refreshGiftNum
                    // string event for other subscribers.
                    if (data.senderDiamond != null) {
                        // 发送礼物后刷新余额
                        UserSession.setDiamonds(mContext, data.senderDiamond.intValue());
                        // 发送礼物后刷新余额
                        EventBus.getDefault().post("refreshGiftNum");
                    }

                    if (sendCallback != null && data.showMode != 1)
                        sendCallback.onGift(giftAo);
                } else {
                    if (sendCallback != null)
                        sendCallback.onGift(giftAo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                try {
                    // These three codes show the recharge toast, then open the purchase sheet with
                    // flag 0 for paying users or the activity center otherwise. 3002084 does the
                    // same with flag 1, and any other error shows the server message. Exceptions
                    // are caught so a failing context call cannot escape the callback.
                    if (errorCode == 3002009 || errorCode == 3002003 || errorCode == 103041061) {
                        Toast.makeText(mContext, mContext.getString(R.string.str_insufficient_balance_recharge_now),
                                Toast.LENGTH_SHORT).show();
                        boolean payStatus = UserSession.loadRegisterBean(mContext).userInfo.isPay();
                        if (payStatus)
                            goPurchase(mContext.getString(R.string.str_insufficient_ccurrent_coins), 0);
                        else
                            ServiceLocator.getService(IActivityService.class).showActivityCenter((Activity) mContext);
                    } else if (errorCode == 3002084) {
                        Toast.makeText(mContext, mContext.getString(R.string.str_insufficient_balance_recharge_now),
                                Toast.LENGTH_SHORT).show();
                        boolean payStatus = UserSession.loadRegisterBean(mContext).userInfo.isPay();
                        if (payStatus)
                            goPurchase(mContext.getString(R.string.str_insufficient_ccurrent_coins), 1);
                        else
                            ServiceLocator.getService(IActivityService.class).showActivityCenter((Activity) mContext);
                    } else {
                        ToastUtils.showToast(mContext, errorMessage, Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (sendGiftType == 0) {
            ApiRequests.sendBossGift(giftAo, callback);
        } else {
            ApiRequests.sendGift(giftAo, callback);
        }
    }


    /**
     * Main-thread EventBus handler that shows gold and diamonds from a posted AccountDetail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void roomInfoChangeReceiver(AccountDetail event) {
        if (coinsText != null && event != null) {
            coinsText.setText("" + event.gold);
            diamondText.setText("" + event.diamonds);
        }
    }

    /**
     * Main-thread handler for ExchangeDiamondBean events, checking each label separately before
     * writing it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrive(ExchangeDiamondBean event) {
        if (coinsText != null) {
            coinsText.setText(String.valueOf(event.gold));
        }
        if (diamondText != null) {
            diamondText.setText(String.valueOf(event.diamonds));
        }
    }

    /**
     * The listener gets onGiftConfirmed each time sendCallback shows the overlay.
     */
    public void setSelectListener(GiftSelectListener listener) {
        selectListener = listener;
    }

    public interface GiftSelectListener {
        void onGiftConfirmed();
    }




    /**
     * Spinner adapter that keeps its own array. getCount and both view methods read items, so
     * setItems swaps the counts without touching ArrayAdapter's list. The closed view comes from
     * gift_spinner_item and the drop-down from gift_spinner_list_item, both with centered white
     * 14sp text.
     */
    private static class GiftSpinnerAdapter extends ArrayAdapter<String> {

        Context context;
        String[] items;

        public GiftSpinnerAdapter(final Context context,
                                  final int resource, final String[] objects) {
            super(context, resource, objects);
            this.items = objects;
            this.context = context;
        }

        public void setItems(String[] items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = convertView;
            if (v == null) {
                v = inflater.inflate(R.layout.gift_spinner_list_item, parent, false);
            }

            TextView tv = (TextView) v.findViewById(R.id.spinner_text);
            // The position check keeps a reused view from indexing past a shorter array.
            if (items.length > position) {
                tv.setText(items[position]);
            }
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(14);
            return v;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.gift_spinner_item, parent, false);
            }

            if (position < items.length) {
                TextView text = (TextView) view.findViewById(R.id.spinner_text);
                text.setText(items[position]);
                text.setGravity(Gravity.CENTER);
                text.setTextColor(Color.WHITE);
                text.setTextSize(14);
            }

            return view;
        }
    }




    /**
     * Avatar adapter for seats: flag 0 draws isSelected (the on-mic list), and any other flag
     * draws isBossSelect (the boss list).
     */
    public static class MicroUserAdapter extends BaseQuickAdapter {

        private List<MicroBean> users;
        int flag = 0;

        MicroUserAdapter(int layoutResId, List<MicroBean> data, int flag) {
            super(layoutResId, data);
            users = data;
            this.flag = flag;
        }

        public MicroBean getUser(int position) {
            return users.get(position);
        }

        @Override
        protected void convert(BaseViewHolder holder, Object item) {
            bindMicroItem(holder, (MicroBean) item);
        }

        protected void bindMicroItem(BaseViewHolder helper, MicroBean item) {
            ImageView imageView = helper.getView(R.id.imageView);
            TextView textView = helper.getView(R.id.tv_number);
            textView.setVisibility(View.VISIBLE);
            // Seat labels are one-based: orderNo 0 shows as 1.
            textView.setText(String.valueOf(item.orderNo + 1));
            ImageLoadUtils.loadRoundedImage(imageView, item.userInfo.avatarUrl);
            if (flag == 0) {
                imageView.setSelected(item.isSelected);

                textView.setSelected(item.isSelected);
                if (item.isSelected) {
                    textView.setBackgroundResource(R.drawable.shape_circle_point);
                    textView.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    textView.setBackgroundResource(R.drawable.shape_circle_point_white);
                    textView.setTextColor(mContext.getResources().getColor(R.color.color_282828));
                }
            } else {
                imageView.setSelected(item.isBossSelect);

                textView.setSelected(item.isBossSelect);
                if (item.isBossSelect) {
                    textView.setBackgroundResource(R.drawable.shape_circle_point);
                    textView.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    textView.setBackgroundResource(R.drawable.shape_circle_point_white);
                    textView.setTextColor(mContext.getResources().getColor(R.color.color_282828));
                }
            }
        }

        public void setUsers(ArrayList<MicroBean> roomUsers) {
            // Swaps the list behind getUser and getItem, then asks for a redraw.
            this.users = roomUsers;
            notifyDataSetChanged();
        }


        @Override
        public long getItemId(int position) {
            // Item ids are positions, so an id follows the slot rather than the seat when the data
            // changes.
            return position;
        }

        @Override
        public Object getItem(int index) {
            return getUser(index);
        }
    }

}
