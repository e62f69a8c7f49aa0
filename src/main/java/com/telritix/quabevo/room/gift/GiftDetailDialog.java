/*
 * Shows, in a centred dialog, what each receiver got from one blind-box send, identified by a
 * serial number. The constructor stores the serial and runs init. init inflates the layout, sizes
 * the window, wires the views and adapter through afterInject, and only then requests the detail
 * list. The request's success callback fills the adapter that afterInject created. Each row shows
 * one receiver's draw result, nickname and rounded avatar.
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
 * description: show the detail of being used blind box
 * <p>
 */

public class GiftDetailDialog extends Dialog {

    private Context mContext;
    private RecyclerView recyclerView;
    private WrapContentLinearLayoutManager layoutManager;
    private GiftBoxAdapter adapter;
    /**
     * Serial of the send whose details are fetched; it goes to the server as GiftAo.serialId.
     */
    private String sendGiftSerialNum;
    private TextView titleView;

    public GiftDetailDialog(Context context, String serialNum) {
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
        // The window takes 80% of screen width and 50% of screen height, truncated to int; on a
        // 1080 by 2340 screen that is 864 by 1170 pixels.
        lp.width = (int) (com.dordeno.vivashow.library.commonutils.ScreenUtils.getScreenWidth(mContext) * 0.8);
        lp.height = (int) (com.dordeno.vivashow.library.commonutils.ScreenUtils.getScreenHeight(mContext) * 0.5);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        // Views and adapter must exist before the request below, because its callback writes into
        // the adapter.
        afterInject(view);
        loadGiftDetail();
    }

    private void loadGiftDetail() {
        GiftAo giftAo = new GiftAo();
        // The request names the current user and this dialog's serial; the reply replaces the
        // whole list rather than adding to it.
        giftAo.userId = RoomManager.getCurrentUserId();
        giftAo.serialId = sendGiftSerialNum;
        GiftApi.getGiftDetailList(giftAo, new RetrofitCallback<List<GiftBean>>() {
            @Override
            public void onSuccess(List<GiftBean> data) {
                // The reply is passed to setNewData unchanged; onError is not overridden, so a
                // failure leaves the list as it was, which is empty.
                if (adapter != null)
                    adapter.setNewData(data);
            }
        });
    }

    protected int getLayoutId() {
        return R.layout.haya_popview_gift_detail;
    }

    protected void afterInject(View rootView) {
        titleView = rootView.findViewById(R.id.gift_detail_title);
        // The back control only dismisses the dialog; tapping outside does the same through
        // setCanceledOnTouchOutside above.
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
        // The adapter starts with no rows; rows appear only after loadGiftDetail's callback.
        adapter = new GiftBoxAdapter(R.layout.haya_popview_gift_box_detail_item, null);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Binds one GiftBean per row: drawDetail into the coins view, then the receiver's nickname and
     * avatar.
     */
    public class GiftBoxAdapter extends BaseQuickAdapter<GiftBean, BaseViewHolder> {

        GiftBoxAdapter(int layoutResId, @Nullable List<GiftBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GiftBean item) {
            helper.setText(R.id.gift_coins, item.drawDetail);
            helper.setText(R.id.gift_user_name, item.receiverNickName);
            ImageLoadUtils.loadRoundedImage((ImageView) helper.getView(R.id.gift_user_image), item.receiverHeadImg);
        }
    }
}
