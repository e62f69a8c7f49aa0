/*
 * Base for preview dialogs on the purchase_preview_base layout: after the views are injected, the
 * subclass fills the content frame through addContent, and then the title is set from the gift's
 * goods title.
 */
package com.telritix.quabevo.room.store;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telritix.quabevo.common.widget.BaseDialog;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.GiftMap;

public abstract class GiftPreviewBase extends BaseDialog {
    protected GiftMap giftMap;

    public GiftPreviewBase(Context context, GiftMap giftMap) {
        super(context);
        this.giftMap = giftMap;
    }

    @Override
    protected void afterInject() {
        FrameLayout contentLayout = (FrameLayout) findViewById(R.id.preview_content_layout);
        addContent(contentLayout);

        TextView titleTextView = (TextView) findViewById(R.id.preview_title);
        // Only a null title falls back to getDefaultTitle, so an empty string is shown as it is.
        // giftMap and its goodsDto must be non-null at this point.
        titleTextView.setText(giftMap.goodsDto.title != null ? giftMap.goodsDto.title : getDefaultTitle());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.purchase_preview_base;
    }

    abstract protected void addContent(FrameLayout contentLayout);

    abstract protected String getDefaultTitle();

}
