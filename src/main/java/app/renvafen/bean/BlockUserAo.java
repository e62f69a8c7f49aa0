/*
 * Pairs a userId with a blockUserId and an int type on top of BaseAo.
 */
package app.renvafen.bean;

import com.telritix.quabevo.common.user.BaseAo;

public class BlockUserAo extends BaseAo {
    public String userId;
    public String blockUserId;
    public int type;
}
