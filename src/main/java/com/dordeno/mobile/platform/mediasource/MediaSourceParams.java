/*
 * Carries one attribution result; each constructor sets type to match the fields it fills and
 * leaves the others unset.
 */
package com.dordeno.mobile.platform.mediasource;

import android.net.Uri;

import java.util.HashMap;

public class MediaSourceParams {
    public int type;
    public HashMap<String, String> hashMap;
    public String sourceKey;
    public String sourceValue;
    public Uri uri;

    /**
     * Key-value form, always typed TYPE_TODO_CODE.
     */
    MediaSourceParams(String key, String value) {
        this.type = SourceType.TYPE_TODO_CODE;
        this.sourceKey = key;
        this.sourceValue = value;
    }

    MediaSourceParams(HashMap<String, String> map) {
        this.type = SourceType.TYPE_MAP_DATA;
        this.hashMap = map;
    }

    MediaSourceParams(int type, Uri uri) {
        this.type = type;
        this.uri = uri;
    }
}
