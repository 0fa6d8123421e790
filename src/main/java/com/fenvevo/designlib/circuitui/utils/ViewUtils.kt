/*
 * Converts between px, sp and dp with a Resources' display metrics, loads drawables and tints
 * them, reads a color or a dimension from the current theme, and toggles view visibility. Both
 * getDrawableWithColorStateList overloads hand the drawable to applyColorStateListOnDrawable,
 * which wraps and mutates it before setting the tint list. When a drawable resource cannot be
 * loaded, checkNotNull throws an IllegalStateException with a short message instead of returning
 * null.
 */
@file:JvmName("ViewUtils")

package com.fenvevo.designlib.circuitui.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View

import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

/**
 * Divides by the scaled density, so 30 px at a scaledDensity of 1.5 gives 20 sp.
 */
internal fun pxToSp(
    resources: Resources,
    px: Float
): Float = px / resources.scaledDensity()

/**
 * Converting dp (density pixel) to px (raw pixel) on screen.
 */
internal fun dpToPx(resources: Resources, dp: Int): Float {
    // For example, 8 dp at a density of 2.0 gives 16f px, and the result is not rounded.
    return dp * resources.displayMetrics.density
}

/**
 * Falls back to 1 when scaledDensity is 0 so that pxToSp does not divide by zero.
 */
private fun Resources.scaledDensity(): Float {
    val density = displayMetrics.scaledDensity
    return if (density != 0F) density else 1F
}

/**
 * The loaded drawable is wrapped with DrawableCompat so that it can take a tint later.
 */
internal fun getDrawable(context: Context, @DrawableRes drawableRes: Int): Drawable {
    return checkNotNull(AppCompatResources.getDrawable(context, drawableRes)) {
        "Unable to resolve drawable"
    }.let { DrawableCompat.wrap(it) }
}

internal fun getDrawableWithColorStateList(
    context: Context,
    @DrawableRes drawableResId: Int,
    @ColorRes colorResId: Int,
): Drawable {
    // Only vector resources are accepted here, because the drawable is built with
    // VectorDrawableCompat.create.
    return applyColorStateListOnDrawable(
        context = context,
        drawable = checkNotNull(
            VectorDrawableCompat.create(context.resources, drawableResId, null)
        ) {
            "Unable to resolve vector drawable"
        },
        colorResId = colorResId
    )
}

/**
 * A null drawable gives null back instead of throwing.
 */
internal fun getDrawableWithColorStateList(
    context: Context,
    drawable: Drawable?,
    @ColorRes colorResId: Int,
): Drawable? = drawable?.let {
    applyColorStateListOnDrawable(
        context = context,
        drawable = it,
        colorResId = colorResId
    )
}

internal fun applyColorStateListOnDrawable(
    context: Context,
    drawable: Drawable,
    @ColorRes colorResId: Int,
): Drawable = DrawableCompat.wrap(drawable).mutate().also {
    DrawableCompat.setTintList(it, AppCompatResources.getColorStateList(context, colorResId))
}

internal fun getColorFromAttr(
    context: Context,
    @AttrRes attrResId: Int
): Int = TypedValue().let { tv ->
    context.theme.resolveAttribute(attrResId, tv, true)
    // Because resolveRefs is true, references are followed and data holds the final resolved
    // value.
    tv.data
}

internal fun obtainDimenAttributeValueInPx(context: Context, attrRes: Int): Float {
    // The attribute goes into a one-element array, so index 0 reads it, and -1f comes back when
    // the theme does not define it.
    val typedArray = context.obtainStyledAttributes(intArrayOf(attrRes))
    try {
        return typedArray.getDimension(0, -1f)
    } finally {
        // Recycling in finally releases the TypedArray even if getDimension throws.
        typedArray.recycle()
    }
}

internal fun View.visible(isVisible: Boolean) {
    // false sets GONE rather than INVISIBLE, so the view also gives up its layout space.
    visibility = if (isVisible) View.VISIBLE else View.GONE
}
