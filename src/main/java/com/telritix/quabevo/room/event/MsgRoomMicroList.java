/*
 * Serializable event carrying a list of MicroBean entries plus an int from value, both given to
 * the constructor.
 */
package com.telritix.quabevo.room.event;

import com.telritix.quabevo.room.room.data.MicroBean;

import java.io.Serializable;
import java.util.List;

public class MsgRoomMicroList implements Serializable {

    public List<MicroBean> microBeans;
    public int from;

    public MsgRoomMicroList(List<MicroBean> microBeans, int from) {
        this.microBeans = microBeans;
        this.from = from;
    }
}
