/*
 * Event pairing an int from with a boolean, stored as isClean.
 */
package com.telritix.quabevo.room.event;

public class SourceStatus {

    public int from;
    public boolean isClean;

    public SourceStatus(int from, boolean status) {
        this.from = from;
        this.isClean = status;
    }
}
