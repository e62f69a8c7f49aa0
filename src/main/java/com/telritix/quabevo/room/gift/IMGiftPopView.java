/*
 * Shows a popup for sending a gift to one member from a "Hot" tab, a "Box" tab and a "Bag" tab,
 * and for checking the coin or diamond balance. afterInit loads the gift lists from RoomManager,
 * binds the views, fills the spinners, builds the tab pages and fetches the balance. Each tab
 * pages its items eight at a time into four-column grids, and every grid shares its list objects,
 * so a selection is held in each item's isSelected flag. Pressing send reads the tab under the
 * pager and its first selected item, then submitGift builds the request and the callbacks handle
 * the result.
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
import com.google.android.material.tabs.TabLayout;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.dordeno.vivashow.library.commonutils.DimenUtils;
import com.dordeno.vivashow.library.commonutils.SpUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.bean.GiftAo;
import com.telritix.quabevo.common.bean.SendGiftResultBean;
import com.telritix.quabevo.room.mine.data.UserEditAo;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.widget.AlertDialogs;
import com.telritix.quabevo.common.widget.BasePopup;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.snaprecycleview.GiftPopAdapter;
import com.telritix.quabevo.room.helper.RegisterHelper;
import com.telritix.quabevo.room.mine.data.UserApi;
import com.telritix.quabevo.room.purchase.PurchasePopView;
import com.telritix.quabevo.room.purchase.data.AccountAo;
import com.telritix.quabevo.room.purchase.data.AccountDetail;
import com.telritix.quabevo.room.room.PropBean;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.data.PropDetailBean;
import com.telritix.service.rongim.IRongIMService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.telritix.quabevo.common.api.ApiRequests;
import com.telritix.quabevo.room.purchase.data.PurchaseRequests;
import com.telritix.quabevo.common.EventBus2;
import org.greenrobot.eventbus.Subscribe;
import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.room.gift_new.GiftSendCallback;
import com.telritix.quabevo.common.LayoutUtils;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.service.PageSource;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.util.StringUtils;
import com.telritix.service.locator.ServiceLocator;

import org.cocos2dx.javascript.bean.ExchangeDiamondBean;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A BasePopup that also listens for clicks on the wallet row, the help icon and the send button.
 * Its page lists, title list and adapters are filled in afterInit and initTabs, so most fields
 * stay null until the popup's layout has been inflated.
 */
public class IMGiftPopView extends BasePopup implements View.OnClickListener {


    public static final String HELP_URL = "https://help.example/purchase-help/index.html";
    /**
     * Gift receiver. It is set directly by the first constructor, or set later by the vsId lookup,
     * and it stays null until that lookup answers with data.
     */
    public MemberBean receiverMember;

    public View walletLayout;
    public TextView rechargeText;
    public TextView coinsText;
    public TextView diamondText;
    public Spinner userSpinner;
    public Spinner numberSpinner;

    public TextView sendButton;
    public TextView tipText;
    /**
     * Bag contents. loadBagProps replaces this list or merges into it, and the bag grids hold
     * subList views of it.
     */
    public List<PropDetailBean> bagProps;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Hot and Box gift lists from RoomManager, read once in afterInit; each tab's grids page over
     * these same objects.
     */
    public List<GiftMap> hotGifts;
    public List<GiftMap> boxGifts;
    public PagerAdapter pagerAdapter;
    /**
     * One root view per tab in display order, with the Bag page added last; loadBagProps and
     * consumeProp depend on that position.
     */
    public List<View> pageViews;
    /**
     * Tab titles, parallel to pageViews; onPageSelected and sendSelectedGift tell the tab kind
     * apart by comparing these strings with the hot and box resources.
     */
    public List<String> tabTitles;
    /**
     * Adapters for the current bag grids; bindBagPages rebuilds this list on each call, so older
     * adapters are dropped from it.
     */
    public List<BagAdapter> bagAdapters;
    /**
     * Stays -1 unless the three-argument constructor sets it; adding a conversation after a send
     * is done only while it is -1.
     */
    public int mode = -1;
    public GiftSendCallback sendListener;
    public String pageName;
    public ImageView helpIcon;
    /**
     * Info text of the first hot or box gift, taken in afterInit; initTabs shows the hot text in
     * the tip when it is not empty.
     */
    public String hotGiftInfo;
    public String boxGiftInfo;
    public OnGiftSentListener sendCompleteListener;

    /**
     * Takes the receiver directly, so no lookup is needed and the popup can send as soon as it is
     * shown.
     */
    public IMGiftPopView(@NonNull Context context, MemberBean member) {
        super(context, false);
        this.receiverMember = member;
    }

    /**
     * Resolves the receiver from a vsId through loadMemberInfo; until that call answers,
     * submitGift returns without sending.
     */
    public IMGiftPopView(@NonNull Context context, String vsId) {
        super(context, true);
        loadMemberInfo(vsId);
    }

    /**
     * Same as the vsId constructor, but it also stores mode, which turns off the conversation step
     * after a successful send when it is not -1.
     */
    public IMGiftPopView(@NonNull Context context, String vsId, int mode) {
        super(context, true);
        this.mode = mode;
        loadMemberInfo(vsId);
    }

