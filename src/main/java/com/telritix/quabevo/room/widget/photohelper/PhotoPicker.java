/*
 * Lets an activity obtain one image from the camera or gallery, crop it square or compress it,
 * save it into the app cache and report the saved path and size through OnImageReadyListener.
 * chooseImageSource starts the camera or gallery; the host activity must pass its results into
 * onActivityResult. That method sends camera and gallery picks on to a crop request and turns the
 * crop result or a compress pick into a Bitmap. updateBitmap and updateBitmapWithNewPath then save
 * that bitmap on an RxJava io thread and call the listener only when the save succeeded. outputUri
 * carries the crop destination from the call that launches the crop to the crop result.
 */
package com.telritix.quabevo.room.widget.photohelper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.Utils;
import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.FileUtils;
import com.dordeno.vivashow.library.commonutils.UriUtils;
import com.telritix.quabevo.common.stats.Analytics;
import com.selterel.grow.remoteconfig.RemoteConfigImpl;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

/**
 * 更新图片的辅助类
 */

public class PhotoPicker {

  /**
   * Distinct request codes that onActivityResult switches on to tell which step has finished.
   */
  public static final int REQUEST_GALLERY = 0xffe1;
  public static final int REQUEST_CAMERA = 0xffe2;
  public static final int REQUEST_CROP = 0xffe3;
  public static final int REQUEST_COMPRESS_PICK = 0xffe4;
  private Activity mActivity;
  /**
   * Save destination reported to the listener; starts as upload_bg.jpg in the cache dir and is
   * replaced by a timestamped path on the compress-pick route.
   */
  private String imagePath = null;
  /**
   * Last bitmap handed to updateBitmap or updateBitmapWithNewPath; it is recycled when the next
   * one arrives.
   */
  private Bitmap sourceBitmap = null;
  /**
   * Square crop output size in pixels, 600x600 unless set by the three-argument constructor.
   */
  private int outputWidth = 600;
  private int outputHeight = 600;

  private OnImageReadyListener listener;
  /**
   * Crop destination for the path-based gallery route; set by chooseImageSource(1) and created in
   * onActivityResult if still null.
   */
  private File cameraFile;
  /**
   * Destination of the current crop; REQUEST_CROP reads the result from here, so it must have been
   * set by the call that launched that crop.
   */
  private android.net.Uri outputUri;

  private static final int PERMISSION_REQUEST_CODE = 4;
  public PhotoPicker(Activity activity) {
    mActivity = activity;
    init();
  }

  public PhotoPicker(Activity activity, int outW, int outH) {
    this.mActivity = activity;
    outputWidth = outW;
    outputHeight = outH;
    init();
  }

  private void init() {
    imagePath = getUploadBgPath();
  }

  /**
   * type 0 starts the camera, 1 the gallery for cropping, 2 the gallery for compression; other
   * values do nothing.
   */
  public void chooseImageSource(int type) {
    if (0 == type) {
      try {
        String cameraDir = getCameraTempPath();
        // Deletes the previous capture so the existence check in onActivityResult only passes if
        // the camera wrote a new file.
        FileUtils.deleteFile(cameraDir);
        Uri imgUri = UriUtils.getFileUri(mActivity, cameraDir);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        launchIntent(intent, REQUEST_CAMERA);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (1 == type) {
      cameraFile = new File(this.getCropTempPath());
      pickFromGallery();
    } else if (2 == type) {
      pickFromGalleryForCompress();
    }
  }

  private void pickFromGallery() {
    // Without the read permission this only requests it under code 4 and returns; the gallery is
    // not opened in this call.
    if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(mActivity, new String[] {
              Manifest.permission.READ_EXTERNAL_STORAGE
      }, PERMISSION_REQUEST_CODE);
    } else {
      PhotoIntentUtil.openGallery(mActivity, REQUEST_GALLERY);
    }
  }

  private void pickFromGalleryForCompress() {
    if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(mActivity, new String[] {
              Manifest.permission.READ_EXTERNAL_STORAGE
      }, PERMISSION_REQUEST_CODE);
    } else {
      PhotoIntentUtil.openGallery(mActivity, REQUEST_COMPRESS_PICK);
    }
  }

