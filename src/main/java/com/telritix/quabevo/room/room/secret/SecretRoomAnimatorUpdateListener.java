/*
 * Forwards each frame update of a ValueAnimator to
 * SecretRoomActivity.AnimateUpdater.onAnimateUpdate, passing the activity and the index fixed at
 * construction, so each instance serves exactly one index.
 */
package com.telritix.quabevo.room.room.secret;

import android.animation.ValueAnimator;

class SecretRoomAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final SecretRoomActivity activity;
    private final int index;

    public SecretRoomAnimatorUpdateListener(SecretRoomActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        SecretRoomActivity.AnimateUpdater.onAnimateUpdate(activity, index, animation);
    }
}
