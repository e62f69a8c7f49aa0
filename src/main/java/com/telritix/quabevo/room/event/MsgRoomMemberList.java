/*
 * Serializable event carrying a list of MemberBean entries; totalNum is not set by the constructor
 * and stays 0 unless assigned afterwards.
 */
package com.telritix.quabevo.room.event;

import com.telritix.quabevo.room.room.data.MemberBean;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

public class MsgRoomMemberList implements Serializable{

    public CopyOnWriteArrayList<MemberBean> memberBeans;
    public int totalNum;

    public MsgRoomMemberList(CopyOnWriteArrayList<MemberBean> memberBeans) {
        this.memberBeans = memberBeans;
    }
}
