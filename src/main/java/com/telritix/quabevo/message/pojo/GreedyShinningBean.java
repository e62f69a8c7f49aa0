/*
 * Public-field holder for a room id, message text, cname and needPassword value.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class GreedyShinningBean implements Serializable {
    public String roomId;
    public String message;
    public String cname;
    public int needPassword;
}
