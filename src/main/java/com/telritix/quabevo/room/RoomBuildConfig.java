/*
 * Fixed release-build flags and package name for this library module, all compile-time constants.
 */
package com.telritix.quabevo.room;

public final class RoomBuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "com.telritix.quabevo.room";
  public static final boolean ENABLE_DEBUG_TOOLS = false;
}
