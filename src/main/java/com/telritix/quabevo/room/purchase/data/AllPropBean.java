/*
 * Serializable holder of a user's props, grouped by an integer category, with each group carrying
 * its list of PropDetailBean entries.
 */
package com.telritix.quabevo.room.purchase.data;

import com.telritix.quabevo.room.room.data.PropDetailBean;

import java.io.Serializable;
import java.util.List;

public class AllPropBean implements Serializable {
    public String userId;
    public String appId;
    public long uid;
    public List<PropBean> props;

    public static class PropBean implements Serializable {
        public int category;
        public List<PropDetailBean> propDetails;
    }
}
