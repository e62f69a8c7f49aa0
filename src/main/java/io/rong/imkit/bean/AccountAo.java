/*
 * Request object carrying a user id and two category values; it extends BaseAo.
 */
package io.rong.imkit.bean;

import com.telritix.quabevo.common.user.BaseAo;

public class AccountAo extends BaseAo {
    public String userId;
    public int category;
    public String categorys;
    
}
