/*
 * Drawable constant state holding a configurations mask and zaoa; copying from null leaves both
 * zero, and newDrawable builds a zae around this state.
 */
package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

final class zah extends Drawable.ConstantState {

    public int mChangingConfigurations;
    public int zaoa;

    public zah(final zah state) {
        if (state != null) {
            this.mChangingConfigurations = state.mChangingConfigurations;
            this.zaoa = state.zaoa;
        }

    }

    @Override
    public final int getChangingConfigurations() {
        return this.mChangingConfigurations;
    }

    @Override
    public final Drawable newDrawable() {
        return new zae(this);
    }

}
