package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * A call was hung up (push 2333).
 */
public class SecretChatHangUp implements Serializable {
    String cname;

    public String getCname() {
        return cname;
    }
}
