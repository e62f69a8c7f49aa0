/*
 * Serializable free-call quota: a style code, the minutes left today and tomorrow, and an expiry
 * in seconds.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class FreeCall implements Serializable {
    public int style;// 1,kingkong 2,purple
    public int freeMinute;// 今天剩余的时长
    public int tomorrowFreeMinute;// 明天剩余的时长
    public int expireSeconds;// 过期时间，单位秒

}
