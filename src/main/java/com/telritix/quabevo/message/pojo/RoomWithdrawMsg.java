package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * An anchor can withdraw earnings (push 3008001): the beans and their cash value.
 */
public class RoomWithdrawMsg implements Serializable {
    String bean;
    String cash;

    public String getBean() {
        return bean;
    }

    public String getCash() {
        return cash;
    }
}
