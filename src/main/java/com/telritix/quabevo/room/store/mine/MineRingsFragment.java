/*
 * Lists the user's own rings, showing for each its picture, title, owned count and a background
 * colour. Unlike the other mine fragments, it does not override useProperty. Its
 * useFramePropDetail override has an empty body.
 */
package com.telritix.quabevo.room.store.mine;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.product.CircleColorView;
import com.telritix.quabevo.room.room.data.PropDetailBean;
import com.telritix.quabevo.room.store.StoreBaseFragment;

public class MineRingsFragment extends StoreBaseFragment {

    public static Fragment newInstance() {
        MineRingsFragment fragment = new MineRingsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("store_is_store", false);
        // The title comes from the application context, and store_is_store is false, as for the
        // other mine lists.
        bundle.putInt("store_category", 3);
        bundle.putString("store_title", AppContextHolder.getContext().getString(R.string.str_rings));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getStoreItemId() {
        return R.layout.haya_rings_item_mine;
    }


    @Override
    protected void setItemData(BaseViewHolder helper, Object item) {

        if ((item instanceof PropDetailBean)){
            PropDetailBean bean = (PropDetailBean) item;
            CamdyImageView pic = helper.getView(R.id.iv_pic);
            CircleColorView view_color = helper.getView(R.id.ring_item_bg_color);
            TextView tv_name = helper.getView(R.id.tv_name);
            // The view with the tv_time id holds the count here rather than an expiry time.
            TextView tv_num = helper.getView(R.id.tv_time);
            ImageLoadUtils.loadImage(pic, bean.propUrl);
            tv_name.setText(String.valueOf(bean.propTitle));
            // The count is shown with an "x " prefix, so a num of 3 shows as "x 3".
            tv_num.setText("x "+String.valueOf(bean.num));
            // The bean's goodsBgColor is passed unchanged to the CircleColorView behind the ring
            // picture.
            view_color.setColor(bean.goodsBgColor);

        }

    }

    /**
     * Whenever this hook is called for a ring, nothing happens.
     */
    @Override
    protected void useFramePropDetail(BaseQuickAdapter adapter, PropDetailBean propDetailBean){

    }


}
