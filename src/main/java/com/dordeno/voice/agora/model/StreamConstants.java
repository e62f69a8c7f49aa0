/*
 * Role codes; the role mapping in EventHandler only ever produces 1 or 2.
 */
package com.dordeno.voice.agora.model;

public class StreamConstants {
    public static final int ROLE_NONE = 0;
    public static final int ROLE_BROADCASTER = 1;
    public static final int ROLE_AUDIENCE = 2;
}
