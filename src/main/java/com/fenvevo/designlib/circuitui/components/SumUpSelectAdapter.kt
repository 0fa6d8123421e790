/*
 * Backs a select control with a list of strings, optionally preceded by a placeholder entry at
 * position 0. `setItems` replaces the contents, resets `selectedItem` to 0 and refreshes the list.
 * `getDropDownView` then draws each dropdown row: it collapses the placeholder row to zero height
 * and marks the row at `selectedItem` with the accent colour, a highlight text style, the
 * activated state and a trailing checkmark. Theme colours and the checkmark drawable are resolved
 * once, when the adapter is constructed.
 */
package com.fenvevo.designlib.circuitui.components

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.fenvevo.designlib.circuitui.R

internal class SumUpSelectAdapter(context: Context) :
    ArrayAdapter<String>(context, R.layout.sumup_select_view, mutableListOf()) {
    /**
     * An adapter position, not an index into `newItems`. With a placeholder, position 0 is the
     * placeholder and the first real item is at 1.
     */
    var selectedItem: Int = 0
    private val itemHeight: Int = context.resources.getDimensionPixelOffset(
        R.dimen.sumup_select_dropdown_view_height
    )
    private val tickDrawable = ResourcesCompat.getDrawable(
        context.resources,
        R.drawable.sumup_ic_checkmark_16, null
    )
    private val primaryColor = context.getAttrColor(
        R.attr.circuitUi_tokens_foreground_Accent
    )
    private val bodyColor = context.getAttrColor(R.attr.sumupColorBody)
    private var placeholderValue: String? = null

    init {
        tickDrawable?.let { DrawableCompat.setTint(it, primaryColor) }
    }

    fun setItems(newItems: List<String>, placeholderValue: String? = null) {
        this.placeholderValue = placeholderValue
        clear()
        // The placeholder goes in first, so every real item shifts down by one position.
        placeholderValue?.let(::add)
        addAll(newItems)
        // Each new list starts with position 0 selected, which is the placeholder when one is
        // given.
        selectedItem = 0
        notifyDataSetChanged()
    }

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup,
    ): View {
        // The placeholder row is hidden in the dropdown
        if (placeholderValue != null && position == 0) {
            val textView = TextView(context)
            textView.height = 0
            return textView
        }

        // Only views inflated below are tagged `true`. The zero-height placeholder `TextView` is
        // never reused as a normal row, and the cast to `AppCompatTextView` only sees inflated
        // views.
        val view = (convertView?.takeIf { it.tag == true }
            ?: LayoutInflater.from(context).inflate(
                R.layout.sumup_select_dropdown_view,
                parent, false,
            )) as AppCompatTextView

        view.apply {
            height = itemHeight
            visibility = View.VISIBLE
            text = getItem(position)
            setTextAppearance(
                if (position == selectedItem) R.style.SumUpTextBody_1_Highlight
                else R.style.SumUpTextBody_1
            )
            val textColor = if (position == selectedItem) primaryColor else bodyColor
            setTextColor(textColor)
            isActivated = position == selectedItem
            val dropdownTickDrawable = if (position == selectedItem) tickDrawable else null
            if(dropdownTickDrawable != null) {
                // `tickDrawable` is a single shared instance, so this tint applies wherever it is
                // shown. Only the selected row uses it.
                DrawableCompat.setTint(dropdownTickDrawable, textColor)
            }
            setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                dropdownTickDrawable,
                null,
            )
            // Marks this view as safe to reuse as `convertView` for later rows.
            tag = true
        }
        parent.isVerticalScrollBarEnabled = false
        return view
    }
}

@ColorInt
private fun Context.getAttrColor(@AttrRes color: Int): Int {
    // `resolveRefs` is true, so attribute references are followed. `data` is then returned as the
    // colour int.
    val typedValue = TypedValue()
    theme.resolveAttribute(color, typedValue, true)
    return typedValue.data
}
