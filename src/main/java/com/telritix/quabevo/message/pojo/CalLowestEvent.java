/*
 * Serializable event that holds a type code and a list of UserPoints, both assigned once in the
 * constructor.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;
import java.util.List;

public class CalLowestEvent implements Serializable {
    public int type;
    public List<UserPoints> userPoints;

    public CalLowestEvent(int type, List<UserPoints> userPoints) {
        this.type = type;
        this.userPoints = userPoints;
    }
}
