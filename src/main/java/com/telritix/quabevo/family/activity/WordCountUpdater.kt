/*
 * Refreshes the counter label with contentEdit's current character count over 300; the passed
 * Editable itself is ignored.
 */
package com.telritix.quabevo.family.activity

import android.text.Editable

class WordCountUpdater(private val activity: EditFamilyInfoActivity) : Function1<Editable?, Unit> {
    override fun invoke(editable: Editable?) {
        activity.binding.countText.text = "${activity.binding.contentEdit.text.length}/300"
    }
}
