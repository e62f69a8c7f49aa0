package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * The caller cancelled a call (push 2331).
 */
public class SecretChatCancel implements Serializable {
    String cname;

    public String getCname() {
        return cname;
    }
}
