/*
 * Binds each FunctionBean to a mine_function_top_item row, setting the bean's icon and name
 * through this layout's own view ids; convert casts every list element to FunctionBean.
 */
package com.telritix.quabevo.room.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.mine.data.FunctionBean;

import java.util.List;

public class MineTopAdapter extends BaseQuickAdapter {

    public MineTopAdapter(List list) {
        super(R.layout.mine_function_top_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindTopFunction(helper, (FunctionBean) item);
    }

    protected void bindTopFunction(BaseViewHolder helper, FunctionBean bean) {
        ImageView imageView = helper.getView(R.id.mine_top_image);
        TextView textView = helper.getView(R.id.mine_top_name);
        imageView.setImageResource(bean.drawableId);
        textView.setText(bean.functionName);
    }
}