  public String getCameraTempPath() {
    return getCacheDirPath() + "/temp.jpg";
  }

  /**
   * Creates the cache directory if needed, so every path helper below returns a path whose parent
   * exists.
   */
  private String getCacheDirPath() {
    String path = mActivity.getCacheDir().getPath();
    if(!FileUtils.isDirectoryExisted(path)) {
      FileUtils.createMultilevelDirectory(path);
    }
    return path;
  }

  public String newUploadPath() {
    // Timestamped name, so each compress pick saves to a new file instead of overwriting
    // upload_bg.jpg.
    return getCacheDirPath() + "/upload" + System.currentTimeMillis() + ".jpg";
  }

  public String getUploadBgPath() {
    return getCacheDirPath() + "/upload_bg.jpg";
  }

  public void startCrop(Uri uri) {

    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");

    // 设置裁剪之后的图片Uri路径
    outputUri = Uri.fromFile(new File(getCropTempPath()));
    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    // 裁剪框比例 1 X 1
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);

    // 裁剪输出大小
    intent.putExtra("outputX", outputWidth);
    intent.putExtra("outputY", outputHeight);
    intent.putExtra("crop", "true");
    intent.putExtra("scale", true);
    intent.putExtra("scaleUpIfNeeded", true);
    intent.putExtra("noFaceDetection", true);
    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    launchIntent(intent, REQUEST_CROP);
  }

  public String getCropTempPath() {
    String path = getUploadBgPath();
    // Keeps the directory of the upload path up to its last slash: <cache>/upload_bg.jpg becomes
    // <cache>/temp_crop.jpg.
    return path.subSequence(0, path.lastIndexOf("/")) + "/temp_crop.jpg";
  }

  public void updateBitmap(final Bitmap bitmap) {

    // Releases the previously held bitmap before taking the new one.
    if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
      sourceBitmap.recycle();
    }

    sourceBitmap = bitmap;

    // subscribeOn moves the save to an io thread; with no observeOn, the listener is also called
    // on that thread.
    Flowable.just(bitmap)
        .map(new Function() {
          @Override
          public Object apply(Object value) throws Exception {
            Bitmap emitted = (Bitmap) value;
            // Emits false for a recycled bitmap, so the filter below drops it and no notification
            // is sent.
            if (emitted.isRecycled()) {
              return false;
            }
            return PhotoPicker.saveJpeg(emitted, imagePath);
          }
        })
        .filter(new Predicate() {
          @Override
          public boolean test(Object value) throws Exception {
            // Only successful saves pass; a failed write ends without calling the listener.
            return (Boolean) value;
          }
        })
        .subscribeOn(Schedulers.io())
        .subscribe(new Consumer() {
          @Override
          public void accept(Object value) throws Exception {
            // Reports the size of the bitmap as passed in, together with the fixed imagePath.
            notifyListener(bitmap.getWidth(), bitmap.getHeight());
          }
        });
  }


  /**
   * Same mapping as NativeUtil.readExifRotation: EXIF ROTATE_90, 180 and 270 become degrees,
   * anything else or a read failure gives 0.
   */
  public static int readExifRotation(String file) {
    int rotation = 0;
    try {
      ExifInterface exif = new ExifInterface(file);
      int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          rotation = 90;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          rotation = 180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          rotation = 270;
          break;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return rotation;
  }

  private void updateBitmapWithNewPath(final Bitmap bitmap) {

    if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
      sourceBitmap.recycle();
    }

    sourceBitmap = bitmap;

    Flowable.just(bitmap)
            .map(new Function() {
              @Override
              public Object apply(Object value) throws Exception {
                Bitmap emitted = (Bitmap) value;
                // imagePath is reassigned on the io thread before saving, and notifyListener reads
                // it afterwards on that same thread, so the listener gets the new file.
                imagePath = newUploadPath();
                return PhotoPicker.saveJpeg(emitted, imagePath);
              }
            })
            .filter(new Predicate() {
              @Override
              public boolean test(Object value) throws Exception {
                return (Boolean) value;
              }
            })
            .subscribeOn(Schedulers.io())
            .subscribe(new Consumer() {
              @Override
              public void accept(Object value) throws Exception {
                notifyListener(bitmap.getWidth(), bitmap.getHeight());
              }
            });
  }

  public static boolean saveJpeg(Bitmap bitmap, String filePath) {
    File f = new File(filePath);
    BufferedOutputStream bos = null;
    try {
      bos = new BufferedOutputStream(new FileOutputStream(f));
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      return false;
    }
    Bitmap.CompressFormat fmt;
    if (filePath.toUpperCase(Locale.US).lastIndexOf(".PNG") != -1)
      fmt = Bitmap.CompressFormat.PNG;
    else
      fmt = Bitmap.CompressFormat.JPEG;
    // Quality is fixed at 80; the format follows the same ".PNG" substring rule as
    // NativeUtil.saveBitmapToFile.
    bitmap.compress(fmt, 80, bos);
    try {
      bos.flush();
      bos.close();
      return true;
    } catch (IOException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Does nothing when no listener has been set.
   */
  private void notifyListener(int width, int height) {
    if (listener != null) {
      listener.onImageReady(imagePath, width, height);
    }
  }

  private void launchIntent(Intent intent, int requestCode) {
    if (mActivity != null)
      mActivity.startActivityForResult(intent, requestCode);
    else
      mActivity.startActivityForResult(intent, requestCode);
  }

  public void setListener(OnImageReadyListener listener) {
    this.listener = listener;
  }

  /**
   * Must be called from the host activity's onActivityResult; unknown request codes are ignored.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case REQUEST_CAMERA:
        String imagePath = getCameraTempPath();
        // The capture file was deleted before launch, so its absence means the camera wrote
        // nothing and the flow stops here.
        if (!FileUtils.isFileExisted(mActivity, imagePath)) {
          return;
        }
        Uri imageUri = UriUtils.getFileUri(mActivity, imagePath);

        try {
          startCrop(imageUri);
        } catch (Exception e) {
          e.printStackTrace();
        }

        break;
      case REQUEST_GALLERY:
        if (data != null) {
          Uri uri = data.getData();
          // On Android 10 and above, the picked content Uri goes straight to startCrop; only if
          // that throws is an analytics event logged and the path-based crop below tried.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //如果是10以上不管哪个机型都根据Uri
            try {
              startCrop(uri);
              return;
            } catch (Exception e) {
              e.printStackTrace();
              HashMap<String,String> map = new HashMap<>();
              map.put("reason", e.getMessage());
              Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "quabevo_modify_head_image_failed", map);
            }
          }

          if (cameraFile == null)
            cameraFile = new File(getCropTempPath());
          // The crop result is written to cameraFile; REQUEST_CROP reads it back through
          // outputUri.
          outputUri = Uri.fromFile(cameraFile);
          Uri inputUri = data.getData();
          try {
            // Tries to turn the content Uri into a file path; when that returns null or throws,
            // the original Uri is kept.
            String path = PhotoIntentUtil.getPath(mActivity, uri);
            if (path != null)
              inputUri = Uri.parse(path);
          }catch (Exception e) {
            HashMap<String,String> map = new HashMap<>();
            map.put("reason", e.getMessage());
            Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "quabevo_modify_head_image_failed", map);
            e.printStackTrace();
          }
          // From N on, file Uris can't be shared with other apps, so both ends are rewrapped as
          // content Uris from this app's FileProvider.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (inputUri != null)
              inputUri = FileProvider.getUriForFile(
                  mActivity,
                  "com.telritix.quabevo.provider",
                  new File(inputUri.getPath()));

            outputUri = FileProvider.getUriForFile(
                mActivity,
                "com.telritix.quabevo.provider",
                new File(outputUri.getEncodedPath()));
          }
          try {
            // The 1, 1 aspect keeps the crop square; its result comes back as REQUEST_CROP.
            PhotoIntentUtil.cropImage(mActivity, inputUri, outputUri, 1, 1, outputWidth, outputHeight, REQUEST_CROP);
          } catch (Exception e) {
            e.printStackTrace();
          }

        }
        break;

      case REQUEST_CROP:
        if (resultCode != Activity.RESULT_OK) {
          break;
        }
        Bitmap bitmap = null;
        // Reads back the crop output; if the resolver can't open it, PhotoIntentUtil.decodeBitmap
        // gets a second try.
        try (InputStream cropStream = mActivity.getContentResolver().openInputStream(outputUri)) {
          bitmap = BitmapFactory
              .decodeStream(cropStream);
        } catch (FileNotFoundException e) {
          e.printStackTrace();
          bitmap = PhotoIntentUtil.decodeBitmap(outputUri, mActivity);
        } catch (IOException e) {
          e.printStackTrace();
        }

        // A failed or empty decode is dropped without notifying the listener.
        if (bitmap != null && bitmap.getByteCount() > 0) {
          updateBitmap(bitmap);
        }
        break;

      case REQUEST_COMPRESS_PICK:
        if ( null != data ) {
          Uri uri = data.getData();
          // A remote config value picks the route: group "A" compresses through NativeUtil before
          // loading, any other value decodes the full image and only applies the EXIF rotation.
          String testGroup = RemoteConfigImpl.getInstance().getString("RELEASE_COMPRESS_PIC_TEST");
          // A file path is needed because the EXIF read and the native compression work on paths
          // rather than Uris.
          String sourcePath = FilePathResolver.resolvePath(mActivity, uri);
          try {

            if (uri != null) {
              if("A".equals(testGroup)){
                compressAndLoad(sourcePath);
              }else{
                try (InputStream inputStream = mActivity.getContentResolver().openInputStream(uri)) {
                  Bitmap original = BitmapFactory.decodeStream(inputStream);
                  // The rotation comes from the resolved path, while the pixels come from the Uri
                  // stream.
                  updateBitmapWithNewPath(rotateBitmap(readExifRotation(sourcePath), original));
                }
              }
            }
          } catch (Exception e) {
            // Failures on this route are only printed; the listener is not called.
            e.printStackTrace();
          }
        }
        break;
    }
  }


  public String getCompressDir() {
    // <external cache>/PicCompress/pic, created on first use.
    String path = Utils.getApp().getExternalCacheDir() + File.separator + "PicCompress" + File.separator + "pic";
    File file = new File(path);
    if(!file.exists()) {
      file.mkdirs();
    }
    return path;
  }
  /**
   * Compression and decode run synchronously on the calling thread; only the save in
   * updateBitmapWithNewPath moves to io. The compressed file is decoded again with the same
   * sampling and rotation rules.
   */
  public void compressAndLoad(final String sourcePath) {
    File outFile = new File(getCompressDir(), "compress_" + System.currentTimeMillis() + ".jpg");
    NativeUtil.compressImageFile(sourcePath, outFile.getAbsolutePath());
    File cFile = new File(outFile.getAbsolutePath());
    updateBitmapWithNewPath(NativeUtil.decodeRotatedFile(outFile.getAbsolutePath()));
  }



  public static Uri takePersistablePermission(Context context, Intent data) {
    Uri uri = null;
    uri = data.getData();
    // Masks the returned Intent's flags down to the read grant before persisting, so write access
    // is never persisted.
    int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION);
    context.getContentResolver().takePersistableUriPermission(uri, takeFlags);
    return uri;
  }

  public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
    //rotate image
    Matrix rotateMatrix = new Matrix();
    rotateMatrix.postRotate(angle);
    // A 90 or 270 degree turn swaps the dimensions, so 400x300 becomes 300x400; filtering smooths
    // the resampled pixels.
    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
            rotateMatrix, true);
    return rotatedBitmap;
  }

  /**
   * Called on the io thread with the saved file path and the bitmap's width and height.
   */
  public interface OnImageReadyListener {
    void onImageReady(String absImagePath, int width, int height);
  }
}
