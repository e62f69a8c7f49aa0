/*
 * Serializable event holding one MicroBean together with the position it belongs to, both set once
 * by the constructor.
 */
package com.telritix.quabevo.room.event;

import com.telritix.quabevo.room.room.data.MicroBean;

import java.io.Serializable;

public class MsgMicroUpdate implements Serializable {

    public int position;
    public MicroBean microBean;

    public MsgMicroUpdate(int position, MicroBean microBean) {
        this.position = position;
        this.microBean = microBean;
    }
}
