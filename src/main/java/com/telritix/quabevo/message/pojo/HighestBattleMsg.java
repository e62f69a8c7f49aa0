package com.telritix.quabevo.message.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * State of the lowest-points battle in a room: its state, seconds left and the users' points.
 */
public class HighestBattleMsg implements Serializable {
    public String roomId;
    public int state;
    public int leftSeconds;
    public List<UserPoints> users;
}