    /**
     * Looks up the user by vsId and builds a MemberBean with only userId and userName. On error
     * the server message is shown as a toast and receiverMember stays unchanged.
     */
    public final void loadMemberInfo(String vsId) {
        UserEditAo ao = new UserEditAo();
        ao.vsId = vsId;
        UserApi.queryUserByVsid(ao, new RetrofitCallback<UserInfoBean>() {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                ToastUtils.show(AppContextHolder.getContext(), message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(UserInfoBean data) {
                // A null body leaves receiverMember as it was, so a failed lookup looks the same
                // as one still in flight.
                if (data != null) {
                    receiverMember = new MemberBean();
                    receiverMember.userId = data.userId;
                    receiverMember.userName = data.nickname;
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.haya_popview_gift_im;
    }

    /**
     * Wraps one page adapter in a RecyclerView with a four-column grid, 7dp side margins and no
     * overscroll glow. With eight items per page this gives two rows of four.
     */
    public final RecyclerView createPageView(BaseQuickAdapter adapter) {
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setHorizontalScrollBarEnabled(false);
        recyclerView.setVerticalScrollBarEnabled(false);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        params.setMarginStart(DisplayUtils.dp2px(7));
        params.setMarginEnd(DisplayUtils.dp2px(7));
        recyclerView.setLayoutParams(params);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.addItemDecoration(new GridSpacingDecoration());
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }


    /**
     * Gives each cell 2.5dp on the left and right and 5dp below, so two cells side by side end up
     * 5dp apart.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int spacing = DimenUtils.dpToPx(mContext, 2.5f);
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = DimenUtils.dpToPx(mContext, 5f);
        }
    }


    /**
     * Inflates the shared page layout and lets bindBagPages fill it. With no props the page is
     * returned unbound, and loadBagProps later binds it or hides it.
     */
    public final View createBagPage(int pos, int num) {
        ViewGroup pageView = (ViewGroup) View.inflate(mContext, R.layout.haya_popview_gift_page_im, null);
        bindBagPages(pageView);
        return pageView;
    }


    /**
     * Deducts the count chosen in the number spinner from a bag prop. The spinner text must parse
     * as an int: the defaults are numeric, and updateNumberOptions only accepts all-numeric lists.
     * A result of zero or less removes the prop, e.g. stock 5 and count 9 gives -4. Then the first
     * remaining prop is selected, or the bag page (the last in pageViews) is hidden when nothing
     * is left. Stock 10 and count 9 simply leaves 1.
     */
    public final void consumeProp(PropDetailBean newBagProp) {
        int giftNum = Integer.parseInt(numberSpinner.getSelectedItem().toString());
        int resultAmount = newBagProp.num - giftNum;
        // 判断是否包裹里礼物不够
        if (resultAmount <= 0) {
            bagProps.remove(newBagProp);
            if (bagProps.size() > 0) {
                bagProps.get(0).isSelected = true;
            }
            if (bagProps.size() > 0) {
                for (BagAdapter adapter : bagAdapters) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                int i = pageViews.size() - 1;
                if (i >= 0) {
                    pageViews.get(i).setVisibility(View.INVISIBLE);
                }
            }
        } else {
            newBagProp.num = resultAmount;
            for (BagAdapter adapter : bagAdapters) {
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Builds the Box tab: a LinearLayout wrapping an inner ViewPager of gift grids with a dot
     * indicator. The first box gift is marked selected, but unlike the Hot page this does not call
     * showGiftInfo. An empty or null boxGifts returns the bare wrapper.
     */
    public final View createBoxPage(int pos, int num) {
        LinearLayout pageView = new LinearLayout(mContext);
        View view = View.inflate(mContext, R.layout.haya_popview_gift_page_im, null);
        pageView.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Selecting index 0 here means the box list has a selection even before the tab is opened,
        // so sendSelectedGift can find one.
        if (boxGifts != null && boxGifts.size() > 0) {
            boxGifts.get(0).isSelected = true;
            ViewPager giftPager = view.findViewById(R.id.gift_viewpager);
            List<View> pageViews = null;
            // The page count is the gift count divided by 8 and rounded up: 16 gifts give 2 pages,
            // 17 give 3 pages (items 0 to 7, 8 to 15, and 16 alone).
            int pageCount = 0;
            // 计算总共有多少页
            if (boxGifts.size() % 8 == 0) {
                pageCount = boxGifts.size() / 8;
            } else {
                pageCount = boxGifts.size() / 8 + 1;
            }



            pageViews = new ArrayList<>();

            List<GiftAdapter> adapters = new ArrayList<>();

            // 不需要复用Page
            for (int i = 0; i < pageCount; i++) {
                // Each page gets a subList view over boxGifts, not a copy, so flags set through
                // any page are the same objects that sendSelectedGift scans.
                List<GiftMap> baseDatas = new ArrayList<>();


                if (i < pageCount - 1) {
                    baseDatas = boxGifts.subList(i * 8, (i + 1) * 8);
                } else {
                    baseDatas = boxGifts.subList(i * 8, boxGifts.size());
                }


                GiftAdapter adapter = new GiftAdapter(R.layout.haya_popview_gift_item_im, baseDatas, 0);

                // A tap clears the flag on every box gift, across all pages, marks the tapped one,
                // and refreshes every page adapter, so the highlight can move from one page to
                // another. It then updates the tip and the count options for that gift.
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        GiftMap item = (GiftMap) adapter.getData().get(position);
                        for (GiftMap giftMap : boxGifts) {
                            giftMap.isSelected = false;
                        }
                        item.isSelected = true;
                        for (GiftAdapter giftAdapter : adapters) {
                            giftAdapter.notifyDataSetChanged();
                        }
                        showGiftInfo(item.goodsDto);
                    }
                });
                RecyclerView recyclerView = createPageView(adapter);
                pageViews.add(recyclerView);
                adapters.add(adapter);
            }

            // 设置适配器
            List<View> finalPageViews = pageViews;
            // The pages are built up front and kept in finalPageViews. instantiateItem attaches
            // the stored view and destroyItem only detaches it, so pages are reused as they are
            // and never rebuilt.
            giftPager.setAdapter(new PagerAdapter() {
                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    return view == object; // 直接比较View与对象的引用
                }

                @Override
                public int getCount() {
                    return finalPageViews.size();
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    View page = finalPageViews.get(position);
                    container.addView(page); // 将Page添加到容器
                    return page; // 返回Page作为key
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    container.removeView((View) object); // 移除Page
                }
            });

            // Dots are added only when there are at least two pages. Each dot gets the same layout
            // params, 6dp square with a 5dp start margin, and only the dot for the current page is
            // marked selected.
            if (pageCount > 1) {

                LinearLayout dotContainer = view.findViewById(R.id.gift_dot_container);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dp2px(6), DisplayUtils.dp2px(6));
                layoutParams.setMargins(DisplayUtils.dp2px(5), 0, 0, 0);
                for (int i = 0; i < pageCount; i++) {
                    View view1 = new View(mContext);

                    view1.setLayoutParams(layoutParams);
                    view1.setBackgroundResource(R.drawable.selector_gift_pop_dot);
                    dotContainer.addView(view1);
                    if (i == 0) {
                        view1.setSelected(true);
                    } else {
                        view1.setSelected(false);
                    }
                }
                giftPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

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

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }

        }


        return pageView;
    }

    /**
     * Builds the Hot tab the same way as the Box tab. It also calls showGiftInfo for the first hot
     * gift, so the tip, the balance row and the count spinner match that gift when the popup opens
     * on this tab.
     */
    public final View createHotPage(int pos, int num) {
        LinearLayout pageView = new LinearLayout(mContext);
        View view = View.inflate(mContext, R.layout.haya_popview_gift_page_im, null);
        pageView.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (hotGifts != null && hotGifts.size() > 0) {
            hotGifts.get(0).isSelected = true;
            // This runs during initTabs, so tipText, coinsText, diamondText and numberSpinner must
            // already be bound, as afterInit does before calling initTabs.
            showGiftInfo(hotGifts.get(0).goodsDto);
            ViewPager giftPager = view.findViewById(R.id.gift_viewpager);
            List<View> pageViews = null;
            int pageCount = 0;
            // 计算总共有多少页
            if (hotGifts.size() % 8 == 0) {
                pageCount = hotGifts.size() / 8;
            } else {
                pageCount = hotGifts.size() / 8 + 1;
            }



            pageViews = new ArrayList<>();

            List<GiftAdapter> adapters = new ArrayList<>();

            // 不需要复用Page
            for (int i = 0; i < pageCount; i++) {
                List<GiftMap> baseDatas = new ArrayList<>();


                if (i < pageCount - 1) {
                    baseDatas = hotGifts.subList(i * 8, (i + 1) * 8);
                } else {
                    baseDatas = hotGifts.subList(i * 8, hotGifts.size());
                }


                GiftAdapter adapter = new GiftAdapter(R.layout.haya_popview_gift_item_im, baseDatas, 0);

                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        GiftMap item = (GiftMap) adapter.getData().get(position);
                        for (GiftMap giftMap : hotGifts) {
                            giftMap.isSelected = false;
                        }
                        item.isSelected = true;
                        for (GiftAdapter giftAdapter : adapters) {
                            giftAdapter.notifyDataSetChanged();
                        }
                        showGiftInfo(item.goodsDto);
                    }
                });
                RecyclerView recyclerView = createPageView(adapter);
                pageViews.add(recyclerView);
                adapters.add(adapter);
            }

            // 设置适配器
            List<View> finalPageViews = pageViews;
            giftPager.setAdapter(new PagerAdapter() {
                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    return view == object; // 直接比较View与对象的引用
                }

                @Override
                public int getCount() {
                    return finalPageViews.size();
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    View page = finalPageViews.get(position);
                    container.addView(page); // 将Page添加到容器
                    return page; // 返回Page作为key
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    container.removeView((View) object); // 移除Page
                }
            });
            if (pageCount > 1) {

                LinearLayout dotContainer = view.findViewById(R.id.gift_dot_container);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dp2px(6), DisplayUtils.dp2px(6));
                layoutParams.setMargins(DisplayUtils.dp2px(5), 0, 0, 0);
                for (int i = 0; i < pageCount; i++) {
                    View view1 = new View(mContext);

                    view1.setLayoutParams(layoutParams);
                    view1.setBackgroundResource(R.drawable.selector_gift_pop_dot);
                    dotContainer.addView(view1);
                    if (i == 0) {
                        view1.setSelected(true);
                    } else {
                        view1.setSelected(false);
                    }
                }
                giftPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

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

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }


