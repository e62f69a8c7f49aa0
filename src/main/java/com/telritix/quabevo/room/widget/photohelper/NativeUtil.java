/*
 * Decodes, downsamples, rotates, recompresses and saves bitmaps. decodeRotatedFile reads the
 * bounds first, derives a sample size from calculateSampleSize, decodes, then turns the bitmap by
 * the EXIF angle from readExifRotation. compressImageFile chains that decode with a quality search
 * and saveBitmapToFile. saveBitmap and saveThumbnail pass their final bitmap through
 * compressAndSave to the native compressBitmap, while saveBitmapToFile writes through
 * Bitmap.compress. The quality searches encode into memory only to measure the size; the file is
 * written once afterwards with the quality found.
 */
package com.telritix.quabevo.room.widget.photohelper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class NativeUtil {

  /**
   * Quality handed to the native encoder by saveBitmap; the other save paths pick their own
   * quality.
   */
  private static int DEFAULT_QUALITY = 95;

  public static void saveBitmap(Bitmap bitmap, String filePath, boolean autoRecycle) {

    compressAndSave(bitmap, DEFAULT_QUALITY, filePath, autoRecycle);
  }

  public static void saveThumbnail(Bitmap source, String filePath) {
    // The thumbnail is the source shrunk by the same integer factor the decoder uses, e.g.
    // 2000x1500 gives 2000 / 960 = 2 and a 1000x750 ARGB_8888 canvas; drawing with a null source
    // rect scales the whole source into it.
    int sValue = calculateSampleSize(source.getWidth(), source.getHeight());
    Bitmap thumbnail = Bitmap.createBitmap(source.getWidth() / sValue,
        source.getHeight() / sValue, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(thumbnail);
    canvas.drawBitmap(source, null,
        new Rect(0, 0, source.getWidth() / sValue,
            source.getHeight() / sValue), null);

    int quality = 100;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    thumbnail.compress(Bitmap.CompressFormat.JPEG, quality, out);
    // lower the JPEG quality until the encoded size is at most 150 KB
    while (((out.toByteArray().length) / 1024) > 150) {
      // reset discards the previous attempt so the byte count measures only the latest encoding;
      // quality steps down 100, 90, 80 and so on.
      out.reset();
      quality -= 10;
      thumbnail.compress(Bitmap.CompressFormat.JPEG, quality, out);
    }
    // The in-memory bytes are dropped; the native encoder re-encodes at the quality found and is
    // asked to recycle the thumbnail, so the check below recycles it only if it is still live.
    compressAndSave(thumbnail, quality, filePath, true);
    if (!thumbnail.isRecycled()) {
      thumbnail.recycle();
    }
  }

  public static void compressImageFile(final String inputImagePath, final String outputImagePath) {
    // Returns without writing anything when the input file cannot be opened, since
    // decodeRotatedFile then gives null.
    final Bitmap bitmap = NativeUtil.decodeRotatedFile(inputImagePath);
    if (bitmap == null) {
      return;
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int quality = 100;
    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
    /* 当前图片质量大于500K */
    while (((out.toByteArray().length) / 1024) > 500) {
      out.reset();
      quality -= 10;
      bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
    }
    // Written with Bitmap.compress rather than the native encoder; the format follows the output
    // path, and for PNG the quality value is ignored.
    NativeUtil.saveBitmapToFile(bitmap, quality, outputImagePath);
    if (!bitmap.isRecycled()) {
      bitmap.recycle();
    }
  }

  public static boolean saveBitmapToFile(Bitmap bitmap, int quality, String filePath) {
    File f = new File(filePath);
    BufferedOutputStream bos = null;
    try {
      bos = new BufferedOutputStream(new FileOutputStream(f));
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      return false;
    }

    Bitmap.CompressFormat fmt;
    // Looks for ".PNG" anywhere in the upper-cased path, not only at the end: "a.png.jpg" is
    // written as PNG, everything else as JPEG.
    if (filePath.toUpperCase(Locale.US).lastIndexOf(".PNG") != -1)
      fmt = Bitmap.CompressFormat.PNG;
    else
      fmt = Bitmap.CompressFormat.JPEG;

    bitmap.compress(fmt, quality, bos);
    // Returns true once the stream is flushed and closed; false when the file can't be opened or
    // closing fails.
    try {
      bos.flush();
      bos.close();
      return true;
    } catch (IOException e) {
      e.printStackTrace();
    }
    return false;
  }

  public static Bitmap decodeRotatedFile(String filePath) {
    BitmapFactory.Options opt = new BitmapFactory.Options();
    // The first pass fills only outWidth and outHeight, so the sample size can be chosen before
    // any pixels are allocated.
    opt.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(filePath, opt);
    opt.inSampleSize = calculateSampleSize(opt.outWidth, opt.outHeight);
    opt.inJustDecodeBounds = false;
    opt.inDither = false;
    opt.inPurgeable = true;
    opt.inInputShareable = true;
    opt.inTempStorage = new byte[32 * 1024];

    Bitmap bitmap = null;
    FileInputStream fs = null;
    File f = new File(filePath);
    try {
      fs = new FileInputStream(f);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    if (fs == null) {
      return bitmap;
    }

    try {
      // Decodes through the open descriptor with the sampled options; a rotation below builds a
      // new bitmap from this one.
      bitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, opt);
      int angle = readExifRotation(filePath);
      if (angle != 0) {
        Matrix m = new Matrix();
        // Angles are 90, 180 or 270; a 90 degree turn of 1000x750 gives 750x1000.
        m.postRotate(angle);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m,
            true);
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        fs.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    return bitmap;
  }

  public static int calculateSampleSize(int width, int height) {
    int answer;
    // Only landscape or square images wider than 960 or portrait images taller than 1280 are
    // sampled, by integer division. Smaller images stay at 1. Example: 4000x3000 gives 4.
    if (width >= height && width > 960) {
      answer = width / 960;
    } else if (width < height && height > 1280) {
      answer = height / 1280;
    } else {
      answer = 1;
    }
    answer = (answer > 0) ? answer : 1;
    return answer;
  }

  public static int readExifRotation(String file) {
    int rotation = 0;
    try {
      ExifInterface exif = new ExifInterface(file);
      // Defaults to 1 (normal) when the tag is absent; flipped and transposed orientations fall
      // through to 0, as does a file that can't be read.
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

  private static native String compressBitmap(Bitmap bitmap, int w, int h, int qua, byte[] path, boolean needRecycle);

  /**
   * compress and save the image through the native encoder
   * @param bitmap in memory bitmap
   * @param quality the quality of the image
   * @param filePath the destination path for input bitmap
   */
  private static void compressAndSave(Bitmap bitmap, int quality, String filePath, boolean needRecycle) {
    // The path is passed as bytes in the platform default charset.
    compressBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), quality, filePath.getBytes(), needRecycle);
  }
}
