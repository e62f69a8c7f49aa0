/*
 * Serializable query argument; listType holds -1 until a caller assigns a value.
 */
package com.telritix.quabevo.room.supporter.bean;

import java.io.Serializable;

public class SupporterAo implements Serializable {
    public String userId;
    public String appId;
    public int listType = -1;
}
