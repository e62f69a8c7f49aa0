/*
 * Serializable response listing a user's voice entries; each voiceData holds an id, url, title and
 * status.
 */
package org.cocos2dx.javascript.bean;

import java.io.Serializable;
import java.util.List;

public class QueryUserDataBean implements Serializable {

    public String appId;
    public String userId;
    public List<voiceData> voiceList;

    public static class voiceData implements Serializable {

        public String dataId;
        public String url;
        public String title;
        public int status;
    }
}
