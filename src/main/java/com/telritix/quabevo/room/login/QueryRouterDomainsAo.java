/*
 * Serializable holder of four request fields; the constructor fills productId and appKey from
 * AppConfig, leaving appId and country null for callers.
 */
package com.telritix.quabevo.room.login;

import com.telritix.quabevo.common.user.AppConfig;

import java.io.Serializable;

public class QueryRouterDomainsAo implements Serializable {
    public String appId;
    public String country;
    public String appKey;
    public Integer productId;

    public QueryRouterDomainsAo() {
        productId = AppConfig.productId;
        appKey = AppConfig.APP_KEY;
    }
}
