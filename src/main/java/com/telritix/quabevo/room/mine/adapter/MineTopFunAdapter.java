/*
 * Single-layout adapter that shows each function bean as a drawable icon above or beside its name.
 * It uses the mine_function_top_item layout.
 */
package com.telritix.quabevo.room.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.mine.data.FunctionBean;

import java.util.List;

public class MineTopFunAdapter extends BaseQuickAdapter<FunctionBean, BaseViewHolder> {
    public MineTopFunAdapter(List<FunctionBean> list) {
        super(R.layout.mine_function_top_item, list);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, FunctionBean bean) {
        // Unlike MineMainFunAdapter, there is no null check here, so every bean handed to this
        // adapter must be non-null.
        ImageView image = baseViewHolder.getView(R.id.mine_top_image);
        TextView name = baseViewHolder.getView(R.id.mine_top_name);
        image.setImageResource(bean.drawableId);
        name.setText(bean.functionName);
    }
}
