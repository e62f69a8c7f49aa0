/*
 * Runnable holding a FamilyCreateActivity and an e value, both fixed at construction. When run, it
 * passes them to FamilyCreateActivity.onPhotoTaken on whichever thread executes it.
 */
package com.telritix.quabevo.family.activity;

import org.devio.takephoto.model.e;

class FamilyCreatePhotoRunnable implements Runnable {
    private final FamilyCreateActivity activity;

    private final e photo;

    public FamilyCreatePhotoRunnable(FamilyCreateActivity activity, e photo) {
        this.activity = activity;
        this.photo = photo;
    }

    @Override
    public void run() {
        FamilyCreateActivity.onPhotoTaken(activity, photo);
    }
}
