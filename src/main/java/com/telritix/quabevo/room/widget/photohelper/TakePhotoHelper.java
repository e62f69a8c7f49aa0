package com.telritix.quabevo.room.widget.photohelper;

import android.net.Uri;

import com.blankj.utilcode.util.bk;

import java.io.File;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TakePhotoOptions;

public class TakePhotoHelper {

  public static TakePhotoHelper create() {
    return new TakePhotoHelper();
  }

  private TakePhotoHelper() {
    init();
  }

  private void init() {
  }

  public void takePhotoWithCrop(org.devio.takephoto.a.a takePhoto) {
    //设置保存路径 并进行裁剪
    File dir = new File (bk.Jw().getExternalCacheDir(), "/temp/" + System.currentTimeMillis() + ".jpg");
    if(!dir.getParentFile().exists()){
      dir.getParentFile().mkdirs();
    }
    Uri uri = Uri.fromFile(dir);

    // Camera results are compressed to 1024x1024, gallery results to 2000x2000.
    applyCompressConfig(takePhoto, 1024, 1024);
    applyTakePhotoOptions(takePhoto);
    takePhoto.b(uri,buildCropOptions());
  }

  public void pickPhotoWithCompress(org.devio.takephoto.a.a takePhoto) {
    //配置获取相册图片
    File dir = new File (bk.Jw().getExternalCacheDir(), "/temp/" + System.currentTimeMillis() + ".jpg");
    if(!dir.getParentFile().exists()){
      dir.getParentFile().mkdirs();
    }
    Uri uri = Uri.fromFile(dir);

    applyCompressConfig(takePhoto, 2000, 2000);
    applyTakePhotoOptions(takePhoto);
    takePhoto.bGC();
  }

  private void applyTakePhotoOptions(org.devio.takephoto.a.a takePhoto) {
    TakePhotoOptions.a builder = new TakePhotoOptions.a();
    builder.ip(true);
    takePhoto.a(builder.bHk());
  }

  private void applyCompressConfig(org.devio.takephoto.a.a takePhoto, int maxWidth, int maxHeight) {
    // The third value is 2 * 1000 * 1024 = 2,048,000.
    LubanOptions lubanOptions = new LubanOptions.a().Cc(maxHeight).Cd(maxWidth).Cb(2 * 1000 * 1024).bHe();
    CompressConfig compressConfig = CompressConfig.ofLuban(lubanOptions);

    compressConfig.enableReserveRaw(true);
    takePhoto.a(compressConfig,true);
  }

  private CropOptions buildCropOptions() {
    CropOptions.a options = new CropOptions.a();
    // Every crop dimension is 1024, which matches the capture compression limit.
    options.BZ(1024).Ca(1024);
    options.BX(1024).BY(1024);
    options.io(true);

    return options.bHc();
  }
}
