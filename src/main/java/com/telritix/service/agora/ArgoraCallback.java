/*
 * Callback registered per key through IArgoraService.setCallback, receiving one string result.
 */
package com.telritix.service.agora;

public interface ArgoraCallback {
    void onResult(String result);
}
