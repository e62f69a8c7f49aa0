/*
 * Event pairing one MicroBean with an int position; both fields are public and set by the
 * constructor.
 */
package com.telritix.quabevo.room.event;

import com.telritix.quabevo.room.room.data.MicroBean;

public class MicroPosition {
    public int position;
    public MicroBean microBean;

    public MicroPosition(int position, MicroBean microBean) {
        this.position = position;
        this.microBean = microBean;
    }
}
