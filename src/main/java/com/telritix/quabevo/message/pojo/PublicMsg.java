/*
 * Public-field bean holding a message state code and a room id.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class PublicMsg implements Serializable {
    public int messageState;
    public String roomId;
}
