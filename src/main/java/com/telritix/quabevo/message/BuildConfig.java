package com.telritix.quabevo.message;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.telritix.quabevo.message";
  public static final String BUILD_TYPE = "release";
}
