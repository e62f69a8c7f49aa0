/*
 * Shared list screen for one category of room items, in store mode (gift maps from GiftApi) or
 * owned mode (the user's prop details from PurchaseRequests). Arguments set the mode, category and
 * title. afterInject wires a two-column grid, the refresh spinner and a mode-specific adapter
 * whose row binding is forwarded to setItemData. Every load, whether from lazy init, a swipe or
 * refresh(), turns the spinner on and fetches for the current mode; onFinish turns the spinner off
 * and picks content or empty. Offline taps only show a toast.
 */
package com.telritix.quabevo.room.store;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordeno.vivashow.library.commonutils.NetworkUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.base.LazyBaseFragment;
import com.telritix.quabevo.common.bean.GiftAo;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.TimeUtils;
import com.telritix.quabevo.common.widget.ErrorStatusLayout;
import com.telritix.quabevo.common.widget.NewTipsDialog;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.gift.GiftApi;
import com.telritix.quabevo.room.gift.GiftMap;
import com.telritix.quabevo.room.purchase.data.AllAccountAo;
import com.telritix.quabevo.room.purchase.data.AllPropBean;
import com.telritix.quabevo.room.purchase.data.PurchaseRequests;
import com.telritix.quabevo.room.room.data.PropDetailBean;
import com.telritix.quabevo.room.store.store.StoreFramesFragment;
import com.telritix.quabevo.room.widget.CustomSwipeRefreshLayout;
import com.telritix.quabevo.room.widget.QuabevoDialog;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class StoreBaseFragment extends LazyBaseFragment {
    /**
     * Argument keys, read back in afterInject.
     */
    public static final String STORE_IS_STORE = "store_is_store";
    public static final String STORE_CATEGORY = "store_category";
    public static final String STORE_TITLE = "store_title";


    private RecyclerView rv_List;
    /**
     * Raw-typed adapter, chosen once in afterInject: a GiftAdapter in store mode or a
     * PropDetailAdapter in owned mode.
     */
    private BaseQuickAdapter storeBaseAdapter;
    private CustomSwipeRefreshLayout mSwipeRefreshLayout;
    private ErrorStatusLayout statusLayout;

    /**
     * Copy of the last store response; queryStore clears and refills it, and owned mode never
     * touches it.
     */
    private List<GiftMap> dataList = new ArrayList<>();

    /**
     * Defaults used when no arguments are set. title is inserted into the owned-mode prompts and
     * empty text.
     */
    private boolean isStore = true;
    private int category = -1;
    private String title = "";

    /**
     * Returns a StoreFramesFragment whatever the flag. The given string is stored under
     * STORE_TITLE, not as the category, and the category argument is fixed at -1.
     */
    public static Fragment newInstance(boolean isStore, String category) {
        StoreFramesFragment storeFramesFragment = new StoreFramesFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(STORE_IS_STORE, isStore);
        bundle.putInt(STORE_CATEGORY, -1);
        bundle.putString(STORE_TITLE, category);
        storeFramesFragment.setArguments(bundle);
        return storeFramesFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_buy;
    }

    @Override
    protected void afterInject(View view) {
        // Arguments are read before anything else, because the adapter choice below and the
        // request parameters both depend on isStore and category.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isStore = bundle.getBoolean(STORE_IS_STORE, true);
            category = bundle.getInt(STORE_CATEGORY, -1);
            title = bundle.getString(STORE_TITLE, "");
        }
        mSwipeRefreshLayout = view.findViewById(R.id.store_swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#25D4D0"));
        statusLayout = view.findViewById(R.id.store_status_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                queryProductByCategory();
            }
        });


        rv_List = view.findViewById(R.id.store_list_rv);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        rv_List.setLayoutManager(layoutManager);

        // The adapter starts with no data, and rows arrive through setNewData. The converter
        // routes each row to setItemData, so one subclass method binds both modes and must cast
        // obj to GiftMap or PropDetailBean itself.
        if (isStore) {
            storeBaseAdapter = new GiftAdapter(getStoreItemId(), null);
            ((GiftAdapter) storeBaseAdapter).setConverter(new ItemConverter() {
                @Override
                public void convert(BaseViewHolder item, Object obj) {
                    setItemData(item, obj);
                }
            });
        } else {
            storeBaseAdapter = new PropDetailAdapter(getStoreItemId(), null);
            ((PropDetailAdapter) storeBaseAdapter).setConverter(new ItemConverter() {
                @Override
                public void convert(BaseViewHolder item, Object obj) {
                    setItemData(item, obj);
                }
            });
        }
        rv_List.setAdapter(storeBaseAdapter);
        storeBaseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The network check comes first, so neither the store hook nor the confirmation
                // dialog runs while offline.
                if (!NetworkUtils.isNetworkConnected(mContext)) {
                    ToastUtils.show(mContext, getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                    return;
                }
                if (isStore) {
                    clickItem(adapter, view, position);
                } else {
                    // Owned-mode rows are PropDetailBean, which matches the PropDetailAdapter
                    // built above.
                    useFramePropDetail(adapter, (PropDetailBean) adapter.getData().get(position));
                }

            }
        });


    }

    /**
     * The first load waits for the lazy-init hook; afterInject only builds the views.
     */
    @Override
    protected void lazyInit(View view) {
        queryProductByCategory();
    }

    protected abstract int getStoreItemId();

    /**
     * Tap hook for store mode; it does nothing unless a subclass overrides it.
     */
    protected void clickItem(BaseQuickAdapter adapter, View view, int position) {
    }

    /**
     * Asks before acting: status 1 gets the remove prompt and any other status gets the use
     * prompt, each filled with title. Only the confirm button reaches useProperty, after the
     * dialog is dismissed; cancel only dismisses.
     */
    protected void useFramePropDetail(BaseQuickAdapter base, PropDetailBean propDetailBean) {
        String temp;
        if (propDetailBean.status == 1) {
            temp = mContext.getString(R.string.str_you_sure_to_remove_this_, title);
        } else {
            temp = mContext.getString(R.string.str_you_sure_to_use_this_, title);
        }
        new NewTipsDialog.NewTipsDialogBuilder(mContext).setTitle(temp).setCancel(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setConfirm(getString(R.string.str_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                useProperty(propDetailBean, base);
            }
        }).create().show();
    }

    /**
     * Owned-mode action hook, called after confirmation; it is empty here.
     */
    protected void useProperty(PropDetailBean propDetailBean, BaseQuickAdapter base) {

    }

    /**
     * Binds one row; obj is a GiftMap in store mode and a PropDetailBean in owned mode.
     */
    protected abstract void setItemData(BaseViewHolder item, Object obj);

    /**
     * Single entry point for loads. The spinner is turned on here and turned off in each request's
     * onFinish, which also updates the status layout.
     */
    private void queryProductByCategory() {
        mSwipeRefreshLayout.setRefreshing(true);
        if (isStore) {
            queryStore();
        } else {
            queryMine();
        }
    }

    private void queryMine() {
        // Category and user ids are sent as strings; category is "-1" unless the arguments set it.
        AllAccountAo allAccountAo = new AllAccountAo();
        allAccountAo.category = String.valueOf(category);
        allAccountAo.userId = UserSession.getUserId();
        allAccountAo.uid = String.valueOf(UserSession.getUId());
        PurchaseRequests.getAllAccountProperties(allAccountAo, new RetrofitCallback<AllPropBean>() {
            @Override
            public void onSuccess(AllPropBean all) {
                if (all != null) {
                    // Each group that has details replaces the adapter data, so with several
                    // non-empty groups the list ends on the last one. Null or empty groups are
                    // skipped, and a null response leaves the list unchanged.
                    for (AllPropBean.PropBean propBean : all.props) {
                        if (propBean.propDetails != null && propBean.propDetails.size() > 0)
                            storeBaseAdapter.setNewData(propBean.propDetails);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Stops the spinner and lets completeQuery judge the adapter's current data; if
                // onSuccess did not replace that data, the earlier rows stay shown.
                super.onFinish();
                mSwipeRefreshLayout.setRefreshing(false);
                completeQuery();
            }
        });

    }

    private void queryStore() {
        GiftAo giftAo = new GiftAo();
        giftAo.userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
        giftAo.goodsSecondCategory = category;
        GiftApi.getGiftMaps(giftAo, new RetrofitCallback<List<GiftMap>>() {
            @Override
            public void onSuccess(List<GiftMap> response) {
                // A null response leaves both dataList and the adapter as they were.
                if (response != null && storeBaseAdapter != null) {
                    dataList.clear();
                    dataList.addAll(response);
                    storeBaseAdapter.setNewData(response);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Same finish path as owned mode: the spinner is stopped, then content or empty is
                // chosen from the adapter's data.
                mSwipeRefreshLayout.setRefreshing(false);
                completeQuery();
            }
        });
    }

    /**
     * Shown only when there is a context that is not a finishing activity. OK dismisses the dialog
     * and opens the purchase screen with source 0, treating the context as an Activity; cancel
     * only dismisses.
     */
    public void notEnoughCoins() {
        if (mContext != null && (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing())) {
            QuabevoDialog dialog = new QuabevoDialog(mContext);
            dialog.setDescriptionRes(R.string.str_not_enough_coins_want_to_recharge);
            dialog.setStartButton(R.string.str_ok, new QuabevoDialog.StartButtonListener() {
                @Override
                public void onClick() {
                    dialog.dismiss();
                    RoomNavigator.openPurchaseWithSource((Activity) mContext, 0);
                }
            });
            dialog.setEndButton(R.string.str_cancel, new QuabevoDialog.EndButtonListener() {
                @Override
                public void onClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void completeQuery() {
        // Content is shown only when the adapter holds at least one row. On empty, owned mode sets
        // a message that includes title, while store mode keeps the layout's existing empty text.
        if (storeBaseAdapter != null && storeBaseAdapter.getData() != null && storeBaseAdapter.getData().size() > 0) {
            statusLayout.showContent();
        } else {
            if (!isStore)
                statusLayout.setEmptyText(mContext.getString(R.string.str_you_dont_have_any_yet, title));
            statusLayout.showEmpty();
        }
    }

    public void refresh() {
        queryProductByCategory();
    }

    /**
     * Writes a remaining-time label. A null or empty string shows "permanent". Otherwise the text
     * is parsed with the pattern below and its epoch milliseconds are passed to
     * TimeUtils.formatRemainingDaysHours. On a parse error the stack trace is printed and tv keeps
     * its old text.
     */
    public void trans(TextView tv, String startTime) {
        if (TextUtils.isEmpty(startTime)) {
            tv.setText("permanent");
        } else {
            // Built on each call, using the default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date endL;
            try {
                endL = sdf.parse(startTime);
                String timeDuration = TimeUtils.formatRemainingDaysHours(endL.getTime());
                tv.setText(timeDuration);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Store-mode adapter. Each row goes through convertGift, which binds nothing until
     * setConverter has been called.
     */
    public static class GiftAdapter extends BaseQuickAdapter<GiftMap, BaseViewHolder> {
        ItemConverter converter;

        public void setConverter(ItemConverter converter) {
            this.converter = converter;
        }

        public GiftAdapter(int layoutResId, List<GiftMap> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GiftMap item) {
            convertGift(helper, item);
        }

        protected void convertGift(BaseViewHolder helper, GiftMap item) {
            if (converter != null)
                converter.convert(helper, item);
        }
    }

    /**
     * Owned-mode counterpart of GiftAdapter for PropDetailBean rows, with the same converter rule.
     */
    public static class PropDetailAdapter extends BaseQuickAdapter<PropDetailBean, BaseViewHolder> {
        ItemConverter converter;

        public void setConverter(ItemConverter converter) {
            this.converter = converter;
        }

        public PropDetailAdapter(int layoutResId, List<PropDetailBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PropDetailBean item) {
            convertProp(helper, item);
        }

        protected void convertProp(BaseViewHolder helper, PropDetailBean item) {
            if (converter != null)
                converter.convert(helper, item);
        }
    }

}
