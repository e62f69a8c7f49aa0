/*
 * Text-change callback that shows the short text field's length out of 8, then has the activity
 * recheck its input.
 */
package com.telritix.quabevo.family.activity

import android.text.Editable

class ShortTextCountListener(private val activity: FamilyCreateActivity) : (Editable?) -> Unit {
    override fun invoke(editable: Editable?) {
        activity.binding.tvShortTextCount.text = activity.binding.etShortText.text.length.toString() + "/8"
        activity.onInputChanged()
    }
}
