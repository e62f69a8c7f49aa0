// Stand-in for the IM SDK kit (io.rong.imkit.RongContext), not served here: the kit's registry of message
// providers (by message type) and conversation providers (by conversation type).
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.PrivateConversationProvider;
import io.rong.imlib.model.MessageContent;

public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider<?>> messageTemplates = new HashMap<>();
    private final Map<String, IContainerItemProvider.ConversationProvider<?>> conversationTemplates = new HashMap<>();
    private final IContainerItemProvider.ConversationProvider<?> defaultConversationTemplate = new PrivateConversationProvider();

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        if (instance == null) instance = new RongContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /** The kit's context; null until RongIM.init. */
    public static RongContext getInstance() {
        return instance;
    }

    /** The app's listener for link clicks in messages: the app sets none, so the kit opens links itself. */
    public RongIM.ConversationBehaviorListener getConversationBehaviorListener() {
        return null;
    }

    /** As getConversationBehaviorListener: none is set. */
    public RongIM.ConversationClickListener getConversationClickListener() {
        return null;
    }

    void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) throw new IllegalArgumentException(provider.getClass().getName() + " has no @ProviderTag");
        messageTemplates.put(tag.messageContent(), provider);
    }

    void registerConversationTemplate(IContainerItemProvider.ConversationProvider<?> provider) {
        ConversationProviderTag tag = provider.getClass().getAnnotation(ConversationProviderTag.class);
        if (tag == null) throw new IllegalArgumentException(provider.getClass().getName() + " has no @ConversationProviderTag");
        conversationTemplates.put(tag.conversationType(), provider);
    }

    /** The provider registered for the content's type (or a supertype), else null. */
    public IContainerItemProvider.MessageProvider<?> getMessageTemplate(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            IContainerItemProvider.MessageProvider<?> provider = messageTemplates.get(c);
            if (provider != null) return provider;
        }
        return null;
    }

    public ProviderTag getMessageProviderTag(Class<?> type) {
        IContainerItemProvider.MessageProvider<?> provider = getMessageTemplate(type);
        return provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
    }

    /** The provider registered for the conversation type, else the one-to-one conversation provider. */
    public IContainerItemProvider.ConversationProvider<?> getConversationTemplate(String type) {
        IContainerItemProvider.ConversationProvider<?> provider = conversationTemplates.get(type);
        return provider != null ? provider : defaultConversationTemplate;
    }

    public ConversationProviderTag getConversationProviderTag(String type) {
        return getConversationTemplate(type).getClass().getAnnotation(ConversationProviderTag.class);
    }
}
