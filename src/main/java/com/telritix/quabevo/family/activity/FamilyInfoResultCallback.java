/*
 * Activity-result callback that casts the delivered result to ActivityResult and passes it, with
 * the stored activity, to FamilyInfoActivity.onFamilyEditResult. Any other result type throws
 * ClassCastException.
 */
package com.telritix.quabevo.family.activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

class FamilyInfoResultCallback implements ActivityResultCallback {
    private final FamilyInfoActivity activity;

    public FamilyInfoResultCallback(FamilyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        FamilyInfoActivity.onFamilyEditResult(activity, (ActivityResult) result);
    }
}
