package com.telritix.quabevo.common.bean;

import java.io.Serializable;

public class OpenGiftPopEvent implements Serializable {

    /**
     * The constructor always overwrites this 0 initializer.
     */
    public int from = 0;

    public OpenGiftPopEvent(int from){
        this.from = from;
    }
}
