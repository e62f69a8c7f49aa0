/*
 * A gift picker popup for a room: it builds up to three tabs, which are hot gifts, box gifts and
 * bag props. The hot and box gifts come from lists cached in RoomManager, and the bag props come
 * from an account-properties query. Which item is chosen is held in the isSelected flag of each
 * list element, and the grid adapters and the send path both read that flag. The send button reads
 * the current tab title, finds the flagged item, fills a GiftAo with the receiver, count and
 * sender details, and posts it through ApiRequests.sendGift. On success it updates the diamond
 * balance, may dismiss, notifies the callbacks and logs analytics; some error codes open the
 * purchase sheet instead. Balances are fetched once in afterInit and are also updated by the
 * EventBus subscriber methods.
 */
package com.telritix.quabevo.room.gift;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dynamicload.framework.context.AppContextHolder;
import com.google.android.material.tabs.TabLayout;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.dordeno.vivashow.library.commonutils.DensityUtils;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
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
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.util.StringUtils;
import com.telritix.quabevo.common.widget.AlphaPopupWindow;
import com.telritix.quabevo.common.widget.CustomTipsDialog;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.snaprecycleview.GiftPopAdapter;
import com.telritix.quabevo.room.helper.RegisterHelper;
import com.telritix.quabevo.room.mine.data.UserApi;
import com.telritix.quabevo.room.mine.data.UserEditAo;
import com.telritix.quabevo.room.purchase.PurchasePopView;
import com.telritix.quabevo.room.purchase.data.AccountAo;
import com.telritix.quabevo.room.purchase.data.AccountDetail;
import com.telritix.quabevo.room.purchase.data.PurchaseRequests;
import com.telritix.quabevo.room.room.PropBean;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.data.PropDetailBean;
import com.telritix.service.PageSource;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.rongim.IRongIMService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.javascript.bean.ExchangeDiamondBean;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fills the getLayoutId and afterInit hooks of AlphaPopupWindow and serves as the one click
 * listener for the wallet row, help icon and send button, which onClick tells apart by view
 * identity.
 */
public class GiftSendDialog extends AlphaPopupWindow implements View.OnClickListener {

    private TextView sendText;
    /**
     * Only one of coinsText and diamondText is visible at a time, chosen by updateGiftInfo;
     * onClick reads coinsText visibility to decide which purchase tab to open.
     */
    private TextView coinsText;
    private TextView diamondText;

    /**
     * Shows goodsInfo of the selected gift; hidden on the bag tab and whenever the gift has no
     * info.
     */
    private TextView tipText;
    /**
     * 个人钱包
     */
    private View walletLayout;
    private TextView rechargeText;
    private ImageView helpIcon;

    /**
     * Disabled in afterInit, so the receiver stays as chosen by setupSpinners; its option list is
     * still rebuilt on touch.
     */
    private Spinner userSpinner;
    /**
     * Its adapter is replaced per gift by updateNumberOptions, and the selected item's text
     * becomes GiftAo.goodsNum in postGift.
     */
    private Spinner numberSpinner;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private static final String purchaseHelpUrl = "https://hybrid.gift-app.example/web/purchase-help/index.html";
    /**
     * Top-level pages in the order hot, box, bag, each added only when its data exists except the
     * bag page, which is appended last; refreshBagProps, consumeProp and onPageSelected find the
     * bag page as the last entry.
     */
    List<View> contentViewList;
    private PagerAdapter pagerAdapter;
    /**
     * Runs parallel to contentViewList; pages are identified by comparing these localized titles,
     * not by index.
     */
    List<String> tabTitles;

    /**
     * Taken from RoomManager in afterInit; the grid adapters hold subList views over this list, so
     * a flag set through an adapter is seen here by sendGift.
     */
    List<GiftMap> hotGifts;
    /**
     * Rebuilt by every fillBagPage call and used to redraw all bag grid pages when the selection
     * or counts change.
     */
    private List<BagAdapter> bagAdapters;
    List<GiftMap> boxGifts;
    /**
     * Bag contents from the last properties query; refreshBagProps merges new results into it so
     * existing objects, and their selection flags, are kept when a propId is still returned.
     */
    List<PropDetailBean> propDetailBeans;
    /**
     * Receiver of the gift; stays null in the vsId constructors until the lookup succeeds, and
     * postGift returns without sending while it is null.
     */
    MemberBean targetMember;
    private String pageName;
    private GiftCallback sendCallback;
    /**
     * Defaults to -1 when no entrance is given; the success handlers compare it with -1 before
     * calling setSecretMsgPioneer.
     */
    private int entrance = -1;
    /**
     * Info text of the first hot or box gift, captured in afterInit; hotTip is shown right away
     * when the hot page is built.
     */
    private String hotTip;
    private String boxTip;


    /**
     * Receiver is known up front, so no lookup is made; false is passed to the AlphaPopupWindow
     * constructor, where the vsId constructors pass true.
     */
    public GiftSendDialog(Context context, MemberBean targetMember) {
        super(context, false);
        this.targetMember = targetMember;
    }

    /**
     * Receiver is resolved asynchronously by vsId, so the dialog can be built before targetMember
     * is set.
     */
    public GiftSendDialog(Context context, String vsId) {
        super(context, true);
        loadTargetMember(vsId);
    }

