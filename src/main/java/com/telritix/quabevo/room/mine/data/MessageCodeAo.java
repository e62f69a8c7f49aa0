/*
 * Request holder extending BaseAo with phone, zone code, signature, token, device and language.
 */
package com.telritix.quabevo.room.mine.data;

import com.telritix.quabevo.common.user.BaseAo;

public class MessageCodeAo extends BaseAo {
    public String phone;//手机号
    public String sign;//签名
    public String smsToken;//接口token
    public String zone;//手机区号
    public String device;
    public String lang;
}
