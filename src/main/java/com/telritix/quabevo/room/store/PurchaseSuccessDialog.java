/*
 * Shows a purchase success dialog whose middle area each subclass fills, with two buttons: one
 * only closes the dialog, the other closes it and posts the string "goCheckMine" on the default
 * EventBus. The gift map and position passed to the constructor are kept for subclasses to use.
 */
package com.telritix.quabevo.room.store;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.GiftMap;

import org.greenrobot.eventbus.EventBus;

public abstract class PurchaseSuccessDialog extends com.telritix.quabevo.common.widget.BaseDialog2 implements View.OnClickListener {
    private TextView okText;
    private TextView checkText;
    protected GiftMap giftMap;
    protected int position;


    public PurchaseSuccessDialog(Context context, GiftMap giftMap, int position) {
        super(context);
        this.giftMap = giftMap;
        this.position = position;
    }

    @Override
    protected void afterInject(){
        FrameLayout contentLayout = (FrameLayout)findViewById(R.id.purchase_success_content_layout);
        // The subclass fills the content frame before the buttons are found and wired, using the
        // frame from the layout that getLayoutId returns.
        initContent(contentLayout);

        okText = findViewById(R.id.tv_ok);
        checkText = findViewById(R.id.tv_go_check);
        okText.setOnClickListener(this);
        checkText.setOnClickListener(this);
    }

    protected abstract void initContent(FrameLayout contentLayout);

    @Override
    protected int getLayoutId() {
        return R.layout.purchase_success_layout;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id==R.id.tv_ok){
            dismiss();
        }else if (id==R.id.tv_go_check){
            // The dialog is dismissed first, and only then is the event posted.
            dismiss();
            EventBus.getDefault().post("goCheckMine");
        }
    }
}
