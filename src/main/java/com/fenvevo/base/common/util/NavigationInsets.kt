/*
 * Holds a bottom navigation inset in pixels, zero by default.
 */
package com.fenvevo.base.common.util

data class NavigationInsets(
    val bottomInPixels: Int = 0
)
