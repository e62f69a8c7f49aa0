/*
 * Holds a call channel name, readable through its getter.
 */
package com.telritix.quabevo.room.room.secret;

public class SecretCallInfo {

    private String cname;

    public String getCname() {
        return cname;
    }
}
