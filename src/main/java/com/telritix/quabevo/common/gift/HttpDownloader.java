/*
 * Downloads a URL into a directory through one shared OkHttpClient and reports the result through
 * DownloadListener. download enqueues an asynchronous call, and OkHttp delivers onFailure or
 * onResponse on its own threads. onResponse streams the body into a file named after the URL's
 * last segment, reporting progress and then success. On failure it reports the file name and
 * deletes the partial file.
 */
package com.telritix.quabevo.common.gift;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpDownloader {
    // 私有构造方法
    private HttpDownloader() {
    }

    // 静态内部类实现单例模式
    private static class SingletonHolder {
        /**
         * The holder class is initialized on the first getInstance call, so the instance and its
         * client are created lazily and once.
         */
        private static final HttpDownloader INSTANCE = new HttpDownloader();
    }

    // 获取单例对象
    public static HttpDownloader getInstance() {
        return HttpDownloader.SingletonHolder.INSTANCE;
    }

    /**
     * All downloads share this client's connection pool and dispatcher, and cancelAll acts on that
     * dispatcher.
     */
    private final OkHttpClient client = new OkHttpClient();

    public void cancelAll() {
        // Cancels queued and running calls. A call cancelled before its response arrives fails
        // through onFailure; one cancelled mid-read fails inside onResponse. Either way the
        // listener receives onFailure2.
        client.dispatcher().cancelAll();
    }

    public void download(final String url, final String saveDir, final DownloadListener listener) {

        Request request = new Request.Builder().url(url).build();
        // A null directory returns without notifying the listener.
        if (saveDir == null) {
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailure2(GiftCache.getFileName(url));
                }
            }

            @SuppressWarnings("resource")
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                String savePath = createSaveDir(saveDir);
                File file = null;
                try {
                    is = response.body().byteStream();
                    // The status is checked after the body stream is taken. A non-2xx status
                    // throws into the catch before any file exists, so only onFailure2 runs.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final long total = response.body().contentLength();
                    long sum = 0;
                    file = new File(savePath, GiftCache.getFileName(url));
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percentage of contentLength; for example, 512 of 2048 bytes gives 25.
                        int progress = (int) (sum * 1.0f / total * 100);
                        if (listener != null) {
                            listener.onProgress(progress);
                        }
                    }
                    fos.flush();
                    // onSuccess runs after the flush but before the finally block closes the
                    // output stream.
                    if (listener != null) {
                        listener.onSuccess(file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFailure2(GiftCache.getFileName(url));
                    }
                    if(file != null){
                        FileUtils2.deleteFile(file.getAbsolutePath());
                    }
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * Creates the directory if needed and returns its absolute path. mkdirs also returns false
     * when the directory already exists.
     */
    private String createSaveDir(String savePath) throws IOException {
        File file = new File(savePath);
        if (!file.mkdirs()) {
            file.createNewFile();
        }
        String path = file.getAbsolutePath();
        return path;
    }

    /**
     * Callbacks arrive on OkHttp's threads; onFailure2 receives the file name derived from the
     * URL, not a full path.
     */
    public interface DownloadListener {
        void onSuccess(String savePath);

        void onProgress(int progress);

        void onFailure2(String fileName);
    }
}
