package com.fenvevo.base.common.extensions

import android.app.Activity

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/**
* A lazy delegate for an [Activity] which is initialized when the delegate is first called.
*
* @param key the key of the intent extra that this delegate reads
* @return the initialized value of type [T]
*/
inline fun <reified T> Activity.extra(key: String) = lazy {
    // Throws when the extra is missing or not of type T, but only on first access of the lazy
    // value, not at declaration.
    intent.extras?.get(key) as? T ?: throw IllegalArgumentException("didn't find extra with key $key")
}

/**
 * Throws ClassCastException if the fragment with this id is missing or is not a NavHostFragment.
 */
fun AppCompatActivity.getNavController(@IdRes id: Int): NavController = (supportFragmentManager.findFragmentById(id) as NavHostFragment)
    .navController

/**
 * The observer is bound to this owner's lifecycle, so callbacks stop once it is destroyed.
 */
fun <T> LifecycleOwner.observe(liveData: LiveData<T>, callback: (T) -> Unit) = liveData.observe(this, Observer { callback(it) })
