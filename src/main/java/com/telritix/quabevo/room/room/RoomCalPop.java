/*
 * Popup listing a room's ranked entries from RoomApi.getRoomCalList, each with an avatar, a
 * nickname and a gift value. The constructor stores the user and room ids and requests the list at
 * once. afterInit wires the close button and sets up the RecyclerView and the RoomCalAdapter that
 * the response fills. Each rank is the row's position in the returned list, so the order comes
 * from the server.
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
import com.telritix.quabevo.common.widget.BasePopup;
import com.telritix.quabevo.common.widget.OvalImageView;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.data.Ao.PickAo;
import com.telritix.quabevo.room.room.data.RoomCalBean;
import com.telritix.quabevo.room.room.updateinfo.RoomApi;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;

import com.telritix.quabevo.common.gift.ImageLoader;

public class RoomCalPop extends BasePopup implements View.OnClickListener {

    public RoomCalAdapter adapter;
    public String userId;
    public String roomId;

    @Override
    public int getLayoutId() {
        return R.layout.pop_room_calculate;
    }

    @Override
    public void afterInit(View view) {

        view.findViewById(R.id.room_cal_close).setOnClickListener(this);
        RecyclerView rv = view.findViewById(R.id.room_cal_rv);
        rv.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        adapter = new RoomCalAdapter(null);
        rv.setAdapter(adapter);
    }

    public final void loadRecords() {
        PickAo ao = new PickAo();
        ao.userId = userId;
        ao.roomId = roomId;
        RoomApi.getRoomCalList(ao, new RetrofitCallback<List<RoomCalBean>>() {
            @Override
            public void onError(int i, String s) {
                super.onError(i, s);
                Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(List<RoomCalBean> data) {
                // An error shows a toast. A null body keeps the current rows, while any non-null
                // list, even an empty one, replaces them.
                if (data != null) {
                    adapter.setNewData(data);
                }
            }
        });
    }

    public RoomCalPop(Context context, String userId, String roomId) {
        super(context, false);
        this.userId = userId;
        this.roomId = roomId;
        // Loading starts as soon as the popup is constructed, before it is shown.
        loadRecords();
    }

    public static class RoomCalAdapter extends BaseQuickAdapter<RoomCalBean, BaseViewHolder> {
        public RoomCalAdapter(List<RoomCalBean> data) {
            super(R.layout.room_cal_pop_item, data);
        }

        @Override
        public void convert(BaseViewHolder helper, RoomCalBean item) {
            // The layout position doubles as the rank below: position 0 is displayed as 1.
            int pos = helper.getLayoutPosition();
            ImageView flag = helper.getView(R.id.item_guard_list_flag);
            TextView sort = helper.getView(R.id.item_guard_list_sort);
            TextView name = helper.getView(R.id.item_guard_list_name);

            TextView num = helper.getView(R.id.item_guard_list_num);
            OvalImageView img = helper.getView(R.id.item_guard_list_avatar);

            // The views are looked up first, but a null item leaves the row untouched.
            if (item == null) return;
            // the top three ranks get a badge and a coloured avatar border
            if (pos >= 0 && pos < 3) {
                flag.setVisibility(View.VISIBLE);
                if (pos == 0) {
                    flag.setImageResource(R.drawable.guard_list_first_icon);
                    img.setStrokeColot(mContext.getResources().getColor(R.color.color_f5d769));
                } else if (pos == 1 ){
                    flag.setImageResource(R.drawable.guard_list_second_icon);
                    img.setStrokeColot(mContext.getResources().getColor(R.color.color_cecee1));
                } else if ( pos == 2 ){
                    flag.setImageResource(R.drawable.guard_list_third_icon);
                    img.setStrokeColot(mContext.getResources().getColor(R.color.color_e4bda7));
                }

            } else {
                // Rows from rank 4 down must reset the badge and the border, since a recycled view
                // may still carry a top-three style.
                flag.setVisibility(View.GONE);
                img.setStrokeColot(mContext.getResources().getColor(R.color.color_FFFFFF));
            }
            // getLayoutPosition can be negative when the holder has no position, and the rank text
            // is then left as it was. Otherwise position 2 shows rank 3.
            if (pos >= 0)
                sort.setText(String.valueOf(pos+1));

            String nameStr = item.nickname;
            // A missing nickname displays as blank rather than as the text "null".
            if (nameStr == null) nameStr = "";

            name.setText(nameStr);
            ImageLoader.loadImage(img, item.headImg);
            // giftValue is shown in its plain String.valueOf form.
            num.setText(String.valueOf(item.giftValue));
        }
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the close button is registered with this listener, so other ids are ignored.
        if (id == R.id.room_cal_close) {
            dismiss();
        }
    }
}
