/*
 * Maps a gift URL to a file in the app's external files directory, using the URL's last path
 * segment as the name. A gift counts as cached only when that file exists and is non-empty.
 */
package com.telritix.quabevo.common.gift;

import android.text.TextUtils;

import com.dynamicload.framework.context.AppContextHolder;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GiftCache {

    /**
     * 取得缓存的 gift
     */
    public static File getCachedFile(String url) {
        // A zero-length file is treated like a missing one, so an empty file left by a failed
        // write is not handed out as cached.
        File file = null;

        String cacheDir = GiftCache.getCacheDir(url);
        if (cacheDir != null) {
            file = new File(cacheDir, getFileName(url));
            if (!file.exists() || file.length() <= 0) {
                file = null;
            }
        }

        return file;
    }

    /**
     * 请在调用的线程应做判空处理
     */
    public static String getCacheDir(String url) {
        // The url argument is not used: every gift shares the root of getExternalFilesDir, and the
        // path gets a trailing separator so that file names can be appended directly.
        String cacheDir = null;

        File file = AppContextHolder.getContext().getApplicationContext().getExternalFilesDir("");
        if (file != null) {
            cacheDir = file.getAbsolutePath() + File.separator;
        }
        return cacheDir;
    }

    /**
     * 是否是视频文件
     */
    private static boolean isVideoFile(String url) {
        final String VIDEO = "(mp4|flv|avi|rm|rmvb|wmv)";
        Pattern p = Pattern.compile(VIDEO);
        Matcher m = p.matcher(url);
        return m.find();
    }

    /**
     * Takes everything after the last '/', so "a/b/rose.svga" gives "rose.svga". A URL without '/'
     * is returned whole, because lastIndexOf gives -1 and the substring starts at 0. Any query
     * string stays in the name.
     */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url.substring(url.lastIndexOf("/") + 1);
    }
}
