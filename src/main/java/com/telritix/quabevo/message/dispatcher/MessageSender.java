/*
 * Drives the auth and heartbeat side of the socket session. It acts as the provider registry and
 * installs a built-in provider for three internal message types. When the dispatcher delivers a
 * connection-success event, it notifies any ConnectionCallback and then sends an AuthMessage built
 * from the stored SocketConfig. The auth reply either stores the encryption key and reports
 * success, or reports a token or kick failure through AuthStatusCallback; in both cases the pulse
 * is then armed and started. Each pulse reply feeds the pulse manager.
 */
package com.telritix.quabevo.message.dispatcher;

import com.telritix.quabevo.message.api.AuthStatusCallback;
import com.telritix.quabevo.message.api.ConnectionCallback;
import com.telritix.quabevo.message.api.MessageReceiver;
import com.telritix.quabevo.message.connection.ServiceLocator;
import com.telritix.quabevo.message.connection.SocketConfig;
import com.telritix.quabevo.message.parser.Provider;
import com.telritix.quabevo.message.parser.ProviderRegistry;
import com.telritix.quabevo.message.pojo.AuthResMessage;
import com.telritix.quabevo.message.pojo.ConnectionEvent;
import com.telritix.quabevo.message.pojo.PluseResMessage;
import com.telritix.quabevo.message.protocol.AbsMessage;
import com.telritix.quabevo.message.protocol.AuthMessage;
import com.telritix.quabevo.message.protocol.PluseMessage;
import com.viva.live.up.socket.client.sdk.client.connection.IConnectionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * app 用户身份认证(auth)
 * 发送心跳包(ping)
 * 接收心跳包(pong)
 */

public class MessageSender implements ProviderRegistry {
    private IConnectionManager connectionManager;
    /**
     * Read by the connection-success and auth handlers without a null check, so setAuthInfo must
     * be called before the connection succeeds.
     */
    private SocketConfig authInfo;
    /**
     * Copy-on-write, so a dispatch loop iterating this list sees a fixed snapshot, and adding or
     * removing providers meanwhile does not throw ConcurrentModificationException.
     */
    private List<Provider> providers = new CopyOnWriteArrayList<>();
    private MessageReceiver<ConnectionEvent> connectionReceiver = new MessageReceiver<ConnectionEvent>() {

        @Override
        public void onReceive(ConnectionEvent connectionEvent) {
            handleEvent(connectionEvent);
        }

        public void handleEvent(ConnectionEvent event) {
            // The callback is looked up on every event, so a service registered later is picked
            // up. If none is registered, only the notification is skipped and the auth message is
            // still sent.
            ConnectionCallback callback = ServiceLocator.getService(ConnectionCallback.class);
            // Action strings other than the three below are ignored.
            switch (event.getAction()) {
                case "action_connection_success":
                    if (callback != null) {
                        callback.onConnectionSuccess();
                    }
                    // Authentication is sent right after the success callback, using appId,
                    // userId, token and appKey from authInfo.
                    connectionManager.send(
                            new AuthMessage(
                                    authInfo.getAppId(),
                                    authInfo.getUserId(),
                                    authInfo.getToken(),
                                    authInfo.getAppKey()));
                    break;
                case "action_connection_failed":
                    if (callback != null) {
                        callback.onConnectionFailed(event.getException());
                    }
                    break;
                case "action_disconnection":
                    if (callback != null) {
                        callback.onDisconnected(event.getException());
                    }
                    break;
            }
        }
    };

    public MessageSender(IConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
        // Field initializers run before this body, including authReceiver and pulseReceiver
        // declared further down, so the default provider captures non-null receivers.
        providers.add(new DefaultProvider());
    }

    public void setAuthInfo(SocketConfig info) {
        this.authInfo = info;
    }

