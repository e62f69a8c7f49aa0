// Stand-in for the IM SDK kit (io.rong.imkit.utils.TextViewUtils), not served here: turns message text
// into a spannable with its web links made clickable.
package io.rong.imkit.utils;

import android.text.SpannableStringBuilder;
import android.text.util.Linkify;

public class TextViewUtils {
    public static SpannableStringBuilder getSpannable(String content, RegularCallBack callBack) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content == null ? "" : content);
        Linkify.addLinks(builder, Linkify.WEB_URLS);
        return builder;
    }

    /** Told of a spannable finished later (this stand-in finishes it at once). */
    public interface RegularCallBack {
        void finish(SpannableStringBuilder text);
    }
}
