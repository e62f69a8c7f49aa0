/*
 * Serializable holder of seven public string fields, all null until the caller sets them.
 */
package com.telritix.quabevo.common.userbehavior.aliyun;

import java.io.Serializable;

public class SlsTokenAo implements Serializable {
    public String appId;
    public String fileName;
    public String sign;
    public String privatelyStore;
    public String productId;
    public String timestamp;
    public String appKey;

}
