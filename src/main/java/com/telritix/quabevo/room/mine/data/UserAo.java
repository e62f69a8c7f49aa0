/*
 * Request object extending BaseAo that carries a user's access token, device and phone
 * identifiers, region and language codes, signature, channel, account type and ad attribution
 * values as public fields.
 */
package com.telritix.quabevo.room.mine.data;

import com.telritix.quabevo.common.user.BaseAo;

public class UserAo extends BaseAo{


    public String accessToken;


    //设备id
    public String device;

    //电话
    public String phone;

    //国家code
    public String zone;


    //地区码
    public String countryCode;


    //语言
    public String lang;

    //签名
    public String sign;

    //请求来源 渠道
    public Integer channel;


    public String userId;

    //账号类型
    public Integer accountType;

    public String shuMeiDeviceId;

    public String verifiedUserId;

    public String adPartner;//投放渠道

    public String campaign;

    public String advertAaid;

    public String ip;
}
