/*
 * Relays RadioGroup checked changes to the ProductPackageActivity given at construction, by
 * calling its onRadioChecked with the same group and id.
 */
package com.telritix.quabevo.room.product;

import android.widget.RadioGroup;

class ProductPackageCheckedListener implements RadioGroup.OnCheckedChangeListener {

    private final ProductPackageActivity activity;

    public ProductPackageCheckedListener(ProductPackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.onRadioChecked(group, checkedId);
    }
}
