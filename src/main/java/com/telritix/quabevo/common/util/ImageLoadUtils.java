/*
 * Loads images into views through Glide, and most loaders that take a String URL first pass it
 * through a withResize helper so the server returns a narrower WebP copy. Each ImageView loader
 * except clearImage and loadBitmapIntoView first asks isContextInvalid whether the view's activity
 * is gone, then chains placeholders, an error drawable and a crop transformation before into().
 * Avatar loaders share one recipe, CenterCrop followed by RoundedCorners with a dp radius, while
 * circle loaders use CircleCrop. A second group works without Glide's view targets: blocking
 * bitmap fetches, RTL mirroring, and a background loader that downloads a file and decodes its
 * nine-patch chunk. No state is kept; every method is static.
 */
package com.telritix.quabevo.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dordeno.vivashow.library.commonutils.DensityUtils;
import com.telritix.quabevo.common.LayoutUtils;
import com.telritix.quabevo.common.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Utilities for loading images via Glide.
 */
public class ImageLoadUtils {

    // ==================== Basic Loading ====================

    public static void loadImage(ImageView imageView, String url) {
        // Returning early keeps Glide.with from being called on a destroyed activity, which Glide
        // rejects with an exception.
        if (isContextInvalid(imageView)) return;
        Glide.with(imageView.getContext()).load(withResizeW600(url)).into(imageView);
    }

    public static void loadImageWithPlaceholder(ImageView imageView, String url) {
        if (isContextInvalid(imageView)) return;
        // The same holder drawable is used while loading and on failure, so a bad URL leaves the
        // holder showing.
        Glide.with(imageView.getContext()).load(withResizeW600(url))
                .placeholder(R.drawable.quabevo_defaut_holder)
                .error(R.drawable.quabevo_defaut_holder)
                .into(imageView);
    }

    public static void loadImageOriginal(ImageView imageView, String url) {
        if (isContextInvalid(imageView)) return;
        // Integer.MIN_VALUE for both sizes is Glide's SIZE_ORIGINAL, so the image decodes at its
        // full pixel size instead of the view's. The URL is used as given, and
        // DiskCacheStrategy.ALL keeps both the source data and the decoded result on disk.
        Glide.with(imageView.getContext()).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .into(imageView);
    }

    public static void loadImageWithPlaceholderId(ImageView imageView, String url, int placeholderResId) {
        if (isContextInvalid(imageView)) return;
        // No error drawable is set here, so on failure Glide falls back to showing the
        // placeholder.
        Glide.with(imageView.getContext()).load(withResizeW600(url))
                .placeholder(placeholderResId)
                .into(imageView);
    }

