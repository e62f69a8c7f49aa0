/*
 * Shows one image full screen, named by the "path" extra, and animates it out of and back into the
 * thumbnail rectangle given by the "left", "top", "width" and "height" extras. A one-shot layout
 * listener computes the scale ratios and offsets between thumbnail and view, and the enter, exit
 * and drag-exit animations all read them, so those animations rely on that listener having run.
 * Images come from an in-memory LruCache, a down-sampled local file, or Glide, and each loaded
 * bitmap is cached under its path. Saving to the gallery reads that same cache, so it only works
 * after a load succeeded, and it first makes sure storage permission is granted.
 */
package com.telritix.quabevo.room.widget.photoview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.permission.PermissionConstants;
import com.telritix.quabevo.common.permission.PermissionRequest;
import com.telritix.quabevo.common.permission.XYPermissionProxyFragment;
import com.telritix.quabevo.common.util.BitmapUtils;
import com.telritix.quabevo.common.util.MediaStoreUtils;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.widget.dialog.ActionSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class BrowserImageActivity extends BaseActivity {

    private static final String TAG = "FileUtils";
    private static final String ICON_NAME = "icon";
    public static final String APP_DIR = "quabevo";
    private static final String APP_FOLDER = "quabevo";
    private static final String CACHE_DIR = "cache";

    private DragPhotoView photoView;
    /**
     * Keyed by the image path. loadImage fills it and saveImage reads it.
     */
    private LruCache<String, Bitmap> bitmapCache;
    private int width;
    private int height;
    private String path;
    private ActionSheetDialog actionSheet;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_browser;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        // Screen size in pixels becomes the requested size for decodeSampledBitmap.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        // Maximum memory the VM will try to use; exceeding it throws an OutOfMemoryError.
        final int memClass = (int) Runtime.getRuntime().maxMemory();
        // A quarter of the max memory, used as the cache limit.
        final int cacheSize = memClass / 4;
        bitmapCache = new LruCache<String, Bitmap>(cacheSize);
        setupViews();
    }

    private void setupViews() {
        // The download icon stays visible until a save succeeds, and saveBitmapToAlbum hides it
        // then.
        findViewById(R.id.iv_download).setVisibility(View.VISIBLE);
        // 图片浏览
        photoView = new DragPhotoView(this);
        photoView.setOnTapListener(new DragPhotoView.OnTapListener() {

            @Override
            public void onTap(DragPhotoView v) {
            }
        });

        // A tap on the photo itself runs the same exit animation as the back button, ending in
        // finish().
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                animateExit();
            }
        });

        // A long press opens the save action sheet.
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showDialog();
                return false;
            }
        });

        // 退出动画
        photoView.setOnExitListener(new DragPhotoView.OnExitListener() {

            @Override
            public void onExit(DragPhotoView v, float x, float y, float width, float height) {
                // The drag view reports where the image was released, and animateExitAt slides it
                // from there to the thumbnail centre.
                animateExitAt(v, x, y, width, height);
            }
        });

        // The placeholder is drawn with CENTER scaling. A successful load switches the scale type
        // to FIT_CENTER.
        photoView.setScaleType(ImageView.ScaleType.CENTER);
        photoView.setImageResource(R.drawable.aurora_picture_not_found);
        ((RelativeLayout) findViewById(R.id.image_browser_view)).addView(photoView, FrameLayout.LayoutParams.MATCH_PARENT,
                                                                         FrameLayout.LayoutParams.MATCH_PARENT);

        // Read before loadImage. A null path only leaves the not-found placeholder.
        path = getIntent().getStringExtra("path");
        loadImage();

        findViewById(R.id.iv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If permission is missing, storagePermissionTask asks for it and saves once it is
                // granted.
                if (hasStoragePermission()) {
                    saveImage();
                } else {
                    storagePermissionTask();
                }
            }
        });

        photoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Removed at once so the transform below is set only once. A later layout pass
                // would otherwise reset the view to thumbnail size.
                photoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                thumbLeft = getIntent().getIntExtra("left", 0);
                thumbTop = getIntent().getIntExtra("top", 0);
                thumbHeight = getIntent().getIntExtra("height", 0);
                thumbWidth = getIntent().getIntExtra("width", 0);
                // Integer centre. For example, left 100 and width 201 give centre 200. Missing
                // extras default to 0, which makes both scale ratios 0.
                thumbCenterX = thumbLeft + thumbWidth / 2;
                thumbCenterY = thumbTop + thumbHeight / 2;

                int[] location = new int[2];
                photoView.getLocationOnScreen(location);

                viewHeight = photoView.getHeight();
                viewWidth = photoView.getWidth();

                // Thumbnail size as a fraction of the view. For example, a 270 px thumbnail in a
                // 1080 px wide view gives 0.25.
                scaleRatioX = (float) thumbWidth / viewWidth;
                scaleRatioY = (float) thumbHeight / viewHeight;

                float viewCenterX = location[0] + viewWidth / 2.0f;
                float viewCenterY = location[1] + viewHeight / 2.0f;

                // Scaling pivots on the view centre by default, so this shift puts the shrunken
                // view's centre on the thumbnail centre. For example, thumbnail centre 200 and
                // view centre 540 give -340.
                offsetX = thumbCenterX - viewCenterX;
                offsetY = thumbCenterY - viewCenterY;
                photoView.setTranslationX(offsetX);
                photoView.setTranslationY(offsetY);
                photoView.setScaleX(scaleRatioX);
                photoView.setScaleY(scaleRatioY);

                // Starts from the shrunken, shifted state set just above and animates back to full
                // size at its own position.
                animateEnter();

                photoView.setMinScale(scaleRatioX);
            }
        });
    }


    /**
     * Thumbnail geometry and the derived ratios and offsets below are written only by the layout
     * listener in setupViews and stay 0 until it runs.
     */
    int thumbLeft;
    int thumbTop;
    int thumbHeight;
    int thumbWidth;
    int thumbCenterX;
    int thumbCenterY;

    private float viewWidth;
    private float viewHeight;

    private float scaleRatioX;
    private float scaleRatioY;

    private float offsetX;
    private float offsetY;

    @SuppressWarnings("deprecation")
    private void loadImage() {
        Bitmap bitmap;
        if (path != null && path.startsWith("http") && !TextUtils.isEmpty(path) && !path.contains("?x-oss-process") && !path.endsWith(".gif")) {
        }
        // Lookup order is memory cache, then a decodable local file, then Glide for anything that
        // is not an existing file, such as a URL.
        if (path != null) {
            bitmap = bitmapCache.get(path);

            if (bitmap != null) {
                photoView.setImageBitmap(bitmap);
            } else {
                File file = new File(path);

                if (file.exists()) {
                    // Decoded at roughly screen size, which keeps large photos from being loaded
                    // at full resolution.
                    bitmap = decodeSampledBitmap(path, width, height);

                    if (bitmap != null) {
                        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        photoView.setImageBitmap(bitmap);
                        // Only successful loads are cached, so saveImage finds nothing after a
                        // failure.
                        bitmapCache.put(path, bitmap);
                    } else {
                        photoView.setImageResource(R.drawable.aurora_picture_not_found);
                    }
                } else {
                    // On failure Glide shows the not-found drawable and nothing is cached, so a
                    // later save returns silently.
                    Glide
                            .with(this)
                            .asBitmap()
                            .load(path)
                            .apply(new RequestOptions().fitCenter().error(R.drawable.aurora_picture_not_found))
                            .into((new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                                    // photoView is nulled in onDestroy, so a result that arrives
                                    // after the activity is gone is dropped.
                                    if (photoView != null) {
                                        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                        photoView.setImageBitmap(resource);
                                        bitmapCache.put(path, resource);
                                    }
                                }
                            }));
                }
            }
        } else {
            photoView.setImageResource(R.drawable.aurora_picture_not_found);
        }
    }

    private void showDialog() {
        // Offers the same save path as the download button, including the permission request.
        actionSheet = new ActionSheetDialog(mContext)
                .buildDialog()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addItem(mContext.getString(R.string.str_save_to_album),
                         ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (hasStoragePermission()) {
                                    saveImage();
                                } else {
                                    storagePermissionTask();
                                }
                            }
                        });
        actionSheet.show();
    }


    /**
     * Two passes: the first reads only the image bounds to choose a power-of-two sample size, and
     * the second decodes the pixels. BitmapFactory returns null when the file cannot be decoded,
     * and loadImage then shows the placeholder.
     */
    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        options.inSampleSize = BitmapUtils.calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }


    /**
     * EasyPermissions runs the method again after request code 123 is granted, which is the same
     * code passed in the request below.
     */
    @AfterPermissionGranted(123)
    private void storagePermissionTask() {
        XYPermissionProxyFragment fragment = XYPermissionProxyFragment.newInstance(
                new PermissionRequest(PermissionConstants.storagePermissions, 123, "FillUserInfo", 1002),
                new XYPermissionProxyFragment.PermissionResultListener() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> list) {
                        saveImage();
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> list) {
                    }
                });
        // Committed at once, not queued, so the proxy fragment is attached over the content view
        // and can start its request right away.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNowAllowingStateLoss();
    }

    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(mActivity, PermissionConstants.storagePermissions);
    }

    private void saveImage() {
        // Null if the image never loaded or its entry was evicted, and then nothing is saved and
        // no message is shown.
        Bitmap bitmap = bitmapCache.get(path);
        if (bitmap == null) {
            return;
        }
        saveBitmapToAlbum(mContext, bitmap);
    }

    public void saveBitmapToAlbum(final Context context, final Bitmap bitmap) {
        // The gallery write runs inside the execute2 runnable. Its result is posted back with
        // runOnUiThread because the code then touches views and shows toasts.
        ThreadUtils.execute2(new Runnable() {
            @Override
            public void run() {
                // Names differ by the millisecond clock, for example "mm_" followed by the current
                // millis and ".jpg".
                final String fileName = "mm_" + System.currentTimeMillis() + ".jpg";
                final boolean saved = MediaStoreUtils.saveBitmapToGallery(context, bitmap, fileName);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (saved) {
                            // Hiding the icon removes the download button after one save. The
                            // long-press sheet can still save again.
                            findViewById(R.id.iv_download).setVisibility(View.GONE);
                            ToastUtils.show(mContext, R.string.str_success, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtils.show(mContext, R.string.str_error, Toast.LENGTH_SHORT);
                        }
                    }
                });

            }
        });
    }

    /**
     * Writes the bitmap as JPEG at quality 100 into appSubDir/fileName. Exceptions are only
     * printed, and the File is returned whether or not the write succeeded.
     */
    public static File writeBitmapToFile(Bitmap bitmap, File appSubDir, String fileName) {
        File f = new File(appSubDir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return f;
    }


    /**
     * Builds <external storage root>/quabevo/<name> when external storage is mounted, otherwise
     * <app files dir>/quabevo/<name>. The directories are created if absent, and the result of
     * mkdirs is not checked.
     */
    public File getAppSubDir(String name) {
        final StringBuilder absPath = new StringBuilder();
        if (isExternalStorageMounted()) {
            absPath.append(Environment.getExternalStorageDirectory().getAbsolutePath())
                    .append(File.separator).append(APP_FOLDER).append(File.separator).append(name);
        } else {
            absPath.append(getFilesDir().getAbsolutePath()).append(File.separator).append(APP_FOLDER)
                    .append(File.separator).append(name);
        }
        File fileCacheDir = new File(absPath.toString());
        if (!fileCacheDir.exists() && !fileCacheDir.isDirectory()) {
            fileCacheDir.mkdirs();
        }
        return fileCacheDir;
    }

    public static boolean isExternalStorageMounted() {
        // True only for a read-write mount, so MEDIA_MOUNTED_READ_ONLY falls back to internal
        // storage.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The animator and Glide callbacks check photoView for null, so they become no-ops once it
        // is cleared here.
        photoView = null;
        bitmapCache = null;
    }

    /**
     * Reverse of animateEnter: four 300 ms animators move X from 0 to offsetX, Y from 0 to
     * offsetY, and scale from 1 back to the thumbnail ratios. Setting X and Y to the offsets
     * matches the entry translation only while the view's left and top are 0.
     */
    private void animateExit() {
        ValueAnimator focusXAnimator = ValueAnimator.ofFloat(0, offsetX);
        focusXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (photoView != null) {
                    photoView.setX((float) animation.getAnimatedValue());
                }
            }
        });
        focusXAnimator.setDuration(300);
        focusXAnimator.start();

        ValueAnimator focusYAnimator = ValueAnimator.ofFloat(0, offsetY);
        focusYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (photoView != null) {
                    photoView.setY((float) animation.getAnimatedValue());
                }
            }
        });
        focusYAnimator.setDuration(300);
        focusYAnimator.start();

        ValueAnimator scaleYAnimator = ValueAnimator.ofFloat(1.0f, scaleRatioY);
        scaleYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (photoView != null) {
                    photoView.setScaleY((float) animation.getAnimatedValue());
                }
            }
        });
        scaleYAnimator.setDuration(300);
        scaleYAnimator.start();

        ValueAnimator scaleXAnimator = ValueAnimator.ofFloat(1.0f, scaleRatioX);
        scaleXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (photoView != null) {
                    photoView.setScaleX((float) animation.getAnimatedValue());
                }
            }
        });
        // Only the X-scale animator finishes the activity. All four share the same duration, so
        // they end together.
        scaleXAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeAllListeners();
                finish();
                // Zero resources suppress the window transition, so only the shrink-to-thumbnail
                // animation is seen.
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        scaleXAnimator.setDuration(300);
        scaleXAnimator.start();
    }

    /**
     * Runs right after the layout listener has set the translation and scale. getX() then returns
     * left plus offset, so X and Y animate to 0 while scale grows from the ratios to 1 over 300
     * ms.
     */
    private void animateEnter() {
        ValueAnimator focusXAnimator = ValueAnimator.ofFloat(photoView.getX(), 0f);
        focusXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (photoView != null) {
                    photoView.setX((float) animation.getAnimatedValue());
                }
            }
        });
        focusXAnimator.setDuration(300);
        focusXAnimator.start();

        ValueAnimator focusYAnimator = ValueAnimator.ofFloat(photoView.getY(), 0f);
        focusYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (photoView != null) {
                    photoView.setY((float) animation.getAnimatedValue());
                }
            }
        });
        focusYAnimator.setDuration(300);
        focusYAnimator.start();

        ValueAnimator scaleYAnimator = ValueAnimator.ofFloat(scaleRatioY, 1.0f);
        scaleYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (photoView != null) {
                    photoView.setScaleY((float) animation.getAnimatedValue());
                }
            }
        });
        scaleYAnimator.setDuration(300);
        scaleYAnimator.start();

        ValueAnimator scaleXAnimator = ValueAnimator.ofFloat(scaleRatioX, 1.0f);
        scaleXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (photoView != null) {
                    photoView.setScaleX((float) animation.getAnimatedValue());
                }
            }
        });
        scaleXAnimator.setDuration(300);
        scaleXAnimator.start();
    }

    /**
     * Repositions the view from the drag release point, then only slides it, without scaling, so
     * its focus lands on the thumbnail centre. The activity finishes when the Y slide ends.
     */
    private void animateExitAt(final DragPhotoView v, float x, float y, float width, float height) {
        v.prepareExit();


        // Trace: viewWidth 1080, scaleRatioX 0.25 and x 50 give 540 + 50 - 135 = 455.
        float sourceX = viewWidth / 2.0f + x - scaleRatioX * viewWidth / 2.0f;
        float sourceY = viewHeight / 2.0f + y - scaleRatioY * viewHeight / 2.0f;
        v.setX(sourceX);
        v.setY(sourceY);
        // focus x,y
        float viewFocusX = v.getX() + thumbWidth / 2;
        float viewFocusY = v.getY() + thumbHeight / 2;

        float xOffset = thumbCenterX - viewFocusX;
        float yOffset = thumbCenterY - viewFocusY;


        // Continuing the trace, X animates from 455 to 65.
        ValueAnimator focusXAnimator = ValueAnimator.ofFloat(v.getX(), v.getX() + xOffset);
        focusXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                v.setX((float) animation.getAnimatedValue());
            }
        });
        focusXAnimator.setDuration(300);
        focusXAnimator.start();

        ValueAnimator focusYAnimator = ValueAnimator.ofFloat(v.getY(), v.getY() + yOffset);
        focusYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                v.setY((float) animation.getAnimatedValue());
            }
        });
        // The Y animator alone finishes the activity, since both slides run for 300 ms.
        focusYAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeAllListeners();
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        focusYAnimator.setDuration(300);
        focusYAnimator.start();
    }

    @Override
    public void onBackPressed() {
        // Back plays the exit animation instead of finishing at once. finish() is called from that
        // animation's end listener.
        animateExit();
    }
}
