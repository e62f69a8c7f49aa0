/*
 * Text-change callback that reads the long text field and shows its length out of 300.
 */
package com.telritix.quabevo.family.activity

import android.text.Editable

class LongTextCountListener(private val activity: FamilyCreateActivity) : (Editable?) -> Unit {
    override fun invoke(editable: Editable?) {
        activity.binding.tvLongTextCount.text = activity.binding.etLongText.text.length.toString() + "/300"
    }
}
