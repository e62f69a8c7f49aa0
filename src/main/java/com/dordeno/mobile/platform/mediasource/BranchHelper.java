/*
 * Creates or fetches Branch's auto-instance singleton from the given Android context.
 */
package com.dordeno.mobile.platform.mediasource;

import android.content.Context;

import io.branch.referral.Branch;

class BranchHelper {
    static void init(Context context) {
        Branch.getAutoInstance(context);
    }
}
