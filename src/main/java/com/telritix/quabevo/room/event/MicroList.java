/*
 * Event pairing a list of MicroBean entries with an int from, both set by the constructor.
 */
package com.telritix.quabevo.room.event;

import com.telritix.quabevo.room.room.data.MicroBean;

import java.util.List;

public class MicroList {

    public List<MicroBean> micros;
    public int from;

    public MicroList(List<MicroBean> data, int from) {
        this.micros = data;
        this.from = from;
    }
}
