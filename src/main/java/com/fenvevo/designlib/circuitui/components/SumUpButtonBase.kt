/*
 * Base MaterialButton that sets its height from a theme attribute picked by size, normalizes text
 * casing and limits where an icon may sit. Every constructor runs init, which applies single-line
 * bold text and the width limits from theme and dimension resources. Subclasses supply
 * getTextColorRes, which each onMeasure uses to re-tint the icon, or the trailing chevron when
 * isWithExtraOptions is set.
 */
package com.fenvevo.designlib.circuitui.components

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

import com.google.android.material.button.MaterialButton
import com.fenvevo.android.logging.Log
import com.fenvevo.designlib.circuitui.R
import com.fenvevo.designlib.circuitui.extensions.getDimensionAsInt
import com.fenvevo.designlib.circuitui.utils.getDrawable
import com.fenvevo.designlib.circuitui.utils.obtainDimenAttributeValueInPx
import com.fenvevo.designlib.circuitui.utils.pxToSp

abstract class SumUpButtonBase : MaterialButton {

    companion object {
        private const val MAX_TEXT_LENGTH = 20
        private const val MAX_LINES = 1
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        init()
    }

    protected var isWithExtraOptions = false
        set(value) {
            field = value
            if (!value) return
            // Setting the flag to true installs the chevron at once instead of waiting for the
            // next measure pass.
            updateExtraOptionIcon()
        }

    /**
     * The initial GIGA value bypasses the setter, so no padding is applied until setButtonSize is
     * called.
     */
    protected open var size = ButtonSize.GIGA
        set(value) {
            field = value
            // Applies the size's margin dimension as equal left and right padding, with zero top
            // and bottom padding.
            setPadding(context.getDimensionAsInt(value.margin))
        }

    // Text written fully in upper case is lower-cased first, then only the first letter is capitalized
    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // For example, "PAY NOW" equals its upper case, so it becomes "pay now" and then "Pay
        // now". "Pay NOW" differs from its upper case, so it stays "Pay NOW". A null text is
        // turned into the string "null" and shown as "Null".
        val value = when (text.toString().toUpperCase()) {
            text.toString() -> text.toString().toLowerCase()
            else -> text.toString()
        }
        super.setText(value.capitalize(), type)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightPixels = obtainDimenAttributeValueInPx(
            context,
            when (size) {
                ButtonSize.GIGA -> R.attr.sumupButtonHeightGiga
                ButtonSize.KILO -> R.attr.sumupButtonHeightKilo
            }
        )

        super.onMeasure(
            widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(heightPixels.toInt(), View.MeasureSpec.EXACTLY)
        )

        // Runs after every measure, so icon padding and tint follow the subclass's current text
        // color.
        updateIconConfiguration(getTextColorRes())
    }

    override fun setIconGravity(iconGravity: Int) {
        // This check comes first, so on KILO buttons even the chevron's END gravity from
        // updateExtraOptionIcon is refused.
        if (size == ButtonSize.KILO) {
            Log.e("Cannot use icon for buttons with Kilo size")
            return
        }
        if ((iconGravity == ICON_GRAVITY_END || iconGravity == ICON_GRAVITY_TEXT_END) &&
            !isWithExtraOptions
        ) {
            Log.e("Cannot use an icon at the right of a button. If you want to show a chevron for more options use the `sumupButtonWithExtraOptions` attribute.")
            return
        }
        super.setIconGravity(iconGravity)
    }

    abstract fun getTextColorRes(): Int

    private fun init() {
        isAllCaps = false
        isClickable = true
        isFocusable = true

        maxLines = MAX_LINES
        // Only logs; the text is not shortened.
        if (text.length > MAX_TEXT_LENGTH) {
            Log.e("Button text cannot exceed $MAX_TEXT_LENGTH characters")
        }
        // The theme value is in pixels but the textSize setter expects sp, hence the conversion.
        textSize = pxToSp(
            resources,
            obtainDimenAttributeValueInPx(context, R.attr.sumupButtonTextSize)
        )
        typeface = Typeface.DEFAULT_BOLD

        maxWidth =
            obtainDimenAttributeValueInPx(context, R.attr.sumupButtonMaxWidth).toInt()
        setButtonMinWidth(context.getDimensionAsInt(R.dimen.button_min_width))

        // Removes the default press elevation animation.
        stateListAnimator = null

        gravity = Gravity.CENTER
    }

    protected fun setPadding(padding: Int) {
        setPadding(padding, 0, padding, 0)
    }

    fun setButtonSize(buttonSize: ButtonSize) {
        size = buttonSize
    }

    protected fun setButtonMinWidth(width: Int) {
        minWidth = width
        // Sets both the TextView minWidth and the View minimumWidth, since measuring honours both.
        minimumWidth = width
    }

    protected fun updateTextColor(@ColorRes colorRes: Int) {
        setTextColor(AppCompatResources.getColorStateList(context, colorRes))
    }

    protected fun updateIconConfiguration(@ColorRes colorRes: Int) {
        iconPadding = context.getDimensionAsInt(R.dimen.button_icon_text_margin_giga)
        updateIconColor(colorRes)
    }

    protected fun updateIconColor(@ColorRes colorRes: Int) {
        // With extra options the chevron tint from getTextColorRes wins and colorRes is ignored.
        if (isWithExtraOptions) {
            updateExtraOptionIcon()
            return
        }
        iconTint = AppCompatResources.getColorStateList(context, colorRes)
    }

    protected fun updateBackground(@DrawableRes drawableRes: Int) {
        background = getDrawable(context, drawableRes)
    }

    private fun updateExtraOptionIcon() {
        icon = getDrawable(context, R.drawable.sumup_ic_chevron_down_24)
        iconTint = AppCompatResources.getColorStateList(context, this.getTextColorRes())
        iconGravity = ICON_GRAVITY_END
    }

    /**
     * margin holds a dimension resource id, not a pixel value.
     */
    enum class ButtonSize(val margin: Int) {
        GIGA(R.dimen.button_margin_giga),
        KILO(R.dimen.button_margin_kilo)
    }
}
