package com.dordeno.mobile.platform.mediasource.data;

/**
 * The install-source report of the maker's media-source library (missing from the tree; written from its
 * caller, MediaSourceManager): one field per attribution source, sent as JSON.
 */
public class ReportSourceAo {
    public String device;
    public String facebook;
    public String gprefer;
    public String firebase;
    public String linkedme;
    public String uac;
    public String normalUpload;
    public String xyfingerprint;
}
