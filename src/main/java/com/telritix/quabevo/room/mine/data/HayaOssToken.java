/*
 * Serializable set of object-storage access values: keys and security token, expirySeconds,
 * storage type, region, bucket, config id, domain, upload host, file path and access url.
 */
package com.telritix.quabevo.room.mine.data;

import java.io.Serializable;

public class HayaOssToken implements Serializable {
    public String accessKey;
    public String accessSecret;
    public String securityToken;
    public Long expirySeconds;
    public String ossType;
    public String region;
    public String bucket;
    public Long configId; //oss配置id
    public String domain; //外部访问域名
    public String uploadHost; //上传host
    public String filePath; //文件路径
    public String accessUrl;
}
