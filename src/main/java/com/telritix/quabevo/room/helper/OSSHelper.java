/*
 * Uploads a user's head image, head video or voice file to object storage in two asynchronous
 * steps. First it sends a signed token request, with a millisecond timestamp and a native
 * signature over the POST path, through UserProxy.getOssToken. Then it copies the returned
 * credentials into an OssConfig and passes the file to OssUploader. The result, or any failure
 * along the way, is forwarded to the caller's OssListener, which may be null. State is held
 * statically: a lazily created singleton and one XYSignJni instance that every signature reuses.
 */
package com.telritix.quabevo.room.helper;

import com.dordeno.mobile.component.oss.OssUploader;
import com.dordeno.xiaoying.jni.XYSignJni;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserManager;
import com.telritix.quabevo.room.mine.data.HayaOssToken;
import com.telritix.quabevo.room.mine.data.OssTokenAo;
import com.telritix.quabevo.room.mine.data.UserProxy;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.HashMap;

public class OSSHelper {

    /**
     * Created on the first getSign call and reused by every later call.
     */
    public static XYSignJni signJni;
    public static OSSHelper instance;
    public static String TAG = "OSSHelper";

    /**
     * The null check and creation sit inside a lock on the class, so concurrent first callers
     * share one instance.
     */
    public static OSSHelper getInstance() {
        synchronized (OSSHelper.class) {
            if (instance == null) {
                instance = new OSSHelper();
            }
        }
        return instance;
    }

    //获取签名
    public static String getSign(String appKey, String requestPath, String timestamp) {
        // Adds a leading slash to the path. For example, "api/rest/oss/base/upload" becomes
        // "/api/rest/oss/base/upload". A null path throws NullPointerException.
        if (!requestPath.startsWith("/")) {
            requestPath = "/" + requestPath;
        }
        if (signJni == null) {
            signJni = new XYSignJni();
        }
        return signJni.getReqSign(appKey, "POST", null, requestPath, timestamp);
    }

    /**
     * The same timestamp string goes into both the signature and the request. Exceptions thrown
     * while building or sending the request are only logged, and the listener is not told. Later
     * failures reach the listener: a null token gives code -1 with "empty oss token", a network
     * error passes on its code and message, and a failure to build the config gives code -1 with
     * the exception message.
     */
    public final void requestTokenAndUpload(Integer productId, String fileName, String filePath, callback.OssListener ossListener) {
        try {
            OssTokenAo ao = new OssTokenAo();
            String timestamp = String.valueOf(System.currentTimeMillis());
            String sign = getSign(AppConfig.APP_KEY, "api/rest/oss/base/upload", timestamp);
            ao.timestamp = timestamp;
            ao.sign = sign;
            ao.productId = productId;
            ao.fileName = fileName;
            ao.privatelyStore = String.valueOf(false);
            ao.appKey = AppConfig.APP_KEY;
            UserProxy.getOssToken(ao, new RetrofitCallback<HayaOssToken>() {
                @Override
                public void onSuccess(HayaOssToken mobHayContMiscOssResultT) {
                    if (mobHayContMiscOssResultT != null) {
                        try {
                            // Each token field is passed in the order the OssConfig constructor
                            // expects, so the credentials, host, path, region, bucket and access
                            // URL reach the uploader together.
                            com.dordeno.mobile.component.oss.model.OssConfig ossData = new com.dordeno.mobile.component.oss.model.OssConfig(
                                    mobHayContMiscOssResultT.ossType, mobHayContMiscOssResultT.expirySeconds
                                    , mobHayContMiscOssResultT.accessKey, mobHayContMiscOssResultT.accessSecret
                                    , mobHayContMiscOssResultT.securityToken, mobHayContMiscOssResultT.uploadHost
                                    , mobHayContMiscOssResultT.filePath, mobHayContMiscOssResultT.region
                                    , mobHayContMiscOssResultT.bucket, mobHayContMiscOssResultT.accessUrl);
                            startUpload(ossData, fileName, filePath, ossListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (ossListener != null) {
                                ossListener.onFailure("", -1, e.getMessage());
                            }
                        }
                    } else if (ossListener != null) {
                        ossListener.onFailure("", -1, "empty oss token");
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                    if (ossListener != null) {
                        ossListener.onFailure("", code, msg);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * File names are a prefix, the user id and the current milliseconds with no separator, plus an
     * extension. For example, user "123" at 5000 ms gives "headimg_1235000.jpg". This needs a
     * stored RegisterBean with userInfo, or it throws. The head image uses the configured product
     * id, while video and voice pass 4.
     */
    public void uploadHeadImage(String filePath, callback.OssListener listener) {
        RegisterBean registerBean = UserManager.getRegisterBean(app.AppContextHolder.getContext());
        String fileName = "headimg_" + registerBean.userInfo.userId + System.currentTimeMillis() + ".jpg";
        requestTokenAndUpload(AppConfig.getHeadImageProductId(), fileName, filePath, listener);
    }

    public void uploadHeadVideo(String filePath, callback.OssListener listener) {
        RegisterBean registerBean = UserManager.getRegisterBean(app.AppContextHolder.getContext());
        String fileName = "headvideo_" + registerBean.userInfo.userId + System.currentTimeMillis() + ".mp4";
        requestTokenAndUpload(4, fileName, filePath, listener);
    }

    public void uploadVoice(String filePath, callback.OssListener listener) {
        RegisterBean registerBean = UserManager.getRegisterBean(app.AppContextHolder.getContext());
        String fileName = "voice_" + registerBean.userInfo.userId + System.currentTimeMillis() + ".mp3";
        requestTokenAndUpload(4, fileName, filePath, listener);
    }

    /**
     * Adapts the caller's listener to the uploader's callbacks and ignores progress updates.
     * OssUploader.init runs before every upload with an empty auth callback; the credentials
     * travel in ossData instead. If a step throws, the listener gets fileName with code -1.
     */
    public final void startUpload(com.dordeno.mobile.component.oss.model.OssConfig ossData, String fileName, String filePath, callback.OssListener listener) {
        upload.UploadListener uploadCallbackListener = new upload.UploadListener() {
            @Override
            public void onUploadSuccess(String bUri, String mUri) {
                if (listener != null) {
                    listener.onSuccess(bUri, mUri);
                }
            }

            @Override
            public void onUploadFailed(String fileId, int errorCode, String msg) {
                if (listener != null) {
                    listener.onFailure(fileId, errorCode, msg);
                }
            }

            @Override
            public void onUploadProgress(String fileId, int progress) {
            }
        };

        try {
            OssUploader.init(app.AppContextHolder.getContext(), new upload.OssAuthListener() {
                @Override
                public void onAuthRequired(String ossType, final HashMap<String, String> params) {
                }
            });
            OssUploader.upload(fileName, new com.dordeno.mobile.component.oss.model.UploadRequestBuilder()
                    .filePath(filePath)
                    .fileName(fileName)
                    .ossConfig(ossData)
                    .listener(uploadCallbackListener).build());
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailure(fileName, -1, e.getMessage());
            }
        }
    }
}
