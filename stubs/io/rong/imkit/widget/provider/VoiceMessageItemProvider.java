// Stand-in for the IM SDK kit's voice message provider
// (io.rong.imkit.widget.provider.VoiceMessageItemProvider), not served here: shows the length and plays
// the recording on a tap.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.VoiceMessage;

@ProviderTag(messageContent = VoiceMessage.class)
public class VoiceMessageItemProvider extends IContainerItemProvider.MessageProvider<VoiceMessage> {
    private final Context context;
    private MediaPlayer player;

    public VoiceMessageItemProvider(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView view = new TextView(context);
        int pad = Math.round(10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    @Override
    public void bindView(View view, int position, VoiceMessage content, UIMessage message) {
        ((TextView) view).setText(content.getDuration() + "\"");
    }

    /**
     * A fixed English label here; the kit's provider reads this summary from a string resource.
     */
    @Override
    public Spannable getContentSummary(VoiceMessage data) {
        return new SpannableString("[Voice]");
    }

    @Override
    public void onItemClick(View view, int position, VoiceMessage content, UIMessage message) {
        if (player != null) {
            player.release();
            player = null;
        }
        if (content.getUri() == null) return;
        try {
            player = new MediaPlayer();
            player.setDataSource(context, content.getUri());
            player.setOnCompletionListener(MediaPlayer::release);
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            player.release();
            player = null;
        }
    }
}
