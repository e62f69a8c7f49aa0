package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * The callee refused a call (push 2332).
 */
public class SecretChatRefuse implements Serializable {
    String cname;

    public String getCname() {
        return cname;
    }
}
