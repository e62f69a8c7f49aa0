/*
 * Serializable event carrying one int type, built only through the static factory because the
 * constructor is private.
 */
package com.telritix.quabevo.common.permission;

import java.io.Serializable;

public class PermissionChangeEvent implements Serializable {
    public int type;
    public static PermissionChangeEvent newUpdateInstance(int type){
        return new PermissionChangeEvent(type);
    }
    private PermissionChangeEvent(int type){
        this.type = type;
    }
}
