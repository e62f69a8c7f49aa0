/*
 * Receives authentication outcomes: an error code, a success token, an invalid token, or a kick.
 */
package com.telritix.quabevo.message.api;

public interface AuthListener {

    void onError(AuthStatusCallback.ErrorCode errorCode);

    void onSuccess(String token);

    void onTokenInvalid();

    void onKicked();
}
