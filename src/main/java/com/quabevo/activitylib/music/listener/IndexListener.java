/*
 * Callback interface that receives a changed integer index.
 */
package com.quabevo.activitylib.music.listener;

public interface IndexListener {

    void onIndexChanged(int index);

}