    public static void loadImageDirect(ImageView imageView, String url) {
        if (isContextInvalid(imageView)) return;
        // The URL goes to Glide unchanged, with no resize or format query added.
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /**
     * Load a thumbnail resized to w_200.
     */
    public static void loadThumbnail(ImageView imageView, String url) {
        if (isContextInvalid(imageView)) return;
        Glide.with(imageView.getContext()).load(withResizeW200(url)).into(imageView);
    }

    public static void loadThumbnailWithPlaceholder(ImageView imageView, String url, int placeholderResId) {
        // The try block means any exception raised while building the request is printed instead
        // of reaching the caller.
        try {
            if (isContextInvalid(imageView)) return;
            Glide.with(imageView.getContext()).load(withResizeW200(url))
                    .placeholder(placeholderResId)
                    .error(placeholderResId)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearImage(ImageView imageView) {
        // Going through the application context lets this run after the activity is gone; there is
        // no validity check, so imageView must be non-null.
        Glide.with(imageView.getContext().getApplicationContext()).clear(imageView);
    }

    public static void loadImageUri(ImageView imageView, Uri uri) {
        if (isContextInvalid(imageView)) return;
        Glide.with(imageView.getContext()).load(uri).into(imageView);
    }

    // ==================== Resize Loading ====================

    /**
     * Load image at some resize level. limit: 0 → W_80, 2 → W_200, 4 → W_400, 6 → W_600, 8 → W_800.
     */
    public static void loadImageForWidth(ImageView icon, String url, int limit, int dp) {
        // Example: limit 4 turns "a.jpg" into the w_400 URL. A limit outside 0, 2, 4, 6 and 8,
        // such as 3, leaves the URL unchanged, so the image loads without a width hint.
        if (limit == 2) {
            url = withResizeW200(url);
        } else if (limit == 4) {
            url = withResizeW400(url);
        } else if (limit == 6) {
            url = withResizeW600(url);
        } else if (limit == 8) {
            url = withResizeW800(url);
        } else if (limit == 0) {
            url = withResizeW80(url);
        }
        // dp is handed on as loadAvatar's corner-radius argument, not as a width.
        loadAvatar(icon, url, dp);
    }

    // ==================== Avatar Loading ====================

    /**
     * Load an avatar with the given dp size for the transformation; a non-positive value falls back to 6.
     */
    public static void loadAvatar(ImageView imageView, String resUrl, int borderDp) {
        if (isContextInvalid(imageView)) return;
        if (borderDp <= 0) borderDp = 6;
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped image
        // that fills the view. The radius is converted from dp to pixels for this view's context.
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(DisplayUtils.dp2px(imageView.getContext(), borderDp)));
        // Glide.with(imageView) ties the request to the lifecycle of the fragment or activity
        // holding the view, so it pauses and clears along with that host.
        Glide.with(imageView).load(resUrl).apply(options)
                .error(R.drawable.quabevo_default_avatar)
                .placeholder(R.drawable.quabevo_default_avatar)
                .into(imageView);
    }

    public static void loadAvatarWithHolder(ImageView imageView, String resUrl, int borderDp) {
        if (isContextInvalid(imageView)) return;
        if (borderDp <= 0) borderDp = 6;
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(DisplayUtils.dp2px(imageView.getContext(), borderDp)));
        // Differs from loadAvatar only in the placeholder: the generic holder shows while loading,
        // and the default avatar only on error.
        Glide.with(imageView).load(resUrl).apply(options)
                .error(R.drawable.quabevo_default_avatar)
                .placeholder(R.drawable.quabevo_defaut_holder)
                .into(imageView);
    }

    public static void loadAvatarFile(ImageView imageView, File file, int borderDp) {
        if (isContextInvalid(imageView)) return;
        if (borderDp <= 0) borderDp = 6;
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(DisplayUtils.dp2px(imageView.getContext(), borderDp)));
        // The file is loaded as is, with no placeholder; only a failed load shows the default
        // avatar.
        Glide.with(imageView).load(file).apply(options)
                .error(R.drawable.quabevo_default_avatar)
                .into(imageView);
    }

    /**
     * Load personal avatar at W_800 with optional border.
     */
    public static void loadPersonalAvatar(ImageView imageView, String resUrl, int borderDp) {
        if (isContextInvalid(imageView)) return;
        // The URL is widened to w_800 unless it already has a processing query or ends in ".gif".
        resUrl = withResizeW800(resUrl);
        RequestOptions options = new RequestOptions();
        // With borderDp zero or below no transformation is added, so the image keeps its own shape
        // and the view's scaleType decides any cropping.
        if (borderDp > 0) {
            options = options.transform(new CenterCrop(),
                    new RoundedCorners(DisplayUtils.dp2px(imageView.getContext(), borderDp)));
        }
        Glide.with(imageView).load(resUrl).apply(options)
                .error(R.drawable.vidstatus_user_personal_default_no_gender)
                .into(imageView);
    }

    // ==================== Bitmap Loading ====================

