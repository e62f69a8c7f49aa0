package com.dordeno.mobile.platform.mediasource.data;

/**
 * Answer to an app-campaign attribution query (maker's media-source library, missing from the tree): the
 * campaign's deep link.
 */
public class ReportUACResponse {
    public String deeplink;
}
