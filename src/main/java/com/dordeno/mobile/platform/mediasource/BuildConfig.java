package com.dordeno.mobile.platform.mediasource;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.dordeno.mobile.platform.mediasource";
    public static final String BUILD_TYPE = "release";
}
