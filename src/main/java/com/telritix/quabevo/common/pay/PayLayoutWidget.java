/*
 * A pop-up window built on AlphaPopupWindow that supplies layout id 0 and leaves its afterInit
 * hook empty.
 */
package com.telritix.quabevo.common.pay;

import android.content.Context;
import android.view.View;

import com.telritix.quabevo.common.widget.AlphaPopupWindow;

public class PayLayoutWidget extends AlphaPopupWindow {

    public PayLayoutWidget(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void afterInit(View view) {

    }
}
