/*
 * Returns the given activity's own ViewModelStore on each call, so ViewModels resolved through it
 * belong to that activity.
 */
package com.telritix.quabevo.family.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class FamilyCreateActivityStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
