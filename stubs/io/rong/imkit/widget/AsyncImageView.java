// Stand-in for the IM SDK kit (io.rong.imkit.widget.AsyncImageView), not served here: a portrait that
// loads its picture from a URL (Glide), showing the default picture meanwhile and when there is none.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

public class AsyncImageView extends AppCompatImageView {
    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatar(String imageUrl, int defaultResId) {
        if (imageUrl == null || imageUrl.isEmpty()) {
            setImageResource(defaultResId);
        } else {
            Glide.with(this).load(imageUrl).placeholder(defaultResId).error(defaultResId).into(this);
        }
    }
}
