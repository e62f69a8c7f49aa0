/*
 * Extends BaseAo with user, uid list and game ids and a token; inviteRecordId is boxed, so it can
 * stay null.
 */
package app.renvafen.bean;

import com.telritix.quabevo.common.user.BaseAo;

import java.util.List;

public class GameAo extends BaseAo {
	public String userId;
	public List<Integer> uids;
	public int friendUid;
	public String gameRecordId;
	public Integer inviteRecordId;
	public String token;

}
