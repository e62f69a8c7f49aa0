/*
 * Serializable data holder with ids, a category number and a list of PropDetailBean entries; all
 * fields are public and assigned directly, without checks.
 */
package com.telritix.quabevo.room.room;

import com.telritix.quabevo.room.room.data.PropDetailBean;

import java.io.Serializable;
import java.util.List;

public class PropBean  implements Serializable {
    public int uid;
    public String userId;
    public String appId;
    public int category;
    public List<PropDetailBean> propDetails;

}
