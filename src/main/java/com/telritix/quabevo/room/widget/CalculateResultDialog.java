/*
 * Shows a list of users with their gift points in a dialog that closes when the close icon is
 * tapped, or by itself five seconds after setup. afterInject creates the adapter from the list
 * given to the constructor before it sizes the list, because resizeList calls that adapter.
 * dismiss can therefore be reached twice: once by a tap and once by the delayed call.
 */
package com.telritix.quabevo.room.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.widget.BaseDialog;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.message.pojo.UserPoints;
import com.telritix.quabevo.room.R;

import androidx.annotation.NonNull;

import java.util.List;

import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.util.ThreadUtils;
public class CalculateResultDialog extends BaseDialog {

    /**
     * Passed to ThreadUtils.postDelayed in afterInject; 5000 ms is five seconds.
     */
    public static final int DISMISS_DELAY_MS = 5000;
    public List<UserPoints> userPoints;
    public CalculateResultAdapter resultAdapter;
    public CalculateResultDialog(@NonNull Context context, List<UserPoints> userPoints) {
        super(context);
        this.userPoints = userPoints;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_calculate_result_layout;
    }

    @Override
    public void afterInject() {
        RecyclerView recyclerView = findViewById(R.id.rc_list_result);
        ImageView close = findViewById(R.id.point_push_close);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        resultAdapter = new CalculateResultAdapter(userPoints);
        recyclerView.setAdapter(resultAdapter);
        resizeList(5,40,recyclerView);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Close the dialog automatically after the delay
        ThreadUtils.postDelayed(this::dismiss, DISMISS_DELAY_MS);
    }

    @Override
    public void dismiss() {
        // Exceptions from super.dismiss are printed, not thrown. This matters because dismiss can
        // run both from the close icon and from the delayed auto-close.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With itemCount entries or fewer, the list wraps its content. With more, its height is fixed
     * to itemCount rows plus 20dp and the rest scrolls. For example, with 5, 40 and seven entries
     * the height is dp2px(40)*5 + dp2px(20), about 220dp in pixels. The method reads
     * userPoints.size() and calls resultAdapter, so neither may be null.
     */
    public void resizeList(int itemCount, int itemHeightDp, RecyclerView listView) {
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (userPoints.size() <= itemCount) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.height=DisplayUtils.dp2px(mContext,itemHeightDp)*itemCount + DisplayUtils.dp2px(mContext,20);
        }
        listView.setLayoutParams(layoutParams);
        resultAdapter.notifyDataSetChanged();
    }

    public class CalculateResultAdapter extends BaseQuickAdapter<UserPoints, BaseViewHolder> {


        public CalculateResultAdapter(List<UserPoints> data) {

            super(R.layout.calculate_result_item_layout, data);
        }

        @Override
        public void convert(BaseViewHolder helper, UserPoints item) {
            // Points are shown as plain text, and a null nickname is shown as an empty string.
            helper.setText(R.id.tv_points,String.valueOf(item.giftPoints));
            helper.setText(R.id.tv_result_item_name,item.nickname != null?item.nickname :"");
            ImageView avatar=helper.getView(R.id.result_item_avatar);
            ImageLoader.loadAvatar(avatar, item.headImg);
        }
    }
}
