package com.telritix.quabevo.common.user;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat tip state for this run of the app: the tip texts the server's start-up config sends, per
 * conversation counters (keyed by the other user's id), the robot tips already shown per user,
 * the room party tip text, and the game the user picked last.
 */
public class ChatTipConfig {

    public static String userSendTipsMale;
    public static String userReplyTipMale;
    public static String userSendTipsFemale;
    public static String userReplyTipFemale;

    /** Conversation type per target id. */
    public static Map<String, Integer> tipCountA = new HashMap<>();
    /** Unread count per target id. */
    public static Map<String, Integer> tipCountB = new HashMap<>();
    /** Unread count waiting to be shown per target id. */
    public static Map<String, Integer> tipCountC = new HashMap<>();
    /** Robot tip message ids already shown, per user id. */
    public static Map<String, List<String>> tipsByKey = new HashMap<>();

    /** The room party tip text pushed by the server. */
    public static String tipsTitle;
    /** One tip is swallowed while set. */
    public static boolean tipShown;
    public static int lastTipIndex;
    /** Game sub category waiting for the room to open, -1 when none. */
    public static int pendingSubCategory = -1;
}
