/*
 * Shows a centred dialog that lists who received one sent gift, chosen by sendGiftSerialNum. The
 * constructor calls initDialog. initDialog inflates the layout shared with GiftBoxDetailView,
 * sizes the window to 80% of the screen width and 50% of its height, and calls initViews.
 * initViews wires the back button, sets up a vertical list with an empty adapter, and then starts
 * loadGifts itself. loadGifts sends the current user id and the serial number to GiftApi, and puts
 * the returned rows into the adapter, with each receiver's name, avatar, reward and score.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordeno.vivashow.library.commonutils.ScreenUtils;
import com.telritix.quabevo.common.bean.GiftAo;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.member.MicroActionDivider;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;

import com.telritix.quabevo.common.gift.ImageLoader;

public class GiftDetailView extends Dialog {
    /**
     * The context passed to the constructor, used for inflation, screen size, the layout manager
     * and the divider.
     */
    public Context context;

    public TextView titleView;
    public RecyclerView recyclerView;

    public WrapContentLinearLayoutManager layoutManager;
    public GiftItemApdater adapter;

    /**
     * Identifies which sent gift to load. It is sent as GiftAo.sendGiftSerialNum.
     */
    public String sendGiftSerialNum;

    public GiftDetailView(@NonNull Context context, String sendGiftSerialNum) {
        super(context, R.style.center_dialog);
        this.context = context;
        this.sendGiftSerialNum = sendGiftSerialNum;
        // initDialog runs inside the constructor, so the fields above must be set first.
        initDialog();
    }

    public int getLayoutId() {
        return R.layout.haya_popview_gift_detail;
    }

    /**
     * Unlike GiftBoxDetailView, the request starts at the end of this method, after the adapter
     * exists.
     */
    public void initViews(View popView) {

        titleView = (TextView) popView.findViewById(R.id.gift_detail_title);
        popView.findViewById(R.id.gift_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button only dismisses the dialog.
                dismiss();
            }
        });

        recyclerView = popView.findViewById(R.id.recyclerView_gift_detail_item);
        layoutManager = new WrapContentLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MicroActionDivider(context));
        // Rows use the gift detail item layout, which has coin and charisma fields that the box
        // dialog's layout lacks.
        adapter = new GiftItemApdater(R.layout.haya_popview_gift_detail_item, null);
        recyclerView.setAdapter(adapter);

        // This call is here because adapter is assigned just above, and the success callback
        // writes to it.
        loadGifts();
    }

    public void initDialog() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent and then set as the dialog's content.
        View popView = inflater.inflate(getLayoutId(), null);
        setContentView(popView);
        Window dialogWindow = this.getWindow();
        setCanceledOnTouchOutside(true); // 外部点击取消
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The int casts truncate the window size. For example, a 720 by 1600 screen gives a 576 by
        // 800 window.
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.80); // 宽度
        lp.height = (int) (ScreenUtils.getScreenHeight(context) * 0.50);
        dialogWindow.setAttributes(lp);
        // The window is centred on screen.
        dialogWindow.setGravity(Gravity.CENTER);
        initViews(popView);
    }

    public final void loadGifts() {
        GiftAo ao = new GiftAo();
        ao.userId = RoomManager.getUserId();
        ao.sendGiftSerialNum = sendGiftSerialNum;
        // Only onSuccess is overridden here, so only a successful response changes the list.
        GiftApi.getGiftBeanList(ao, new RetrofitCallback<List<GiftBean>>() {
            @Override
            public void onSuccess(List<GiftBean> gifts) {
                // setNewData replaces all rows with the returned list.
                if (adapter != null) {
                    adapter.setNewData(gifts);
                }
            }
        });
    }

    /**
     * An inner (non-static) class, so each adapter holds a reference to its dialog.
     */
    public class GiftItemApdater extends BaseQuickAdapter<GiftBean, BaseViewHolder> {

        public GiftItemApdater(int layoutResId, @Nullable List<GiftBean> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder helper, GiftBean item) {
            // receiverReward and receiverScore are passed to setText as they are, in the coins and
            // charisma slots.
            helper.setText(R.id.gift_user_coins, item.receiverReward);
            helper.setText(R.id.gift_user_charisma, item.receiverScore);
            helper.setText(R.id.gift_user_name, item.receiverNickName);
            ImageLoader.loadAvatar((ImageView) helper.getView(R.id.gift_user_image), item.receiverHeadImg);
        }
    }
}
