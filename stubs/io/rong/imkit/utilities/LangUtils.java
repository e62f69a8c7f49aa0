// Stand-in for the IM SDK kit (io.rong.imkit.utilities.LangUtils), not served here: the language of the
// kit's screens and of its pushes (there is no push service here, so that setting is only kept).
package io.rong.imkit.utilities;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

import io.rong.imlib.RongIMClient;

public class LangUtils {
    private static RongIMClient.PushLanguage pushLanguage;
    private static Locale systemLocale;

    public static void setPushLanguage(Context context, RongIMClient.PushLanguage language) {
        pushLanguage = language;
    }

    public static void setSystemLocale(Locale locale) {
        systemLocale = locale;
    }

    /** The context with the kit's locale applied, when one was set. */
    public static Context getConfigurationContext(Context context) {
        if (systemLocale == null) return context;
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(systemLocale);
        return context.createConfigurationContext(configuration);
    }
}
