/*
 * Reads a dimension resource in pixels and cuts off the fraction to give an Int.
 */
package com.fenvevo.designlib.circuitui.extensions

import android.content.Context

import androidx.annotation.DimenRes

internal fun Context.getDimensionAsInt(@DimenRes dimenRes: Int): Int = resources.getDimension(
    dimenRes
).toInt()
