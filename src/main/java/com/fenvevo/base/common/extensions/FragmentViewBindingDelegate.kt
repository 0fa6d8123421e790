/*
 * Holds a Fragment's view binding, builds it on first read, and releases it when the view
 * lifecycle ends. getValue needs the view to exist, so it must not be called before the view is
 * created. It registers an observer on the view lifecycle and then caches the factory result. The
 * observer's onDestroy clears that cache.
 */
package com.fenvevo.base.common.extensions

import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Lazily creates the view binding and releases it after the view lifecycle is destroyed.
 */
class FragmentViewBindingDelegate<T : ViewBinding>(
    private val viewBindingFactory: (View) -> T
) : ReadOnlyProperty<Fragment, T> {
    private var viewBinding: T? = null
    private val lifecycleObserver = BindingLifecycleObserver()

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        return viewBinding ?: run {
            val view = thisRef.requireView()
            thisRef.viewLifecycleOwner.lifecycle.addObserver(lifecycleObserver)
            val binding = viewBindingFactory(view)
            viewBinding = binding
            binding
        }
    }

    inner class BindingLifecycleObserver : DefaultLifecycleObserver {
        private val mainHandler = Handler(Looper.getMainLooper())

        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            // Clearing is posted to the main thread, so the binding can still be read until the
            // current destroy callbacks finish.
            mainHandler.post { viewBinding = null }
        }
    }
}
