/*
 * Holds string constants only, with no state or behavior. Most switches come as a debug constant
 * and a release constant whose values differ only in their final suffix.
 */
package com.telritix.quabevo.common.user;

/**
 * Keys for debug/release feature switches.
 */
public class DebugSwitchKeys {

    /** Debug-mode host config key */
    public static final String DEBUG_REMOTE_HOST_CONFIG = "debug_remote_host_config_v_1_1_63";
    /** Release-mode host config key */
    public static final String RELEASE_REMOTE_HOST_CONFIG = "RELEASE_REMOTE_HOST_CONFIG_V_1_1_63";

    /**
     * Each value from here through the socket pairs is the constant's own name in lower case.
     */
    public static final String SMS_ANDROID8_OPEN_DEBUG = "sms_android8_open_debug";
    public static final String SMS_ANDROID8_OPEN_RELEASE = "sms_android8_open_release";

    /**
     * These pairs follow the same pattern: a shared stem, then a debug or release suffix.
     */
    public static final String SOCKET_RECONNECT_COUNT_DISCOUNT_VOICE_DEBUG = "socket_reconnect_count_discount_voice_debug";
    public static final String SOCKET_RECONNECT_COUNT_DISCOUNT_VOICE_RELEASE = "socket_reconnect_count_discount_voice_release";

    public static final String SOCKET_ERROR_LEAVE_ROOM_DIALOG_SHOW_DEBUG = "socket_error_leave_room_dialog_show_debug";
    public static final String SOCKET_ERROR_LEAVE_ROOM_DIALOG_SHOW_RELEASE = "socket_error_leave_room_dialog_show_release";

    public static final String SOCKET_DISCOUNT_SOFTWARE_CAUSED_VOICE_DEBUG = "socket_discount_software_caused_voice_debug";
    public static final String SOCKET_DISCOUNT_SOFTWARE_CAUSED_VOICE_RELEASE = "socket_discount_software_caused_voice_release";

    /** Release-mode WebView CSS JSON key */
    public static final String RELEASE_WEBVIEW_CSS_JSON = "RELEASE_WEBVIEW_CSS_JSON";
    /** Release-mode picture compression test key */
    public static final String RELEASE_COMPRESS_PIC_TEST = "RELEASE_COMPRESS_PIC_TEST";

}
