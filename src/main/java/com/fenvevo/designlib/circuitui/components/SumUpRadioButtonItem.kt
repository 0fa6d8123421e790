/*
 * A single selectable list row that inflates a title, an optional description, a radio button and
 * a divider into this ConstraintLayout. Clicking the row or its description calls
 * setChecked(true), which sets the row background from a theme attribute and checks the radio
 * button, so the highlight and the button state change together. The row's own click handlers only
 * ever check it, so callers must uncheck the other rows with setChecked(false). Child views are
 * looked up lazily, after init has inflated the layout.
 */
package com.fenvevo.designlib.circuitui.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenvevo.designlib.circuitui.R
import com.fenvevo.designlib.circuitui.extensions.gone
import com.fenvevo.designlib.circuitui.extensions.invisible
import com.fenvevo.designlib.circuitui.extensions.visible
import com.fenvevo.designlib.circuitui.utils.getColorFromAttr
import kotlin.LazyThreadSafetyMode

class SumUpRadioButtonItem @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributes, defStyleAttr) {

    /**
     * Lazy lookup defers findViewById until first use, which comes after the inflate call in init.
     * Property initializers run before init, so an eager lookup would find nothing; NONE skips
     * locking, since these views are used on the UI thread.
     */
    private val titleView: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.item_title) }
    private val descriptionView: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.item_description) }
    val radioButtonView: RadioButton by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.radio_button) }
    private val divider: View by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.divider) }

    init {
        // Attaches the layout to this view; every lazy child lookup depends on this having run
        // first.
        inflate(context, R.layout.sumup_radio_button_list_item, this)
        isClickable = true
        isFocusable = true
        // A click anywhere on the row selects it, not only a click on the radio button.
        setOnClickListener { setChecked(true) }
        setPadding(0, 0, 0, 0)
    }

    fun setTitle(title: CharSequence) {
        titleView.text = title
        // Replaces the row listener set in init with one that behaves the same way.
        setOnClickListener {
            setChecked(true)
        }
    }

    fun setDescription(description: CharSequence?) {
        val view = descriptionView
        // Null or empty hides the description with GONE, so it takes no space in the row.
        if (description != null && description.isNotEmpty()) {
            visible(view)
            descriptionView.text = description
            view.setOnClickListener {
                setChecked(true)
            }
        } else {
            gone(view)
        }
    }

    fun setChecked(isChecked: Boolean) {
        val colorFromAttr = if (isChecked) {
            R.attr.circuitUi_tokens_background_Accent
        } else {
            R.attr.circuitUi_tokens_background_Transparent
        }
        this.setBackgroundColor(getColorFromAttr(context, colorFromAttr))

        radioButtonView.isChecked = isChecked
    }

    fun hideDivider() {
        // INVISIBLE keeps the divider's space, so the row height stays the same.
        invisible(divider)
    }
}
