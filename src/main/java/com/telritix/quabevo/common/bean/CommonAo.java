/*
 * Data object extending BaseAo that adds only a userId field.
 */
package com.telritix.quabevo.common.bean;

import com.telritix.quabevo.common.user.BaseAo;

public class CommonAo extends BaseAo {

    public String userId;
}
