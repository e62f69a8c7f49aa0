/*
 * Shows the theme category of the store and previews themes through three nested dialog classes.
 * setItemData fills each cell and shows an effect marker when goodsDto.effect is set. clickItem
 * sends for-sale entries (extendType 8) to ThemeProductPreviewDialog and all other entries to
 * ThemePreviewDialog. When a purchase succeeds, ThemeProductPreviewDialog opens
 * ThemePreviewWithMarginDialog. All three inflate theme_preview_layout at 200 by 356 dp and give
 * its RoomBgContainer the effect URL, or the plain image URL when the effect is empty.
 */
package com.telritix.quabevo.room.store.store;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.RadiusImageView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.GiftMap;
import com.telritix.quabevo.room.store.GiftPreviewBase;
import com.telritix.quabevo.room.store.PurchaseBaseDialog;
import com.telritix.quabevo.room.store.PurchaseSuccessDialog;
import com.telritix.quabevo.room.store.StoreBaseFragment;
import com.telritix.quabevo.room.widget.RoomBgContainer;

public class StoreThemeFragment extends StoreBaseFragment {

    /**
     * Builds the fragment with its arguments already in place: the store flag, category 3, and a
     * title resolved through the application context because the fragment has no context yet.
     */
    public static Fragment newInstance() {

        StoreThemeFragment storeThemeFragment = new StoreThemeFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("store_is_store", true);
        bundle.putInt("store_category", 3);
        String title = AppContextHolder.getContext().getString(R.string.str_theme);
        bundle.putString("store_title", title);
        storeThemeFragment.setArguments(bundle);

        return storeThemeFragment;
    }

    /**
     * Cell layout for themes; setItemData expects theme_item_bg, tv_name, tv_price, iv_coins and
     * theme_item_effect_img in it.
     */
    @Override
    protected int getStoreItemId() {
        return R.layout.haya_product_item_theme;
    }

