/*
 * Shows a small badge of text whose colors and background come from a SumUpBadgeStyle chosen by an
 * XML attribute. The constructor reads the style first, then setupView applies the text
 * appearance, minimum size, centering, style colors and padding, and last cuts the text to three
 * characters.
 */
package com.fenvevo.designlib.circuitui.components

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.AttrRes
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.TextViewCompat
import com.google.android.material.textview.MaterialTextView
import com.fenvevo.android.logging.Log
import com.fenvevo.designlib.circuitui.R
import com.fenvevo.designlib.circuitui.models.SumUpBadgeStyle
import com.fenvevo.designlib.circuitui.utils.dpToPx
import com.fenvevo.designlib.circuitui.utils.getColorFromAttr
import com.fenvevo.designlib.circuitui.utils.getDrawable

class SumUpBadge @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : MaterialTextView(context, attributes, defStyleAttr) {
    private var style: SumUpBadgeStyle = SumUpBadgeStyle.Neutral

    init {
        val array = context.theme.obtainStyledAttributes(
            attributes,
            R.styleable.SumUpBadge,
            defStyleAttr,
            0,
        )

        // The typed array is recycled in finally, so it is released even if reading the attribute
        // throws.
        try {
            val styleAttributeValue = array.getInt(
                R.styleable.SumUpBadge_sumupBadgeStyle,
                style.attributeValue,
            )
            // Maps the stored integer back to an enum entry; a value matching no entry falls back
            // to Neutral.
            style = SumUpBadgeStyle.values().firstOrNull {
                styleAttributeValue == it.attributeValue
            } ?: SumUpBadgeStyle.Neutral
        } finally {
            array.recycle()
        }

        setupView()
    }

    private fun setupView() {
        TextViewCompat.setTextAppearance(this, R.style.SumUpTextBadgeLabel)
        val resources = resources

        // 24 dp converted to pixels, so the badge is at least a 24 dp square even with one
        // character.
        minimumHeight = dpToPx(resources, 24).toInt()
        minimumWidth = dpToPx(resources, 24).toInt()

        gravity = Gravity.CENTER

        setStyle(style)

        val horizontalPadding = resources.getDimensionPixelSize(R.dimen.sumup_status_badge_padding)
        setPaddingRelative(horizontalPadding, 0, horizontalPadding, 0)

        setMaxTextLength()
    }

    private fun setStyle(style: SumUpBadgeStyle) {
        val context = context

        setTextColor(getColorFromAttr(context, style.contentColor))

        // mutate() gives this view its own drawable state, so the tint below does not affect other
        // users of the same resource.
        val drawable = getDrawable(
            context,
            style.backgroundDrawableRes,
        ).mutate()

        // Styles without a color attribute keep the drawable's own colors.
        style.colorAttributeRes?.let {
            DrawableCompat.setTint(drawable, getColorFromAttr(context, it))
        }

        background = drawable
    }

    private fun setMaxTextLength() {
        // Longer text is truncated, e.g. "1234" becomes "123".
        if (text.length > MAX_TEXT_LENGTH) {
            Log.e("Badge text cannot exceed 3 characters")
            text = text.take(MAX_TEXT_LENGTH)
        }
    }

    companion object {
        private const val MAX_TEXT_LENGTH = 3
    }
}
