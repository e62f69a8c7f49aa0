/*
 * Runnable that stores a path and an activity and, when run, passes them in that order to
 * FamilyCreateActivity.UploadCallback.showUploadError.
 */
package com.telritix.quabevo.family.activity;

class FamilyCreateSaveRunnable implements Runnable {
    private final FamilyCreateActivity activity;
    private final String path;

    public FamilyCreateSaveRunnable(String path, FamilyCreateActivity activity) {
        this.path = path;
        this.activity = activity;
    }

    @Override
    public void run() {
        FamilyCreateActivity.UploadCallback.showUploadError(path, activity);
    }
}
