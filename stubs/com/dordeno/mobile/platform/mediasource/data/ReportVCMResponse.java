package com.dordeno.mobile.platform.mediasource.data;

/**
 * Answer to a video-campaign attribution query (maker's media-source library, missing from the tree): the
 * action the campaign asks the app to take.
 */
public class ReportVCMResponse {
    public String todocode;
    public String todocontent;
    public String extra;
}
