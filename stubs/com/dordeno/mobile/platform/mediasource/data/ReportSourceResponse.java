package com.dordeno.mobile.platform.mediasource.data;

/**
 * Answer to an install-source report (maker's media-source library, missing from the tree): the caller
 * reads nothing from it.
 */
public class ReportSourceResponse {
}
