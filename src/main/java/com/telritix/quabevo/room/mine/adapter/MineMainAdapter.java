/*
 * Binds FunctionBean items into mine_function_main_item rows, each showing the bean's icon and
 * name; convert casts every element to FunctionBean, so the list passed in must hold only those.
 * addCpHomeItem can later put the category 6 entry at the front of the adapter's own data.
 */
package com.telritix.quabevo.room.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.mine.data.FunctionBean;

import java.util.List;

public class MineMainAdapter extends BaseQuickAdapter {

    public MineMainAdapter(List list) {
        super(R.layout.mine_function_main_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindFunction(helper, (FunctionBean) item);
    }

    protected void bindFunction(BaseViewHolder helper, FunctionBean bean) {
        ImageView imageView = helper.getView(R.id.mine_main_image);
        TextView textView = helper.getView(R.id.mine_main_name);
        imageView.setImageResource(bean.drawableId);
        textView.setText(bean.functionName);
    }

    public void addCpHomeItem() {
        List<FunctionBean> mData = getData();
        if (mData != null) {
            // The scan keeps repeated calls from adding a second category 6 entry; a null data
            // list leaves the adapter untouched.
            boolean flag = true;
            for(FunctionBean bean : mData) {
                if (bean.category == 6) {
                    flag = false;
                    break;
                }
            }
            if(flag) {
                // Index 0 puts it first, the same place getLiveFunctions gives it.
                mData.add(0, new FunctionBean(AppContextHolder.getContext().getString(R.string.str_cp_home), R.drawable.live_mine_cp_home, 6));
                notifyDataSetChanged();
            }
        }
    }
}