    /**
     * Same as the two-argument vsId constructor, but also records entrance, which the send success
     * handlers check against -1.
     */
    public GiftSendDialog(Context context, String vsId, int entrance) {
        super(context, true);
        this.entrance = entrance;
        loadTargetMember(vsId);
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setSendCallback(GiftCallback sendCallback) {
        this.sendCallback = sendCallback;
    }

    /**
     * Queries the user by vsId and builds a MemberBean holding only userId and userName; a null
     * result leaves targetMember unchanged, and an error shows the server message as a short
     * toast.
     */
    private void loadTargetMember(String vsId) {
        UserEditAo ao = new UserEditAo();
        ao.vsId = vsId;
        UserApi.queryUserByVsid(ao, new RetrofitCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean data) {
                if (data != null) {
                    targetMember = new MemberBean();
                    targetMember.userId = data.userId;
                    targetMember.userName = data.nickname;
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.show(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT);
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.haya_popview_gift_im;
    }

    @Override
    public void afterInit(View view) {
        // Gift lists are read first, because the tips, pages and number options built below all
        // depend on them.
        hotGifts = RoomManager.getInstance().getGiftMaps(0);
        boxGifts = RoomManager.getInstance().getGiftMapsBox(0);
        if (null != hotGifts && hotGifts.size() > 0) {
            // Assumes goodsDto of the first entry is non-null, as do the later reads of goodsDto
            // in this class.
            hotTip = hotGifts.get(0).goodsDto.goodsInfo;
        }
        if (null != boxGifts && boxGifts.size() > 0) {
            boxTip = boxGifts.get(0).goodsDto.goodsInfo;
        }

        tipText = view.findViewById(R.id.tv_gift_tip);

        walletLayout = view.findViewById(R.id.ll_wallet);
        rechargeText = view.findViewById(R.id.tv_gift_recharge);
        helpIcon = view.findViewById(R.id.iv_help);
        coinsText = view.findViewById(R.id.tv_coins);
        diamondText = view.findViewById(R.id.tv_diamond);

        userSpinner = view.findViewById(R.id.gift_user);
        // Keeps the receiver fixed to the selection made in setupSpinners.
        userSpinner.setEnabled(false);
        numberSpinner = view.findViewById(R.id.gift_number);
        sendText = view.findViewById(R.id.tv_gift_send);
        viewPager = view.findViewById(R.id.view_pager);
        tabLayout = view.findViewById(R.id.level_tl_gift);

        // Order matters: setupSpinners installs the default number adapter, then initViewPager
        // (through createGiftPage and updateGiftInfo) replaces it with the first hot gift's
        // options, and requestRemain fills the balances that updateGiftInfo has just made visible.
        setupSpinners();
        initListener();
        initViewPager();
        requestRemain();
    }

    /**
     * Inflates a custom tab view showing the title at position; position must be a valid index
     * into tabTitles.
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.gift_pop_list_tab_item, null);
        TextView tv = (TextView) view.findViewById(R.id.rank_tab_item_text);
        String title = tabTitles.get(position);
        tv.setText(title);
        return view;
    }

    /**
     * Builds the top-level pages. For example, with hot gifts but no box gifts the tabs are [hot,
     * bag], so the bag page sits at index 1. The lists are created only when null and are appended
     * to, not cleared.
     */
    private void initViewPager() {
        if (null == contentViewList) {
            contentViewList = new ArrayList<>();
        }
        if (null == tabTitles) {
            tabTitles = new ArrayList<>();
        }
        if (null != hotGifts && hotGifts.size() > 0) {
            contentViewList.add(createGiftPage(2, 4));
            tabTitles.add(AppContextHolder.getContext().getString(R.string.str_hot));
            // The hot tab is the first page, so its tip is shown as soon as the pages are built.
            if (!TextUtils.isEmpty(hotTip)) {
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(hotTip);
            }
        }
        if (null != boxGifts && boxGifts.size() > 0) {
            contentViewList.add(createBoxPage(2, 4));
            tabTitles.add(mContext.getString(R.string.str_box));
        }

        // The bag page is added unconditionally, so there is at least one tab and the bag is the
        // last one.
        contentViewList.add(createBagPage(2, 4));
        tabTitles.add(mContext.getString(R.string.str_bag));

        // Swaps the indicator image and text colour on the custom tab views as the selection
        // moves.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTextView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The pager adapter is created once and wraps the same contentViewList.
        if (pagerAdapter == null) {
            pagerAdapter = new GiftPopAdapter(mContext, contentViewList);
        }

        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page, so the custom views must be
        // attached after this call, in the loop below.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int position) {
                // the bag tab is always the last one
                if (tabTitles.size() - 1 == position) {
                    refreshBagProps();
                }

                // For hot and box pages, the stored selection is re-applied so that the tip,
                // currency label and number options match the page now showing.
                if (mContext.getString(R.string.str_hot).equalsIgnoreCase(tabTitles.get(position))) {
                    if (hotGifts != null) {
                        for (GiftMap bean : hotGifts) {
                            if (bean.isSelected) {
                                updateGiftInfo(bean.goodsDto);
                                break;
                            }
                        }
                    }
                } else if (mContext.getString(R.string.str_box).equalsIgnoreCase(tabTitles.get(position))) {
                    if (boxGifts != null) {
                        for (GiftMap bean : boxGifts) {
                            if (bean.isSelected) {
                                updateGiftInfo(bean.goodsDto);
                                break;
                            }
                        }
                    }
                } else {
                    // The bag page clears the tip and passes an empty explain, which makes
                    // updateNumberOptions fall back to the default counts.
                    tipText.setVisibility(View.GONE);
                    updateNumberOptions("");
                }
            }
        });
        // Attaches the custom views; index 0 starts as the selected tab and every other index
        // starts unselected.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
                if (i == 0) {
                    updateTabTextView(tab, true);
                } else if (i == 1) {
                    updateTabTextView(tab, false);
                } else {
                    updateTabTextView(tab, false);
                }
            }
        }
        // Loads the bag right away, so the bag page can be filled before the user first opens it.
        refreshBagProps();
    }

    /**
     * Does nothing for a null tab or one without a custom view. A selected tab shows the indicator
     * image and dark text; an unselected tab hides the image with INVISIBLE, which keeps its
     * space, and uses translucent black text.
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean isSelected) {
        if (null == tab) {
            return;
        }
        View mView = tab.getCustomView();
        if (null != mView) {
            ImageView tabImage = (ImageView) mView.findViewById(R.id.rank_tab_item_image);
            if (isSelected) {
                tabImage.setVisibility(View.VISIBLE);
            } else {
                tabImage.setVisibility(View.INVISIBLE);
            }
            TextView mText = (TextView) mView.findViewById(R.id.rank_tab_item_text);
            mText.setTextColor(isSelected ? AppContextHolder.getContext().getResources().getColor(R.color.color_282828) : Color.parseColor("#88000000"));
        }
    }

    /**
     * Fetches bag props for the logged-in user with category 2 and queryFlag 0, merges them into
     * propDetailBeans, makes sure one is selected, and then refills or hides the bag page.
     */
    private void refreshBagProps() {
        GiftAo ao = new GiftAo();
        ao.userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
        ao.goodsSecondCategory = 0;

        AccountAo accountAo = new AccountAo();
        accountAo.category = 2;
        accountAo.userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
        accountAo.queryFlag = 0;
        PurchaseRequests.getAccountProperties(accountAo, new RetrofitCallback<PropBean>() {
            @Override
            public void onSuccess(PropBean data) {
                if (data != null) {
                    List<PropDetailBean> newProps = data.propDetails;
                    // First load, or an empty bag: the server list is taken as it is; a null list
                    // leaves propDetailBeans unchanged.
                    if (propDetailBeans == null || propDetailBeans.size() <= 0) {
                        if (newProps != null) {
                            propDetailBeans = newProps;
                        }
                    } else {
                        // update counts of known props, drop those no longer returned and add new ones
                        List<PropDetailBean> mergedProps = new ArrayList<>();
                        if (newProps != null) {
                            for (PropDetailBean bean : newProps) {
                                // A matching old object is kept with its count updated, so its
                                // isSelected flag survives. For example, old [A selected, B] with
                                // new [B 5, C 1] gives [B 5, C 1] with nothing selected, and the
                                // check below then selects B.
                                PropDetailBean curProp = bean;
                                for (PropDetailBean bag : propDetailBeans) {
                                    if (TextUtils.equals(bean.propId, bag.propId)) {
                                        bag.num = bean.num;
                                        curProp = bag;
                                        break;
                                    }
                                }
                                mergedProps.add(curProp);
                            }
                        }
                        propDetailBeans = mergedProps;
                    }
                    // Makes sure at least one bag item is flagged: if none is, the first one is
                    // selected.
                    boolean isSelected = false;
                    if (propDetailBeans != null && propDetailBeans.size() > 0) {
                        for (PropDetailBean bean : propDetailBeans) {
                            if (bean.isSelected) {
                                isSelected = true;
                                break;
                            }
                        }
                        if (!isSelected) {
                            propDetailBeans.get(0).isSelected = true;
                        }
                        // Relies on the bag page being the last entry of contentViewList.
                        int bagPagePosition = contentViewList.size() - 1;
                        if (bagPagePosition >= 0) {
                            View page = contentViewList.get(bagPagePosition);
                            fillBagPage(page);
                        }
                    } else {
                        // An empty bag hides the page with INVISIBLE, so the pager keeps its size.
                        int bagPagePosition = contentViewList.size() - 1;
                        if (bagPagePosition >= 0) {
                            View page = contentViewList.get(bagPagePosition);
                            page.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Default counts depend on the build: the India list is 1, 9, 49, 99, 499 and the other list
     * is 1, 7, 17, 77, 555, 777.
     */
    private void setupSpinners() {
        String[] numberOptions;
        if (AppConfig.isIndiaApp()) {
            numberOptions = new String[]{"1", "9", "49", "99", "499"};
        } else {
            numberOptions = new String[]{"1", "7", "17", "77", "555", "777"};
        }

        // The overrides of getView and getDropDownView in SpinnerTextAdapter inflate their own
        // layouts and draw from their own options array.
        final SpinnerTextAdapter userAdapter = new SpinnerTextAdapter(mContext, R.id.spinner_text, getReceiverNames());

        userSpinner.setAdapter(userAdapter);
        // Index 2 is the target's own name, because getReceiverNames puts the two group entries
        // first; without a target the spinner rests on the first entry.
        userSpinner.setSelection(targetMember != null ? 2 : 0);

        final SpinnerTextAdapter numberAdapter = new SpinnerTextAdapter(mContext, R.id.spinner_text, numberOptions);
        numberAdapter.setDropDownViewResource(R.layout.gift_spinner_item_im);
        numberSpinner.setAdapter(numberAdapter);

        // Rebuilds the receiver names from the current room members on each touch; returning false
        // lets the spinner go on handling the touch as usual.
        userSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (userAdapter != null) {
                    // updateOptions swaps only the array the overrides read; the item count still
                    // comes from the array given to the ArrayAdapter constructor, which is why
                    // both overrides check position against options.length.
                    userAdapter.updateOptions(getReceiverNames());
                }
                return false;
            }
        });
    }

    /**
     * Order is the two group labels, then the target's name, then room members whose name is not
     * yet listed. For example, target "Ana" with members [Ana, Bo] gives [all in room, all on mic,
     * Ana, Bo]. Duplicates are dropped by name, not by id.
     */
    private String[] getReceiverNames() {
        List<String> names = new ArrayList<>();
        names.add(mContext.getString(R.string.str_all_in_the_room));
        names.add(mContext.getString(R.string.str_all_on_mic));
        if (targetMember != null) {
            names.add(targetMember.userName);
        }
        List<MemberBean> members = RoomManager.getInstance().getRoomData().getMembers();
        for (MemberBean member : members) {
            if (!names.contains(member.userName)) {
                names.add(member.userName);
            }
        }
        return names.toArray(new String[0]);
    }

    /**
     * Builds one grid page: four columns with 7dp side margins, and no overscroll glow or scroll
     * bars. At eight items per page this gives two rows.
     */
    private RecyclerView createGiftGrid(BaseQuickAdapter adapter) {
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setHorizontalScrollBarEnabled(false);
        recyclerView.setVerticalScrollBarEnabled(false);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginLayoutParams.setMarginStart(DisplayUtils.dpToPx(7));
        marginLayoutParams.setMarginEnd(DisplayUtils.dpToPx(7));
        recyclerView.setLayoutParams(marginLayoutParams);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration());
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }


    /**
     * Builds the hot tab as an inner ViewPager of grid pages with eight gifts each and, when there
     * is more than one page, a row of page dots. The page is wrapped in a LinearLayout, as the box
     * page is.
     */
    private View createGiftPage(int rowNum, int colNum) {
        LinearLayout pageLayout = new LinearLayout(mContext);
        View contentView = View.inflate(mContext, R.layout.haya_popview_gift_page_im, null);
        pageLayout.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        if (null == hotGifts || hotGifts.size() <= 0) {
            return pageLayout;   // 无礼物数据
        }

        // The first gift is preselected and its info applied, so the tip, currency and number
        // options are set before any tap.
        hotGifts.get(0).isSelected = true;
        final GiftBean selectedGiftBean = hotGifts.get(0).goodsDto;
        updateGiftInfo(selectedGiftBean);

        final ViewPager giftViewPager = contentView.findViewById(R.id.gift_viewpager);
        // Number of pages is the item count divided by eight, rounded up. For example, 17 gifts
        // give 17 / 8 = 2 with a remainder of 1, so 3 pages holding 8, 8 and 1.
        int colNumMax = 8;
        final int pageNum;
        if (hotGifts.size() % colNumMax == 0) {
            pageNum = hotGifts.size() / colNumMax;
        } else {
            pageNum = (hotGifts.size() / colNumMax) + 1;
        }
        final List<View> pageViewList = new ArrayList<>();
        final List<GiftAdapter> giftAdapterList = new ArrayList<>();
        for (int i = 0; i < pageNum; i++) {
            final List<GiftMap> itemNumList;
            if (i < (pageNum - 1)) {
                // subList returns views over hotGifts, so every adapter shares the same GiftMap
                // objects.
                itemNumList = hotGifts.subList(i * colNumMax, (i + 1) * colNumMax);
            } else {
                itemNumList = hotGifts.subList(i * colNumMax, hotGifts.size());
            }
            final GiftAdapter adapter = new GiftAdapter(R.layout.haya_popview_gift_item_im, itemNumList, 0);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Clears the flag on every hot gift, sets it on the tapped one, and redraws
                    // every page's adapter so that a pulse on another page stops too.
                    GiftMap itemNum = (GiftMap) adapter.getData().get(position);
                    for (GiftMap giftMap : hotGifts) {
                        giftMap.isSelected = false;
                    }
                    itemNum.isSelected = true;
                    for (GiftAdapter giftAdapter : giftAdapterList) {
                        giftAdapter.notifyDataSetChanged();
                    }
                    updateGiftInfo(itemNum.goodsDto);
                }
            });
            RecyclerView recyclerView = createGiftGrid(adapter);
            pageViewList.add(recyclerView);
            giftAdapterList.add(adapter);
        }
        // Hands out the prebuilt grid views; isViewFromObject matches by identity because
        // instantiateItem returns the view itself.
        giftViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViewList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = pageViewList.get(position);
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

        // Dots are made only for more than one page; the first starts selected, and the listener
        // marks the dot whose index equals the shown page.
        if (pageNum > 1) {
            View container = contentView.findViewById(R.id.gift_dot_container);
            LinearLayout dotContainer = (LinearLayout) container;
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(6), DisplayUtils.dpToPx(6));
            dotParams.setMargins(DisplayUtils.dpToPx(5), 0, 0, 0);
            for (int i = 0; i < pageNum; i++) {
                View dot = new View(mContext);
                dot.setLayoutParams(dotParams);
                dot.setBackgroundResource(R.drawable.selector_gift_pop_dot);
                dotContainer.addView(dot);
                if (i == 0) {
                    dot.setSelected(true);
                } else {
                    dot.setSelected(false);
                }
            }
            giftViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }

                @Override
                public void onPageSelected(int position) {
                    int childCount = dotContainer.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        if (i == position) {
                            dotContainer.getChildAt(i).setSelected(true);
                        } else {
                            dotContainer.getChildAt(i).setSelected(false);
                        }
                    }
                }
            });
        }
        return pageLayout;
    }

    /**
     * Applies a gift's details to the shared controls: the tip text, which balance is shown, and
     * the count options taken from explain. A null bean hides the tip, shows coins and restores
     * the default counts.
     */
    private void updateGiftInfo(GiftBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.goodsInfo)) {
            tipText.setVisibility(View.GONE);
        } else {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(bean.goodsInfo);
        }
        // An extendType of 14 shows the diamond balance instead of coins, matching the diamond
        // icon that GiftAdapter draws for the same value.
        if (bean != null && bean.extendType == 14) {
            coinsText.setVisibility(View.GONE);
            diamondText.setVisibility(View.VISIBLE);
        } else {
            coinsText.setVisibility(View.VISIBLE);
            diamondText.setVisibility(View.GONE);
        }
        updateNumberOptions(bean != null ? bean.explain : "");
    }

    /**
     * explain "1,10,100" gives options 1, 10, 100; "5" has no comma and gives the defaults; "1,a"
     * fails the numeric check and also gives the defaults.
     */
    private void updateNumberOptions(String explain) {
        boolean hasInvalid = false;
        String[] array = null;
        // a comma separated list of numbers replaces the default options
        if (!TextUtils.isEmpty(explain) && explain.contains(",")) {
            array = explain.split(",");
            for (int i = 0; i < array.length; i++) {
                if (!StringUtils.isNumeric(array[i])) {
                    hasInvalid = true;
                    break;
                }
            }
        }
        String[] numberOptions;
        if (AppConfig.isIndiaApp()) {
            numberOptions = new String[]{"1", "9", "49", "99", "499"};
        } else {
            numberOptions = new String[]{"1", "7", "17", "77", "555", "777"};
        }
        // A new adapter is installed on every call, so the spinner's selection returns to its
        // first entry.
        final SpinnerTextAdapter numberAdapter = new SpinnerTextAdapter(mContext, R.id.spinner_text, array == null || hasInvalid ? numberOptions : array);
        numberAdapter.setDropDownViewResource(R.layout.gift_spinner_item);
        numberSpinner.setAdapter(numberAdapter);
    }

    /**
     * Same layout and paging as createGiftPage, but driven by boxGifts. The first box gift is
     * flagged here, yet its info is applied only when the box tab is selected or an item is
     * tapped. The box selection is kept apart from the hot selection.
     */
    private View createBoxPage(int rowNum, int colNum) {
        LinearLayout pageLayout = new LinearLayout(mContext);
        View contentView = View.inflate(mContext, R.layout.haya_popview_gift_page_im, null);
        pageLayout.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        if (null == boxGifts || boxGifts.size() <= 0) {
            return pageLayout;   // 无礼物数据
        }
        // This flag is what sendGift and onPageSelected find when the user has not tapped any box
        // gift.
        boxGifts.get(0).isSelected = true;
        final ViewPager giftViewPager = contentView.findViewById(R.id.gift_viewpager);
        int colNumMax = 8;
        final int pageNum;
        if (boxGifts.size() % colNumMax == 0) {
            pageNum = boxGifts.size() / colNumMax;
        } else {
            pageNum = (boxGifts.size() / colNumMax) + 1;
        }
        final List<View> pageViewList = new ArrayList<>();
        final List<GiftAdapter> giftAdapterList = new ArrayList<>();
        for (int i = 0; i < pageNum; i++) {
            final List<GiftMap> itemNumList;
            if (i < (pageNum - 1)) {
                itemNumList = boxGifts.subList(i * colNumMax, (i + 1) * colNumMax);
            } else {
                itemNumList = boxGifts.subList(i * colNumMax, boxGifts.size());
            }
            final GiftAdapter adapter = new GiftAdapter(R.layout.haya_popview_gift_item_im, itemNumList, 0);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GiftMap itemNum = (GiftMap) adapter.getData().get(position);
                    // Only box gifts are cleared, so a selection on the hot tab stays as it was.
                    for (GiftMap giftMap : boxGifts) {
                        giftMap.isSelected = false;
                    }
                    itemNum.isSelected = true;
                    for (GiftAdapter giftAdapter : giftAdapterList) {
                        giftAdapter.notifyDataSetChanged();
                    }
                    updateGiftInfo(itemNum.goodsDto);
                }
            });
            RecyclerView recyclerView = createGiftGrid(adapter);
            pageViewList.add(recyclerView);
            giftAdapterList.add(adapter);
        }
        giftViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViewList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = pageViewList.get(position);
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

        if (pageNum > 1) {
            View container = contentView.findViewById(R.id.gift_dot_container);
            LinearLayout dotContainer = (LinearLayout) container;
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(6), DisplayUtils.dpToPx(6));
            dotParams.setMargins(DisplayUtils.dpToPx(5), 0, 0, 0);
            for (int i = 0; i < pageNum; i++) {
                View dot = new View(mContext);
                dot.setLayoutParams(dotParams);
                dot.setBackgroundResource(R.drawable.selector_gift_pop_dot);
                dotContainer.addView(dot);
                if (i == 0) {
                    dot.setSelected(true);
                } else {
                    dot.setSelected(false);
                }
            }
            giftViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }

                @Override
                public void onPageSelected(int position) {
                    int childCount = dotContainer.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        if (i == position) {
                            dotContainer.getChildAt(i).setSelected(true);
                        } else {
                            dotContainer.getChildAt(i).setSelected(false);
                        }
                    }
                }
            });
        }

        return pageLayout;
    }

    /**
     * Unlike the hot and box pages, the inflated layout is returned without a LinearLayout
     * wrapper. The props are usually not loaded yet, so it stays empty until refreshBagProps fills
     * it.
     */
    private View createBagPage(int rowNum, int colNum) {
        ViewGroup contentView = (ViewGroup) View.inflate(mContext, R.layout.haya_popview_gift_page_im, null);
        fillBagPage(contentView);
        return contentView;
    }

    /**
     * Can run many times on the same page view: each run builds new adapters, replaces
     * bagAdapters, and resets the dots and page listener. With no props it leaves the page
     * untouched, and the callers hide it in that case.
     */
    private void fillBagPage(View contentView) {
        if (propDetailBeans != null && propDetailBeans.size() > 0) {
            contentView.setVisibility(View.VISIBLE);
            final ViewPager giftViewPager = contentView.findViewById(R.id.gift_viewpager);
            int colNumMax = 8;
            final int pageNum;
            if (propDetailBeans.size() % colNumMax == 0) {
                pageNum = propDetailBeans.size() / colNumMax;
            } else {
                pageNum = (propDetailBeans.size() / colNumMax) + 1;
            }
            final List<View> pageViewList = new ArrayList<>();
            // Replaced rather than cleared, so adapters from an earlier fill are no longer
            // redrawn.
            bagAdapters = new ArrayList<>();
            for (int i = 0; i < pageNum; i++) {
                final List<PropDetailBean> itemNumList;
                if (i < (pageNum - 1)) {
                    itemNumList = propDetailBeans.subList(i * colNumMax, (i + 1) * colNumMax);
                } else {
                    itemNumList = propDetailBeans.subList(i * colNumMax, propDetailBeans.size());
                }
                final BagAdapter adapter = new BagAdapter(R.layout.haya_popview_bag_item_new, itemNumList);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        PropDetailBean itemNum = (PropDetailBean) adapter.getData().get(position);
                        // Selection is moved across all props and every bag adapter is redrawn;
                        // updateGiftInfo is not called, so the tip and count options stay as
                        // onPageSelected left them.
                        for (PropDetailBean bean : propDetailBeans) {
                            bean.isSelected = false;
                        }
                        itemNum.isSelected = true;
                        for (BagAdapter bagAdapter : bagAdapters) {
                            bagAdapter.notifyDataSetChanged();
                        }
                    }
                });
                RecyclerView recyclerView = createGiftGrid(adapter);
                pageViewList.add(recyclerView);
                bagAdapters.add(adapter);
            }
            giftViewPager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return pageViewList.size();
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    View view = pageViewList.get(position);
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
            View container = contentView.findViewById(R.id.gift_dot_container);
            LinearLayout dotContainer = (LinearLayout) container;
            // Without these two calls a refill would stack a second row of dots and a second
            // listener on the same pager.
            dotContainer.removeAllViews();
            giftViewPager.clearOnPageChangeListeners();
            if (pageNum > 1) {
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(6), DisplayUtils.dpToPx(6));
                dotParams.setMargins(DisplayUtils.dpToPx(5), 0, 0, 0);
                for (int i = 0; i < pageNum; i++) {
                    View dot = new View(mContext);
                    dot.setLayoutParams(dotParams);
                    dot.setBackgroundResource(R.drawable.selector_gift_pop_dot);
                    dotContainer.addView(dot);
                    if (i == 0) {
                        dot.setSelected(true);
                    } else {
                        dot.setSelected(false);
                    }
                }
                giftViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        int childCount = dotContainer.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            if (i == position) {
                                dotContainer.getChildAt(i).setSelected(true);
                            } else {
                                dotContainer.getChildAt(i).setSelected(false);
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * These three views share onClick, which tells them apart by identity.
     */
    private void initListener() {
        walletLayout.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        sendText.setOnClickListener(this);
    }

    /**
     * Fetches the account detail for the logged-in user; ao.userId is left unset when there is no
     * user info. On success it shows gold and diamonds, copies grade, score, pay status, limits
     * and balances into the stored register bean, and passes that bean to RegisterHelper.register.
     */
    private void requestRemain() {
        AccountAo ao = new AccountAo();
        UserInfoBean user = UserSession.loadRegisterBean(mContext).userInfo;
        if (null != user) {
            ao.userId = user.userId;
        }
        PurchaseRequests.getAccountDetail(ao, new RetrofitCallback<AccountDetail>() {
            @Override
            public void onSuccess(AccountDetail data) {
                // The view checks matter because the callback can arrive after the response; both
                // balances are written as plain numbers.
                if (coinsText != null && data != null) {
                    coinsText.setText("" + data.gold);
                    diamondText.setText("" + data.diamonds);
                }
                if (null != data) {
                    RegisterBean bean = UserSession.loadRegisterBean(AppContextHolder.getContext());
                    if (null != bean) {
                        bean.userInfo.starResource = data.getStarResource();
                        bean.userInfo.userGrade = data.userGrade;
                        bean.userInfo.score = data.score;
                        bean.userInfo.payStatus = data.payStatus;
                        bean.userInfo.agentLimit = data.agentLimit;
                        bean.userInfo.gold = data.gold;
                        bean.userInfo.diamonds = data.diamonds;
                        RegisterHelper.register(AppContextHolder.getContext(), bean);
                    }
                }
            }
        });
    }


    /**
     * EventBus subscriber on the main thread: when an AccountDetail is posted, its gold and
     * diamonds replace the balance text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void roomInfoChangeReceiver(final AccountDetail info) {
        if (coinsText != null && diamondText != null && null != info) {
            coinsText.setText("" + info.gold);
            diamondText.setText("" + info.diamonds);
        }
    }

    /**
     * Main-thread subscriber for diamond exchange results; each balance view is updated only if it
     * has been found.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrive(ExchangeDiamondBean info) {
        if (coinsText != null) {
            coinsText.setText(String.valueOf(info.gold));
        }
        if (diamondText != null) {
            diamondText.setText(String.valueOf(info.diamonds));
        }
    }


    @Override
    public void onClick(View v) {
        // A rapid repeat tap is dropped before any dispatch, so one tap sends at most one gift.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        if (v.equals(helpIcon)) {
            // The help dialog is skipped if the context is null or is an Activity that is
            // finishing.
            if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
                return;
            }
            new CustomTipsDialog.CustomTipsDialogBuilder(mContext)
                    .setTitle(mContext.getString(R.string.str_gift_system_description))
                    .setContent(AppConfig.getGiftSystemDescription())
                    .setGravity(Gravity.START)
                    .setConfirm(mContext.getString(R.string.str_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).create().show();
        } else if (v.equals(sendText)) {
            // The click event is logged before sending, so it counts taps, not successful sends.
            trackSendClick();
            sendGift();
        } else if (v.equals(walletLayout)) {
            // Opens the purchase sheet on tab 0 while coins are shown and on tab 1 while diamonds
            // are shown; the title string is the same in both cases.
            if (coinsText != null && coinsText.getVisibility() == View.VISIBLE) {
                goPurchase(mContext.getString(R.string.str_buy_coins), 0);
            } else {
                goPurchase(mContext.getString(R.string.str_buy_coins), 1);
            }
        }
    }


    /**
     * Chooses the source list by the title of the page now showing: hot and box go through
     * sendMapGift, and any other page sends the selected bag prop. If nothing is flagged, nothing
     * is sent.
     */
    private void sendGift() {
        GiftAo ao = new GiftAo();
        int index = viewPager.getCurrentItem();
        List<GiftMap> itemNumList;
        GiftMap selectedGift = null;
        if (mContext.getString(R.string.str_hot).equalsIgnoreCase(tabTitles.get(index))) {
            itemNumList = hotGifts;
            for (GiftMap itemNum : itemNumList) {
                if (itemNum.isSelected) {
                    selectedGift = itemNum;
                    break;
                }
            }
            sendMapGift("hot", ao, selectedGift);
        } else if (mContext.getString(R.string.str_box).equalsIgnoreCase(tabTitles.get(index))) {
            itemNumList = boxGifts;
            for (GiftMap itemNum : itemNumList) {
                if (itemNum.isSelected) {
                    selectedGift = itemNum;
                    break;
                }
            }
            sendMapGift("box", ao, selectedGift);
        } else {
            // Returns when the bag has never been loaded; an empty list simply finds no selection.
            if (propDetailBeans == null) {
                return;
            }
            PropDetailBean selectedProp = null;
            for (PropDetailBean bean : propDetailBeans) {
                if (bean.isSelected) {
                    selectedProp = bean;
                    break;
                }
            }
            if (selectedProp != null) {
                // A bag send uses propId as goodsId and sets entrance to 0; the version, price and
                // duration fields are not filled here.
                ao.goodsId = selectedProp.propId;
                ao.entrance = 0;
                final PropDetailBean finalSelectedProp = selectedProp;
                postGift(ao, new RetrofitCallback<com.telritix.quabevo.common.bean.GiftBean>() {
                    @Override
                    public void onSuccess(com.telritix.quabevo.common.bean.GiftBean result) {
                        if (result != null) {
                            if (AppConfig.isIndiaApp()) {
                                // Sets a per-user firstSendGift_ flag once on India builds; later
                                // sends find it already true.
                                boolean isFirstSend = PreferenceUtils.getBoolean(mContext, "firstSendGift_" + UserSession.getUserId(), false);
                                if (!isFirstSend) {
                                    PreferenceUtils.putBoolean(mContext, "firstSendGift_" + UserSession.getUserId(), true);
                                }
                                // setSecretMsgPioneer is called only when all of these hold: no
                                // roomType on the request, the sender is not an anchor, an India
                                // build, and the entrance left at -1.
                                if (ao.roomType == null && !UserSession.loadRegisterBean(mContext).userInfo.isAnchor() && AppConfig.isIndiaApp() && entrance == -1) {
                                    ServiceLocator.getService(IRongIMService.class).setSecretMsgPioneer(ao.receiverUserId, ao.receiverAppId);
                                }
                            }

                            // The returned sender balance is stored, and the string
                            // "refreshGiftNum" is posted on EventBus for other listeners.
                            if (result.senderDiamond != null) {
                                UserSession.setDiamonds(mContext, result.senderDiamond.intValue());
                                EventBus.getDefault().post("refreshGiftNum");
                            }

                            // A bag send dismisses first and then notifies the callbacks. Any
                            // exception inside this block skips the steps after it, such as the
                            // listener or the tracking.
                            try {
                                dismiss();
                                if (null != sendCallback) {
                                    sendCallback.onGift(ao);
                                }
                                if (giftSentListener != null) {
                                    giftSentListener.onGiftSent();
                                }
                                // The tracked value is price times count; for example a price of
                                // "20" and a count of "7" give "140". A non-numeric field throws
                                // here and the event is not logged.
                                long price = Long.valueOf(ao.price);
                                long num = Long.valueOf(ao.goodsNum);
                                String tab = "bag";
                                trackGiftSent(tab, finalSelectedProp.propTitle, ao.goodsNum, String.valueOf(price * num));
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);

                        try {
                            // Codes 3002009 and 3002003 dismiss and open the purchase sheet on the
                            // coins tab; any other code shows the server message. The failure
                            // event is logged in both cases.
                            if (code == 3002009 || code == 3002003) {
                                dismiss();
                                goPurchase(mContext.getString(R.string.str_insufficient_ccurrent_coins), 0);
                            } else {
                                ToastUtils.show(mContext, msg, Toast.LENGTH_SHORT);
                            }
                            trackSendFailed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

    }

    /**
     * Does nothing when selectedGift is null. Otherwise it copies id, version, price and effect
     * duration from the gift onto ao before postGift adds the receiver, count and sender.
     */
    private void sendMapGift(final String tab, final GiftAo ao, final GiftMap selectedGift) {
        if (selectedGift != null) {
            ao.goodsId = selectedGift.goodsDto.id;
            ao.goodsVersion = selectedGift.goodsDto.version;
            ao.price = selectedGift.goodsDto.price;
            ao.effectDuration = selectedGift.goodsDto.effectDuration;
            postGift(ao, new RetrofitCallback<com.telritix.quabevo.common.bean.GiftBean>() {
                @Override
                public void onSuccess(com.telritix.quabevo.common.bean.GiftBean result) {
                    if (result != null) {
                        if (AppConfig.isIndiaApp()) {
                            boolean isFirstSend = PreferenceUtils.getBoolean(mContext, "firstSendGift_" + UserSession.getUserId(), false);
                            if (!isFirstSend) {
                                PreferenceUtils.putBoolean(mContext, "firstSendGift_" + UserSession.getUserId(), true);
                            }
                            if (ao.roomType == null && !UserSession.loadRegisterBean(mContext).userInfo.isAnchor() && AppConfig.isIndiaApp() && entrance == -1) {
                                ServiceLocator.getService(IRongIMService.class).setSecretMsgPioneer(ao.receiverUserId, ao.receiverAppId);
                            }
                        }

                        if (result.senderDiamond != null) {
                            UserSession.setDiamonds(mContext, result.senderDiamond.intValue());
                            EventBus.getDefault().post("refreshGiftNum");
                        }

                        // Unlike the bag path, the dialog is dismissed only when a sendCallback is
                        // set; without one it stays open after a successful send.
                        if (null != sendCallback) {
                            dismiss();
                            sendCallback.onGift(ao);
                        }

                        try {
                            long price = Long.valueOf(ao.price);
                            long num = Long.valueOf(ao.goodsNum);
                            // tab is "hot" or "box" as passed by sendGift, and it becomes the
                            // Gift_tab analytics value.
                            trackGiftSent(tab, selectedGift.goodsDto.title, ao.goodsNum, String.valueOf(price * num));
                            if (giftSentListener != null) {
                                giftSentListener.onGiftSent();
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                    try {
                        // Codes 3002009 and 3002003 open the coins tab and 3002084 opens tab 1,
                        // each after a toast; the dialog is not dismissed here.
                        if (code == 3002009 || code == 3002003) {
                            Toast.makeText(mContext, mContext.getString(R.string.str_insufficient_balance_recharge_now), Toast.LENGTH_SHORT).show();
                            goPurchase(mContext.getString(R.string.str_insufficient_ccurrent_coins), 0);
                        } else if (code == 3002084) {
                            Toast.makeText(mContext, mContext.getString(R.string.str_insufficient_balance_recharge_now), Toast.LENGTH_SHORT).show();
                            goPurchase(mContext.getString(R.string.str_insufficient_ccurrent_coins), 1);
                        } else {
                            ToastUtils.show(mContext, msg, Toast.LENGTH_SHORT);
                        }
                        trackSendFailed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Subtracts the count chosen in the spinner from the prop. A result of zero or less removes
     * it, for example 5 held and 7 sent gives -2, and then selects the first remaining prop or
     * hides the emptied bag page. parseInt throws if the spinner text is not an integer.
     */
    private void consumeProp(PropDetailBean selectedProp) {
        int sendNum = Integer.parseInt(numberSpinner.getSelectedItem().toString());
        int remainNum = selectedProp.num - sendNum;
        if (remainNum <= 0) {
            propDetailBeans.remove(selectedProp);
            if (propDetailBeans.size() > 0) {
                propDetailBeans.get(0).isSelected = true;
                for (BagAdapter adapter : bagAdapters) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                int bagPagePosition = contentViewList.size() - 1;
                if (bagPagePosition >= 0) {
                    View page = contentViewList.get(bagPagePosition);
                    page.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            selectedProp.num = remainNum;
            for (BagAdapter adapter : bagAdapters) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Scales the image 1 → 0.8 → 1 over 900 ms and repeats indefinitely.
     */
    private void startPulse(View target) {
        // Any earlier pulse on the same view is stopped first, so repeated binds do not stack
        // animators; the new set is recorded in pulses under that view.
        stopPulse(target);
        AnimatorSet animSet = new AnimatorSet();
        pulses.put(target, animSet);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 0.8f, 1);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 0.8f, 1);
        // The repeat count is set on each child animator, because AnimatorSet has no repeat count
        // of its own.
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        animSet.setDuration(900);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.play(animatorX).with(animatorY);
        animSet.start();
    }

    /**
     * clearAnimation stops legacy view animations only. The tracked AnimatorSet is cancelled and
     * the scale reset to 1, but only when one was recorded for this view.
     */
    private void stopPulse(View target) {
        target.clearAnimation();
        AnimatorSet running = pulses.remove(target);
        if (running != null) {
            running.cancel();
            target.setScaleX(1.0f);
            target.setScaleY(1.0f);
        }
    }

    /**
     * Maps each gift image view to its running pulse; an entry is removed only by stopPulse.
     */
    private final HashMap<View, AnimatorSet> pulses = new HashMap<>();

    /**
     * Raw BaseQuickAdapter; convert casts each item to PropDetailBean, so only that type may be
     * put in its data.
     */
    private class BagAdapter extends BaseQuickAdapter {

        public BagAdapter(int layoutResId, List<PropDetailBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindBagItem(helper, (PropDetailBean) item);
        }

        /**
         * A null item gets a blank background and nothing else. A count of 0 hides the count
         * label, and the label reads "5x" in right-to-left layouts and "x5" otherwise. The
         * selected item pulses and the others are stopped.
         */
        protected void bindBagItem(BaseViewHolder helper, PropDetailBean item) {
            if (item == null) {
                helper.itemView.setBackground(null);
                return;
            } else {
                helper.itemView.setBackground(mContext.getDrawable(R.drawable.haya_gift_selector_im));
            }
            // Non-recyclable holders are not put back in the pool for reuse, so a view that is
            // pulsing is not handed to another item.
            helper.setIsRecyclable(false);
            ImageLoadUtils.loadThumbnail((ImageView) helper.getView(R.id.gift_image), (item.propUrl));
            if (item.num == 0) {
                helper.getView(R.id.tv_num).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tv_num).setVisibility(View.VISIBLE);
            }
            if (LayoutUtils.isRtlLayout(AppContextHolder.getContext())) {
                helper.setText(R.id.tv_num, item.num + "x");
            } else {
                helper.setText(R.id.tv_num, "x" + item.num);
            }
            helper.setText(R.id.gift_name, item.propTitle);
            helper.setText(R.id.gift_exp, "+" + item.charm + " EXP");
            helper.itemView.setSelected(item.isSelected);
            if (item.isSelected) {
                startPulse(helper.itemView.findViewById(R.id.gift_image));
            } else {
                stopPulse(helper.itemView.findViewById(R.id.gift_image));
            }
        }
    }

    /**
     * Raw BaseQuickAdapter whose convert casts each item to GiftMap; the third constructor
     * argument is not stored.
     */
    private class GiftAdapter extends BaseQuickAdapter {

        public GiftAdapter(int layoutResId, List<GiftMap> data, int show) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindGiftItem(helper, (GiftMap) item);
        }

        protected void bindGiftItem(BaseViewHolder helper, GiftMap item) {
            if (item == null) {
                helper.itemView.setBackground(null);
                return;
            }
            helper.setIsRecyclable(false);
            // A gift is drawn only if it has a goodsDto with a non-empty price; otherwise the cell
            // is left with no background.
            if (null != item.goodsDto && !TextUtils.isEmpty(item.goodsDto.price)) {
                helper.itemView.setBackground(mContext.getDrawable(R.drawable.haya_gift_selector_im));
                ImageLoadUtils.loadThumbnail((ImageView) helper.getView(R.id.gift_image), (item.goodsDto.url));
                helper.setText(R.id.gift_money, (item.goodsDto.price));
                ImageView selectedCoins = (ImageView) helper.getView(R.id.gift_iv_coins);
                if (item.goodsDto.extendType == 14) {
                    selectedCoins.setImageResource(R.drawable.purchase_dimond_icon);
                } else {
                    selectedCoins.setImageResource(R.drawable.live_gift_small_coins_36);
                }
                helper.setText(R.id.gift_name, (item.goodsDto.title));
                helper.setText(R.id.gift_exp, "+" + (item.goodsDto.charm) + " EXP");
                View screenIcon = helper.getView(R.id.float_screen_im_icon);
                // The float-screen icon is shown when subType contains the character "1" anywhere,
                // so "1,3" and "21" both show it and a null subType hides it.
                screenIcon.setVisibility(item.goodsDto.subType == null || !item.goodsDto.subType.contains("1") ? View.GONE : View.VISIBLE);
                helper.itemView.setSelected(item.isSelected);
                if (item.isSelected) {
                    startPulse(helper.itemView.findViewById(R.id.gift_image));
                } else {
                    stopPulse(helper.itemView.findViewById(R.id.gift_image));
                }
            } else {
                helper.itemView.setBackground(null);
            }
        }
    }

    /**
     * Gives each cell 2.5dp on the left and right, so neighbours are 5dp apart, and 5dp below each
     * cell.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = DensityUtils.dp2px(mContext, 2.5f);
            outRect.right = DensityUtils.dp2px(mContext, 2.5f);
            outRect.bottom = DensityUtils.dp2px(mContext, 5);
        }
    }


    /**
     * Keeps its own options array, which updateOptions can swap, together with the context used to
     * inflate its item layouts.
     */
    private static class SpinnerTextAdapter extends ArrayAdapter<String> {
        String[] options;
        Context context;

        public SpinnerTextAdapter(Context context, int viewId, String[] objects) {
            super(context, viewId, objects);
            options = objects;
            this.context = context;
        }

        public void updateOptions(String[] objects) {
            options = objects;
            notifyDataSetChanged();
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.gift_spinner_list_item, parent, false);
            } else {
                view = convertView;
            }
            TextView textView = ((TextView) view.findViewById(R.id.spinner_text));
            // Guards against the ArrayAdapter count being larger than a swapped, shorter options
            // array.
            if (options.length > position) {
                textView.setText(options[position]);
            }
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(0xffffffff);
            textView.setTextSize(14);
            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.gift_spinner_item_im, parent, false);
            } else {
                view = convertView;
            }
            if (position < options.length) {
                TextView textView = ((TextView) view.findViewById(R.id.spinner_text));
                textView.setText(options[position]);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(14);
            }
            return view;
        }
    }

    /**
     * Records the gift page as the purchase source, then shows the purchase sheet with the given
     * title and tab. mContext must be an AppCompatActivity, because it is cast before the null and
     * state checks. Errors from show are swallowed.
     */
    private void goPurchase(String str, int mTabPosition) {
        PageSource.payFrom = "FROM_GIFT_PAGE";
        AppCompatActivity appCompatActivity = (AppCompatActivity) mContext;
        if (null != appCompatActivity && !appCompatActivity.isDestroyed() && !appCompatActivity.isFinishing()) {
            FragmentManager manager = appCompatActivity.getSupportFragmentManager();
            PurchasePopView purchasePopView = new PurchasePopView(str, mTabPosition);
            try {
                purchasePopView.show(manager, "purchasePopView");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Logs a send tap tagged "first", with the user's gender read from the stored register bean.
     */
    private void trackSendClick() {
        Analytics.getInstance().logEvent("Page_Quabevo_room_gift_send_click", "type", "first",
                "Gender", UserSession.loadRegisterBean(mContext).userInfo.userSex());
    }

    /**
     * Page_name falls back to "room" when setPageName was not called; Room_id is read from the
     * current room data in RoomManager.
     */
    private void trackGiftSent(String mGiftTag, String goodTitle, String goodsNum, String amount) {
        HashMap<String, String> data = new HashMap<>();
        data.put("Page_name", this.pageName != null ? this.pageName : "room");
        data.put("Gift_name", goodTitle);
        data.put("Gift_number", goodsNum);
        data.put("Gift_tab", mGiftTag);
        data.put("Gift_value", amount);
        data.put("Room_id", RoomManager.getInstance().getRoomData().getRoomInfoRequest().roomId);
        Analytics.getInstance().onKVEvent(mContext, "Quabevo_send_gift", data);
    }

    /**
     * Logs a failed send with the sender's gender; called from both error handlers.
     */
    private void trackSendFailed() {
        HashMap<String, String> data = new HashMap<>(1);
        data.put("Gender", UserSession.loadRegisterBean(mContext).userInfo.userSex());
        Analytics.getInstance().onKVEvent(mContext, "Page_Quabevo_room_gift_send_failed", data);
    }


    /**
     * Fills the receiver, count and sender fields and posts the request. It requires hotGifts to
     * be non-null, even for bag and box sends, and shows a "choose gift" toast otherwise; with no
     * targetMember it returns with no message.
     */
    private void postGift(GiftAo giftAo, RetrofitCallback callback) {
        if (hotGifts == null) {
            ToastUtils.showRes(mContext, R.string.str_please_choose_gift, Toast.LENGTH_SHORT);
            return;
        }
        MemberBean targetMember = this.targetMember;
        if (targetMember == null) return;
        String targetName = targetMember.userName;
        // sendType 2 is set for every request built by this dialog.
        giftAo.sendType = 2;
        if (targetName.equals(this.targetMember.userName)) {
            giftAo.receiverUserId = this.targetMember.userId;
            giftAo.receiverNickName = this.targetMember.userName;
        } else {
            List<MemberBean> data = RoomManager.getInstance().getRoomData().getMembers();
            for (MemberBean bean : data) {
                if (TextUtils.equals(targetName, bean.userName)) {
                    giftAo.receiverUserId = bean.userId;
                    giftAo.receiverNickName = bean.userName;
                    break;
                }
            }
        }
        // The count is the spinner's text as it is, so it must be one of the options shown,
        // whether defaults or values from explain.
        giftAo.goodsNum = numberSpinner.getSelectedItem().toString();
        // Sender id, age, gender and nickname come from RoomManager's current member, and the
        // noble level comes from the user session.
        giftAo.userId = RoomManager.getCurrentUserId();
        giftAo.age = RoomManager.getCurrentMember().age;
        giftAo.genderFlag = RoomManager.getCurrentMember().gender;
        giftAo.identification = RoomManager.getInstance().getRoomData().getIdentification();
        giftAo.senderNickName = RoomManager.getCurrentMember().userName;
        giftAo.nobleLevel = UserSession.getNobleLevel();
        ApiRequests.sendGift(giftAo, callback);
    }

    /**
     * Called after a successful send: inside the try block on the bag path, and after tracking on
     * the hot and box paths.
     */
    public interface GiftSentListener {
        void onGiftSent();
    }

    private GiftSentListener giftSentListener;

    public void setGiftSentListener(GiftSentListener listener) {
        giftSentListener = listener;
    }
}
