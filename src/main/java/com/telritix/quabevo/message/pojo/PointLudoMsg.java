/*
 * Serializable bean carrying one public int category code, zero when unset.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class PointLudoMsg implements Serializable {
    public int category;
}
