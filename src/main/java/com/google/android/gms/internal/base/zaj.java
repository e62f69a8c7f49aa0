/*
 * Drawable values keyed by Object, held in a j_2 built with 10.
 */
package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import androidx.collection.j_2;

public final class zaj extends j_2<Object, Drawable> {

    public zaj() {
        super(10);
    }

}