    private MessageReceiver<AuthResMessage> authReceiver = new MessageReceiver<AuthResMessage>() {
        @Override
        public void onReceive(AuthResMessage resMessage) {
            handleAuthResponse(resMessage);
        }

        @SuppressWarnings("unchecked")
        public void handleAuthResponse(AuthResMessage message) {
            //认证成功
            if (message.isAuthed()) {
                // The key goes into a static field that DispatchingActionListener reads to decrypt
                // every later encrypted body, so it must be set before those bodies arrive.
                AbsMessage.sEncryKey = message.getEncryKey();
                AuthStatusCallback authListener = ServiceLocator.getService(AuthStatusCallback.class);
                if (authListener != null)
                    authListener.onSuccess(authInfo.getToken());
            } else {
                //服务器token授权失败
                AuthStatusCallback authListener = ServiceLocator.getService(AuthStatusCallback.class);
                if (authListener != null) {
                    // Only codes 2 and 5 reach the listener; any other failure code produces no
                    // callback.
                    if (message.getCode() == 2) {
                        authListener.onTokenInvalid();
                    } else if (message.getCode() == 5) {
                        authListener.onKicked();
                    }
                }
            }
            // Runs after both success and failure: the pulse packet is built from the same config,
            // and the pulse loop is started.
            connectionManager.getPulseManager()
                    .setPulseSendable(new PluseMessage(authInfo.getAppId(), authInfo.getUserId(), authInfo.getAppKey()));
            connectionManager.getPulseManager().pulse();
        }
    };
    private MessageReceiver<PluseResMessage> pulseReceiver = new MessageReceiver<PluseResMessage>() {
        @Override
        public void onReceive(PluseResMessage message) {
            handlePulseResponse(message);
        }

        public void handlePulseResponse(PluseResMessage message) {

            // Called once per pulse reply; the reply's contents are not read, only its arrival is
            // reported.
            connectionManager.getPulseManager().feed();
        }
    };

    @Override
    public void addProvider(Provider provider) {
        // Inserting at index 0 keeps the newest provider first. With the default provider present,
        // adding A and then B gives [B, A, default], so the default provider's receivers run last.
        providers.add(0, provider);
    }

    @Override
    public void removeProvider(Provider provider) {
        // Removes the first equal entry; removing a provider that is not present changes nothing.
        providers.remove(provider);
    }

    @Override
    public List<Provider> getProviders() {
        // Hands out the live list, not a copy, so the dispatcher always sees the current
        // registrations.
        return providers;
    }

    /**
     * Returns the list stored under the exact class key, creating and storing an empty one on
     * first use, so repeated calls for one class append to the same list.
     */
    public List<MessageReceiver> getOrCreateReceivers(Map<Class, List<MessageReceiver>> receiversByClass, Class o) {
        List<MessageReceiver> receiverList = receiversByClass.get(o);
        if (receiverList == null) {
            receiverList = new ArrayList<>();
            receiversByClass.put(o, receiverList);
        }
        return receiverList;
    }

    /**
     * Maps the three internal message types to the receivers above. Any other class gets null from
     * getReceivers, which the dispatcher skips. Keys are exact classes, so subclasses are not
     * matched. Because valid always returns true, this provider is never skipped.
     */
    private class DefaultProvider implements Provider {

        Map<Class, List<MessageReceiver>> receiversByClass;

        public DefaultProvider() {
            receiversByClass = new HashMap<Class, List<MessageReceiver>>();
            getOrCreateReceivers(receiversByClass, ConnectionEvent.class)
                    .add(connectionReceiver);
            getOrCreateReceivers(receiversByClass, AuthResMessage.class)
                    .add(authReceiver);
            getOrCreateReceivers(receiversByClass, PluseResMessage.class)
                    .add(pulseReceiver);
        }

        @Override
        public List<MessageReceiver> getReceivers(Class o) {
            return receiversByClass.get(o);
        }

        @Override
        public boolean valid() {
            return true;
        }
    }
}