        return pageView;
    }

    /**
     * Routes taps on the wallet row, the help icon and the send button to onClick; the views must
     * be bound first.
     */
    public final void bindClickListeners() {
        walletLayout.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    /**
     * Sets up the receiver spinner and the default count spinner. The count list changes with
     * AppConfig.isIndiaApp, and updateNumberOptions later replaces it per gift.
     */
    public final void initSpinners() {
        String[] listNumberDisplayList;
        if (AppConfig.isIndiaApp()) {
            listNumberDisplayList = new String[]{"1", "9", "49", "99", "499"};
        } else {
            listNumberDisplayList = new String[]{"1", "7", "17", "77", "555", "777"};
        }

        // The name list is built once here and rebuilt on every touch by the listener below,
        // because mic members can change while the popup is open.
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(mContext, R.id.spinner_text, getUserNameOptions());
        userSpinner.setAdapter(spinnerAdapter);
        // Index 2 is where getUserNameOptions puts the known receiver. Without one, index 0 ("all
        // in the room") is shown. With the vsId constructors the lookup may not have answered yet,
        // which gives 0.
        userSpinner.setSelection(receiverMember == null ? 0 : 2);


        ArrayAdapter<String> adapter = new SpinnerAdapter(mContext, R.id.spinner_text, listNumberDisplayList);
        adapter.setDropDownViewResource(R.layout.gift_spinner_item_im);

        numberSpinner.setAdapter(adapter);


        // Returning false lets the Spinner handle the touch and open normally after the names are
        // refreshed.
        userSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (spinnerAdapter != null) {
                    spinnerAdapter.updateItems(getUserNameOptions());
                }
                return false;
            }
        });
    }

    /**
     * Builds the receiver names in a fixed order: "all in room", "all on mic", the receiver when
     * known, then the mic members. Because the receiver sits at index 2, initSpinners selects 2
     * when one exists. Mic members are deduplicated by name, so two members with the same name
     * appear once. getOnSeatMembers must not return null.
     */
    public final String[] getUserNameOptions() {
        List<String> userList = new ArrayList<>();
        userList.add(mContext.getString(R.string.str_all_in_the_room));
        userList.add(mContext.getString(R.string.str_all_on_mic));

        if (receiverMember != null) {
            userList.add(receiverMember.userName);
        }
        List<MemberBean> microMembers = RoomManager.getInstance().getRoomData().getOnSeatMembers();
        for (MemberBean item : microMembers) {
            if (!userList.contains(item.userName)) {
                userList.add(item.userName);
            }
        }
        String[] strings = userList.toArray(new String[0]);
        return strings;
    }


    /**
     * ArrayAdapter that keeps its own copy of the strings so getView and getDropDownView can draw
     * from a list replaced by updateItems. The row count still comes from the array given to the
     * constructor, which is why both views check the position against items.length.
     */
    public static class SpinnerAdapter extends ArrayAdapter<String> {
        public String[] items;
        public Context context;

        public SpinnerAdapter(Context context, int textViewResourceId, String[] items) {
            super(context, textViewResourceId, items);
            this.items = items;
            this.context = context;
        }

        /**
         * Replaces only the local array. If the new array is shorter than the original, rows past
         * its end keep the text they were last given.
         */
        public void updateItems(String[] items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Drop-down rows use their own layout with white, centred 14sp text, whatever resource a
         * caller sets with setDropDownViewResource.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.gift_spinner_list_item, parent, false);
            }
            TextView textView = convertView.findViewById(R.id.spinner_text);
            if (items.length > position) {
                textView.setText(items[position]);
            }
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(14);
            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.gift_spinner_item_im, parent, false);
            }
            // A position past the end of items leaves whatever text the row already had.
            if (position < items.length) {
                TextView textView = convertView.findViewById(R.id.spinner_text);
                textView.setText(items[position]);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(14);
            }
            return convertView;
        }
    }

    /**
     * Builds the outer tabs in a fixed order: Hot if there are hot gifts, Box if there are box
     * gifts, then Bag in every case. It then wires the pager to the TabLayout and fetches the bag
     * contents.
     */
    public final void initTabs() {
        if (pageViews == null) {
            pageViews = new ArrayList<>();
        }
        if (tabTitles == null) {
            tabTitles = new ArrayList<>();
        }
        // The hot tip comes from the first hot gift's info and is only shown when that text is not
        // empty. createHotPage has already set it through showGiftInfo.
        if (hotGifts != null && hotGifts.size() > 0) {
            pageViews.add(createHotPage(2, 4));
            tabTitles.add(AppContextHolder.getContext().getString(R.string.str_hot));
            if (!TextUtils.isEmpty(hotGiftInfo)) {
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(hotGiftInfo);
            }
        }
        if (boxGifts != null && boxGifts.size() > 0) {
            pageViews.add(createBoxPage(2, 4));
            tabTitles.add(mContext.getString(R.string.str_box));
        }


        // Bag is added last in every case; loadBagProps and consumeProp find its page as the last
        // entry of pageViews.
        pageViews.add(createBagPage(2, 4));
        tabTitles.add(mContext.getString(R.string.str_bag));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The pager adapter is created only once, so calling initTabs again adds pages to the same
        // pageViews list that the existing adapter holds.
        if (pagerAdapter == null) {
            pagerAdapter = new GiftPopAdapter(mContext, pageViews);
        }

        viewPager.setAdapter(pagerAdapter);

        // setupWithViewPager rebuilds the tabs from the pager adapter, so the custom tab views are
        // set after it in the loop below; setting them earlier would be lost.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The last tab is Bag, so opening it fetches the bag again and picks up props
                // gained or used since the popup opened.
                if (tabTitles.size() - 1 == position) {
                    loadBagProps();
                }
                // Matching is by title text, ignoring case. Switching back to Hot or Box restores
                // the tip and count options of that list's selected gift.
                if (mContext.getString(R.string.str_hot).equalsIgnoreCase(tabTitles.get(position))) {
                    if (hotGifts != null) {
                        for (GiftMap giftItem : hotGifts) {
                            if (giftItem.isSelected) {
                                showGiftInfo(giftItem.goodsDto);
                                break;
                            }
                        }
                    }

                } else if (mContext.getString(R.string.str_box).equalsIgnoreCase(tabTitles.get(position))) {
                    if (boxGifts != null) {
                        for (GiftMap giftItem : boxGifts) {
                            if (giftItem.isSelected) {
                                showGiftInfo(giftItem.goodsDto);
                                break;
                            }
                        }
                    }
                } else {
                    // The Bag tab has no gift info: the tip is hidden and passing an empty string
                    // makes updateNumberOptions fall back to the default counts.
                    tipText.setVisibility(View.GONE);
                    updateNumberOptions("");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Each tab gets its own view with its title, and only the first tab starts in the selected
        // style, since the pager is set to item 0.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(createTabView(i));
                if (i == 0) {
                    updateTabStyle(tabAt, true);
                } else if (i == 1) {
                    updateTabStyle(tabAt, false);
                } else {
                    updateTabStyle(tabAt, false);
                }
            }
        }

        // Fetches the bag at setup as well, so the Bag page is filled or hidden before the user
        // opens it.
        loadBagProps();

    }

    /**
     * Fills a bag page from bagProps in groups of eight, the same way as the Hot and Box pages. It
     * is safe to call again on the same view: it makes the view visible, sets a fresh pager
     * adapter, and removes the old dots and page listeners before adding new ones. With no props
     * it leaves the view untouched.
     */
    public final void bindBagPages(View view) {
        if (bagProps != null && bagProps.size() > 0) {
            // The page may have been set INVISIBLE when the bag was empty, so it is shown again
            // once props exist.
            view.setVisibility(View.VISIBLE);
            ViewPager giftPager = view.findViewById(R.id.gift_viewpager);
            List<RecyclerView> pageViews = null;
            // Same paging as the gift tabs: 9 props give 9 / 8 + 1 = 2 pages, items 0 to 7 and
            // then item 8.
            int pageCount = 0;
            // 计算总共有多少页
            if (bagProps.size() % 8 == 0) {
                pageCount = bagProps.size() / 8;
            } else {
                pageCount = bagProps.size() / 8 + 1;
            }


            pageViews = new ArrayList<>();

            // bagAdapters is replaced on each bind, so consumeProp and the click handler only
            // refresh the grids from the latest bind.
            bagAdapters = new ArrayList<>();

            // 不需要复用Page
            for (int i = 0; i < pageCount; i++) {
                // Pages are subList views of bagProps, so changing num or isSelected on a prop
                // shows on its page after notifyDataSetChanged.
                List<PropDetailBean> baseDatas = new ArrayList<>();

                if (i < pageCount - 1) {
                    baseDatas = bagProps.subList(i * 8, (i + 1) * 8);
                } else {
                    baseDatas = bagProps.subList(i * 8, bagProps.size());
                }


                BagAdapter adapter = new BagAdapter(R.layout.haya_popview_bag_item_new, baseDatas);
                // Moves the single bag selection to the tapped prop across all bag pages. Unlike
                // the gift tabs, it leaves the tip and count options as they are.
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        PropDetailBean item = (PropDetailBean) adapter.getData().get(position);
                        for (PropDetailBean prop : bagProps) {
                            prop.isSelected = false;
                        }
                        item.isSelected = true;
                        for (BagAdapter bagAdapter : bagAdapters) {
                            bagAdapter.notifyDataSetChanged();
                        }
                    }
                });
                RecyclerView recyclerView = createPageView(adapter);
                pageViews.add(recyclerView);
                bagAdapters.add(adapter);
            }

            // 设置适配器
            List<RecyclerView> finalPageViews = pageViews;
            giftPager.setAdapter(new PagerAdapter() {
                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    return view == object; // 直接比较View与对象的引用
                }

                @Override
                public int getCount() {
                    return finalPageViews.size();
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    RecyclerView page = finalPageViews.get(position);
                    container.addView(page); // 将Page添加到容器
                    return page; // 返回Page作为key
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    container.removeView((View) object); // 移除Page
                }
            });

            LinearLayout dotContainer = view.findViewById(R.id.gift_dot_container);
            // Clearing both first keeps repeated binds from adding a second row of dots or a
            // listener that points at an old dot container.
            dotContainer.removeAllViews();
            giftPager.clearOnPageChangeListeners();
            if (pageCount > 1) {

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dp2px(6), DisplayUtils.dp2px(6));
                layoutParams.setMargins(DisplayUtils.dp2px(5), 0, 0, 0);
                for (int i = 0; i < pageCount; i++) {
                    View view1 = new View(mContext);

                    view1.setLayoutParams(layoutParams);
                    view1.setBackgroundResource(R.drawable.selector_gift_pop_dot);
                    dotContainer.addView(view1);
                    if (i == 0) {
                        view1.setSelected(true);
                    } else {
                        view1.setSelected(false);
                    }
                }
                giftPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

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

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }

    }

    /**
     * Inflates a tab view showing the title at the same index in tabTitles, so tabTitles must
     * already be in the tab order.
     */
    public View createTabView(int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.gift_pop_list_tab_item, null, false);

        TextView rankTabItemText = view.findViewById(R.id.rank_tab_item_text);
        rankTabItemText.setText(tabTitles.get(position));

        return view;
    }

    /**
     * Shows the gift's info in the tip, or hides the tip when there is no info. It shows the
     * diamond balance instead of coins when extendType is 14, and resets the count options from
     * the gift's explain field. A null gift shows coins and the default counts.
     */
    public final void showGiftInfo(GiftBean goodsDto) {
        if (goodsDto != null && !TextUtils.isEmpty(goodsDto.goodsInfo)) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(goodsDto.goodsInfo);
        } else {
            tipText.setVisibility(View.GONE);
        }

        // The wallet click handler checks which balance is visible to choose the purchase type, so
        // this switch also decides what the wallet row opens.
        if (goodsDto != null && goodsDto.extendType == 14) {
            coinsText.setVisibility(View.GONE);
            diamondText.setVisibility(View.VISIBLE);
        } else {
            coinsText.setVisibility(View.VISIBLE);
            diamondText.setVisibility(View.GONE);
        }
        // A null goodsDto passes an empty string, which selects the default counts.
        updateNumberOptions(goodsDto != null ? goodsDto.explain : "");
    }

    /**
     * Picks the count options from a comma-separated explain string when every part is numeric,
     * else from the defaults. For example "1,10,66" gives those three counts, while "1,ten" or a
     * single "5" with no comma gives the default list. A new adapter is set each time, so the
     * selection goes back to the first count.
     */
    public final void updateNumberOptions(String explain) {
        boolean priceArrayValid = true;
        String[] listNumberDisplayList = null;
        String[] priceArray = null;
        if (!TextUtils.isEmpty(explain)) {
            // Only strings containing a comma are split; parsing stops at the first part that
            // StringUtils.isNumeric rejects.
            if (explain.contains(",")) {
                String tempExplain = explain;
                priceArray = tempExplain.split(",");
                for (int i = 0; i < priceArray.length; i++) {
                    String price = priceArray[i];
                    if (!StringUtils.isNumeric(price)) {
                        priceArrayValid = false;
                        break;
                    }
                }
            }
        }

        if (priceArray != null && priceArrayValid) {
            listNumberDisplayList = priceArray;
        } else {
            // The default count lists differ by AppConfig.isIndiaApp(), and they must stay numeric
            // because consumeProp parses the selected item with Integer.parseInt.
            if (AppConfig.isIndiaApp()) {
                listNumberDisplayList = new String[]{"1", "9", "49", "99", "499"};
            } else {
                listNumberDisplayList = new String[]{"1", "7", "17", "77", "555", "777"};
            }
        }

        ArrayAdapter<String> adapter = new SpinnerAdapter(mContext, R.id.spinner_text, listNumberDisplayList);
        adapter.setDropDownViewResource(R.layout.gift_spinner_item);
        numberSpinner.setAdapter(adapter);
    }


    /**
     * Runs once the layout is inflated. It reads the gift lists, binds every view, then calls
     * initSpinners, bindClickListeners, initTabs and loadAccountBalance in that order. initTabs
     * needs the tip, balance and count views already bound, because createHotPage calls
     * showGiftInfo.
     */
    @Override
    public void afterInit(View view) {
        hotGifts = RoomManager.getInstance().getGiftMaps(0);
        boxGifts = RoomManager.getInstance().getGiftMapsRoom(0);
        // The first gift's goodsDto must be non-null here, since its goodsInfo is read without a
        // check.
        if (hotGifts != null && hotGifts.size() > 0) {
            hotGiftInfo = hotGifts.get(0).goodsDto.goodsInfo;
        }
        if (boxGifts != null && boxGifts.size() > 0) {
            boxGiftInfo = boxGifts.get(0).goodsDto.goodsInfo;
        }
        tipText = view.findViewById(R.id.tv_gift_tip);
        walletLayout = view.findViewById(R.id.ll_wallet);
        rechargeText = view.findViewById(R.id.tv_gift_recharge);
        helpIcon = view.findViewById(R.id.iv_help);
        coinsText = view.findViewById(R.id.tv_coins);
        diamondText = view.findViewById(R.id.tv_diamond);

        userSpinner = view.findViewById(R.id.gift_user);
        // The receiver spinner is shown but turned off, so the receiver stays the one this popup
        // was opened for.
        userSpinner.setEnabled(false);
        numberSpinner = view.findViewById(R.id.gift_number);
        sendButton = view.findViewById(R.id.tv_gift_send);
        viewPager = view.findViewById(R.id.view_pager);

        tabLayout = view.findViewById(R.id.level_tl_gift);
        initSpinners();
        bindClickListeners();
        initTabs();

        loadAccountBalance();
    }

    /**
     * Handles the three bound views, and ignores taps that ClickUtils.isFastClick reports as too
     * close to the previous one so that a double tap does not send twice.
     */
    @Override
    public void onClick(View view) {

        if (ClickUtils.isFastClick()) {
            return;
        }

        if (view.equals(helpIcon)) {
            // Skips the dialog when there is no context or the Activity is finishing, since
            // showing a dialog on a finishing window can fail.
            if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
                return;
            }

            AlertDialogs.AlertBuilder builder = new AlertDialogs.AlertBuilder(mContext)
                    .setTitle(mContext.getString(R.string.str_gift_system_description))
                    .setMessage(AppConfig.getGiftDescription())
                    .setPositiveButton(mContext.getString(R.string.str_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
            builder.create().show();
        } else if (view.equals(sendButton)) {
            // The click event is logged before the send, so it is recorded even when the send
            // returns early or fails.
            trackSendClick();
            sendSelectedGift();
        } else if (view.equals(walletLayout)) {
            // The purchase type follows the visible balance: 0 while coins are shown, 1 while
            // diamonds are shown.
            if (coinsText != null && coinsText.getVisibility() == View.VISIBLE) {
                showPurchaseDialog(mContext.getString(R.string.str_buy_coins), 0);
            } else {
                showPurchaseDialog(mContext.getString(R.string.str_buy_coins), 1);
            }
        }
    }

    /**
     * Opens the purchase popup over the host Activity. mContext must be an AppCompatActivity, or
     * the cast fails. A destroyed or finishing Activity makes this a no-op, and an exception from
     * show is caught so the popup just does not appear.
     */
    public final void showPurchaseDialog(String msg, int anInt) {
        // The purchase source is set before the checks, so it is updated even when no popup
        // appears.
        PageSource.payFrom = "FROM_GIFT_PAGE";
        AppCompatActivity appCompatActivity = (AppCompatActivity) mContext;
        if (appCompatActivity == null || appCompatActivity.isDestroyed() || appCompatActivity.isFinishing()) {
            return;
        }
        FragmentManager supportFragmentManager = appCompatActivity.getSupportFragmentManager();
        PurchasePopView purchasePopView = new PurchasePopView(msg, anInt);
        try {
            purchasePopView.show(supportFragmentManager, "purchasePopView");
        } catch (Exception e) {

        }
    }

    /**
     * Logs a failed send along with the sender's gender. UserSession must hold a register bean
     * with user info, or this throws inside the callers' catch blocks.
     */
    public final void reportSendFailed() {
        HashMap<String, String> giftSendFailedMap = new HashMap<>(1);
        UserInfoBean userInfo = UserSession.getRegisterBean(mContext).userInfo;
        giftSendFailedMap.put("Gender", userInfo.userSex());
        Analytics.getInstance().onEvent(mContext, "Page_Quabevo_room_gift_send_failed", giftSendFailedMap);
    }


    public void setSendListener(GiftSendCallback listener) {
        this.sendListener = listener;
    }

    public void setPageName(String name) {
        this.pageName = name;
    }

    /**
     * Logs the send tap along with the sender's gender; it needs the same user info as
     * reportSendFailed.
     */
    public final void trackSendClick() {
        UserInfoBean userInfo = UserSession.getRegisterBean(mContext).userInfo;
        Analytics.getInstance().logEvent("Page_Quabevo_room_gift_send_click", "type", "first", "Gender", userInfo.userSex());
    }

    /**
     * Logs a finished send with the tab, gift name, count and total value. The page name defaults
     * to "room" when setPageName was not called. The room id is read from RoomManager's current
     * room, which must exist.
     */
    public final void trackSendGift(String giftTab, String giftName, String giftNum, String giftValue) {
        HashMap<String, String> giftMap = new HashMap<>();
        giftMap.put("Page_name", pageName != null ? pageName : "room");
        giftMap.put("Gift_name", giftName);
        giftMap.put("Gift_number", giftNum);
        giftMap.put("Gift_tab", giftTab);
        // Callers pass price times count as text: price "10" and count "9" give "90".
        giftMap.put("Gift_value", giftValue);
        giftMap.put("Room_id", RoomManager.getInstance().getRoomData().getRoomBean().roomId);

        Analytics.getInstance().onEvent(mContext, "Quabevo_send_gift", giftMap);
    }

    /**
     * Fetches the user's bag and merges it into bagProps, keeping the existing objects so their
     * selection and the grids' subList views carry over. It then rebinds the last page in
     * pageViews, or hides it when the bag is empty. The call is async, so the page updates some
     * time after the tab opens.
     */
    public final void loadBagProps() {
        GiftAo giftAo = new GiftAo();
        giftAo.userId = UserSession.getRegisterBean(mContext).userInfo.userId;
        giftAo.goodsSecondCategory = 0;
        // The account request carries category 2, the user id and queryFlag 0; only this request
        // is sent.
        AccountAo ao = new AccountAo();
        ao.category = 2;
        ao.userId = UserSession.getRegisterBean(mContext).userInfo.userId;
        ao.queryFlag = 0;
        PurchaseRequests.getAccountProperties(ao, new RetrofitCallback<PropBean>() {
            @Override
            public void onSuccess(PropBean data) {
                if (data != null) {
                    List<PropDetailBean> newBagLst = data.propDetails;

                    List<PropDetailBean> oldBagLst = bagProps;
                    // Merging by propId: each old prop takes the new count or is dropped when it
                    // is missing, then new props not yet present are added at the end. Old A(3),
                    // B(1) and new A(2), C(5) give A(2), C(5), and A stays selected if it was.
                    if (oldBagLst != null && oldBagLst.size() > 0) {
                        if (newBagLst != null && newBagLst.size() > 0) {
                            List<PropDetailBean> removeItems = new ArrayList<>();
                            for (PropDetailBean oldBagItem : oldBagLst) {
                                boolean oldBagItemExisted = false;
                                for (PropDetailBean newBagItem : newBagLst) {
                                    if (TextUtils.equals(newBagItem.propId, oldBagItem.propId)) {
                                        oldBagItem.num = newBagItem.num;
                                        oldBagItemExisted = true;
                                        break;
                                    }
                                }
                                if (!oldBagItemExisted) {
                                    removeItems.add(oldBagItem);
                                }
                            }
                            // Removal is done after the scan because removing from bagProps while
                            // looping over it would throw ConcurrentModificationException.
                            bagProps.removeAll(removeItems);
                            for (PropDetailBean newBagItem : newBagLst) {
                                boolean newBagItemExisted = false;
                                for (PropDetailBean oldBagItem : bagProps) {
                                    if (TextUtils.equals(newBagItem.propId, oldBagItem.propId)) {
                                        newBagItemExisted = true;
                                        break;
                                    }
                                }
                                if (!newBagItemExisted) {
                                    bagProps.add(newBagItem);
                                }
                            }
                        }
                    } else if (newBagLst != null) {
                        // With no earlier contents, the server list is used as it is, and the
                        // props it contains become the objects that later merges update.
                        bagProps = newBagLst;
                    }
                    // After merging, at least one prop is always selected (the first one by
                    // default). The bag page is found as the last entry of pageViews, which relies
                    // on initTabs adding the bag page last. With props, that page is rebound. With
                    // none, it is hidden so the tab shows empty.
                    if (bagProps != null && bagProps.size() > 0) {
                        boolean hasSelectedProp = false;
                        for (PropDetailBean bagItem : bagProps) {
                            if (bagItem.isSelected) {
                                hasSelectedProp = true;
                                break;
                            }
                        }
                        if (!hasSelectedProp) {
                            bagProps.get(0).isSelected = true;
                        }


                        int i = pageViews.size() - 1;
                        if (i >= 0) {
                            View view = pageViews.get(i);
                            bindBagPages(view);
                        }


                        return;
                    } else {
                        // The last page is the Bag page built by createBagPage, a ViewGroup, so
                        // the cast holds while initTabs keeps Bag last.
                        int i = pageViews.size() - 1;
                        if (i >= 0) {
                            ViewGroup view = (ViewGroup) pageViews.get(i);
                            view.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });
    }


    /**
     * Grid adapter for bag props. It shows the image, count, title and charm, and pulses the image
     * of the selected prop.
     */
    public class BagAdapter extends BaseQuickAdapter<PropDetailBean, BaseViewHolder> {

        public BagAdapter(int layoutResId, List<PropDetailBean> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder holder, PropDetailBean baseDatas) {
            // A null item clears the background so the empty cell shows no selection frame.
            if (baseDatas == null) {
                holder.itemView.setBackground(null);
                return;
            }
            holder.itemView.setBackground(mContext.getDrawable(R.drawable.haya_gift_selector_im));
            // Holders are not recycled, so a view keeps its own running pulse animation and is not
            // reused for another prop while animating.
            holder.setIsRecyclable(false);
            ImageLoader.loadImage((ImageView) holder.getView(R.id.gift_image), baseDatas.propUrl);
            // A count of zero hides the count label; any other count shows it.
            if (baseDatas.num == 0) {
                holder.getView(R.id.tv_num).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.tv_num).setVisibility(View.VISIBLE);
            }
            // In right-to-left layouts the multiplier goes after the number, for example "5x"
            // instead of "x5".
            if (LayoutUtils.isRtl(AppContextHolder.getContext())) {
                holder.setText(R.id.tv_num, baseDatas.num + "x");
            } else {
                holder.setText(R.id.tv_num, "x" + baseDatas.num);
            }
            holder.setText(R.id.gift_name, baseDatas.propTitle);
            holder.setText(R.id.gift_exp, "+" + baseDatas.charm + " EXP");
            holder.itemView.setSelected(baseDatas.isSelected);
            if (baseDatas.isSelected) {
                startAnim(holder.itemView.findViewById(R.id.gift_image));
            } else {
                cancelAnim(holder.itemView.findViewById(R.id.gift_image));
            }
        }

        /**
         * Stops the pulse stored in the view's tag and puts the scale back to 1, so a pulse
         * stopped halfway does not leave the image shrunk.
         */
        public final void cancelAnim(View view) {
            Object anim = view.getTag(R.id.gift_image);
            if (anim instanceof AnimatorSet) {
                ((AnimatorSet) anim).cancel();
                view.setTag(R.id.gift_image, null);
            }
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.clearAnimation();
        }

        /**
         * Starts a pulse that scales the image from 1 to 0.8 and back over 900ms and repeats
         * without end. The set is kept in the view's tag under the gift_image key so cancelAnim
         * can stop it later. Any earlier pulse is stopped first so two sets never run on one view.
         */
        public final void startAnim(View view) {
            cancelAnim(view);
            AnimatorSet animSet = new AnimatorSet();
            ValueAnimator valueAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f, 1f);
            ValueAnimator valueAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f, 1f);
            valueAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
            animSet.setDuration(900);
            animSet.setInterpolator(new DecelerateInterpolator());
            animSet.play(valueAnimatorX).with(valueAnimatorY);
            animSet.start();
            view.setTag(R.id.gift_image, animSet);
        }
    }


    /**
     * Grid adapter for hot and box gifts. The flag argument is not stored.
     */
    public class GiftAdapter extends BaseQuickAdapter<GiftMap, BaseViewHolder> {
        public GiftAdapter(int layoutResId, List<GiftMap> data, int flag) {
            super(layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder holder, GiftMap baseDatas) {
            if (baseDatas == null) {
                holder.itemView.setBackground(null);
                return;
            }
            holder.setIsRecyclable(false);
            // Only gifts with a price are drawn. Others get no background and none of their fields
            // are bound.
            if (baseDatas.goodsDto != null && !TextUtils.isEmpty(baseDatas.goodsDto.price)) {
                holder.itemView.setBackground(mContext.getDrawable(R.drawable.haya_gift_selector_im));
                ImageLoader.loadImage((ImageView) holder.getView(R.id.gift_image), baseDatas.goodsDto.url);
                holder.setText(R.id.gift_money, baseDatas.goodsDto.price);
                ImageView gift_iv_coins = holder.getView(R.id.gift_iv_coins);
                // Uses the same extendType 14 test as showGiftInfo, so the price icon matches the
                // balance shown when the gift is selected.
                if (baseDatas.goodsDto.extendType == 14) {
                    gift_iv_coins.setImageResource(R.drawable.purchase_dimond_icon);
                } else {
                    gift_iv_coins.setImageResource(R.drawable.live_gift_small_coins_36);
                }
                holder.setText(R.id.gift_name, baseDatas.goodsDto.title);
                holder.setText(R.id.gift_exp, "+" + baseDatas.goodsDto.charm + " EXP");

                // This is a substring test, so any subType that contains the character "1" shows
                // the icon.
                holder.getView(R.id.float_screen_im_icon).setVisibility(baseDatas.goodsDto.subType != null && baseDatas.goodsDto.subType.contains("1") ? View.VISIBLE : View.GONE);

                holder.itemView.setSelected(baseDatas.isSelected);
                if (baseDatas.isSelected) {
                    startAnim(holder.itemView.findViewById(R.id.gift_image));
                } else {
                    cancelAnim(holder.itemView.findViewById(R.id.gift_image));
                }
            } else {
                holder.itemView.setBackground(null);
            }
        }

        /**
         * Same stop-and-reset as BagAdapter.cancelAnim, using the same tag key.
         */
        public final void cancelAnim(View view) {
            Object anim = view.getTag(R.id.gift_image);
            if (anim instanceof AnimatorSet) {
                ((AnimatorSet) anim).cancel();
                view.setTag(R.id.gift_image, null);
            }
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.clearAnimation();
        }

        /**
         * Same 900ms repeating pulse as BagAdapter.startAnim.
         */
        public final void startAnim(View view) {
            cancelAnim(view);
            AnimatorSet animSet = new AnimatorSet();
            ValueAnimator valueAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f, 1f);
            ValueAnimator valueAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f, 1f);
            valueAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
            animSet.setDuration(900);
            animSet.setInterpolator(new DecelerateInterpolator());
            animSet.play(valueAnimatorX).with(valueAnimatorY);
            animSet.start();
            view.setTag(R.id.gift_image, animSet);
        }
    }

    /**
     * Fetches the account and shows gold and diamonds in the balance row. It also copies grade,
     * score, pay status, balances and related fields into the stored RegisterBean and saves it
     * through RegisterHelper.register, so the rest of the app sees the new values.
     */
    public final void loadAccountBalance() {
        AccountAo ao = new AccountAo();
        UserInfoBean userInfo = UserSession.getRegisterBean(mContext).userInfo;
        // Without user info the request goes out with no user id set.
        if (userInfo != null) {
            ao.userId = userInfo.userId;
        }
        PurchaseRequests.getAccountDetail(ao, new RetrofitCallback<AccountDetail>() {
            @Override
            public void onSuccess(AccountDetail data) {
                // Only coinsText is checked, since afterInit binds both balance views together.
                if (coinsText != null && data != null) {
                    coinsText.setText("" + data.gold);
                    diamondText.setText("" + data.diamonds);
                }

                if (data != null) {
                    final RegisterBean register = UserSession.getRegisterBean(AppContextHolder.getContext());
                    if (register != null) {
                        register.userInfo.starResource = data.getStarResource();
                        register.userInfo.userGrade = data.userGrade;
                        register.userInfo.score = data.score;
                        register.userInfo.payStatus = data.payStatus;
                        register.userInfo.agentLimit = data.agentLimit;
                        register.userInfo.gold = data.gold;
                        register.userInfo.diamonds = data.diamonds;
                        RegisterHelper.register(AppContextHolder.getContext(), register);
                    }
                }


            }
        });
    }

    /**
     * Finds the tab under the pager by its title and sends that tab's first selected item. For Hot
     * and Box this goes through sendGoods. For Bag the prop id is sent with entrance 0, and no
     * price is set on the request.
     */
    public final void sendSelectedGift() {
        GiftAo giftAo = new GiftAo();
        int currentItem = viewPager.getCurrentItem();
        // tabTitles is parallel to the pager pages, so the current item index gives the tab title.
        if (mContext.getString(R.string.str_hot).equalsIgnoreCase(tabTitles.get(currentItem))) {
            GiftMap selectedGift = null;
            for (GiftMap giftItem : hotGifts) {
                if (giftItem.isSelected) {
                    selectedGift = giftItem;
                    break;
                }
            }
            sendGoods("hot", giftAo, selectedGift);
        } else if (mContext.getString(R.string.str_box).equalsIgnoreCase(tabTitles.get(currentItem))) {
            GiftMap selectedGift = null;
            for (GiftMap giftItem : boxGifts) {
                if (giftItem.isSelected) {
                    selectedGift = giftItem;
                    break;
                }
            }
            sendGoods("box", giftAo, selectedGift);
        } else {
            // With no bag loaded yet there is nothing to send, so the tap does nothing.
            if (bagProps == null) {
                return;
            }
            PropDetailBean selectedProp = null;
            for (PropDetailBean item : bagProps) {
                if (item.isSelected) {
                    selectedProp = item;
                    break;
                }
            }
            if (selectedProp != null) {
                giftAo.goodsId = selectedProp.propId;
                giftAo.entrance = 0;
                PropDetailBean finalSelectedProp = selectedProp;
                submitGift(giftAo, new RetrofitCallback<SendGiftResultBean>() {

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        try {
                            // For these two codes the gift popup is closed before the coin
                            // purchase popup opens. Any other code shows the server message. Both
                            // paths log the failure.
                            if (code == 3002009 || code == 3002003) {
                                dismiss();
                                //去充值
                                showPurchaseDialog(mContext.getString(R.string.str_insufficient_ccurrent_coins), 0);
                            } else {
                                ToastUtils.show(mContext, message, Toast.LENGTH_SHORT);
                            }
                            reportSendFailed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(SendGiftResultBean data) {

                        if (data != null) {
                            // Only when AppConfig.isIndiaApp is true: the first-send flag for this
                            // user is saved, and a conversation with the receiver is added when
                            // the request has no room type, the sender is not an anchor, and mode
                            // is still -1.
                            if (AppConfig.isIndiaApp()) {
                                if (!SpUtils.getBoolean(mContext, "firstSendGift_" + UserSession.getUserId(), false)) {
                                    SpUtils.putBoolean(mContext, "firstSendGift_" + UserSession.getUserId(), true);
                                }

                                if (giftAo.roomType == null && !UserSession.getRegisterBean(mContext).userInfo.isAnchor() && AppConfig.isIndiaApp()) {
                                    if (mode == -1) {
                                        //添加会话
                                        ServiceLocator.getService(IRongIMService.class).addConversation(giftAo.receiverUserId, giftAo.receiverAppId);
                                    }
                                }
                            }

                            // When the server returns the sender's new diamond balance, it is
                            // stored and "refreshGiftNum" is posted so other views can refresh
                            // their counts.
                            if (data.senderDiamond != null) {
                                //更新d币
                                UserSession.setDiamonds(mContext, data.senderDiamond);
                                EventBus2.getInstance().post("refreshGiftNum");
                            }


                            // On the bag path the popup is closed and both listeners are told
                            // before the tracking values are parsed.
                            try {
                                dismiss();
                                if (sendListener != null) {
                                    sendListener.onGiftSent(giftAo);
                                }
                                if (sendCompleteListener != null) {
                                    sendCompleteListener.onGiftSent();
                                }

                                long price = Long.valueOf(giftAo.price);
                                long num = Long.valueOf(giftAo.goodsNum);
                                trackSendGift("bag", finalSelectedProp.propTitle, giftAo.goodsNum, String.valueOf(price * num));
                            } catch (Exception e) {

                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Fills the request from the selected gift's id, version, price and effect duration, then
     * submits it. A null selection sends nothing and shows nothing.
     */
    public final void sendGoods(String from, GiftAo giftAo, GiftMap selectedGift) {
        if (selectedGift != null) {
            giftAo.goodsId = selectedGift.goodsDto.id;
            giftAo.goodsVersion = selectedGift.goodsDto.version;
            giftAo.price = selectedGift.goodsDto.price;
            giftAo.effectDuration = selectedGift.goodsDto.effectDuration;
            submitGift(giftAo, new RetrofitCallback<SendGiftResultBean>() {

                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                    try {

                        // Error handling: the first two codes ask for a coin purchase (type 0),
                        // code 3002084 asks for purchase type 1, and any other code shows the
                        // server message. A failure event is logged in every case.
                        if (code == 3002009 || code == 3002003) {
                            //去充值
                            Toast.makeText(mContext, mContext.getString(R.string.str_insufficient_balance_recharge_now), Toast.LENGTH_SHORT).show();
                            showPurchaseDialog(mContext.getString(R.string.str_insufficient_ccurrent_coins), 0);
                        } else if (code == 3002084) {
                            Toast.makeText(mContext, mContext.getString(R.string.str_insufficient_balance_recharge_now), Toast.LENGTH_SHORT).show();
                            showPurchaseDialog(mContext.getString(R.string.str_insufficient_ccurrent_coins), 1);
                        } else {
                            ToastUtils.show(mContext, message, Toast.LENGTH_SHORT);
                        }
                        reportSendFailed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(SendGiftResultBean data) {
                    // Success handling is the same as the bag path, except that here the popup
                    // closes only when a sendListener is set.
                    if (data != null) {
                        if (AppConfig.isIndiaApp()) {
                            if (!SpUtils.getBoolean(mContext, "firstSendGift_" + UserSession.getUserId(), false)) {
                                SpUtils.putBoolean(mContext, "firstSendGift_" + UserSession.getUserId(), true);
                            }

                            if (giftAo.roomType == null && !UserSession.getRegisterBean(mContext).userInfo.isAnchor() && AppConfig.isIndiaApp()) {
                                if (mode == -1) {
                                    //添加会话
                                    ServiceLocator.getService(IRongIMService.class).addConversation(giftAo.receiverUserId, giftAo.receiverAppId);
                                }
                            }
                        }

                        if (data.senderDiamond != null) {
                            //更新d币
                            UserSession.setDiamonds(mContext, data.senderDiamond);

                            EventBus2.getInstance().post("refreshGiftNum");
                        }

                        if (sendListener != null) {
                            dismiss();
                            sendListener.onGiftSent(giftAo);
                        }
                        // The total is the gift price times the chosen count, both parsed as long;
                        // sendCompleteListener is called after the tracking in this block.
                        try {
                            long price = Long.valueOf(giftAo.price);
                            long num = Long.valueOf(giftAo.goodsNum);
                            trackSendGift(from, selectedGift.goodsDto.title, giftAo.goodsNum, String.valueOf(price * num));
                            if (sendCompleteListener != null) {
                                sendCompleteListener.onGiftSent();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the send request shared by all three tabs and posts it through
     * ApiRequests.sendGift. It returns with a "choose a gift" toast when hotGifts is null, even
     * for a bag send. It returns silently while receiverMember is still null, which happens before
     * the vsId lookup has answered. The sender fields come from RoomManager's self member, so the
     * caller must be in a room where that member is set.
     */
    public final void submitGift(GiftAo giftAo, RetrofitCallback callback) {
        if (hotGifts == null) {
            ToastUtils.showRes(mContext, R.string.str_please_choose_gift, Toast.LENGTH_SHORT);
            return;
        }

        if (receiverMember == null) {
            return;
        }

        String userName = receiverMember.userName;
        // sendType is fixed at 2 and the receiver fields come from receiverMember.
        giftAo.sendType = 2;

        if (userName.equals(receiverMember.userName)) {
            giftAo.receiverUserId = receiverMember.userId;
            giftAo.receiverNickName = receiverMember.userName;
        } else {
            List<MemberBean> memberBeanList = RoomManager.getInstance().getRoomData().getMembers();
            for (MemberBean itemMember : memberBeanList) {
                if (TextUtils.equals(userName, itemMember.userName)) {
                    giftAo.receiverUserId = itemMember.userId;
                    giftAo.receiverNickName = itemMember.userName;
                    break;
                }
            }
        }


        // The count is the text of the selected count item, so it must match the format the server
        // expects.
        giftAo.goodsNum = numberSpinner.getSelectedItem().toString();
        giftAo.userId = RoomManager.getUserId();
        giftAo.age = RoomManager.getSelfMemberBean().age;
        giftAo.genderFlag = RoomManager.getSelfMemberBean().gender;
        giftAo.identification = RoomManager.getInstance().getRoomData().getIdentification();

        giftAo.senderNickName = RoomManager.getSelfMemberBean().userName;
        giftAo.nobleLevel = UserSession.getNobleLevel();
        ApiRequests.sendGift(giftAo, callback);
    }

    /**
     * Styles a tab's custom view. Selected tabs show the marker image and dark text. Others hide
     * the image with INVISIBLE, so it keeps its space and the tab width does not change, and use
     * the semi-transparent black text colour. A tab without a custom view is left as it is.
     */
    public final void updateTabStyle(TabLayout.Tab tab, boolean selected) {
        if (tab == null) {
            return;
        }

        View tabCustomView = tab.getCustomView();
        if (tabCustomView != null) {
            ImageView rankTabItemImage = tabCustomView.findViewById(R.id.rank_tab_item_image);
            if (selected) {
                rankTabItemImage.setVisibility(View.VISIBLE);
            } else {
                rankTabItemImage.setVisibility(View.INVISIBLE);
            }
            TextView rankTabItemText = tabCustomView.findViewById(R.id.rank_tab_item_text);
            rankTabItemText.setTextColor(selected ? AppContextHolder.getContext().getResources().getColor(R.color.color_282828) : Color.parseColor("#88000000"));

        }
    }

    /**
     * Updates both balances from an exchange event; EventBus calls it on the main thread, so
     * touching the views here is allowed.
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

    /**
     * Updates both balances from an AccountDetail event on the main thread. It is skipped until
     * both balance views are bound, and when the event carries no data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void roomInfoChangeReceiver(AccountDetail data) {
        if (coinsText != null && diamondText != null && data != null) {
            coinsText.setText("" + data.gold);
            diamondText.setText("" + data.diamonds);
        }
    }

    public void setSendCompleteListener(OnGiftSentListener sendCompleteListener) {
        this.sendCompleteListener = sendCompleteListener;
    }

    /**
     * Callback run after a gift is sent. Unlike GiftSendCallback it receives no request data.
     */
    public interface OnGiftSentListener {
        void onGiftSent();
    }
}
