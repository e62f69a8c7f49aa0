/*
 * Lists, in a centred dialog, who received one gift send and what each of them earned, keyed by
 * the send's serial number. Construction runs init, which inflates the shared gift-detail layout,
 * sizes the window and calls afterInject. afterInject builds the list and its adapter and starts
 * the request as its last step, so the adapter already exists when the callback fills it. Each row
 * shows the receiver's reward, score, nickname and avatar.
 */
package com.telritix.quabevo.room.gift;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.bean.GiftAo;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.member.MicroActionDivider;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;

/**
 * description: shows the receivers of a sent gift
 * <p>
 */

public class ReceiverGiftDialog extends Dialog {

    private Context mContext;
    private RecyclerView recyclerView;
    private WrapContentLinearLayoutManager layoutManager;
    private ReceiverAdapter adapter;
    /**
     * Serial of the send; it goes into GiftAo.sendGiftSerialNum, not into serialId as in the
     * blind-box detail dialog.
     */
    private String sendGiftSerialNum;
    private TextView titleView;

    public ReceiverGiftDialog(Context context, String serialNum) {
        super(context, R.style.center_dialog);
        this.mContext = context;
        this.sendGiftSerialNum = serialNum;
        init();
    }
    void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(getLayoutId(), null);
        setContentView(view);
        Window window = getWindow();
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Same sizing as the detail dialog: 80% of width and 50% of height. A 720 by 1600 screen
        // gives 576 by 800 pixels.
        lp.width = (int) (com.dordeno.vivashow.library.commonutils.ScreenUtils.getScreenWidth(mContext) * 0.8);
        lp.height = (int) (com.dordeno.vivashow.library.commonutils.ScreenUtils.getScreenHeight(mContext) * 0.5);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        afterInject(view);
    }

    protected int getLayoutId() {
        // Same dialog layout as GiftDetailDialog; only the row layout and the request differ.
        return R.layout.haya_popview_gift_detail;
    }

    protected void afterInject(View rootView) {
        titleView = rootView.findViewById(R.id.gift_detail_title);
        rootView.findViewById(R.id.gift_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recyclerView = rootView.findViewById(R.id.recyclerView_gift_detail_item);
        layoutManager = new WrapContentLinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MicroActionDivider(mContext));
        adapter = new ReceiverAdapter(R.layout.haya_popview_gift_detail_item, null);
        recyclerView.setAdapter(adapter);
        // Called last, so recyclerView and adapter are set before any reply can arrive.
        loadReceiverGifts();
    }

    private void loadReceiverGifts() {
        GiftAo ao = new GiftAo();
        ao.userId = RoomManager.getCurrentUserId();
        // The sender is the current user and the send is given by its serial.
        ao.sendGiftSerialNum = sendGiftSerialNum;
        GiftApi.getGiftBeanList(ao, new RetrofitCallback<List<GiftBean>>() {
            @Override
            public void onSuccess(List<GiftBean> data) {
                // Replaces all rows with the reply; onError is not overridden, so on failure the
                // list stays empty.
                if (adapter != null)
                    adapter.setNewData(data);
            }
        });
    }

    public class ReceiverAdapter extends BaseQuickAdapter<GiftBean, BaseViewHolder> {

        ReceiverAdapter(int layoutResId, @Nullable List<GiftBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GiftBean item) {
            // receiverReward fills the coins view and receiverScore fills the charisma view.
            helper.setText(R.id.gift_user_coins, item.receiverReward);
            helper.setText(R.id.gift_user_charisma, item.receiverScore);
            helper.setText(R.id.gift_user_name, item.receiverNickName);
            ImageLoadUtils.loadRoundedImage((ImageView) helper.getView(R.id.gift_user_image), item.receiverHeadImg);
        }
    }
}
