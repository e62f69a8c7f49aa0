/*
 * Public-field object on top of BaseAo that carries user, app, phone, sign, device, language, zone
 * and SMS token strings.
 */
package com.telritix.quabevo.common.bean;

import com.telritix.quabevo.common.user.BaseAo;

public class MessageCodeAo extends BaseAo {
    public String userId;
    public String appId;

    public String phone;
    public String sign;
    public String device;
    public String lang;
    public String zone;
    public String smsToken;

}
