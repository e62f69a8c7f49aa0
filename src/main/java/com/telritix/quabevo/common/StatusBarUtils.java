package com.telritix.quabevo.common;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar looks: light or dark icons on a colour, or a page drawn under a transparent bar.
 */
public class StatusBarUtils {

    /** A transparent status bar over the page, with dark icons when lightBar. */
    public static void setSystemStatusUi(Activity activity, boolean lightBar) {
        setSystemStatusUi(activity, lightBar, Color.TRANSPARENT);
    }

    /** The status bar in the colour, with dark icons when lightBar. */
    public static void setSystemStatusUi(Activity activity, boolean lightBar, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (color == Color.TRANSPARENT) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (lightBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /** Draws the page under the status bar; hides the status and navigation bars when fullScreen. */
    public static void setImmersive(Activity activity, boolean lightBar, boolean fullScreen) {
        setSystemStatusUi(activity, lightBar);
        if (fullScreen) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
