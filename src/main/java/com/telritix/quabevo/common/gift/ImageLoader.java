/*
 * Puts images into CamdyImageView through Fresco controllers and into plain ImageView through
 * ImageLoadUtils. Controllers for resources, cached gift files and URLs all pass the view's
 * current controller as the old one and auto-play animations. The gift paths ask GiftCache first
 * and show a cached file at once. On a miss, GiftDownloader fetches the file, but only
 * loadWithCache then displays it from its download callback. The avatar helper that takes a gender
 * falls back to a gender-specific drawable when the URL is empty.
 */
package com.telritix.quabevo.common.gift;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.CamdyImageView;

import java.io.File;

public class ImageLoader {

    public static void loadUri(CamdyImageView imageView, String uri) {
        // The URL is rewritten by ImageLoadUtils.appendWebpFormat before the view sees it, so the
        // view loads the rewritten address rather than the one given.
        imageView.setImageURI(ImageLoadUtils.appendWebpFormat(uri));
    }

    public static void loadResource(int resid, CamdyImageView imageView) {
        Uri uri = Uri.parse("res://" + imageView.getContext().getPackageName() + "/" + resid);

        // Passing the old controller lets Fresco reuse it for the view instead of creating
        // another.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(imageView.getController())
                .setAutoPlayAnimations(true)
                .build();
        imageView.setController(controller);
    }

    public static void loadWithCache(final String url, final CamdyImageView imageView, final int validSize) {
        File cache = GiftCache.getCachedFile(url);
        if (cache != null) {
            // A cache hit loads the stored file straight away, with no network call.
            loadFile(imageView, cache, validSize);
        } else {
            // Not cached yet: download first, then load from the cache
            GiftDownloader.downloadWithCallback(url, new GiftDownloader.DownloadCallback() {
                @Override
                public void onDownloaded() {
                    // The cache is read again after the download because the file exists only once
                    // the downloader has stored it. If it is still missing, the view is left
                    // unchanged and no retry follows.
                    File cache = GiftCache.getCachedFile(url);
                    if (cache != null) {
                        loadFile(imageView, cache, validSize);
                    }
                }
            });
        }
    }

    private static void loadFile(CamdyImageView imageView, File target, int validSize) {
        // The file can be gone by the time the cache lookup returns; in that case nothing is set,
        // and the view keeps its current image.
        if (target.exists()) {
            Uri uri = Uri.fromFile(target);
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setOldController(imageView.getController())
                    .setAutoPlayAnimations(true)
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        }
                    }).build();
            imageView.setController(controller);
        }
    }

    public static void loadUrl(CamdyImageView imageView, String url, final int validSize) {
        // Any exception from parsing the URL or building the request or controller is printed and
        // swallowed, leaving the view as it was.
        try {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(imageView.getController())
                    .setAutoPlayAnimations(true)
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {

                        }
                    }).build();
            imageView.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadUrlUnbounded(Context context, String url, CamdyImageView imageView) {
        // Delegates to loadUrl with the largest int as validSize.
        loadUrl(imageView, url, Integer.MAX_VALUE);
    }

    public static void loadFileOrDownload(Context context, String url, CamdyImageView imageView) {
        File cache = GiftCache.getCachedFile(url);

        if (cache != null) {
            // On a miss this only starts the download and shows nothing, so the view is filled
            // only by a later call once the file is cached.
            loadFile(imageView, cache, 1);
        } else {
            GiftDownloader.download(url);
        }
    }

    /** Loads a picture URL into a plain ImageView (resized for lists, cached). */
    public static void loadImage(ImageView imageView, String url) {
        ImageLoadUtils.loadImageWithPlaceholder(imageView, url);
    }

    /** Loads a picture URL into a plain ImageView as it is. */
    public static void load(ImageView imageView, String url) {
        ImageLoadUtils.loadImageDirect(imageView, url);
    }

    /** Loads an avatar, cut round, with the default avatar while loading or on failure. */
    public static void loadAvatar(ImageView imageView, String url) {
        ImageLoadUtils.loadCircleImage(imageView, url);
    }

    /** Loads an avatar, cut round; a user without a picture shows the default of the gender (0 female). */
    public static void loadAvatar(ImageView imageView, String url, int gender) {
        // TextUtils.isEmpty is true for both null and "", so either shows a placeholder. Gender 0
        // picks the female drawable and any other value, such as 1 or -1, the male one; returning
        // here skips the network load.
        if (android.text.TextUtils.isEmpty(url)) {
            imageView.setImageResource(gender == 0 ? com.telritix.quabevo.common.R.drawable.live_fill_female_on_head
                    : com.telritix.quabevo.common.R.drawable.live_fill_male_on_head_cheked);
            return;
        }
        ImageLoadUtils.loadCircleImage(imageView, url);
    }
}
