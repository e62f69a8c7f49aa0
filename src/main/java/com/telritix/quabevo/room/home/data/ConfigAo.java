/*
 * Request holder extending BaseAo with a config key, business type, and both uId and userId
 * fields.
 */
package com.telritix.quabevo.room.home.data;

import com.telritix.quabevo.common.user.BaseAo;

public class ConfigAo extends BaseAo {
    public String key;          // 配置key
    public Integer biz;         // 业务类型
    public String uId;       // 用户唯一id
    public String userId;
}
