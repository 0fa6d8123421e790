package com.fenvevo.designlib.circuitui.components

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.fenvevo.android.logging.Log
import com.fenvevo.designlib.circuitui.R
import com.fenvevo.designlib.circuitui.models.SumUpStatusStyle
import kotlin.LazyThreadSafetyMode.NONE

/**
 * A list item with one line of content that suits navigation needs.
 * It contains an optional icon, a title and an optional label/status pill. Do not use both label/status pill
 * simultaneously.
 */
class SumUpOneLineNavigationListItem @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributes, defStyleAttr) {

    private val titleView: TextView by lazy(NONE) { findViewById(R.id.item_title) }
    private val labelView: TextView by lazy(NONE) { findViewById(R.id.item_label) }
    private val statusPill: SumUpStatusPill by lazy(NONE) { findViewById(R.id.status_pill) }
    val iconView: AppCompatImageView by lazy(NONE) { findViewById(R.id.item_icon) }

    init {
        inflate(context, R.layout.sumup_one_line_navigation_list_item, this)
        // The typed array is recycled in the finally block even if one of the setup steps throws.
        context.theme.obtainStyledAttributes(
            attributes,
            R.styleable.SumUpOneLineNavigationItem,
            defStyleAttr,
            0
        ).run {
            try {
                // Order matters: setLabel and then setupStatusPill each hide the other view, so a
                // status pill given in XML wins over a label given in XML.
                setupIcon(this)
                setTitle(getString(R.styleable.SumUpOneLineNavigationItem_sumupTitle))
                setLabel(getString(R.styleable.SumUpOneLineNavigationItem_sumupLabel))
                setupStatusPill(this)
                setBackgroundResource(R.drawable.sumup_list_item_background)
            } finally {
                recycle()
            }
        }
        isClickable = true
        isFocusable = true
        // Padding is cleared after the background is set, so padding that comes from the
        // background drawable does not apply.
        setPadding(0, 0, 0, 0)
    }

    private fun setupIcon(attrs: TypedArray) {
        TypedValue().apply {
            // A missing icon attribute leaves resourceId at 0, which hides the icon view.
            attrs.getValue(R.styleable.SumUpOneLineNavigationItem_sumupIcon, this)
            setIcon(resourceId)
        }
    }

    /**
     * Sets icon to be shown at the start of the list item.
     * @param iconRes - Resource ID of the icon that should be displayed.
     */
    fun setIcon(@DrawableRes iconRes: Int) {
        iconView.setImageResource(iconRes)
        // 0 is never a valid resource ID, so it is the value that means no icon.
        iconView.visibility = if (iconRes == 0) GONE else VISIBLE
    }

    /**
     * Sets icon to be shown at the start of the list item.
     * @param drawable - Drawable that should be displayed.
     */
    fun setIcon(drawable: Drawable?) {
        iconView.setImageDrawable(drawable)
        iconView.visibility = if (drawable == null) GONE else VISIBLE
    }

    /**
     *  Sets label to be shown at the end of the list item. If status pill is already being shown,
     *  it will be hidden.
     *  @param label - The text that should be displayed as the label.
     */
    fun setLabel(label: CharSequence?) {
        // A null label hides only the label. A status pill that is already shown stays visible.
        labelView.text = label
        if (label == null) {
            labelView.visibility = GONE
        } else {
            Log.d(
                TAG,
                "Setting label and hiding status pill. Both can't be shown " +
                        "simultaneously."
            )
            labelView.visibility = VISIBLE
            statusPill.visibility = GONE
        }
    }

    /**
     *  Sets text to be shown as title on the list item.
     *  @param title - The text that should be displayed as the title of the item.
     */
    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    /**
     *  Sets status pill information and style.
     *  @param text - Text of the status pill.
     *  @param style - Optional style of the status pill - defaults to [SumUpStatusStyle.Neutral].
     */
    fun setStatusPill(
        text: CharSequence?,
        style: SumUpStatusStyle = SumUpStatusStyle.Neutral
    ) {
        // The style is applied before the text and visibility, so a visible pill never shows the
        // previous style.
        statusPill.setStyle(style)
        statusPill.text = text
        // A null text hides only the pill. A label that is already shown stays hidden.
        if (text == null) {
            statusPill.visibility = GONE
        } else {
            Log.d(
                TAG,
                "Setting status pill and hiding label. Both can't be shown simultaneously."
            )
            statusPill.visibility = VISIBLE
            labelView.visibility = GONE
        }
    }

    private fun setupStatusPill(attrs: TypedArray) {
        val pillText = attrs.getString(R.styleable.SumUpOneLineNavigationItem_sumupStatusText)
        // When the attribute is absent, the default is Neutral, so a pill set only by text gets
        // the neutral style.
        val statusStyleAttr = attrs.getInt(
            R.styleable.SumUpOneLineNavigationItem_sumupStatusStyle,
            SumUpStatusStyle.Neutral.attributeValue // attribute's default value
        )
        val style: SumUpStatusStyle? = SumUpStatusStyle.values()
            .firstOrNull { statusStyleAttr == it.attributeValue }
        // An attribute value that matches no SumUpStatusStyle entry skips setup entirely. In that
        // case the pill is not hidden and the label is left alone.
        if (style == null) return
        setStatusPill(pillText, style)
    }

    private companion object {
        private const val TAG = "SumUpOneLineNavigationListItem"
    }
}