    @Override
    protected void setItemData(BaseViewHolder baseViewHolder, Object data) {

        // Only the type is checked here; goodsDto is read directly below, so every GiftMap
        // reaching this cell has to carry one.
        if (!(data instanceof GiftMap)) {
            return;
        }
        GiftMap giftMap = (GiftMap) data;

        RadiusImageView icon = baseViewHolder.getView(R.id.theme_item_bg);
        TextView textName = baseViewHolder.getView(R.id.tv_name);
        TextView textPrice = baseViewHolder.getView(R.id.tv_price);
        ImageView ivCoins = baseViewHolder.getView(R.id.iv_coins);
        // This marker's visibility follows goodsDto.effect further down.
        ImageView themeEffectImg = baseViewHolder.getView(R.id.theme_item_effect_img);

        ImageLoadUtils.loadThumbnail(icon, giftMap.goodsDto.url);
        textName.setText(String.valueOf(giftMap.goodsDto.title));

        // extendType 8 shows the coin icon with a price, or the free label when the price text is
        // exactly "0". Any other value shows the not-for-sale label and hides the icon. Visibility
        // is set in every branch because cells are reused.
        if (giftMap.goodsDto.extendType == 8) {
            ivCoins.setVisibility(View.VISIBLE);
            if (TextUtils.equals("0", giftMap.goodsDto.price)) {
                textPrice.setText(mContext.getString(R.string.str_free));
            } else {
                textPrice.setText(String.valueOf(giftMap.goodsDto.price));
            }

        } else {
            textPrice.setText(R.string.str_not_for_sale);
            ivCoins.setVisibility(View.GONE);
        }

        // An empty or null effect hides the marker; any non-empty value, for example an animation
        // URL, shows it.
        if (TextUtils.isEmpty(giftMap.goodsDto.effect)) {
            themeEffectImg.setVisibility(View.GONE);
        } else {
            themeEffectImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void clickItem(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The entry is cast straight from the adapter data, then null-checked together with its
        // goodsDto before either dialog is built.
        GiftMap giftMap = (GiftMap) baseQuickAdapter.getData().get(position);
        if (giftMap != null && giftMap.goodsDto != null) {
            // For-sale themes open the purchasable preview; all other themes get the plain preview
            // with a default title.
            if (giftMap.goodsDto.extendType == 8) {
                // Opens the purchase preview only for a non-null context that is not a finishing
                // Activity, since a dialog cannot attach to an Activity that is closing.
                if (mContext != null && (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing())) {
                    new ThemeProductPreviewDialog(mContext, giftMap).show();
                }
            } else {
                new ThemePreviewDialog(mContext, giftMap).show();
            }
        }
    }

    /**
     * Shown after a successful purchase: the same theme preview as the other dialogs, with 10 dp
     * added above and below it.
     */
    public static class ThemePreviewWithMarginDialog extends PurchaseSuccessDialog {

        /**
         * type is passed to PurchaseSuccessDialog unchanged; it is the positionType that
         * ThemeProductPreviewDialog.onPurchaseSuccess receives.
         */
        public ThemePreviewWithMarginDialog(Context context, GiftMap giftMap, int type) {
            super(context, giftMap, type);
        }

        @Override
        protected void initContent(FrameLayout contentView) {
            if (contentView != null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                View containerRoot = inflater.inflate(R.layout.theme_preview_layout, null);
                RoomBgContainer bgContainer = containerRoot.findViewById(R.id.room_bg_container);
                // The animated effect takes priority. For example, effect "" with url "a.png"
                // loads "a.png", while a non-empty effect is loaded instead of url.
                String url = TextUtils.isEmpty(giftMap.goodsDto.effect) ? giftMap.goodsDto.url : giftMap.goodsDto.effect;
                bgContainer.setThemeUrl(url);
                // dpToPx converts the fixed 200 by 356 dp preview box into pixels for the current
                // screen density.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(200), DisplayUtils.dpToPx(356));
                params.gravity = Gravity.CENTER;
                // These margins are the only layout difference from the other two preview dialogs.
                params.topMargin = DisplayUtils.dpToPx(10);
                params.bottomMargin = DisplayUtils.dpToPx(10);
                containerRoot.setLayoutParams(params);
                contentView.addView(containerRoot);
            }
        }
    }

    /**
     * Shown for themes that are not for sale. GiftPreviewBase calls addContent to place the
     * centred preview and getDefaultTitle for its title text.
     */
    public static class ThemePreviewDialog extends GiftPreviewBase {

        public ThemePreviewDialog(Context context, GiftMap giftMap) {
            super(context, giftMap);
        }

        @Override
        protected void addContent(FrameLayout contentView) {
            if (contentView != null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                // Inflated with a null parent, so the layout params must be set by hand before the
                // view is added.
                View containerRoot = inflater.inflate(R.layout.theme_preview_layout, null);
                RoomBgContainer bgContainer = containerRoot.findViewById(R.id.room_bg_container);
                String url = TextUtils.isEmpty(giftMap.goodsDto.effect) ? giftMap.goodsDto.url : giftMap.goodsDto.effect;
                bgContainer.setThemeUrl(url);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(200), DisplayUtils.dpToPx(356));
                params.gravity = Gravity.CENTER;
                containerRoot.setLayoutParams(params);
                contentView.addView(containerRoot);
            }
        }

        /**
         * Uses the localized theme string as the dialog's default title.
         */
        @Override
        protected String getDefaultTitle() {
            return mContext.getString(R.string.str_theme);
        }
    }

    /**
     * Preview with a purchase flow for themes with extendType 8. Its super constructor receives
     * the fixed value 12 along with the GiftMap.
     */
    public static class ThemeProductPreviewDialog extends PurchaseBaseDialog {

        public ThemeProductPreviewDialog(Context context, GiftMap giftMap) {
            super(context, giftMap, 12);
        }

        /**
         * Builds the same 200 by 356 dp preview as the other dialogs, with the URL chosen from
         * effect first and then url.
         */
        @Override
        public void bindContentLayout(FrameLayout contentView) {
            if (contentView != null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                View containerRoot = inflater.inflate(R.layout.theme_preview_layout, null);
                RoomBgContainer bgContainer = containerRoot.findViewById(R.id.room_bg_container);
                String url = TextUtils.isEmpty(giftMap.goodsDto.effect) ? giftMap.goodsDto.url : giftMap.goodsDto.effect;
                bgContainer.setThemeUrl(url);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(200), DisplayUtils.dpToPx(356));
                containerRoot.setLayoutParams(params);
                params.gravity = Gravity.CENTER;
                contentView.addView(containerRoot);
            }
        }

        /**
         * After a purchase, opens the margin variant with the same GiftMap and forwards
         * positionType as that dialog's type.
         */
        @Override
        public void onPurchaseSuccess(Context context, GiftMap giftMap, int positionType) {
            new ThemePreviewWithMarginDialog(mContext, giftMap, positionType).show();
        }
    }
}
