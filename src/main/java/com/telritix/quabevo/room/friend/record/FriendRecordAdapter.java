/*
 * RecyclerView adapter that draws one friend-request row per FriendRecordBean: name, request text
 * and a circular avatar. The request status decides whether the row shows the add button or a
 * status label. Clicks on the add button are registered here so that the hosting activity's
 * child-click listener receives them.
 */
package com.telritix.quabevo.room.friend.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.friend.data.FriendRecordBean;

import java.util.List;

class FriendRecordAdapter extends BaseQuickAdapter<FriendRecordBean, BaseViewHolder> {


    @Override
    protected void convert(BaseViewHolder helper, FriendRecordBean item) {
        // Delegates to bindItem so that a subclass can override the binding without overriding
        // convert.
        bindItem(helper, item);
    }

    public FriendRecordAdapter(int layoutResId, List<FriendRecordBean> data) {
        super(layoutResId, data);
    }

    protected void bindItem(BaseViewHolder helper, FriendRecordBean item) {
        // String.valueOf turns a null field into the text "null" instead of throwing.
        helper.setText(R.id.tv_name, String.valueOf(item.nickName));
        helper.setText(R.id.tv_request, String.valueOf(item.applyContent));
        TextView tvStatus = (TextView) helper.getView(R.id.tv_status);
        TextView tvAdd = (TextView) helper.getView(R.id.tv_add);

        ImageLoadUtils.loadCircleImageWithSizeAlt((ImageView) helper.getView(R.id.iv_head_pic),
                item.headImg, 0);
        // Without this registration, taps on tv_add would not reach the activity's
        // OnItemChildClickListener.
        helper.addOnClickListener(R.id.tv_add);

        // 0 = pending, 1 = expired, 2 = agreed
        switch (item.status) {
            // Pending: only the add button is visible.
            case 0:
                tvAdd.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.GONE);

                break;
            // Each non-pending case hides the add button and fills the status label from a string
            // resource, so the status text follows the app's locale.
            case 1:
                tvAdd.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(mContext.getString(R.string.str_expired));
                break;
            case 2:
                tvAdd.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(mContext.getString(R.string.str_agree));
                break;
            // Any other status leaves both views as the reused holder last set them.
            default:
                break;
        }

    }
}
