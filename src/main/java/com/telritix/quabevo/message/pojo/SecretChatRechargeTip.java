/*
 * Holds a countdown and the user's gold as two ints, with plain accessors and a toString for
 * logging.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class SecretChatRechargeTip implements Serializable {

    @Override
    public String toString() {
        return "SecretChatRechargeTip{" +
                "userGold='" + userGold + '\'' +
                "countDown='" + countDown + '\'' +
                '}';
    }

    /**
     * Both values start at zero and are stored exactly as set; no unit for countDown is fixed
     * here.
     */
    int countDown;

    int userGold;

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public int getUserGold() {
        return userGold;
    }

    public void setUserGold(int userGold) {
        this.userGold = userGold;
    }

}
