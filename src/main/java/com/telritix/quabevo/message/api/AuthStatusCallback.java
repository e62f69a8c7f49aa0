package com.telritix.quabevo.message.api;

/**
 * Outcome of the socket login (the auth reply), as MessageSender reports it; SocketManager passes
 * it on to the registered AuthListener.
 */
public interface AuthStatusCallback {

    void onSuccess(String token);

    /** The server refused the token (auth reply code 2). */
    void onTokenInvalid();

    /** The session was taken over by another login (auth reply code 5). */
    void onKicked();

    void onAuthError(ErrorCode errorCode);

    /** Reasons an auth attempt failed (the server sends none beyond the two above). */
    enum ErrorCode {
    }
}
