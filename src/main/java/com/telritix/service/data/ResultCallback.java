/*
 * Two-outcome callback: onSuccess with no data, or onFails with a message.
 */
package com.telritix.service.data;

public interface ResultCallback {
     void onSuccess();
     void onFails(String msg);
}
