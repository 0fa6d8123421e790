package com.fenvevo.base.common.extensions

import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding

/**
 * The lifecycle scope of the Fragment's view lifecycle owner.
 */
val Fragment.viewScope get() = this.viewLifecycleOwner.lifecycleScope

fun Fragment.navigateUpOrFinish() {
    // navigateUp returns false at the graph's start destination, so the activity is closed
    // instead.
    if (!this.findNavController().navigateUp()) {
        requireActivity().finish()
    }
}

/**
 * Creates a view binding delegate that is cleared when the Fragment's view is destroyed.
 */
fun <T : ViewBinding> Fragment.viewBinding(viewBindingFactory: (View) -> T) =
    FragmentViewBindingDelegate(viewBindingFactory)
