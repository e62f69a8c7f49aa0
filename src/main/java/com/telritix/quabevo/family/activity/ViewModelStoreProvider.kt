/*
 * Supplies the activity's ViewModelStore as a no-argument function, fetched afresh on each call.
 */
package com.telritix.quabevo.family.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
