/*
 * Public-field bean pairing a content string with a room id.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class OneComandMsg implements Serializable {
    public String content;
    public String roomId;
}
