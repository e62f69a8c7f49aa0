/*
 * Serializable event object carrying one free-form extra string set at construction.
 */
package com.telritix.service.rongim;

import java.io.Serializable;

public class CpStateChange implements Serializable {

    public String extra;

    public CpStateChange(String extra) {
        this.extra = extra;
    }

}
