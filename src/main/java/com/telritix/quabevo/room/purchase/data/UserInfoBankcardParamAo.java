/*
 * Request fields for submitting a user's identity details (record id, user id, email, name and id
 * number) on top of BaseAo.
 */
package com.telritix.quabevo.room.purchase.data;

import com.telritix.quabevo.common.user.BaseAo;

public class UserInfoBankcardParamAo extends BaseAo {
    public String id;
    public String userId;
    public String email;
    public String cname;
    public String citizenIdNo;
}
