package com.fenvevo.base.common.util

import androidx.fragment.app.Fragment

/**
 * Returns the first [InsetProvider] found by searching in the following order:
 *  - Current [Fragment]'s host activity
 *  - Current [Fragment] itself
 *  - Current [Fragment]'s parent and so on, until the top-level [Fragment] is reached.
 */
fun Fragment.findInsetProvider(): InsetProvider? {
    // The activity wins even if this fragment implements InsetProvider. requireActivity throws
    // when the fragment is detached.
    return when {
        requireActivity() is InsetProvider -> requireActivity() as InsetProvider
        this is InsetProvider -> this
        else -> parentFragment?.findInsetProvider()
    }
}
