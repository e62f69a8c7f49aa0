/*
 * Holds a room id, a state code, the remaining seconds and a list of UserPoints, through private
 * fields and plain accessors.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SwitchCaLMessage implements Serializable {

    private long leftSeconds;

    private String roomId;

    private int state;

    /**
     * Starts as an empty list, so getUsers returns a list until setUsers replaces it. setUsers
     * stores the given reference, null included.
     */
    private List<UserPoints> users = new ArrayList<>();

    public long getLeftSeconds() {
        return leftSeconds;
    }

    public void setLeftSeconds(long leftSeconds) {
        this.leftSeconds = leftSeconds;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<UserPoints> getUsers() {
        return users;
    }

    public void setUsers(List<UserPoints> users) {
        this.users = users;
    }

    @Override
    public String toString() {
        // Prints only roomId and state, leaving out leftSeconds and users.
        return "SwitchCaLMessage{" +
                "roomId='" + roomId + '\'' +
                ", state=" + state +
                '}';
    }
}
