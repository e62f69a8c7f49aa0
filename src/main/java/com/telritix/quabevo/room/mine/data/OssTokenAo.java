/*
 * Request holder extending BaseAo for object-storage access; every field is a String except the
 * Integer productId, and all start null.
 */
package com.telritix.quabevo.room.mine.data;

import com.telritix.quabevo.common.user.BaseAo;

public class OssTokenAo extends BaseAo {
    public String countryCode;
    public String configId;
    public String privatelyStore;
    public String fileName;
    public String timestamp;
    public String sign;
    public Integer productId;
    public String appKey;
}
