// Stand-in for the IM SDK kit's image message provider
// (io.rong.imkit.widget.provider.ImageMessageItemProvider), not served here: shows the image (Glide).
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.ImageMessage;

@ProviderTag(messageContent = ImageMessage.class, showProgress = false)
public class ImageMessageItemProvider extends IContainerItemProvider.MessageProvider<ImageMessage> {
    @Override
    public View newView(Context context, ViewGroup group) {
        int size = Math.round(120 * context.getResources().getDisplayMetrics().density);
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        return view;
    }

    @Override
    public void bindView(View view, int position, ImageMessage content, UIMessage message) {
        Glide.with(view).load(content.getThumUri() != null ? content.getThumUri() : content.getLocalUri()).into((ImageView) view);
    }

    /**
     * A fixed English label here; the kit's provider reads this summary from a string resource.
     */
    @Override
    public Spannable getContentSummary(ImageMessage data) {
        return new SpannableString("[Picture]");
    }

    /**
     * Does nothing here; the kit's provider opens the picture in a full-screen viewer.
     */
    @Override
    public void onItemClick(View view, int position, ImageMessage content, UIMessage message) {
    }
}
