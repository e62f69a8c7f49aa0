/*
 * Serializable holder for one IM token string, imToken.
 */
package com.telritix.quabevo.room.room.data;

import java.io.Serializable;

public class IMUserTokenBean implements Serializable {

    public String imToken;
}
