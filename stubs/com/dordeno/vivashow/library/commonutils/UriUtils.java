// Stand-in for the maker's utility library class com.dordeno.vivashow.library.commonutils.UriUtils:
// a Uri for a file path.
package com.dordeno.vivashow.library.commonutils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public final class UriUtils {

    private UriUtils() {
    }

    public static Uri getFileUri(Context context, String path) {
        return Uri.fromFile(new File(path));
    }
}
