package com.telritix.service.room;

/**
 * Result of a file upload: the local path and, on success, the URL it is served from.
 */
public interface UploadCallback {
    void onUploadSuccess(String localPath, String url);

    void onUploadFailed(String localPath, int code, String message);
}
