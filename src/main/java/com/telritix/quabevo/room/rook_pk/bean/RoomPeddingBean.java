/*
 * Serializable pair of a list of invitation records and one match record.
 */
package com.telritix.quabevo.room.rook_pk.bean;

import java.io.Serializable;
import java.util.List;

public class RoomPeddingBean implements Serializable {

    public List<InvitePkBean> inviteInfos;

    public RoomPkMatchBean matchInfo;
}
