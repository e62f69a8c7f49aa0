/*
 * Serializable holder pairing a user id and app id with nested voice entries.
 */
package com.telritix.quabevo.room.room.data.EventBusBean;

import java.io.Serializable;
import java.util.List;

public class QueryUserDataBean implements Serializable {

    public String userId;
    public String appId;
    /**
     * Nothing here initializes it, so it stays null until assigned.
     */
    public List<voiceData> voiceList;

    public static class voiceData implements Serializable{
        public String dataId;
        public int status;
        public String url;
        public String title;
    }
}
