/*
 * Holds a channel name and a count of seconds as a serializable bean with plain accessors and a
 * toString for logging.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class SecretChatPickMeTime implements Serializable {

    @Override
    public String toString() {
        return "SecretChatPickMeTime{" +
                "cname='" + cname + '\'' +
                "seconds='" + seconds + '\'' +
                '}';
    }

    /**
     * seconds is an int, zero until set, and nothing bounds it.
     */
    int seconds;
    String cname;

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }
}
