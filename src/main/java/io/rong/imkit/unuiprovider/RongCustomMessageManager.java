/*
 * Registry that hands message content which is not shown in the chat UI to the provider registered
 * for that content's exact class.
 */
package io.rong.imkit.unuiprovider;

import io.rong.imkit.provider.GetMessageClass;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.HashMap;

//需要不显示在界面上的消息发送在这里
public class RongCustomMessageManager {
    /**
     * This map is static and shared. Registering the same class again replaces the earlier
     * provider.
     */
    public static HashMap<Class, UnUIProvider> hashMap = new HashMap<Class, UnUIProvider>();

    public static void register(Class<? extends MessageContent> aclass, UnUIProvider unUIIProvider) {
        hashMap.put(aclass, unUIIProvider);
    }

    public static void register(UnUIProvider unUIIProvider) {
        // Every provider passed here must carry GetMessageClass, otherwise registration throws
        // RuntimeException.
        if (!unUIIProvider.getClass().isAnnotationPresent(GetMessageClass.class)) {
            throw new RuntimeException("please regiseter GetMessageClass");
        }
        Class aclass = unUIIProvider.getClass().getAnnotation(GetMessageClass.class).getMessageClass();
        hashMap.put(aclass, unUIIProvider);
    }

    public static void getDate(Message message) {

        // The lookup uses the exact runtime class, so a subclass of a registered content class
        // finds no provider and is ignored.
        UnUIProvider unUIProvider = hashMap.get(message.getContent().getClass());
        if (unUIProvider != null) {
            // The message is stored before getData runs, so that the provider can read target and
            // sender ids from it.
            unUIProvider.message = message;
            unUIProvider.getData(message.getContent());
        }
    }

}
