/*
 * Inflates a search call-to-action layout and sets its text from the sumupLabel attribute,
 * recycling the typed array afterwards.
 */
package com.fenvevo.designlib.circuitui.components

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.fenvevo.designlib.circuitui.R

class SumUpSearchCTA @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributes, defStyleAttr) {

    init {
        inflate(context, R.layout.sumup_search_cta, this)
        context.theme.obtainStyledAttributes(attributes, R.styleable.SumUpSearchCTA, defStyleAttr, 0)
            .apply {
                try {
                    // The !! throws if the layout has no tv_search view; a missing attribute sets
                    // null text.
                    findViewById<TextView>(R.id.tv_search)!!.text = getString(R.styleable.SumUpSearchCTA_sumupLabel)
                } finally {
                    recycle()
                }
            }
    }
}
