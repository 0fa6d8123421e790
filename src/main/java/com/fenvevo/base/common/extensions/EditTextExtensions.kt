/*
 * Helpers for text input that read an Editable as a string, cap the text length, and show the soft
 * keyboard.
 */
package com.fenvevo.base.common.extensions

import android.text.Editable
import android.text.InputFilter
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.core.content.ContextCompat

/**
 * A null Editable yields an empty string.
 */
fun Editable?.getText() = this?.toString().orEmpty()

/**
 * Set max allowed length for the text and omit the rest.
 */
fun EditText.maxLength(maxLength: Int) {
    // Values below 1 are rejected, and the assignment replaces any filters already set on the
    // field.
    if (maxLength < 1) throw IllegalArgumentException("The maxLength parameter cannot be less than 1")
    filters = arrayOf(InputFilter.LengthFilter(maxLength))
}

fun EditText.showKeyboard() {
    // Posting runs the focus and keyboard request later, on the view's message queue.
    post {
        requestFocus()
        val inputMethodManager = ContextCompat.getSystemService(context, InputMethodManager::class.java)
            ?: return@post
        inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}
