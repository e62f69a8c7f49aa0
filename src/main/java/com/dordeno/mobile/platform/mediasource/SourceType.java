package com.dordeno.mobile.platform.mediasource;

/**
 * These ints are passed as sourceType and MediaSourceParams.type.
 */
public interface SourceType {
    int TYPE_GOOGLE = 1;
    int TYPE_TODO_CODE = 2;
    int TYPE_FACEBOOK = 3;
    int TYPE_FIREBASE = 4;
    int TYPE_MAP_DATA = 5;
}
