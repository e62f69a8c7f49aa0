/*
 * Request parameters that report a list of numeric uids within one room, sent with the reporter's
 * id.
 */
package com.telritix.quabevo.room.room.data.Ao;

import com.telritix.quabevo.common.user.BaseAo;

import java.util.List;

/**
 * 举报麦位幽灵userId
 */
public class GhostReport extends BaseAo {
    public String userId;
    public String roomId;
    public List<Integer> uids;
}
