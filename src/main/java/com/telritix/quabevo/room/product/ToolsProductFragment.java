/*
 * Lists two sets of GiftMap goods in two-column grids and opens a preview dialog when an item is
 * tapped. afterInject binds the views, builds each adapter with no data, attaches a click listener
 * and starts the matching load. Each load calls GiftApi.getGiftMaps with the session user id and a
 * category value, and fills its adapter only when the result is not empty. Closing a preview asks
 * the host ProductPackageActivity's mine fragment to reload, so the host context must be that
 * activity and also a BaseActivity.
 */
package com.telritix.quabevo.room.product;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quabevo.activitylib.luckybox.callback.CommonListener;
import com.dordeno.vivashow.library.commonutils.NetworkUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.base.BaseFragment;
import com.telritix.quabevo.common.bean.GiftAo;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.GiftApi;
import com.telritix.quabevo.room.gift.GiftMap;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;

public class ToolsProductFragment extends BaseFragment {
    private ProductAdapter ringsPackageAdapter;

    private GiftAdapter shieldPackageAdapter;

    private RecyclerView rv_rings;
    private RecyclerView rv_shield;

    private TextView tv_shield;
    private TextView tv_rings;

    public static Fragment newInstance() {
        ToolsProductFragment fragment = new ToolsProductFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_tools;
    }
    @Override
    protected void afterInject(View view) {
        super.afterInject(view);
        tv_shield= view.findViewById(R.id.shield_title);
        rv_shield= view.findViewById(R.id.shield_recycler);
        tv_rings= view.findViewById(R.id.rings_title);
        rv_rings = view.findViewById(R.id.rings_recycler);


        // Created with null data; the grid stays empty until loadRings delivers a non-empty list.
        ringsPackageAdapter = new ProductAdapter(R.layout.haya_rings_item, null);
        rv_rings.setLayoutManager(new GridLayoutManager(mContext, 2));
        rv_rings.setAdapter(ringsPackageAdapter);
        ringsPackageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Checks connectivity before previewing; when offline, a short toast is shown and
                // no dialog opens.
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    ToastUtils.showToast(mContext, getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                    return;
                }
                // The position indexes the adapter's current data, whose entries are the GiftMaps
                // set by loadRings.
                GiftMap data = (GiftMap)adapter.getData().get(position);
                showRingsPreview(data);
            }
        });
        loadRings();

        shieldPackageAdapter = new GiftAdapter(R.layout.haya_shield_item, null);
        rv_shield.setLayoutManager(new GridLayoutManager(mContext, 2));
        rv_shield.setAdapter(shieldPackageAdapter);
        shieldPackageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    ToastUtils.showToast(mContext, getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                    return;
                }
                GiftMap data = (GiftMap)adapter.getData().get(position);
                showShieldPreview(data);
            }
        });
        loadShield();
    }

    private void showShieldPreview(GiftMap giftMap) {
        // Skips the dialog when the context is null or is an activity that is finishing, and also
        // when the tapped item or its goodsDto is null.
        if (mContext != null &&
                !(mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
            if (null != giftMap && null != giftMap.goodsDto) {
                // onClose casts the context to ProductPackageActivity and reloads its mine
                // fragment, so closing the dialog refreshes that list.
                ShieldPreviewDialog dialog =
                        new ShieldPreviewDialog(mContext, giftMap,
                                new CommonListener() {
                                    @Override
                                    public void onClose() {
                                        ((ProductPackageActivity)mContext).getMineFragment().loadAllProduct();
                                    }
                                });
                dialog.show();
            }
        }
    }

    /**
     * Shows the host's wait loading before the request and dismisses it in onFinish. loadRings
     * uses the same pattern, and afterInject starts both loads.
     */
    private void loadShield(){
        ((BaseActivity) mContext).showWaitLoading();
        GiftAo giftAo = new GiftAo();
        giftAo.userId = com.telritix.quabevo.common.user.UserSession.loadRegisterBean(mContext).userInfo.userId;
        // This category value is the only request field that differs from loadRings, which sends
        // 4.
        giftAo.goodsSecondCategory = 8;
        GiftApi.getGiftMaps(giftAo, new RetrofitCallback<List<GiftMap>>() {
            @Override
            public void onSuccess(List<GiftMap> data) {
                // A null or empty result leaves the adapter data and the section title untouched;
                // only a non-empty list reveals the title and replaces the grid.
                if (shieldPackageAdapter != null && data != null && data.size() > 0) {
                    tv_shield.setVisibility(View.VISIBLE);
                    shieldPackageAdapter.setNewData(data);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ((BaseActivity) mContext).disMissWaitLoading();
            }
        });
    }

    /**
     * Same flow as loadShield for the rings grid; it differs only in the category value, the
     * adapter it fills and the title it reveals.
     */
    private void loadRings() {
        ((BaseActivity) mContext).showWaitLoading();
        GiftAo giftAo = new GiftAo();
        giftAo.userId = com.telritix.quabevo.common.user.UserSession.loadRegisterBean(mContext).userInfo.userId;
        giftAo.goodsSecondCategory = 4;
        GiftApi.getGiftMaps(giftAo, new RetrofitCallback<List<GiftMap>>() {
            @Override
            public void onSuccess(List<GiftMap> data) {
                if (ringsPackageAdapter != null && data != null && data.size() > 0) {
                    tv_rings.setVisibility(View.VISIBLE);
                    ringsPackageAdapter.setNewData(data);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ((BaseActivity) mContext).disMissWaitLoading();
            }
        });
    }

    /**
     * Same guards as showShieldPreview, but it opens a RingPreviewDialog, and unlike the shield
     * variant it is public.
     */
    public void showRingsPreview(GiftMap giftMap) {
        if (mContext != null &&
                !(mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
            if (null != giftMap && null != giftMap.goodsDto) {
                RingPreviewDialog dialog =
                        new RingPreviewDialog(mContext, giftMap,
                                new CommonListener() {
                                    @Override
                                    public void onClose() {
                                        ((ProductPackageActivity)mContext).getMineFragment().loadAllProduct();
                                    }
                                });
                dialog.show();
            }
        }
    }




}
