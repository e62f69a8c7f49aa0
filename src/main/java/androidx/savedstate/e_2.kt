/*
 * Declares a hidden, binary-only View extension that returns the SavedStateRegistryOwner attached
 * to the view tree, if any, by delegating to ViewTreeSavedStateRegistryOwner.get.
 */
@file:JvmName("e_2")

package androidx.savedstate

import android.view.View

@Deprecated(
    level = DeprecationLevel.HIDDEN,
    message = "Replaced by View.findViewTreeSavedStateRegistryOwner() from savedstate module",
    replaceWith = ReplaceWith("findViewTreeSavedStateRegistryOwner()", imports = ["androidx.savedstate.findViewTreeSavedStateRegistryOwner"])
)
public fun View.a(): SavedStateRegistryOwner? {
	return ViewTreeSavedStateRegistryOwner.get(this)
}
