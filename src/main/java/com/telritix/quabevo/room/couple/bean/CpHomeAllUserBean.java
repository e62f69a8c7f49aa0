/*
 * Serializable holder for two lists of CpHomeUserBean; both are null until assigned.
 */
package com.telritix.quabevo.room.couple.bean;

import java.io.Serializable;
import java.util.List;

public class CpHomeAllUserBean implements Serializable{

    public List<CpHomeUserBean> inviteCpList;
    public List<CpHomeUserBean> mightLikeList;

}
