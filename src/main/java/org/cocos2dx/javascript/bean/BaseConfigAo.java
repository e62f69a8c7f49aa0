/*
 * Request object extending BaseAo that adds only a user id.
 */
package org.cocos2dx.javascript.bean;

import com.telritix.quabevo.common.user.BaseAo;

public class BaseConfigAo extends BaseAo {
    public String userId;//用户id
}
