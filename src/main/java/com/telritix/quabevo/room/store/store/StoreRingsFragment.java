/*
 * Shows the ring category of the store. The static factory builds the fragment with its arguments
 * already set. setItemData fills each grid cell from a GiftMap's goodsDto, and clickItem opens a
 * RingPreviewDialog for the tapped entry. A tap checks connectivity first, then passes the item to
 * showRingsPreview, which builds the dialog only when the context can still show one. Closing that
 * dialog posts the string "goCheckMine" on the default EventBus.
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
import com.telritix.quabevo.room.product.CircleColorView;
import com.telritix.quabevo.room.product.RingPreviewDialog;
import com.telritix.quabevo.room.store.StoreBaseFragment;

import org.greenrobot.eventbus.EventBus;

public class StoreRingsFragment extends StoreBaseFragment {

    /**
     * Sets the arguments here so they exist before the fragment is attached. The category key
     * holds 4, and the title comes from the application context because a fragment that is not yet
     * attached has no context of its own.
     */
    public static Fragment newInstance() {

        StoreRingsFragment storeRingsFragment = new StoreRingsFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("store_is_store", true);
        bundle.putInt("store_category", 4);
        String title = AppContextHolder.getContext().getString(R.string.str_rings);
        bundle.putString("store_title", title);
        storeRingsFragment.setArguments(bundle);

        return storeRingsFragment;
    }

    /**
     * Names the cell layout; setItemData looks up iv_pic, tv_name, tv_price, iv_coins and
     * ring_item_bg_color inside it.
     */
    @Override
    protected int getStoreItemId() {
        return R.layout.haya_rings_item;
    }

    @Override
    protected void setItemData(BaseViewHolder baseViewHolder, Object data) {

        // Entries that are not a GiftMap, or that have no goodsDto, return before any view in the
        // cell is changed.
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
        // String.valueOf turns a null title into the text "null" instead of throwing.
        textName.setText(String.valueOf(giftMap.goodsDto.title));

        // Only extendType 8 gets a price and a coin icon; any other value shows the not-for-sale
        // label. Visibility is set in both branches because the adapter reuses holder views across
        // rows.
        if (giftMap.goodsDto.extendType == 8) {
            ivCoins.setVisibility(View.VISIBLE);
            // The price is matched as exact text: "0" shows the free label, "120" is shown as 120,
            // and a value such as "0.0" is shown as written.
            if (TextUtils.equals("0", giftMap.goodsDto.price)) {
                textPrice.setText(mContext.getString(R.string.str_free));
            } else {
                textPrice.setText(String.valueOf(giftMap.goodsDto.price));
            }
        } else {
            textPrice.setText(R.string.str_not_for_sale);
            ivCoins.setVisibility(View.GONE);
        }

        // Paints the circular background behind the ring with the item's goodsBgColor.
        CircleColorView circleColorView = baseViewHolder.getView(R.id.ring_item_bg_color);
        circleColorView.setColor(giftMap.goodsDto.goodsBgColor);
    }
    @Override
    protected void clickItem(BaseQuickAdapter baseQuickAdapter, View view, int position) {

        // When offline, a short network-error toast is shown and the adapter data is never read.
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            ToastUtils.show(mContext, getString(R.string.str_network_error), Toast.LENGTH_SHORT);
            return;
        }

        // The cast expects each entry in the adapter's data list to be a GiftMap.
        GiftMap giftMap = (GiftMap) baseQuickAdapter.getData().get(position);
        showRingsPreview(giftMap);
    }

    public void showRingsPreview(GiftMap giftMap) {
        // Skips a null context and an Activity that is finishing, because a dialog cannot attach
        // to an Activity that is going away. Any non-Activity context passes the check.
        if (mContext != null && (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing())) {
            if (giftMap != null && giftMap.goodsDto != null) {
                // onClose posts the plain string "goCheckMine" on the default EventBus, so only
                // subscribers that accept a String event receive it.
                new RingPreviewDialog(mContext, giftMap, new CommonListener() {
                    @Override
                    public void onClose() {
                        EventBus.getDefault().post("goCheckMine");
                    }
                }).show();
            }
        }
    }
}
