package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * Reply to the socket login (command 32769): code 0 means logged in, and encryKey is then the key
 * for every later encrypted body; 2 means the token was refused, 5 that the session was kicked.
 */
public class AuthResMessage implements Serializable {
    int code;
    String encryKey;

    public boolean isAuthed() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getEncryKey() {
        return encryKey;
    }
}
