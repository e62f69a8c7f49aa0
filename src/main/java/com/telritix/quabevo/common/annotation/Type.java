package com.telritix.quabevo.common.annotation;

/**
 * Kinds of full-screen pages that draw under a transparent status bar ({@link ImmersiveMode}).
 */
public enum Type {
    LOGIN,
    ROOM,
    PERSON,
    LUDO,
    LUDO_DETAIL,
    CP_INVENT,
    CP_BREAK
}
