/*
 * Configures a TakePhoto instance from the org.devio takephoto library and starts either a camera
 * capture with a square crop or a gallery pick. Each entry point applies Luban compression limits
 * and image correction to the instance before starting. Captures target a timestamped JPEG under a
 * temp folder in the app's external cache.
 */
package com.telritix.quabevo.room.widget.photohelper;

import android.net.Uri;

import com.blankj.utilcode.util.Utils;

import java.io.File;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TakePhotoOptions;

public class TakePhotoHelper {

  /**
   * Instances come only from create; the constructor's init does no setup.
   */
  public static TakePhotoHelper create() {
    return new TakePhotoHelper();
  }

  private TakePhotoHelper() {
    init();
  }

  private void init() {
  }

  public void takePhotoWithCrop(TakePhoto takePhoto) {
    //设置保存路径 并进行裁剪
    File dir = new File (Utils.getApp().getExternalCacheDir(), "/temp/" + System.currentTimeMillis() + ".jpg");
    if(!dir.getParentFile().exists()){
      dir.getParentFile().mkdirs();
    }
    Uri uri = Uri.fromFile(dir);

    // Captures are limited to 1024x1024, while gallery picks get 2000x2000.
    applyCompressConfig(takePhoto, 1024, 1024);
    applyTakePhotoOptions(takePhoto);
    takePhoto.onPickFromCaptureWithCrop(uri,buildCropOptions());
  }

  public void pickPhotoWithCompress(TakePhoto takePhoto) {
    //配置获取相册图片
    File dir = new File (Utils.getApp().getExternalCacheDir(), "/temp/" + System.currentTimeMillis() + ".jpg");
    if(!dir.getParentFile().exists()){
      dir.getParentFile().mkdirs();
    }
    Uri uri = Uri.fromFile(dir);

    applyCompressConfig(takePhoto, 2000, 2000);
    applyTakePhotoOptions(takePhoto);
    takePhoto.onPickFromGallery();
  }

  private void applyTakePhotoOptions(TakePhoto takePhoto) {
    TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
    builder.setCorrectImage(true);
    takePhoto.setTakePhotoOptions(builder.create());
  }

  private void applyCompressConfig(TakePhoto takePhoto, int maxWidth, int maxHeight) {
    // The size cap is 2 * 1000 * 1024 = 2,048,000, alongside the width and height limits.
    LubanOptions lubanOptions = new LubanOptions.Builder().setMaxHeight(maxHeight).setMaxWidth(maxWidth).setMaxSize(2 * 1000 * 1024).create();
    CompressConfig compressConfig = CompressConfig.ofLuban(lubanOptions);

    compressConfig.enableReserveRaw(true);
    takePhoto.onEnableCompress(compressConfig,true);
  }

  private CropOptions buildCropOptions() {
    CropOptions.Builder options = new CropOptions.Builder();
    options.setOutputX(1024).setOutputY(1024);
    // Equal aspect values give a 1:1 crop box, matching the 1024x1024 output.
    options.setAspectX(1024).setAspectY(1024);
    options.setWithOwnCrop(true);

    return options.create();
  }
}
