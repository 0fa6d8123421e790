package com.fenvevo.base.common.util

import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * Formats the amount of currency in a typical decimal notation.
 *
 * ⚠️ Do not use this method for formatting a monetary amount of a specific currency.
 * The decimal notation may vary based on device locale!
 *
 * Example:
 *
 * 1234.56789.formatAmountDecimal(2) = "1234.57"
 */
fun BigDecimal.formatAmountDecimal(decimalPlaces: Int): String {
    // The default locale sets the decimal separator. With grouping off, 1234.5 at two places gives
    // "1234.50", not "1,234.50".
    val decimalFormat = DecimalFormat.getInstance().apply {
        isGroupingUsed = false
        minimumFractionDigits = decimalPlaces
        maximumFractionDigits = decimalPlaces
    }
    return decimalFormat.format(this)
}

fun BigDecimal.formatAmountDecimal(currencyCode: String): String? {
    // Any exception from looking up the decimal places or from formatting gives null instead.
    return runCatching {
        formatAmountDecimal(LocalMoneyFormatUtils.getDecimalPlaces(currencyCode))
    }.getOrNull()
}

/**
 * Parses the big decimal from the decimal float string using the device locale and returns the result.
 * If it couldn't be parsed, then null is returned.
 *
 * Parsing is done with [DecimalFormat.isParseBigDecimal] enabled, so the parsed
 * number is a BigDecimal.
 */
fun String.parseBigDecimal(): BigDecimal? {
    return runCatching {
        // Both a failed cast and a failed parse end up as null. parse(String) may stop early, so
        // "12abc" still gives 12.
        val decimalFormat = (DecimalFormat.getInstance() as DecimalFormat).apply {
            isParseBigDecimal = true
        }

        decimalFormat.parse(this) as BigDecimal
    }.getOrNull()
}
