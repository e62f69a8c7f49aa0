/*
 * Groups optional extra data for an order into nested beans, any of which may stay null.
 */
package com.telritix.quabevo.common.pay.bean;

import java.io.Serializable;

/**
 * Extra data sent with an order: install attribution, product query and page source.
 */
public class OrderExtra implements Serializable {
    public BranchBean branch;
    public MsQueryBean msQuery;
    public RobotBean robot;
    public String anchorNickName;

    /**
     * Each nested bean implements Serializable as well, because serializing OrderExtra also
     * serializes these fields and a non-serializable one would throw NotSerializableException.
     */
    public static class BranchBean implements Serializable {
        public String aaid;
        public String ip;
        public String os;
    }

    public static class MsQueryBean implements Serializable {
        public String channel;
        public int itemType;
        public int type;
    }

    public static class RobotBean implements Serializable {
        public String robotNickName;
        public String robotUid;
        public String payFrom;
    }
}
