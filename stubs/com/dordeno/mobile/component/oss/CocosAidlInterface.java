// Stand-in for the maker's object-storage upload component (com.dordeno.mobile.component.oss), not in the
// tree. Its callers name the upload token and the upload request after this (mangled) class:
// CocosAidlStub is the signed upload token the app's server issues, CocosAidlDefaultImpl builds an upload
// request.
package com.dordeno.mobile.component.oss;

import com.dordeno.mobile.component.oss.listener.OssUploadListener;

public interface CocosAidlInterface {
    class CocosAidlStub {
        final String ossType;
        final Long expirySeconds;
        final String accessKey;
        final String accessSecret;
        final String securityToken;
        final String uploadHost;
        final String filePath;
        final String region;
        final String bucket;
        final String accessUrl;

        public CocosAidlStub(String ossType, Long expirySeconds, String accessKey, String accessSecret, String securityToken,
                             String uploadHost, String filePath, String region, String bucket, String accessUrl) {
            this.ossType = ossType;
            this.expirySeconds = expirySeconds;
            this.accessKey = accessKey;
            this.accessSecret = accessSecret;
            this.securityToken = securityToken;
            this.uploadHost = uploadHost;
            this.filePath = filePath;
            this.region = region;
            this.bucket = bucket;
            this.accessUrl = accessUrl;
        }
    }

    /** One upload: a local file, its name in the store, the token and who hears the outcome. */
    class UploadRequest {
        final String localFilePath;
        final String fileName;
        final CocosAidlStub ossToken;
        final OssUploadListener uploadListener;

        UploadRequest(String localFilePath, String fileName, CocosAidlStub ossToken, OssUploadListener uploadListener) {
            this.localFilePath = localFilePath;
            this.fileName = fileName;
            this.ossToken = ossToken;
            this.uploadListener = uploadListener;
        }
    }

    class CocosAidlDefaultImpl {
        private String localFilePath;
        private String fileName;
        private CocosAidlStub ossToken;
        private OssUploadListener uploadListener;

        public CocosAidlDefaultImpl setLocalFilePath(String localFilePath) {
            this.localFilePath = localFilePath;
            return this;
        }

        public CocosAidlDefaultImpl setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public CocosAidlDefaultImpl setOssToken(CocosAidlStub ossToken) {
            this.ossToken = ossToken;
            return this;
        }

        public CocosAidlDefaultImpl setUploadListener(OssUploadListener uploadListener) {
            this.uploadListener = uploadListener;
            return this;
        }

        public UploadRequest build() {
            return new UploadRequest(localFilePath, fileName, ossToken, uploadListener);
        }
    }
}
