package com.telritix.quabevo.common.bean;

import java.io.Serializable;

public class OpenGiftPopEvent implements Serializable {

    /**
     * The constructor always overwrites this 0 initializer.
     */
    public int from = 0;

    /** The user the sheet opens on (uid or user id, as the sender gives it), or null. */
    public String id;

    public OpenGiftPopEvent(int from){
        this.from = from;
    }

    public OpenGiftPopEvent(int from, String id){
        this.from = from;
        this.id = id;
    }
}
