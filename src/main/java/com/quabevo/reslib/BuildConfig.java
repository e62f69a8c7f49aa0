package com.quabevo.reslib;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.quabevo.reslib";
  public static final String BUILD_TYPE = "release";
}