    public static Bitmap fetchBitmapSync(Context context, String url) {
        // The 80-pixel-wide source is then requested at 500x500 with centerCrop below.
        url = withResizeW80(url);
        try {
            // get() blocks until the load finishes. Glide refuses it on the main thread, which
            // lands in the catch and returns null, so call this from a background thread.
            Bitmap bitmap =
                    Glide.with(context)
                            .asBitmap()
                            .load(url)
                            .centerCrop()
                            .submit(500, 500)
                            .get();
            // The square 500x500 bitmap is turned into a circle before being returned.
            return BitmapUtils.toCircleBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap downloadBitmapResized(String url) {
        url = withResizeW80(url);
        Bitmap bitmap = null;
        try {
            URL myFileUrl = new URL(url);
            URLConnection conn = myFileUrl.openConnection();
            // The cast fails for URLs that are not HTTP; that ClassCastException is caught and
            // null is returned.
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            // When the server sends no Content-Length, this is -1. The BufferedInputStream
            // then uses its default buffer size.
            int sizebitmap = httpConn.getContentLength();
            // getContentLength above has already opened the connection, and connect() on an open
            // connection is ignored.
            conn.connect();
            InputStream in = conn.getInputStream();
            BufferedInputStream bis = sizebitmap > 0
                    ? new BufferedInputStream(in, sizebitmap) : new BufferedInputStream(in);
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            in.close();
            bitmap = BitmapUtils.toCircleBitmap(bitmap);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("downLoadBitmapByUrl: ", "" + ex.getMessage());
        }
        return bitmap;
    }

    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            // Same steps as downloadBitmapResized, but the URL is used as given and the decoded
            // bitmap is returned without any circle crop.
            URL myFileUrl = new URL(url);
            URLConnection conn = myFileUrl.openConnection();
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            int sizebitmap = httpConn.getContentLength();
            conn.connect();
            InputStream in = conn.getInputStream();
            BufferedInputStream bis = sizebitmap > 0
                    ? new BufferedInputStream(in, sizebitmap) : new BufferedInputStream(in);
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            in.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("downLoadBitmapByUrl: ", "" + ex.getMessage());
        }
        // Null when anything in the try fails, including a malformed URL, a network error, or
        // bytes BitmapFactory cannot decode.
        return bitmap;
    }

