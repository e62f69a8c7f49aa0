/*
 * Request holder extending BaseAo and Serializable, adding user, device, channel version, client
 * type, language and a reserved model code.
 */
package com.telritix.quabevo.room.home.data;

import com.telritix.quabevo.common.user.BaseAo;

import java.io.Serializable;

public class BannerAo extends BaseAo implements Serializable {
    public String userId;        // 用户唯一id
    public String device;        // 设备id
    public String version;       // app串渠道号
    public Integer appType;      // 客户端类型
    public  String lang;
    public Integer modelCode;       // 预留字段
}
