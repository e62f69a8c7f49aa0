/*
 * Plays SVGA gift animations in SVGAImageView, either from the gift cache or from app assets. The
 * three URL entry points check GiftCache first and, on a miss, ask GiftDownloader for the file;
 * two of them pass a callback that re-reads the cache and plays once the download finishes. Every
 * loader decodes through one SVGAParser held in a static field, which is created on first use with
 * AppContextHolder's context. Decode errors are ignored, except in loadGiftFileWithCallback, which
 * runs its callback.
 */
package com.telritix.quabevo.common.gift;

import android.content.Context;
import android.view.View;

import com.dynamicload.framework.context.AppContextHolder;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class GiftPlayer {
    public static final String TAG = "e";

    /**
     * Shared by all load calls and null until the first one.
     */
    private static SVGAParser svgaParser;

    /**
     * On a cache miss the download starts without a callback, so nothing plays for this call; a
     * later call finds the cached file. The context parameter is not used for decoding.
     */
    public static void loadGift(final Context context, final String giftUrl, final SVGAImageView imageView) {
        // 若本地缓存有该文件，则启动动画播放，否则启动下载
        final File cachedFile = GiftCache.getCachedFile(giftUrl);
        if (cachedFile != null) {
            GiftPlayer.loadGiftFile(context, cachedFile, imageView);
        } else {
            GiftDownloader.download(giftUrl);
        }
    }

    /**
     * On a miss, the callback looks the file up in the cache again, because onDownloaded carries
     * no path, and it plays only if a non-empty file is found. If the same URL is already
     * downloading, GiftDownloader drops this request and the callback never runs.
     */
    public static void loadGiftOrDownload(final Context context, final String giftUrl, final SVGAImageView imageView) {
        // 若本地缓存有该文件，则启动动画播放，否则启动下载
        final File cachedFile = GiftCache.getCachedFile(giftUrl);
        if (cachedFile != null) {
            GiftPlayer.loadGiftFile(context, cachedFile, imageView);
        } else {
            GiftDownloader.downloadWithCallback(giftUrl, new GiftDownloader.DownloadCallback() {
                @Override
                public void onDownloaded() {
                    File cachedFile = GiftCache.getCachedFile(giftUrl);
                    if (cachedFile != null) {
                        GiftPlayer.loadGiftFile(context, cachedFile, imageView);
                    }
                }
            });
        }
    }

    /**
     * Follows the same flow as loadGiftOrDownload, except that hiddenView has its animation
     * cleared and is set GONE right before playback. It therefore stays visible while the download
     * runs, and also when no usable file results.
     */
    public static void loadGiftHidingView(final Context context, final String giftUrl, final SVGAImageView imageView,
                                          final View hiddenView) {
        // 若本地缓存有该文件，则启动动画播放，并隐藏 view，否则启动下载
        final File cachedFile = GiftCache.getCachedFile(giftUrl);
        if (cachedFile != null) {
            hiddenView.clearAnimation();
            hiddenView.setVisibility(View.GONE);
            GiftPlayer.loadGiftFile(context, cachedFile, imageView);
        } else {
            // 否则启动下载
            GiftDownloader.downloadWithCallback(giftUrl, new GiftDownloader.DownloadCallback() {
                @Override
                public void onDownloaded() {
                    File cachedFile = GiftCache.getCachedFile(giftUrl);
                    if (cachedFile != null) {
                        hiddenView.clearAnimation();
                        hiddenView.setVisibility(View.GONE);
                        GiftPlayer.loadGiftFile(context, cachedFile, imageView);
                    }
                }
            });
        }
    }

    /**
     * Decodes an SVGA file from the app's assets and starts the animation on success. Decode
     * errors are ignored, and exceptions thrown while starting the decode are only printed.
     */
    public static void loadAssetsImage(final Context context, String path, SVGAImageView imageView) {
        try {
            if(svgaParser == null) {
                svgaParser = new SVGAParser(AppContextHolder.getContext());
            }
            svgaParser.decodeFromAssets(path, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    imageView.setImageDrawable(drawable);
                    imageView.startAnimation();
                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as loadAssetsImage, except that the loop count is applied to the view once the
     * animation has been started.
     */
    public static void loadAssetLooped(final Context context, String path, SVGAImageView imageView, final int loops) {
        try {
            if(svgaParser == null) {
                svgaParser = new SVGAParser(AppContextHolder.getContext());
            }
            svgaParser.decodeFromAssets(path, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    imageView.setImageDrawable(drawable);
                    imageView.startAnimation();
                    imageView.setLoops(loops);
                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the cached file and decodes it, using its path as the parser's cache key. A missing
     * file ends in the FileNotFoundException branch and nothing plays.
     */
    public static void loadGiftFile(final Context context, final File file, final SVGAImageView imageView) {
        try {
            if(svgaParser == null) {
                svgaParser = new SVGAParser(AppContextHolder.getContext());
            }
            FileInputStream fis = new FileInputStream(file);
            svgaParser.decodeFromInputStream(fis, file.getPath() != null ? file.getPath() : "smile", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    imageView.setImageDrawable(drawable);
                    imageView.startAnimation();
                }

                @Override
                public void onError() {

                }
            }, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as loadGiftFile, except that callback runs when the parser reports a decode error. A
     * missing file, or an exception thrown before decoding starts, does not run it.
     */
    public static void loadGiftFileWithCallback(final Context context, final File file, final SVGAImageView imageView, Runnable callback) {
        try {
            if(svgaParser == null) {
                svgaParser = new SVGAParser(AppContextHolder.getContext());
            }
            FileInputStream fis = new FileInputStream(file);
            svgaParser.decodeFromInputStream(fis, file.getPath() != null ? file.getPath() : "smile", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    imageView.setImageDrawable(drawable);
                    imageView.startAnimation();
                }

                @Override
                public void onError() {
                    if (callback != null) {
                        callback.run();
                    }
                }
            }, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
