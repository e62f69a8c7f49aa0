/*
 * Shows gift goods in a two-column grid, loaded once when the view is set up, and opens a dialog
 * for a tapped item. The request sends goodsSecondCategory 2 with the stored user id, and the
 * reply replaces the adapter's data. Items whose goodsDto.extendType is 8 open
 * ProductPurchaseDialog; all other items open ProductPreviewDialog.
 */
package com.telritix.quabevo.room.product;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordeno.vivashow.library.commonutils.NetworkUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.base.BaseFragment;
import com.telritix.quabevo.common.bean.GiftAo;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.GiftApi;
import com.telritix.quabevo.room.gift.GiftMap;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;

public class ProductPackageFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private BaseQuickAdapter adapter;
    /**
     * Stores the value in the arguments Bundle, which the framework keeps with the fragment across
     * recreation.
     */
    public static Fragment newInstance(int goodsSecondCategory) {
        ProductPackageFragment fragment = new ProductPackageFragment();
        Bundle arg = new Bundle();
        arg.putInt("goodsSecondCategory", goodsSecondCategory);
        fragment.setArguments(arg);
        return  fragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.recycleview;
    }

    @Override
    protected void afterInject(View view) {
        super.afterInject(view);
        recyclerView = view.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        adapter = new GiftMapAdapter(R.layout.haya_product_item, null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::giftItemClick);

        showGiftView();
    }

    /**
     * The network check comes first. The item is then read from the adapter's current data at the
     * tapped position, and its extendType picks the dialog.
     */
    private void giftItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, getString(R.string.str_network_error), Toast.LENGTH_SHORT);
            return;
        }
        GiftMap giftMap = (GiftMap) adapter.getData().get(position);
        if(giftMap.goodsDto.extendType == 8){
            showPurchaseDialog(giftMap);
        }else {
            showPreviewDialog(giftMap);
        }
    }

    private void showPurchaseDialog(GiftMap giftMap) {
        // Both dialog helpers return when the context is null or the host activity is finishing,
        // so no dialog is shown on a closing screen.
        if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
            return;
        }
        ProductPurchaseDialog dialog = new ProductPurchaseDialog(mContext, giftMap);
        dialog.show();
    }

    private void showPreviewDialog(GiftMap giftMap) {
        if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
            return;
        }
        ProductPreviewDialog dialog = new ProductPreviewDialog(mContext, giftMap);
        dialog.show();
    }

    /**
     * Shows the loading indicator before the request and hides it in onFinish. onSuccess writes to
     * the adapter only when the adapter exists.
     */
    private void showGiftView() {
        ((BaseActivity) mContext).showWaitLoading();
        GiftAo giftAo = new GiftAo();
        giftAo.userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
        giftAo.goodsSecondCategory = 2;
        GiftApi.getGiftMaps(giftAo, new RetrofitCallback<List<GiftMap>>() {
            @Override
            public void onSuccess(List<GiftMap> giftMaps) {
                if (adapter != null) {
                    adapter.setNewData(giftMaps);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ((BaseActivity) mContext).disMissWaitLoading();
            }
        });
    }
}
