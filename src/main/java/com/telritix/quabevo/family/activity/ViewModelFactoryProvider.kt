/*
 * Supplies the activity's default ViewModel factory as a no-argument function, read on every
 * invocation rather than at construction.
 */
package com.telritix.quabevo.family.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
