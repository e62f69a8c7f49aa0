/*
 * Request object carrying a user id, a uid list, a game record, a friend uid, a token and an
 * invite record.
 */
package io.rong.imkit.bean;

import com.telritix.quabevo.common.user.BaseAo;

import java.util.List;

public class GameAo extends BaseAo {
    public String userId;
    public List<Integer> uids;
    public String gameRecordId;
    public int friendUid;
    public String token;
    public Integer inviteRecordId;
}
