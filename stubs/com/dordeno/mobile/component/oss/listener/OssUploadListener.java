// Stand-in for the maker's object-storage upload component (com.dordeno.mobile.component.oss), not in the
// tree: the outcome of one upload.
package com.dordeno.mobile.component.oss.listener;

public interface OssUploadListener {
    void onUploadSuccess(String path, String netUrl);

    void onUploadFailed(String path, int rspCode, String rspMsg);

    void onUploadProgress(String path, int progress);
}
