/*
 * Builds a tinted drawable: loads the resource through AppCompat, wraps it with DrawableCompat,
 * then tints it with the color a theme attribute resolves to.
 */
package com.fenvevo.base.common.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat

fun getColoredDrawable(context: Context, @DrawableRes drawableResId: Int, @AttrRes colorAttributeResId: Int): Drawable {
    // The !! throws if no drawable loads.
    val backport = AppCompatResources.getDrawable(context, drawableResId)!!
    val drawable = DrawableCompat.wrap(backport)
    val tint = ThemeUtils.getColorFromThemeAttribute(colorAttributeResId, context)
    DrawableCompat.setTint(drawable, tint)
    return drawable
}
