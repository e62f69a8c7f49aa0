/*
 * Routes MMKV's native library loading through AppInitializer.loadLibrary, and so through
 * ReLinker. The Context captured at construction is reused for every load.
 */
package com.telritix.quabevo.room._apis;

import android.content.Context;

import com.tencent.mmkv.MMKV;

class MmkvLibLoader implements MMKV.LibLoader {
    private final Context context;

    public MmkvLibLoader(Context context) {
        this.context = context;
    }

    @Override
    public void loadLibrary(String libName) {
        AppInitializer.loadLibrary(context, libName);
    }
}
