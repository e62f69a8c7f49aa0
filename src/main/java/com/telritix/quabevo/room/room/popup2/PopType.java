/*
 * Annotation with source retention, so it is gone after compilation, that also holds the popup
 * state codes 1 to 5 which PopLevelManager switches on.
 */
package com.telritix.quabevo.room.room.popup2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public  @interface PopType {
    int value();

    int POP_SHOW = 1;
    int POP_HIDE = 2;
    int POP_START_ANIM = 3;
    int POP_STOP_ANIM = 4;
    int POP_REMOVE = 5;
}
