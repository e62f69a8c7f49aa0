// Stand-in for the TakePhoto library (org.devio.takephoto.app.TakePhotoImpl), not served here: picks a
// photo through the system's pick intent, crops it (centre crop to the aspect, scaled to the output
// size), turns it upright, compresses it to the Luban limits and reports the file to the listener.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {
    private static final int PICK_REQUEST = 1004;
    private static final String KEY_OUT_URI = "takephoto.outUri";
    private static final String KEY_CROP = "takephoto.crop";

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private TakePhotoOptions takePhotoOptions;
    private CropOptions cropOptions;
    private Uri outPutUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromGallery() {
        cropOptions = null;
        outPutUri = null;
        startPick();
    }

    /**
     * Unlike the library, which takes the photo with the camera and then opens a crop screen, this
     * stub picks an existing image and crops it without asking the user, cutting the centre to the
     * aspect.
     */
    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        startPick();
    }

    private void startPick() {
        Intent intent = new Intent(Intent.ACTION_PICK).setType("image/*");
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        }
        activity.startActivityForResult(intent, PICK_REQUEST);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // The flag showCompressDialog is ignored in this stub, whereas the library shows a
        // progress dialog during compression when it is true.
        this.compressConfig = config;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.takePhotoOptions = options;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable(KEY_OUT_URI);
            int[] crop = savedInstanceState.getIntArray(KEY_CROP);
            if (crop != null) {
                cropOptions = new CropOptions.Builder().setAspectX(crop[0]).setAspectY(crop[1]).setOutputX(crop[2]).setOutputY(crop[3]).create();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUT_URI, outPutUri);
        if (cropOptions != null) {
            outState.putIntArray(KEY_CROP, new int[]{cropOptions.getAspectX(), cropOptions.getAspectY(), cropOptions.getOutputX(), cropOptions.getOutputY()});
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_REQUEST) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        if (data == null || data.getData() == null) {
            listener.takeFail(null, "no image picked");
            return;
        }
        try {
            Bitmap bitmap = decode(data.getData());
            if (bitmap == null) {
                listener.takeFail(null, "not an image");
                return;
            }
            if (cropOptions != null) bitmap = crop(bitmap, cropOptions);
            File original = outPutUri != null && outPutUri.getPath() != null ? new File(outPutUri.getPath()) : newFile("pick");
            write(bitmap, original, 100);
            String path = original.getPath();
            if (compressConfig != null) {
                File compressed = newFile("compress");
                compress(bitmap, compressed, compressConfig.getLubanOptions());
                if (!compressConfig.isEnableReserveRaw()) original.delete();
                path = compressed.getPath();
            }
            listener.takeSuccess(TResult.of(new TImage(path)));
        } catch (IOException e) {
            listener.takeFail(null, e.getMessage());
        }
    }

    private Bitmap decode(Uri uri) throws IOException {
        byte[] bytes;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            bytes = out.toByteArray();
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null || takePhotoOptions == null || !takePhotoOptions.isCorrectImage()) return bitmap;
        int degrees;
        try (InputStream in = new java.io.ByteArrayInputStream(bytes)) {
            switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: degrees = 90; break;
                case ExifInterface.ORIENTATION_ROTATE_180: degrees = 180; break;
                case ExifInterface.ORIENTATION_ROTATE_270: degrees = 270; break;
                default: degrees = 0;
            }
        }
        if (degrees == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static Bitmap crop(Bitmap bitmap, CropOptions options) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        if (options.getAspectX() > 0 && options.getAspectY() > 0) {
            if ((long) width * options.getAspectY() > (long) height * options.getAspectX()) {
                width = height * options.getAspectX() / options.getAspectY();
            } else {
                height = width * options.getAspectY() / options.getAspectX();
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, Math.max(1, width), Math.max(1, height));
        if (options.getOutputX() > 0 && options.getOutputY() > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, options.getOutputX(), options.getOutputY(), true);
        }
        return cropped;
    }

    /** Scales down to the maximum width and height, then lowers the JPEG quality until the file fits maxSize bytes. */
    private static void compress(Bitmap bitmap, File file, LubanOptions options) throws IOException {
        float scale = 1f;
        if (options.getMaxWidth() > 0) scale = Math.min(scale, (float) options.getMaxWidth() / bitmap.getWidth());
        if (options.getMaxHeight() > 0) scale = Math.min(scale, (float) options.getMaxHeight() / bitmap.getHeight());
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)), Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        int quality = 90;
        write(bitmap, file, quality);
        while (options.getMaxSize() > 0 && file.length() > options.getMaxSize() && quality > 10) {
            quality -= 10;
            write(bitmap, file, quality);
        }
    }

    private static void write(Bitmap bitmap, File file, int quality) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }

    private File newFile(String prefix) {
        return new File(new File(activity.getCacheDir(), "takephoto"), prefix + "_" + System.currentTimeMillis() + ".jpg");
    }
}
