/*
 * Shows a popup with a ranked list of users for one room, fetched by user id and room id. The
 * constructor stores both ids and immediately requests the list from RoomApi. afterInit wires the
 * close button and the RecyclerView and creates the adapter that the request's success callback
 * fills. RoomCalAdapter draws each row: the top three positions get a badge and a colored avatar
 * ring, and every row shows its 1-based rank, nickname, avatar and gift value.
 */
package com.telritix.quabevo.room.room;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.AlphaPopupWindow;
import com.telritix.quabevo.common.widget.OvalImageView;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.data.Ao.PickAo;
import com.telritix.quabevo.room.room.data.RoomCalBean;
import com.telritix.quabevo.room.room.updateinfo.RoomApi;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;

/**
 * Clicks are handled by the popup itself, and only the close button is wired to it.
 */
public class RoomCalculatePopup extends AlphaPopupWindow implements View.OnClickListener{

    private String userId,roomId;

    private RoomCalAdapter adapter;
    public RoomCalculatePopup(Context context, String userId, String roomId) {
        super(context,false);
        this.userId = userId;
        this.roomId = roomId;
        loadData();
    }

    /**
     * Builds a PickAo from the stored ids and fetches the list asynchronously. A null result is
     * ignored and the adapter keeps what it already shows, while a failure shows the server's
     * description as a short toast.
     */
    private void loadData() {
        PickAo ao = new PickAo();
        ao.userId = userId;
        ao.roomId = roomId;
        RoomApi.getRoomCalList(ao, new RetrofitCallback<List<RoomCalBean>>() {
            @Override
            public void onSuccess(List<RoomCalBean> pickBeans) {
                if (pickBeans != null){
                    // Replaces the adapter's whole data set, so it depends on afterInit having
                    // already created the adapter.
                    adapter.setNewData(pickBeans);
                }
            }

            @Override
            public void onError(int state, String desc) {
                super.onError(state, desc);
                Toast.makeText(mContext, desc, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_room_calculate;
    }

    @Override
    public void afterInit(View view) {
        view.findViewById(R.id.room_cal_close).setOnClickListener(this);
        RecyclerView rv = view.findViewById(R.id.room_cal_rv);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext);
        rv.setLayoutManager(layoutManager);
        // Starts with no data, so rows appear only after loadData's callback supplies the list.
        adapter = new RoomCalAdapter(null);
        rv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if ( v.getId() == R.id.room_cal_close){
            dismiss();
        }
    }

    public static class RoomCalAdapter extends BaseQuickAdapter<RoomCalBean, BaseViewHolder> {

        public RoomCalAdapter(List data){
            super(R.layout.room_cal_pop_item,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RoomCalBean item) {
            // The rank comes from the row's layout position, so rows are ranked in the order the
            // server returned them.
            int index = helper.getLayoutPosition();
            final ImageView flagView = helper.getView(R.id.item_guard_list_flag);
            final TextView sortView = helper.getView(R.id.item_guard_list_sort);
            final TextView nickname = helper.getView(R.id.item_guard_list_name);
            final TextView num = helper.getView(R.id.item_guard_list_num);
            final OvalImageView ivHeader = helper.getView(R.id.item_guard_list_avatar);
            // A null item returns before any view is set, so the row's views keep whatever they
            // held.
            if (item == null){
                return;
            }
            // Only positions 0, 1 and 2 get a badge and a colored ring. Every later row hides the
            // badge and sets a white ring, which resets any styling left on a recycled row.
            if (index >=0 && index < 3){
                flagView.setVisibility(View.VISIBLE);
                if (index ==0){
                    flagView.setImageResource(R.drawable.guard_list_first_icon);
                    ivHeader.setStrokeColot(mContext.getResources().getColor(R.color.color_f5d769));
                }else if (index == 1) {
                    flagView.setImageResource(R.drawable.guard_list_second_icon);
                    ivHeader.setStrokeColot(mContext.getResources().getColor(R.color.color_cecee1));
                }else if (index == 2){
                    flagView.setImageResource(R.drawable.guard_list_third_icon);
                    ivHeader.setStrokeColot(mContext.getResources().getColor(R.color.color_e4bda7));
                }
            }else {
                flagView.setVisibility(View.GONE);
                ivHeader.setStrokeColot(mContext.getResources().getColor(R.color.color_FFFFFF));
            }
            // Shows a 1-based rank: position 0 reads 1 and position 4 reads 5.
            if (index >= 0){
                sortView.setText(String.valueOf((index+1)));
            }
            // A null nickname is shown as an empty string.
            nickname.setText(item.nickname!=null?item.nickname:"");
            ImageLoadUtils.loadCircleImage(ivHeader,item.headImg);
            num.setText( String.valueOf(item.giftValue));
        }
    }
}
