package io.rong.imkit;

/**
 * Preference keys of the chat screens.
 */
public class IMConstant {
    /**
     * JSON map of target id to the id of the last robot message reported for it.
     */
    public static final String IMConstant_KEY = "im_constant_robot_message";
}
