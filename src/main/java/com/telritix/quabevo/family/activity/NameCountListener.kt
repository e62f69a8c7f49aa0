/*
 * Text-change callback that shows the name field's length out of 20, then has the activity recheck
 * its input.
 */
package com.telritix.quabevo.family.activity

import android.text.Editable

class NameCountListener(private val activity: FamilyCreateActivity) : (Editable?) -> Unit {
    override fun invoke(editable: Editable?) {
        activity.binding.tvName.text = activity.binding.etName.text.length.toString() + "/20"
        activity.onInputChanged()
    }
}
