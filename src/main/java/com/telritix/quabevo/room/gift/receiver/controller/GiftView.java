/*
 * Compound view that inflates the gift layout and hands its three AnimationGiftItemView slots to a
 * CommonGiftController. They are bound top, middle, bottom, so they get indexes 0, 1, 2. showGift
 * forwards each gift to the controller's queue. Detaching from the window or calling destroy
 * clears every slot and the queue.
 */
package com.telritix.quabevo.room.gift.receiver.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telritix.quabevo.room.R;
import com.telritix.service.room.GiftModel;

public class GiftView extends ConstraintLayout {
    public GiftView(@NonNull Context context) {
        this(context, null);
    }

    public GiftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public CommonGiftController giftController;
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Views are reset and queued gifts dropped whenever the view leaves the window.
        giftController.onDestroy();
        Log.e("giftView","onDetachedFromWindow");
    }

    public void showGift(GiftModel giftModel) {
        giftController.enqueueGift(giftModel);
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.module_gift_layout_gift_view, this, true);
        AnimationGiftItemView mAnimGift2Item = findViewById(R.id.senGiftItemView);
        AnimationGiftItemView mAnimGift3Item = findViewById(R.id.senGiftItemViewTop);
        AnimationGiftItemView mAnimGift4Item = findViewById(R.id.senGiftItemViewBottom);
        giftController = new CommonGiftController();
        // The binding order sets the scan order, so a free top slot receives a gift before the
        // middle and bottom ones.
        giftController.bindItemViews(mAnimGift3Item, mAnimGift2Item, mAnimGift4Item);
    }

    AnimationDismissListener dismissListener;
    public void setAnimationDisMissListener(AnimationDismissListener listener) {
        this.dismissListener = listener;
    }

    public void destroy()
    {
        giftController.onDestroy();
    }

    public interface AnimationDismissListener {
        /**
         * 动画消失了
         */
        void dismiss();
    }
}
