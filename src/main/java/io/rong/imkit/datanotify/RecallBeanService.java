/*
 * Keeps a static list of RecallBean listeners; notifyDataChange calls each in registration order
 * with the recalled row's position and messages.
 */
package io.rong.imkit.datanotify;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.model.Message;
import io.rong.message.RecallNotificationMessage;

/**
 * Hands a recall to every registered RecallBean.
 */
public class RecallBeanService {

    /**
     * Iteration works on a snapshot, so a listener may remove itself during a notify.
     */
    private static final List<RecallBean> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(RecallBean recallBean) {
        // Null and repeated registrations are ignored, so each listener hears a recall once.
        if (recallBean != null && !listeners.contains(recallBean)) {
            listeners.add(recallBean);
        }
    }

    public static void removeListener(RecallBean recallBean) {
        listeners.remove(recallBean);
    }

    public static void notifyDataChange(int position, Message message, RecallNotificationMessage recallNotificationMessage) {
        for (RecallBean listener : listeners) {
            listener.notifyDataChange(position, message, recallNotificationMessage);
        }
    }
}