    public static void loadBitmapIntoView(final Context context, String url, final ImageView imageView) {
        // There is no isContextInvalid check here, and because SimpleTarget is built with no
        // dimensions the bitmap arrives at its original size.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        Bitmap bitmap = resource;
                        // In an RTL layout the bitmap is flipped left to right before it is shown;
                        // in LTR it is shown as delivered.
                        if (LayoutUtils.isRtlLayout(context)) {
                            bitmap = mirrorBitmap(bitmap);
                        }
                        imageView.setImageBitmap(bitmap);
                    }
                });
    }

    public static Bitmap mirrorBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // postScale(-1, 1) mirrors around x = 0, and createBitmap shifts the mapped bounds back to
        // the origin. A pixel at column 0 therefore ends up at column width - 1. The source bitmap
        // is left as it was and a new one is returned, smoothed because filter is true.
        matrix.postScale(-1f, 1f);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    // ==================== Background Loading ====================

    public static void loadBackground(final Context context, final View targetView, String url) {
        // An empty URL, a null context or a destroyed activity ends the call before Glide is
        // touched.
        if (TextUtils.isEmpty(url)) return;
        if (context == null) return;
        if (context instanceof Activity && ((Activity) context).isDestroyed()) return;

        // downloadOnly hands over the cached file itself rather than a decoded image, so
        // decodeNinePatch can read it with BitmapFactory directly.
        Glide.with(context).downloadOnly().load(url).into(
                new CustomTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> glideAnimation) {
                        try {
                            FileInputStream fis = new FileInputStream(resource);
                            // Only a real nine-patch changes the view; for a plain image this is
                            // null, and the background and padding stay as they were.
                            Drawable nineDrawable = decodeNinePatch(resource, context);
                            if (nineDrawable != null) {
                                targetView.setBackground(nineDrawable);
                                // decodeNinePatch passes an empty padding Rect, so fixed padding
                                // of 20dp left and right and 10dp top and bottom replaces the
                                // view's own padding.
                                targetView.setPadding(
                                        DisplayUtils.dpToPx(20),
                                        DisplayUtils.dpToPx(10),
                                        DisplayUtils.dpToPx(20),
                                        DisplayUtils.dpToPx(10));
                            }
                            fis.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Nothing needs releasing here, because the drawable set as the background was
                    // built from the file rather than handed out by Glide.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                }
        );
    }

    public static Drawable decodeNinePatch(File f, Context context) {
        Drawable drawable = null;
        try {
            // decodeFile returns null for a file it cannot decode; the exception from calling
            // getNinePatchChunk on it is caught, and the method returns null.
            Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
            byte[] chunk = bitmap.getNinePatchChunk();
            // Only a bitmap that carries a compiled nine-patch chunk passes this check. An
            // ordinary image has a null chunk, which isNinePatchChunk rejects, so drawable stays
            // null.
            if (NinePatch.isNinePatchChunk(chunk)) {
                drawable = new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return drawable;
    }

    // ==================== Advanced: Resource ID Loading ====================

    public static void loadResourceId(ImageView imageView, Integer resId) {
        if (isContextInvalid(imageView)) return;
        // resId is a boxed Integer, so Glide's resource-id load path is used.
        Glide.with(imageView).load(resId).into(imageView);
    }

    // ==================== Transformed Loading ====================

    public static void loadRoundedImage(ImageView imageView, String url) {
        if (isContextInvalid(imageView)) return;
        // CircleCrop gives a full circle of the w_200 image, the same output as loadCircleImage.
        Glide.with(imageView).load(withResizeW200(url))
                .error(R.drawable.quabevo_default_avatar)
                .placeholder(R.drawable.quabevo_default_avatar)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }

    public static void loadCircleImage(ImageView imageView, String url) {
        if (isContextInvalid(imageView)) return;
        Glide.with(imageView).load(withResizeW200(url))
                .error(R.drawable.quabevo_default_avatar)
                .placeholder(R.drawable.quabevo_default_avatar)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }

    public static void loadCircleImageUri(ImageView imageView, Uri uri) {
        if (isContextInvalid(imageView)) return;
        // The URI is loaded as given, with no resize query.
        Glide.with(imageView).load(uri)
                .error(R.drawable.quabevo_default_avatar)
                .placeholder(R.drawable.quabevo_default_avatar)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }

    // ==================== Utility ====================

    private static boolean isContextInvalid(ImageView imageView) {
        // A null view or a null context counts as invalid, so callers return before reaching
        // Glide.with.
        if (imageView == null || imageView.getContext() == null) {
            return true;
        }
        // The Activity branches come before the ContextWrapper branch because every Activity is
        // itself a ContextWrapper. Reaching the last branch means some other wrapper, such as a
        // themed context, and only its immediate base context is checked.
        if (imageView.getContext() instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) imageView.getContext();
            if (activity.isDestroyed()) {
                return true;
            }
            // A finishing activity also counts as invalid, since its views are about to be torn
            // down.
            return activity.isFinishing();
        } else if (imageView.getContext() instanceof Activity) {
            Activity activity = (Activity) imageView.getContext();
            if (activity.isDestroyed()) {
                return true;
            }
            return activity.isFinishing();
        } else if (imageView.getContext() instanceof ContextWrapper) {
            ContextWrapper conWrap = (ContextWrapper) (imageView.getContext());
            if (conWrap.getBaseContext() instanceof Activity) {
                Activity parentActivity = (Activity) conWrap.getBaseContext();
                if (parentActivity.isDestroyed() || parentActivity.isFinishing()) {
                    return true;
                }
            }
        }
        // Application, service and other non-activity contexts fall through to here and are
        // treated as valid.
        return false;
    }

    public static void loadCircleResource(ImageView imageView, Integer resId) {
        if (isContextInvalid(imageView)) return;
        CircleCrop circleCropTransformation =
                new CircleCrop();
        // transform crops static bitmaps, and optionalTransform wraps the same CircleCrop for
        // WebpDrawable so the frames of an animated WebP resource are circle-cropped too.
        Glide.with(imageView.getContext()).load(resId)
                .transform(circleCropTransformation)
                .optionalTransform(WebpDrawable.class,
                        new WebpDrawableTransformation(circleCropTransformation))
                .into(imageView);
    }

    public static void loadCircleResourceSimple(ImageView imageView, Integer resId) {
        if (isContextInvalid(imageView)) return;
        // No WebpDrawable transformation is registered here, so this uses only the bitmap
        // transform of CircleCrop.
        Glide.with(imageView).load(resId)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }

    public static void loadCircleImageUriWithSize(ImageView imageView, Uri uri, int size) {
        if (isContextInvalid(imageView)) return;
        Glide.with(imageView).load(uri)
                .error(R.drawable.quabevo_default_avatar)
                .placeholder(R.drawable.quabevo_default_avatar)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }

    public static void loadCircleImageWithSize(ImageView imageView, String url, int size) {
        if (isContextInvalid(imageView)) return;
        // Uses the w_80 URL; loadCircleImageWithSizeAlt is the same call with w_200.
        Glide.with(imageView.getContext()).load(withResizeW80(url))
                .error(R.drawable.quabevo_default_avatar)
                .placeholder(R.drawable.quabevo_default_avatar)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }

    public static void loadCircleImageWithSizeAlt(ImageView imageView, String url, int size) {
        if (isContextInvalid(imageView)) return;
        Glide.with(imageView.getContext()).load(withResizeW200(url))
                .error(R.drawable.quabevo_default_avatar)
                .placeholder(R.drawable.quabevo_default_avatar)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }

    // ==================== Webp format helpers ====================

    public static String appendWebpFormat(String url) {
        // Adds only a WebP format conversion with no width, so "a.jpg" becomes
        // "a.jpg?x-oss-process=image/format,webp".
        if (!TextUtils.isEmpty(url)
                && !url.contains("?x-oss-process")
                && !url.endsWith(".gif")) {
            url = url + "?x-oss-process=image/format,webp";
        }
        return String.valueOf(url);
    }

    /**
     * Example: "a.jpg" becomes "a.jpg?x-oss-process=image/resize,w_80/format,webp". A URL that
     * already contains "?x-oss-process", or that ends in ".gif", is returned as it came.
     */
    private static String withResizeW80(String url) {
        if (!TextUtils.isEmpty(url)
                && !url.contains("?x-oss-process")
                && !url.endsWith(".gif")) {
            url = url + "?x-oss-process=image/resize,w_80/format,webp";
        }
        return String.valueOf(url);
    }

    /**
     * Same rule as withResizeW80, with width 200.
     */
    private static String withResizeW200(String url) {
        if (!TextUtils.isEmpty(url)
                && !url.contains("?x-oss-process")
                && !url.endsWith(".gif")) {
            url = url + "?x-oss-process=image/resize,w_200/format,webp";
        }
        return String.valueOf(url);
    }

    private static String withResizeW300(String url) {
        if (!TextUtils.isEmpty(url)
                && !url.contains("?x-oss-process")
                && !url.endsWith(".gif")) {
            url = url + "?x-oss-process=image/resize,w_300/format,webp";
        }
        return String.valueOf(url);
    }

    /**
     * Same rule as withResizeW80, with width 400.
     */
    private static String withResizeW400(String url) {
        if (!TextUtils.isEmpty(url)
                && !url.contains("?x-oss-process")
                && !url.endsWith(".gif")) {
            url = url + "?x-oss-process=image/resize,w_400/format,webp";
        }
        return String.valueOf(url);
    }

    /**
     * Same rule as withResizeW80, with width 600; loadImage and the placeholder loaders use this
     * one.
     */
    private static String withResizeW600(String url) {
        if (!TextUtils.isEmpty(url)
                && !url.contains("?x-oss-process")
                && !url.endsWith(".gif")) {
            url = url + "?x-oss-process=image/resize,w_600/format,webp";
        }
        return String.valueOf(url);
    }

    /**
     * Same rule as withResizeW80, with width 800.
     */
    private static String withResizeW800(String url) {
        if (!TextUtils.isEmpty(url)
                && !url.contains("?x-oss-process")
                && !url.endsWith(".gif")) {
            url = url + "?x-oss-process=image/resize,w_800/format,webp";
        }
        return String.valueOf(url);
    }
}
