package com.telritix.quabevo.common.widget;

import android.content.Context;

/**
 * Base of the game and activity dialogs; the same as {@link BaseDialog}.
 */
public abstract class BaseDialog2 extends BaseDialog {

    public BaseDialog2(Context context) {
        super(context);
    }

    public BaseDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }
}
