/*
 * Callback that passes the new integer index whenever an index changes.
 */
package com.quabevo.activitylib.luckybox.callback;

public interface IndexListener {
    void onIndexChanged(int index);
}
