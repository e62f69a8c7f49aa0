/*
 * Avatar view that loads its image with Glide, applies a bitmap transform and uses the default
 * avatar drawable in the request options.
 */
package app.renvafen.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import app.rong.imkit.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.n_2;
import com.bumptech.glide.request.RequestOptions;

import io.rong.imkit.widget.AsyncImageView;

public class MetUAsyncImageView extends AsyncImageView {
    public MetUAsyncImageView(Context context) {
        super(context);
    }

    public MetUAsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public void setAvatar(String avatarURL, int width) {
        Context context = getContext();
        // Loads only when the view's context is an Activity that is neither finishing nor
        // destroyed, which keeps Glide away from dead activities. With any other context, nothing
        // is loaded.
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            if (activity.isDestroyed()) {
                return;
            }
            int resId = R.drawable.quabevo_default_avatar;
            Glide.with(activity).load(avatarURL).apply(RequestOptions.bitmapTransform(new n_2())).y(resId).x0(resId).into(this);
        }
    }
}
