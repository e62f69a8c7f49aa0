/*
 * Stateless drawable state that reports no changing configurations and returns zaf.zace() from
 * newDrawable.
 */
package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

final class zai extends Drawable.ConstantState {

    private zai() {

    }

    /**
     * The zag argument is not used.
     */
    public zai(zag ignored) {
        this();
    }

    @Override
    public final int getChangingConfigurations() {
        return 0;
    }

    @Override
    public final Drawable newDrawable() {
        return (zaf.zace());
    }

}
