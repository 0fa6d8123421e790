/*
 * Hides the soft keyboard from this text field's window, and does nothing when the input method
 * service is unavailable.
 */
package com.fenvevo.base.common.extensions

import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat

import com.fenvevo.designlib.circuitui.components.SumUpTextField

fun SumUpTextField.hideKeyboard() {
    val inputMethodManager = ContextCompat.getSystemService(context, InputMethodManager::class.java) ?: return
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}
