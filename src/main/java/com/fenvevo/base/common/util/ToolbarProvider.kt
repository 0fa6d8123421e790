package com.fenvevo.base.common.util

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

/**
 * Finds the [Toolbar] of the [ToolbarProvider] returned by [findToolbarProvider] for this [Fragment].
 *
 * If the [ToolbarProvider] of this [Fragment] decides not to pass any [Toolbar]
 * instance, this method will return [null].
 */
fun <T : Toolbar> Fragment.findToolbar(): T? {
    // T is erased, so this cast only checks for Toolbar. A wrong subtype fails later as a
    // ClassCastException where the caller uses the result.
    return this.findToolbarProvider()?.toolbarConfiguration?.toolbar as? T
}

/**
 * Returns the first [ToolbarProvider] found by searching in the following order:
 *  - Current [Fragment]'s host activity
 *  - Current [Fragment] itself
 *  - Current [Fragment]'s parent and so on, until the top-level [Fragment] is reached.
 *
 * IMPORTANT: Be aware that a provider is not guaranteed. It may return null if not found.
 */
fun Fragment.findToolbarProvider(): ToolbarProvider? {
    // The activity is checked first, then each parent in turn, and the search ends with null at
    // the top-level fragment. requireActivity throws when the fragment is detached.
    return when {
        requireActivity() is ToolbarProvider -> requireActivity() as ToolbarProvider
        this is ToolbarProvider -> this
        else -> parentFragment?.findToolbarProvider()
    }
}
