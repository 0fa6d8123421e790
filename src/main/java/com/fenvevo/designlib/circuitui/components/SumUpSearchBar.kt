/*
 * A search field made of an edit text, a back icon and a clear icon, all inflated from one layout.
 * Init reads the hint from the SumUpSearchBar attributes, wires the clear icon to empty the text,
 * and adds a watcher that shows the clear icon only while there is text. Callers add back, clear,
 * search-action and extra text listeners through the public methods. Each listener setter replaces
 * the earlier listener on its view, while text watchers accumulate.
 */
package com.fenvevo.designlib.circuitui.components

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.fenvevo.designlib.circuitui.R

class SumUpSearchBar @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributes, defStyleAttr) {

    /**
     * Resolved on first use, which comes after the inflate call in init.
     */
    private val searchView: AppCompatEditText by lazy { findSearchView(this) }
    private val backView: AppCompatImageView by lazy { findBackView(this) }
    private val clearView: AppCompatImageView by lazy { findClearView(this) }

    init {
        inflate(context, R.layout.sumup_search_bar, this)

        // The typed array is recycled in finally, even if setup throws.
        context.theme.obtainStyledAttributes(attributes, R.styleable.SumUpSearchBar, defStyleAttr, 0).apply {
            try {
                setupSearchView(this)
            } finally {
                recycle()
            }
        }
    }

    private fun setupSearchView(attributes: TypedArray){
        searchView.hint = attributes.getString(R.styleable.SumUpSearchBar_sumupHint)
        // Installs a no-op callback so the clear icon works before any caller listener is set; a
        // later call replaces it.
        setOnClearClickedListener()
        
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(editableText: Editable?) {
                if (editableText == null) {
                    return
                } else {
                    // For example, "" hides the clear icon with GONE and "a" shows it.
                    val isTextExists = editableText.length > 0
                    clearView.visibility = if (isTextExists) VISIBLE else GONE
                }
            }
        })
    }

    fun setOnClearClickedListener(listener: () -> Unit = {}) {
        clearView.setOnClickListener {
            // Clearing the text fires the watcher, which then hides the clear icon.
            searchView.text?.clear()
            listener()
        }
    }

    fun setOnBackClickedListener(listener: () -> Unit) {
        backView.setOnClickListener { listener() }
    }

    fun addTextChangedListener(textWatcher: TextWatcher) {
        searchView.addTextChangedListener(textWatcher)
    }

    fun setOnSearchClickedListener(listener: () -> Unit = {}) {
        // Returns true only for the IME search action, which consumes it; other actions return
        // false and keep their default handling.
        searchView.setOnEditorActionListener{textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                listener()
                true
            } else false
        }
    }
}
