/*
 * Groups Android manifest permission names into arrays by feature and fixes the int codes that tag
 * settings screens and permission requests. Callers pass one array as a single request and match a
 * result against these codes. The combined storage, camera and audio array repeats the storage
 * entries followed by the camera-audio entries, in that order.
 */
package com.telritix.quabevo.common.permission;

import android.Manifest;

public class PermissionConstants {
    final public static String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    final public static String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA
    };

    final public static String[] locationPermissions = new String[]{
            android.Manifest.permission.ACCESS_FINE_LOCATION,
    };

    final public static String[] phoneStatePermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
    };
    /**
     * Holds the union of cameraPermissions and audioPermissions, camera first.
     */
    final public static String[] cameraAudioPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };
    final public static String[] audioPermissions = new String[]{
            Manifest.permission.RECORD_AUDIO
    };

    final public static String[] storageCameraAudioPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Settings codes run 123 to 129, below the request codes' 1001 to 1010, so one result handler
     * can tell the two kinds apart.
     */
    final public static int firstSettingsCode = 0x7b;
    final public static int secondSettingsCode = 0x7c;
    final public static int thirdSettingsCode = 0x7d;
    final public static int fourthSettingsCode = 0x7e;
    final public static int fifthSettingsCode = 0x7f;
    /**
     * Hex 0x80 is 128, one below seventhSettingsCode; each settings code is one above the one
     * before it.
     */
    final public static int sixthSettingsCode = 0x80;
    final public static int seventhSettingsCode = 0x81;
    /**
     * Hex 0x3e9 is 1001; each later request code adds one, so tenthRequestCode, 0x3f2, is 1010.
     */
    final public static int firstRequestCode = 0x3e9;
    final public static int secondRequestCode = 0x3ea;
    final public static int thirdRequestCode = 0x3eb;
    final public static int fourthRequestCode = 0x3ec;
    final public static int fifthRequestCode = 0x3ed;
    final public static int sixthRequestCode = 0x3ee;
    final public static int seventhRequestCode = 0x3ef;
    final public static int eighthRequestCode = 0x3f0;
    final public static int ninthRequestCode = 0x3f1;
    final public static int tenthRequestCode = 0x3f2;
}
