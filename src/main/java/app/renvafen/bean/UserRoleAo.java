/*
 * Extends BaseAo with a userId and a list of integer uids.
 */
package app.renvafen.bean;

import com.telritix.quabevo.common.user.BaseAo;

import java.util.List;

public class UserRoleAo extends BaseAo {
    public String userId;
    public List<Integer> uids;
}
