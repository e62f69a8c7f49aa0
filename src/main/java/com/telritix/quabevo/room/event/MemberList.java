/*
 * Event carrying room members in a CopyOnWriteArrayList; totalNum is not set by the constructor
 * and stays 0 until assigned.
 */
package com.telritix.quabevo.room.event;

import com.telritix.quabevo.room.room.data.MemberBean;

import java.util.concurrent.CopyOnWriteArrayList;

public class MemberList {

    public int totalNum;
    public CopyOnWriteArrayList<MemberBean> members;

    public MemberList(CopyOnWriteArrayList<MemberBean> memberList) {
        this.members = memberList;
    }
}
