/*
 * Adapter for the "mine" page's function list, with two row layouts. The layout for each row comes
 * from its bean's item type. Type 1 rows show only an icon and a name. Type 2 rows also build a
 * strip of small images, one per URL in the bean's urlLists. addCpHome puts a CP home entry at the
 * top of the list, but only when no entry of category 6 is present yet.
 */
package com.telritix.quabevo.room.mine.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.mine.data.FunctionBean;

import java.util.List;

import com.dynamicload.framework.context.AppContextHolder;

import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.common.gift.ImageLoader;

public class MineMainFunAdapter extends BaseMultiItemQuickAdapter<FunctionBean, BaseViewHolder> {
    /**
     * These two values are mapped to layouts in the constructor. The switch in convert binds only
     * these two types.
     */
    public static final int ITEM1 = 1;
    public static final int ITEM2 = 2;

    public MineMainFunAdapter(List<FunctionBean> data) {
        super(data);
        addItemType(ITEM1, R.layout.mine_function_main_item);
        addItemType(ITEM2, R.layout.mine_function_main_item2);
    }


    @Override
    public void convert(BaseViewHolder baseViewHolder, FunctionBean bean) {
        if (bean == null) {
            return;
        }
        switch (baseViewHolder.getItemViewType()) {
            case ITEM1:
                extracted(baseViewHolder, bean);
                break;
            case ITEM2:
                extracted(baseViewHolder, bean);
                LinearLayout linearLayout = baseViewHolder.getView(R.id.mine_main_end_layout);
                // Holders are recycled, so images added for an earlier bean must be cleared first.
                // Without this, each rebind would append another set of images.
                linearLayout.removeAllViews();
                List<String> urlLists = bean.urlLists;
                if (urlLists != null) {
                    for (String url : urlLists) {
                        ImageView imageView = new ImageView(mContext);
                        linearLayout.addView(imageView);
                        // addView has already given the child default LinearLayout params, which
                        // is why the cast holds. getLayoutParams is read after adding because it
                        // would still be null before.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        // Each image becomes a 24dp square, separated by a 4dp start margin. A
                        // list of three URLs therefore yields three 24dp icons in a row.
                        layoutParams.width = DisplayUtils.dp2px(24);
                        layoutParams.height = DisplayUtils.dp2px(24);
                        layoutParams.setMarginStart(DisplayUtils.dp2px(4));
                        imageView.setLayoutParams(layoutParams);
                        ImageLoader.loadImage(imageView, url);
                    }
                }
                break;
        }
    }

    /**
     * Binding shared by both row types: the icon comes from a drawable resource id, and the label
     * from functionName.
     */
    private void extracted(BaseViewHolder baseViewHolder, FunctionBean bean) {
        ImageView image = baseViewHolder.getView(R.id.mine_main_image);
        TextView name = baseViewHolder.getView(R.id.mine_main_name);
        image.setImageResource(bean.drawableId);
        name.setText(bean.functionName);
    }


    /**
     * Scans every entry for category 6 and inserts a new CP home entry only if none matches, so
     * repeated calls add at most one. Nothing happens when getData() is null. The list is changed
     * in place, so notifyDataSetChanged is needed to redraw it.
     */
    public void addCpHome() {
        List<FunctionBean> data = getData();
        if (null != data) {
            boolean canAdd = true;
            for (FunctionBean functionBean : data) {
                if (functionBean.category == 6) {
                    canAdd = false;
                    break;
                }
            }
            if (canAdd) {
                // Position 0 puts the new entry first. Its category of 6 is what the scan above
                // checks for on later calls.
                data.add(0, new FunctionBean(AppContextHolder.getContext().getString(R.string.str_cp_home), R.drawable.live_mine_cp_home, 6));
                notifyDataSetChanged();
            }
        }

    }
}
