package com.selterel.vivalite.retrofit.entity;

/**
 * Fixed base URLs per client type; when NetRemoteConfigHelper holds one, RetrofitClient uses these
 * instead of the configured hosts.
 */
public class AppConfig {
    public String defaultUrl;
    public String type1Url;
    public String type2Url;
    public String type3Url;
}
