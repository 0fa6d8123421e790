/*
 * A labelled dropdown: a spinner backed by SumUpSelectAdapter, with a label above it and a
 * description or alert below it. If a placeholder is given, it is treated as spinner position 0,
 * so selectedPosition and the selection listener shift positions by one to map between spinner and
 * caller indices. The field state sets enablement and alpha. refreshBottomLabelVisibility then
 * decides whether the alert or the description shows, and it is rerun by every state, description
 * or alert setter.
 */
package com.fenvevo.designlib.circuitui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatSpinner
import com.fenvevo.designlib.circuitui.R
import com.fenvevo.designlib.circuitui.databinding.SumupSelectBinding
import com.fenvevo.designlib.circuitui.extensions.gone
import com.fenvevo.designlib.circuitui.extensions.visible
import com.fenvevo.designlib.circuitui.models.SumUpSelectFieldState
import com.fenvevo.designlib.circuitui.models.getSumUpSelectStateFromIndex
import com.fenvevo.designlib.circuitui.utils.getDrawable
import kotlin.LazyThreadSafetyMode

class SumUpSelect @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated in a property initializer, so it exists before init runs the setters that use it.
     */
    internal val binding: SumupSelectBinding = SumupSelectBinding.inflate(LayoutInflater.from(context), this)
    private val adapter = SumUpSelectAdapter(context)
    /**
     * Finds the same spinner that binding.selectInputField holds.
     */
    val inputField: AppCompatSpinner by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.select_input_field) }
    private var textFieldState: SumUpSelectFieldState = SumUpSelectFieldState.DEFAULT

    private var label: String? = null
    private var description: String? = null
    private var alert: String? = null

    private var adapterListener: ((Int) -> Unit)? = null
    private var placeholderValue: String? = null

    /**
     * The placeholder's presence alone decides the one-position offset.
     */
    private fun hasEmptyItem() = placeholderValue != null

    var selectedPosition: Int
        get() {
            val hasEmptyItem = hasEmptyItem()
            // With a placeholder, adapter position 3 maps to 2, and the placeholder itself maps to
            // -1.
            return adapter.selectedItem - (if (hasEmptyItem) 1 else 0)
        }
        set(value) {
            val hasEmptyItem = hasEmptyItem()
            // With a placeholder, setting 2 selects spinner position 3.
            binding.selectInputField.setSelection(value + (if (hasEmptyItem) 1 else 0))
        }

    init {
        orientation = VERTICAL

        context.theme.obtainStyledAttributes(attrs, R.styleable.SumUpSelect, defStyleAttr, 0).apply {
            try {
                setLabel(getString(R.styleable.SumUpSelect_sumupSelectLabel))
                setDescription(getString(R.styleable.SumUpSelect_sumupSelectDescription))
                setAlert(getString(R.styleable.SumUpSelect_sumupSelectAlert))
                // A missing attribute gives index 0, which getSumUpSelectStateFromIndex maps to a
                // state.
                setSelectFieldState(getSumUpSelectStateFromIndex(getInt(R.styleable.SumUpSelect_sumupSelectFieldState, 0)))
            } finally {
                recycle()
            }
        }

        binding.selectInputField.adapter = adapter
        binding.selectInputField.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Updates the adapter first, because selectedPosition reads adapter.selectedItem
                // when the listener gets its index.
                adapter.selectedItem = position
                adapterListener?.invoke(selectedPosition)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Passes -1 when nothing is selected.
                adapterListener?.invoke(-1)
            }
        }
    }

    fun setLabel(label: String?) {
        val labelView = binding.label
        // A blank label hides the view, but the value is still stored as given and returned by
        // getLabel.
        if (label.isNullOrBlank()) {
            gone(labelView)
        } else {
            visible(labelView)
            labelView.text = label
        }
        this.label = label
    }

    fun getLabel() = label

    fun setDescription(description: String?) {
        this.description = description
        // Null shows as empty text; refreshBottomLabelVisibility decides whether the view appears.
        binding.selectDescription.text = description ?: ""
        refreshBottomLabelVisibility()
    }

    fun getDescription() = description

    fun setAlert(alert: String?) {
        this.alert = alert
        // Text is set even when the alert will stay hidden, so switching to ERROR later can show
        // it.
        binding.selectAlert.text = alert ?: ""
        refreshBottomLabelVisibility()
    }

    fun getAlert() = alert

    fun setItems(newItems: List<String>, placeholderValue: String? = null) {
        // Stored before the adapter update so the offset matches the new list.
        this.placeholderValue = placeholderValue
        adapter.setItems(newItems, placeholderValue)
        // Resets to spinner position 0, which is the placeholder when one is given and otherwise
        // the first item.
        binding.selectInputField.setSelection(0)
    }

    fun getItemsCount() = adapter.count

    fun setOnItemSelectedListener(listener: ((Int) -> Unit)) {
        adapterListener = listener
    }

    fun setSelectFieldState(state: SumUpSelectFieldState) {
        textFieldState = state
        when (state) {
            // ERROR uses the enabled look; it differs from DEFAULT only in letting the alert show.
            SumUpSelectFieldState.DEFAULT,
            SumUpSelectFieldState.ERROR -> {
                isEnabled = true
                binding.selectInputField.background = getDrawable(context, R.drawable.sumup_select_field_background)
                binding.selectInputField.isFocusable = true
                binding.selectInputField.isEnabled = true
                binding.selectInputField.alpha = 1F
                binding.label.alpha = 1F
                binding.selectDescription.alpha = 1F
                binding.selectAlert.alpha = 1F
            }
            SumUpSelectFieldState.DISABLED -> {
                // Disables the container as well as the spinner.
                isEnabled = false
                binding.selectInputField.background = getDrawable(context, R.drawable.sumup_disabled_text_field_background)
                binding.selectInputField.isFocusable = false
                binding.selectInputField.isEnabled = false
                binding.selectInputField.alpha = DISABLE_ALPHA_VALUE
                binding.label.alpha = DISABLE_ALPHA_VALUE
                binding.selectDescription.alpha = DISABLE_ALPHA_VALUE
                binding.selectAlert.alpha = DISABLE_ALPHA_VALUE
            }
        }
        refreshBottomLabelVisibility()
    }

    private fun refreshBottomLabelVisibility() {
        // The alert shows only in ERROR with a non-blank alert, and then it hides the description.
        // For example, ERROR with a blank alert falls back to the description.
        val showAlert = textFieldState == SumUpSelectFieldState.ERROR && !alert.isNullOrBlank()
        if (showAlert) {
            visible(binding.selectAlert)
            gone(binding.selectDescription)
        } else {
            gone(binding.selectAlert)
            val showDescription = !description.isNullOrBlank()
            if (showDescription) {
                visible(binding.selectDescription)
            } else {
                gone(binding.selectDescription)
            }
        }
    }

    companion object {
        private const val DISABLE_ALPHA_VALUE = 0.4F
    }
}
