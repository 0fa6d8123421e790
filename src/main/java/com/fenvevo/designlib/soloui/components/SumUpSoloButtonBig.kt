/*
 * A fixed-height, clickable FrameLayout button that inflates its own layout and shows a bold main
 * text with an optional smaller subtle text. Every constructor ends in the three-argument one.
 * That constructor inflates the layout, styles both text views, then reads the XML attributes. It
 * applies those attributes through the same public setters that callers use, so XML and code take
 * one path. The button type picks a color state list for both texts and a background drawable, and
 * the enabled state is pushed down to both text views so those state lists can react.
 */
package com.fenvevo.designlib.soloui.components

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources

import com.fenvevo.designlib.circuitui.extensions.getDimensionAsInt
import com.fenvevo.designlib.circuitui.models.SumUpButtonType
import com.fenvevo.designlib.circuitui.models.getButtonTypeFromIndex
import com.fenvevo.designlib.circuitui.utils.getDrawable
import com.fenvevo.designlib.circuitui.utils.pxToSp
import com.fenvevo.designlib.soloui.R
import com.fenvevo.designlib.soloui.extensions.text

/**
 * Big button with a main text and an optional subtle text.
 */
class SumUpSoloButtonBig : FrameLayout {

    /**
     * Resolved on first access, which first happens in styleComponent after the constructor has
     * inflated the layout.
     */
    private val tvMain by lazy { tvMainInit() }
    private val tvSubtle by lazy { tvSubtleInit() }

    /**
     * Holds the last type passed to setButtonType; extractAttributes always replaces this starting
     * value, falling back to index 0 when the attribute is absent.
     */
    private var buttonType: SumUpButtonType = SumUpButtonType.PRIMARY

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Order matters: inflate, then styling (which hides the subtle text), then attributes,
        // whose setSubtleText can show it again; swapping the last two would leave a supplied
        // subtle text hidden.
        inflate(context, R.layout.sumup_solo_ui_button_layout, this)

        styleComponent()
        extractAttributes(attrs, defStyleAttr)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is forced to the big button dimension with EXACTLY, so any layout_height or
        // parent constraint is ignored, while width is measured as requested.
        val height = resources.getDimension(R.dimen.solo_ui_button_big_height).toInt()
        val heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun styleComponent() {
        isClickable = true
        isFocusable = true

        // The horizontal margin dimension becomes left and right padding; vertical padding is
        // zero.
        setPadding(context.getDimensionAsInt(R.dimen.solo_ui_button_big_margin_horizontal), 0,
            context.getDimensionAsInt(R.dimen.solo_ui_button_big_margin_horizontal), 0)

        tvMain.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.CENTER_HORIZONTAL }

        tvMain.apply {
            maxLines = MAX_LINES
            includeFontPadding = false
            // TextView.textSize is taken in sp, so the pixel dimension is converted first; passing
            // raw pixels would be scaled again by the display density.
            textSize = pxToSp(tvMain.resources,
                resources.getDimension(R.dimen.solo_ui_button_big_text_size))
            typeface = Typeface.DEFAULT_BOLD
            setTextIsSelectable(false)
        }

        tvSubtle.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.CENTER_HORIZONTAL }

        tvSubtle.apply {
            maxLines = MAX_LINES
            includeFontPadding = false
            textSize = pxToSp(tvSubtle.resources,
                resources.getDimension(R.dimen.solo_ui_button_big_subtle_text_size))
            // Hidden by default; only setSubtleText with non-empty text makes it visible.
            visibility = View.GONE
            setTextIsSelectable(false)
        }
    }

    private fun extractAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        // defStyleAttr is passed so a theme attribute can supply defaults; no default style
        // resource is given.
        val typedArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.SumUpButtonSoloBig, defStyleAttr,
                0)

        try {
            typedArray.apply {
                setText(getString(R.styleable.SumUpButtonSoloBig_android_text))

                setSubtleText(getString(R.styleable.SumUpButtonSoloBig_sumupButtonSoloBigSubtleText))

                getInt(R.styleable.SumUpButtonSoloBig_sumupButtonType, 0).let {
                    setButtonType(getButtonTypeFromIndex(it))
                }

                // The current isEnabled is the fallback, so a missing attribute keeps the existing
                // state; the assignment goes through the overridden setEnabled.
                isEnabled =
                    getBoolean(R.styleable.SumUpButtonSoloBig_android_enabled, isEnabled)
            }
        } finally {
            // Recycled in finally so the TypedArray is returned even when a setter throws.
            typedArray.recycle()
        }
    }

    /**
     * Copying the state to both text views lets their color state lists switch to the disabled
     * colors.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        tvMain.isEnabled = enabled
        tvSubtle.isEnabled = enabled
    }

    private fun setButtonType(type: SumUpButtonType) {
        buttonType = type
        updateTextColor(type.textColorRes)
        updateBackground(type.backgroundDrawableRes)
    }

    private fun updateTextColor(@ColorRes colorRes: Int) {
        tvMain.setTextColor(AppCompatResources.getColorStateList(context, colorRes))
        tvSubtle.setTextColor(AppCompatResources.getColorStateList(context, colorRes))
    }

    private fun updateBackground(@DrawableRes drawableRes: Int) {
        background = getDrawable(context, drawableRes)
    }

    fun setText(text: String?) {
        tvMain.text(text)
    }

    fun setText(@StringRes stringRes: Int) {
        tvMain.text(resources.getString(stringRes))
    }

    fun setSubtleText(text: String?) {
        tvSubtle.text(text)
        // Null and empty both hide the view, so clearing the subtle text also frees its space.
        tvSubtle.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setSubtleText(@StringRes stringRes: Int) {
        val text = resources.getString(stringRes)
        tvSubtle.text(text)
        // A resource string is not null here, so only emptiness decides; an empty resource hides
        // the view.
        tvSubtle.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        private const val MAX_LINES = 1
    }
}
