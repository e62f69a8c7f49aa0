/*
 * Shows the shield category of the store. The factory builds the fragment with category 8 and a
 * localized title. setItemData binds the name, thumbnail and price of each GiftMap cell. clickItem
 * checks connectivity, then hands the tapped entry to showShieldPreview, which opens a
 * ShieldPreviewDialog only when the context can still show one. Closing that dialog posts
 * "goCheckMine" on the default EventBus.
 */
package com.telritix.quabevo.room.store.store;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dynamicload.framework.context.AppContextHolder;
import com.quabevo.activitylib.luckybox.callback.CommonListener;
import com.dordeno.vivashow.library.commonutils.NetworkUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.GiftMap;
import com.telritix.quabevo.room.product.ShieldPreviewDialog;
import com.telritix.quabevo.room.store.StoreBaseFragment;

import org.greenrobot.eventbus.EventBus;

public class StoreShieldFragment extends StoreBaseFragment {

    /**
     * Arguments are set at construction, and the title is resolved through the application context
     * because the new fragment is not attached yet.
     */
    public static Fragment newInstance() {

        StoreShieldFragment storeShieldFragment = new StoreShieldFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("store_is_store", true);
        bundle.putInt("store_category", 8);
        String title = AppContextHolder.getContext().getString(R.string.str_shield);
        bundle.putString("store_title", title);
        storeShieldFragment.setArguments(bundle);

        return storeShieldFragment;
    }
    /**
     * Cell layout for shields; it must contain iv_pic, tv_name, tv_price and iv_coins for
     * setItemData to find them.
     */
    @Override
    protected int getStoreItemId() {
        return R.layout.haya_shield_item;
    }

    @Override
    protected void setItemData(BaseViewHolder baseViewHolder, Object data) {

        // Anything other than a GiftMap with a goodsDto returns before any view in the cell is
        // changed.
        if (!(data instanceof GiftMap)) {
            return;
        }
        GiftMap giftMap = (GiftMap) data;
        if (giftMap.goodsDto == null) {
            return;
        }

        CamdyImageView icon = baseViewHolder.getView(R.id.iv_pic);
        TextView textName = baseViewHolder.getView(R.id.tv_name);
        TextView textPrice = baseViewHolder.getView(R.id.tv_price);
        ImageView ivCoins = baseViewHolder.getView(R.id.iv_coins);
        ImageLoadUtils.loadThumbnail(icon, giftMap.goodsDto.url);

        textName.setText(String.valueOf(giftMap.goodsDto.title));

        // extendType 8 marks an item as for sale, with a coin icon and price; every other value
        // hides the icon and shows the not-for-sale label. Both branches set visibility so that a
        // reused cell does not keep the previous row's icon.
        if (giftMap.goodsDto.extendType == 8) {
            ivCoins.setVisibility(View.VISIBLE);
            // This is a string comparison, so "0" becomes the free label while "0.00" or "50" are
            // shown as given.
            if (TextUtils.equals("0", giftMap.goodsDto.price)) {
                textPrice.setText(mContext.getString(R.string.str_free));
            } else {
                textPrice.setText(String.valueOf(giftMap.goodsDto.price));
            }
        } else {
            textPrice.setText(R.string.str_not_for_sale);
            ivCoins.setVisibility(View.GONE);
        }

    }
    @Override
    protected void clickItem(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Checks the network before touching the adapter and shows a short error toast when there
        // is no connection.
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            ToastUtils.show(mContext, getString(R.string.str_network_error), Toast.LENGTH_SHORT);
            return;
        }

        // Reads the tapped entry by adapter position and casts it, which requires the data list to
        // hold GiftMap items.
        GiftMap giftMap = (GiftMap) baseQuickAdapter.getData().get(position);
        showShieldPreview(giftMap);
    }

    private void showShieldPreview(GiftMap giftMap) {
        // The dialog is built only for a non-null context that is not a finishing Activity; a
        // non-Activity context always passes.
        if (mContext != null && (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing())) {
            if (giftMap != null && giftMap.goodsDto != null) {
                // The close callback posts the String event "goCheckMine"; only EventBus
                // subscribers that take a String receive it.
                new ShieldPreviewDialog(mContext, giftMap, new CommonListener() {
                    @Override
                    public void onClose() {
                        EventBus.getDefault().post("goCheckMine");
                    }
                }).show();
            }
        }
    }
}
