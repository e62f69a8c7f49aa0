// Stand-in for the SVGA player library (com.opensource.svgaplayer.SVGAParser), not served here: reads the
// animation file (an asset or a stream) and hands an entity to the callback on the main thread; a file
// that can't be read reaches onError.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        InputStream in;
        try {
            in = context.getAssets().open(name);
        } catch (IOException e) {
            mainHandler.post(callback::onError);
            return;
        }
        decodeFromInputStream(in, name, callback, true);
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = inputStream.read(buffer)) > 0; ) out.write(buffer, 0, n);
            SVGAVideoEntity entity = new SVGAVideoEntity(cacheKey, out.toByteArray());
            mainHandler.post(() -> callback.onComplete(entity));
        } catch (IOException e) {
            mainHandler.post(callback::onError);
        } finally {
            if (closeInputStream) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
