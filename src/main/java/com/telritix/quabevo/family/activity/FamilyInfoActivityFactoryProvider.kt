/*
 * Supplies the given activity's default ViewModel factory on each call, letting callers resolve it
 * only when needed.
 */
package com.telritix.quabevo.family.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class FamilyInfoActivityFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
