// Stand-in for the maker's object-storage upload component (com.dordeno.mobile.component.oss.OssUploader),
// not in the tree; the cloud object store is not here. A small working replacement: an upload sends the
// file on a background thread to the upload host that the token names (the backend stand-in keeps it as
// "oss/<bucket>/<token's path>/<name>") and answers its net URL there (the app and its image loaders read
// it from there), with progress, and an event per upload for the component's listener.
package com.dordeno.mobile.component.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dordeno.mobile.component.oss.listener.OssEventListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class OssUploader {
    private static Context context;
    private static OssEventListener eventListener;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init(Context context, OssEventListener listener) {
        OssUploader.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        eventListener = listener;
    }

    public static void upload(String name, CocosAidlInterface.UploadRequest request) {
        if (context == null) throw new IllegalStateException("OssUploader.init first");
        new Thread(() -> store(name, request), "OssUploader").start();
    }

    private static void store(String name, CocosAidlInterface.UploadRequest request) {
        String path = request.localFilePath;
        CocosAidlInterface.CocosAidlStub token = request.ossToken;
        File source = path == null ? null : new File(path);
        if (source == null || !source.isFile()) {
            finish(request, name, null, 404, "no such file: " + path);
            return;
        }
        if (token == null) {
            finish(request, name, null, 403, "no upload token");
            return;
        }
        String url = token.uploadHost + "/oss/" + (token.bucket == null ? "" : token.bucket) + "/" + (token.filePath == null ? "" : token.filePath)
                + "/" + (request.fileName != null ? request.fileName : name);
        long total = Math.max(1, source.length());
        long done = 0;
        int lastProgress = -1;
        try {
            HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
            put.setRequestMethod("PUT");
            put.setDoOutput(true);
            put.setFixedLengthStreamingMode(source.length());
            try (InputStream in = new FileInputStream(source); OutputStream out = put.getOutputStream()) {
                byte[] buffer = new byte[64 * 1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = (int) (done * 100 / total);
                    if (progress != lastProgress && request.uploadListener != null) {
                        lastProgress = progress;
                        final int p = progress;
                        mainHandler.post(() -> request.uploadListener.onUploadProgress(path, p));
                    }
                }
            }
            int status = put.getResponseCode();
            put.disconnect();
            if (status != 200) {
                finish(request, name, null, status, "upload refused");
                return;
            }
        } catch (IOException e) {
            finish(request, name, null, 500, e.getMessage());
            return;
        }
        finish(request, name, url, 0, null);
    }

    private static void finish(CocosAidlInterface.UploadRequest request, String name, String url, int code, String message) {
        HashMap<String, String> event = new HashMap<>();
        event.put("name", name);
        event.put("result", url != null ? "success" : "fail");
        if (message != null) event.put("error", code + ":" + message);
        mainHandler.post(() -> {
            if (eventListener != null) eventListener.onEvent("oss_upload", event);
            if (request.uploadListener == null) return;
            if (url != null) {
                request.uploadListener.onUploadSuccess(request.localFilePath, url);
            } else {
                request.uploadListener.onUploadFailed(request.localFilePath, code, message);
            }
        });
    }
}
