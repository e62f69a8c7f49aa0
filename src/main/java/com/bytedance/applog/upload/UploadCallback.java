/*
 * Reports how an upload ended: either onSuccess, or onFail with one of the RESULT codes.
 */
package com.bytedance.applog.upload;

public interface UploadCallback {

    int RESULT_NO_NETWORK = 0;
    int RESULT_EXCEPTION = 1;

    int RESULT_ERROR = 2;
    int RESULT_BAD_RESPONSE = 3;
    int RESULT_SERVER_ERROR = 4;

    void onSuccess();

    void onFail(int result);

}
