/*
 * Static holder: zact returns the volatile zase, which the static initializer sets to a shared
 * zap.
 */
package com.google.android.gms.internal.base;

public final class zan {

    private static final zal zasd = new zap(null);
    private static volatile zal zase;

    public static zal zact() {
        return zan.zase;
    }

    static {
        zan.zase = zan.zasd;
    }

}
