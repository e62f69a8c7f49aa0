/*
 * Builds the owned-shields page on StoreBaseFragment. newInstance sets the arguments that mark it
 * as an owned list of category 8. getStoreItemId and setItemData supply the row layout and fill
 * each row.
 */
package com.telritix.quabevo.room.store.mine;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.data.PropDetailBean;
import com.telritix.quabevo.room.store.StoreBaseFragment;

/**
 * Lists the user's owned shields (prop category 8) with their remaining HP. A shield works by
 * itself, so a tap does not switch it on or off.
 */
public class MineShieldFragment extends StoreBaseFragment {

    public static Fragment newInstance() {
        MineShieldFragment fragment = new MineShieldFragment();
        Bundle bundle = new Bundle();
        // false marks an owned list; the store tabs pass true.
        bundle.putBoolean(STORE_IS_STORE, false);
        bundle.putInt(STORE_CATEGORY, 8);
        bundle.putString(STORE_TITLE, AppContextHolder.getContext().getString(R.string.str_shield));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getStoreItemId() {
        return R.layout.haya_shield_item_mine;
    }

    @Override
    protected void setItemData(BaseViewHolder helper, Object item) {
        // Any item that is not a PropDetailBean is left unbound.
        if (item instanceof PropDetailBean) {
            PropDetailBean bean = (PropDetailBean) item;
            ImageView imageView = helper.getView(R.id.shield_item_pic);
            TextView tvName = helper.getView(R.id.shield_item_name);
            TextView tvValue = helper.getView(R.id.shield_item_value);
            ImageLoadUtils.loadImage(imageView, bean.propUrl);
            tvName.setText(String.valueOf(bean.propTitle));
            // Remaining over starting HP, e.g. num 30 and originNum 100 show "30/100 HP".
            tvValue.setText(bean.num + "/" + bean.originNum + " HP");
        }
    }

    /**
     * The body is empty, so a call here changes nothing for a shield row.
     */
    @Override
    protected void useFramePropDetail(BaseQuickAdapter adapter, PropDetailBean propDetailBean) {
    }
}
