/*
 * Restricts an editable field to a decimal number. Each edit is applied to a copy of the current
 * text, and the edit is rejected unless the result still matches the decimal pattern.
 */
package com.fenvevo.base.common.util.view

import android.text.InputFilter
import android.text.Spanned
import android.text.method.DigitsKeyListener
import java.text.DecimalFormatSymbols
import java.util.regex.Matcher
import java.util.regex.Pattern

class DecimalDigitsInputFilter(decimalPlaces: Int) : InputFilter {

    private val separator: Char by lazy {
        DecimalFormatSymbols.getInstance().decimalSeparator
    }

    private val decimalsPattern: Pattern by lazy {
        // Either up to 15 digits with an optional separator and up to decimalPlaces digits after
        // it, or a lone separator. With 2 places "12.34" passes and "12.345" fails.
        Pattern.compile("[0-9]{0,15}(([$separator][0-9]{0,$decimalPlaces})?)|([$separator])?")
    }

    val digitsKeyListener: DigitsKeyListener by lazy {
        DigitsKeyListener.getInstance("0123456789.,")
    }

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        if (dest != null) {
            // Builds the text as it would read after the edit, since the pattern must hold for the
            // whole field, not for the inserted part alone.
            val newString = StringBuilder(dest).replace(dstart, dend, source?.subSequence(start, end)?.toString() ?: "")
            val matcher: Matcher = decimalsPattern.matcher(newString)
            if (!matcher.matches()) {
                // Returning "" drops the edit, while null keeps the source as typed.
                return ""
            }
        }
        return null
    }
}
