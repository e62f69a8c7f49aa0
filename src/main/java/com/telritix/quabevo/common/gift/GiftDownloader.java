/*
 * Starts gift downloads on background threads and posts completion through
 * ThreadUtils.runOnUiThread. download and downloadWithCallback record the URL in the shared
 * downloading set, resolve the cache directory and start a DownloadTask. The task finds the file
 * already cached, rejects an unsupported URL, or hands the transfer to HttpDownloader. In each of
 * those outcomes the URL leaves the set, so it can be requested again afterwards.
 */
package com.telritix.quabevo.common.gift;

import android.text.TextUtils;

import com.telritix.quabevo.common.util.ThreadUtils;

import java.io.File;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class GiftDownloader {
    public static final String TAG = "DownGiftHelper";

    /**
     * URLs with a download in flight. They are added under the class lock in the two entry methods
     * but removed from the task thread and from OkHttp callback threads, which is why a concurrent
     * set is used.
     */
    private static Set<String> downloading = new CopyOnWriteArraySet<>();

    public static final String WEBP_EXT = "webp";

    public static final String SVGA_EXT = "svga";

    public static final String MP3_EXT = "mp3";

    public static final String VIDEO = "Video";

    /**
     * 下载 gift，下载完成不会自动更新界面
     */
    public static synchronized void download(String url) {
        // 避免重复下载
        if (downloading.contains(url)) {
            // A repeat request for a URL already in flight is dropped.
            return;
        }
        downloading.add(url);

        // getCacheDir ignores its argument. An empty result means external storage is unavailable,
        // and the URL is released so that a later call can retry.
        String cacheDir = GiftCache.getCacheDir(null);
        if (TextUtils.isEmpty(cacheDir)) {
            downloading.remove(url);
            return;
        }

        new DownloadTask(url, cacheDir).start();
    }

    public static synchronized void downloadWithCallback(String url, DownloadCallback callback) {
        // 避免重复下载
        if (downloading.contains(url)) {
            // Dropping a duplicate also drops its callback, so this caller's onDownloaded never
            // runs for this request.
            return;
        }
        downloading.add(url);

        String cacheDir = GiftCache.getCacheDir(null);
        if (TextUtils.isEmpty(cacheDir)) {
            downloading.remove(url);
            return;
        }

        new DownloadTask(url, cacheDir, callback).start();
    }

    // 判断资源是否可以下载（目前只下载 webp、svga、mp3）
    public static boolean isDownloadable(String url) {
        // Both prefix checks amount to starting with "http". The extension test is a plain suffix
        // match, so "x.svga" passes but "x.svga?v=2" does not.
        if (TextUtils.isEmpty(url) || (!url.startsWith("http") &&
                !url.startsWith("https"))) return false;

        if (url.endsWith(GiftDownloader.WEBP_EXT)) {
            return true;
        } else if (url.endsWith(GiftDownloader.SVGA_EXT)) {
            return true;
        } else if (url.endsWith(GiftDownloader.MP3_EXT)) {
            return true;
        }
        return false;
    }

    /**
     * 调用子线程下载资源
     */
    private static class DownloadTask extends Thread {

        private String url;
        private String savePath;
        /**
         * Null for the plain download path, in which case completion is not reported to anyone.
         */
        private DownloadCallback callback;

        public DownloadTask(String url, String savePath) {
            this.url = url;
            this.savePath = savePath;
        }

        public DownloadTask(String url, String savePath, DownloadCallback callback) {
            this.url = url;
            this.savePath = savePath;
            this.callback = callback;
        }

        @Override
        public void run() {
            // A cache hit still posts onDownloaded, so callers load the file the same way they
            // would after a fresh download.
            File cachedFile = GiftCache.getCachedFile(url);
            if (cachedFile != null) {
                downloading.remove(url);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onDownloaded();
                        }
                    }
                });
                return;
            }

            // Unsupported URLs end here without calling the callback.
            if (!isDownloadable(url)) {
                downloading.remove(url);
                return;
            }

            HttpDownloader.getInstance().download(url, savePath, new HttpDownloader.DownloadListener() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onSuccess(String savePath) {
                    downloading.remove(url);

                    // UI 操作放到主线程
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDownloaded();
                            }
                        }
                    });
                }

                @Override
                public void onFailure2(String fileName) {
                    // Failure releases the URL and removes whatever file sits at the cache path
                    // for it. No callback runs, so a waiting caller gets no notice.
                    downloading.remove(url);

                    // 删除因中途中断、断网等错误而产生的临时文件
                    FileUtils2.deleteFile(GiftCache.getCacheDir(null) + GiftCache.getFileName(url));
                }
            });
        }
    }

    public interface DownloadCallback {
        void onDownloaded();
    }
}
