/*
 * Request object carrying a user id and a list of uids.
 */
package io.rong.imkit.bean;

import com.telritix.quabevo.common.user.BaseAo;

import java.util.List;

public class UserRoleAo extends BaseAo {
    public String userId;
    public List<Integer> uids;
}
