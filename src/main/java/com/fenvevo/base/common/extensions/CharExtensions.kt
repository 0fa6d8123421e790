/*
 * Tells whether a character is either the decimal or the monetary decimal separator of a locale.
 */
package com.fenvevo.base.common.extensions

import java.text.DecimalFormatSymbols
import java.util.Locale

fun Char.isDecimalSeparator(locale: Locale = Locale.getDefault()): Boolean {
    val symbols = DecimalFormatSymbols(locale)
    return setOf(symbols.decimalSeparator, symbols.monetaryDecimalSeparator).contains(this)
}
