// Stand-in for the IM SDK kit's provider of the customer-service handshake
// (io.rong.imkit.widget.provider.HandshakeMessageItemProvider), not served here: the handshake is not
// shown.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.HandshakeMessage;

@ProviderTag(messageContent = HandshakeMessage.class, hide = true)
public class HandshakeMessageItemProvider extends IContainerItemProvider.MessageProvider<HandshakeMessage> {
    @Override
    public View newView(Context context, ViewGroup group) {
        return new View(context);
    }

    @Override
    public void bindView(View view, int position, HandshakeMessage content, UIMessage message) {
    }

    @Override
    public Spannable getContentSummary(HandshakeMessage data) {
        return null;
    }

    @Override
    public void onItemClick(View view, int position, HandshakeMessage content, UIMessage message) {
    }
}
