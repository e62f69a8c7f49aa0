/*
 * Uploads a user's image, video or voice file to object storage in two asynchronous steps.
 * requestTokenAndUpload sends a signed request to UserApi for an upload token, and uploadWithToken
 * then passes that token and the local file to OssUploader. Every outcome reaches the caller's
 * UploadCallback as success or failure, including a null token, a request error and an exception
 * thrown by the uploader. The three public entry points differ only in the remote file-name
 * prefix, the extension and the product id they send.
 */
package com.telritix.quabevo.room.helper;

import android.util.Log;

import com.dordeno.mobile.component.oss.CocosAidlInterface;
import com.dordeno.mobile.component.oss.OssUploader;
import com.dordeno.mobile.component.oss.listener.OssEventListener;
import com.dordeno.mobile.component.oss.listener.OssUploadListener;
import com.dordeno.xiaoying.jni.XYSignJni;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.mine.data.HayaOssToken;
import com.telritix.quabevo.room.mine.data.OssTokenAo;
import com.telritix.quabevo.room.mine.data.UserApi;
import com.telritix.service.room.UploadCallback;
import com.dynamicload.framework.context.AppContextHolder;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.HashMap;

public class OssUploadHelper {
    private static OssUploadHelper instance;

    /**
     * The lock is taken on every call, not just the first, so at most one instance is ever
     * created.
     */
    public static OssUploadHelper getInstance() {
        synchronized (OssUploadHelper.class) {
            if (instance == null) {
                instance = new OssUploadHelper();
            }
        }
        return instance;
    }

    public static String TAG = "OSSHelper";

    public void uploadImage(String imagePath, UploadCallback uploadCallback) {
        // The remote name is prefix, user id and current milliseconds with no separator: user id
        // 42 at time 1000 gives "headimg_421000.jpg". This expects a stored register bean whose
        // userInfo is set.
        String fileName = "headimg_" + UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo.userId + System.currentTimeMillis() + ".jpg";
        // Images send the head images' product id, while video and voice send a fixed 4.
        requestTokenAndUpload(AppConfig.productId, fileName, imagePath, uploadCallback);
    }

    public void uploadVideo(String filePath, UploadCallback uploadCallback) {
        String fileName = "headvideo_" + UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo.userId + System.currentTimeMillis() + ".mp4";
        requestTokenAndUpload(4, fileName, filePath, uploadCallback);
    }

    public void uploadVoice(String filePath, UploadCallback uploadCallback) {
        String fileName = "voice_" + UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo.userId + System.currentTimeMillis() + ".mp3";
        requestTokenAndUpload(4, fileName, filePath, uploadCallback);
    }

    /**
     * outName is the remote object name; fileName is the local file path that is uploaded later.
     */
    private void requestTokenAndUpload(Integer productId, String outName, String fileName, UploadCallback ossListener) {
        OssTokenAo ossTokenAo = new OssTokenAo();
        String timeStamp = String.valueOf(System.currentTimeMillis());
        // The signature covers the app key, this API path and the same timestamp string sent in
        // the request, so both must come from the one timeStamp value.
        String sign = sign(AppConfig.APP_KEY, "api/rest/oss/base/upload", timeStamp);
        ossTokenAo.timestamp = timeStamp;
        ossTokenAo.sign = sign;
        ossTokenAo.productId = productId;
        ossTokenAo.fileName = outName;
        // Sent as the string "false", not as a boolean.
        ossTokenAo.privatelyStore = String.valueOf(false);
        ossTokenAo.appKey = AppConfig.APP_KEY;
        UserApi.uploadFile(ossTokenAo, new RetrofitCallback<HayaOssToken>() {
            @Override
            public void onSuccess(HayaOssToken hayaOssToken) {
                // A null token is reported to the callback as a failure.
                if (hayaOssToken != null) {
                    // Copies every token field into the stub that OssUploader expects; the
                    // argument order has to match the stub constructor.
                    CocosAidlInterface.CocosAidlStub ossToken = new CocosAidlInterface.CocosAidlStub(hayaOssToken.ossType, hayaOssToken.expirySeconds, hayaOssToken.accessKey,
                            hayaOssToken.accessSecret, hayaOssToken.securityToken, hayaOssToken.uploadHost, hayaOssToken.filePath, hayaOssToken.region, hayaOssToken.bucket, hayaOssToken.accessUrl);
                    uploadWithToken(ossToken, outName, fileName, ossListener);
                } else if (ossListener != null) {
                    ossListener.onUploadFailed("", -1, "empty oss token");
                }
            }

            @Override
            public void onError(int code, String msg) {
                // After the superclass handles the error, the server's code and message go to the
                // callback with an empty path.
                super.onError(code, msg);
                if (ossListener != null) {
                    ossListener.onUploadFailed("", code, msg);
                }
            }
        });
    }

    private void uploadWithToken(CocosAidlInterface.CocosAidlStub ossToken, String name, String filePath, UploadCallback ossListener) {
        // Success and failure are forwarded to the caller's callback and logged; progress is only
        // logged, never forwarded.
        OssUploadListener uploadListener = new OssUploadListener() {
            @Override
            public void onUploadSuccess(String path, String netUrl) {
                if (ossListener != null) {
                    ossListener.onUploadSuccess(path, netUrl);
                }
                Log.e(TAG, "success   " + netUrl);
            }

            @Override
            public void onUploadFailed(String path, int rspCode, String rspMsg) {
                if (ossListener != null) {
                    ossListener.onUploadFailed(path, rspCode, rspMsg);
                }
                Log.e(TAG, "onUploadFailed   " + rspMsg);
            }

            @Override
            public void onUploadProgress(String path, int progress) {
                Log.e(TAG, "onUploadProgress   " + progress);
            }
        };

        // The uploader is initialised before every upload. An exception from init or upload is
        // printed and reported to the callback as a failure.
        try {
            // The event listener ignores every event it receives.
            OssUploader.init(AppContextHolder.getContext(), new OssEventListener() {
                @Override
                public void onEvent(String eventName, HashMap<String, String> eventMap) {

                }
            });
            // The remote name is used twice, as the upload key and as the file name inside the
            // request.
            OssUploader.upload(name, new CocosAidlInterface.CocosAidlDefaultImpl().setLocalFilePath(filePath)
                    .setFileName(name)
                    .setOssToken(ossToken)
                    .setUploadListener(uploadListener)
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
            if (ossListener != null) {
                // Unlike the token-request failures, this one reports the local file path, with
                // code -1.
                ossListener.onUploadFailed(filePath, -1, e.getMessage());
            }
        }
    }

    private static XYSignJni signJni;

    /**
     * A path without a leading slash gets one, so "api/rest/oss/base/upload" is signed as
     * "/api/rest/oss/base/upload".
     */
    private static String sign(String appKey, String apiPath, String timeStamp) {
        if (!apiPath.startsWith("/")) {
            apiPath = "/" + apiPath;
        }
        // The native signer is created on first use and then reused by later calls.
        if (signJni == null) {
            signJni = new XYSignJni();
        }
        // Signed as a POST with null in the third argument.
        String checkedSign = signJni.getReqSign(appKey, "POST", null, apiPath, timeStamp);
        return checkedSign;
    }
}
