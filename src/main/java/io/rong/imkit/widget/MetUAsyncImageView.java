/*
 * AsyncImageView whose setAvatar loads the URL with Glide as a circle-cropped image, showing the
 * default avatar drawable while it loads and if the load fails.
 */
package io.rong.imkit.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import io.rong.imkit.R;

public class MetUAsyncImageView extends AsyncImageView {

	public MetUAsyncImageView(Context context) {
		super(context);
	}

	public MetUAsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAvatar(String url, int size) {
		Context context = getContext();
		// The load is skipped when the context is not an Activity, or when the activity is
		// finishing or destroyed, because Glide.with rejects a destroyed activity.
		if (context == null || !(context instanceof Activity)) return;
		Activity activity = (Activity) context;
		if (activity.isFinishing() || activity.isDestroyed())
			return;

		RequestBuilder<Drawable> builder
				= Glide.with(activity)
					.load(url)
					.apply(RequestOptions.bitmapTransform(new CircleCrop()))
					.error(R.drawable.quabevo_default_avatar)
					.placeholder(R.drawable.quabevo_default_avatar);
		builder.into(this);
	}
}
