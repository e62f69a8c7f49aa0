/*
 * Holds a purchase streak in days and an expiry. The only constructor needs both values, yet the
 * fields stay public and mutable.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class LudoBuyMsg implements Serializable {

    public LudoBuyMsg(int totalDays, long expireTime) {
        this.totalDays = totalDays;
        this.expireTime = expireTime;
    }

    public int totalDays;//当前连续购买天数
    public long expireTime;//到期时间 0表示永久
}
