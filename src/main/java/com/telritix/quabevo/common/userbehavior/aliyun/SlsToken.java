/*
 * Holds the credentials and storage settings returned by the token request; SlsHelper passes on
 * only accessKey, accessSecret and securityToken.
 */
package com.telritix.quabevo.common.userbehavior.aliyun;

import java.io.Serializable;

public class SlsToken implements Serializable {

    public String accessKey;
    public String accessSecret;
    public String bucket;
    public String region;
    public String domain;
    public String filePath;
    public String ossType;//store类型
    public String uploadHost;//服务器的地址
    public String securityToken;
    public String accessUrl;
    public Long configId;
    public Long expirySeconds;//Token过期时间，秒为单位
}
