/*
 * Builds a side navigation panel by inflating one of two layouts into itself, chosen from the
 * `sumupContextualNavigationStyle` attribute. The three-argument constructor does the inflation,
 * and the other constructors delegate to it. Child views are looked up lazily by id on first use,
 * after inflation, so both layouts need the same ids. Callers then use `setConfiguration` to apply
 * icons, visibility and menu items, and the listener setters to forward clicks. The array-resource
 * helpers first set the item count on the contextual navigation and then fill labels or icons
 * index by index.
 */
package com.fenvevo.designlib.circuitui.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ArrayRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenvevo.designlib.circuitui.R
import com.fenvevo.designlib.circuitui.models.SumUpContextualNavigationStyle
import com.fenvevo.designlib.circuitui.models.SumUpTabletSideNavigationConfig
import com.fenvevo.designlib.circuitui.models.getSumUpContextualNavigationStyleFromIndex

class SumUpSideNavigationComponent : ConstraintLayout {

    /**
     * Resolved on first access and cached; no lookup runs before the constructor has inflated the
     * layout.
     */
    private val topView: LinearLayout by lazy {
        findViewById(R.id.sumup_navigation_component_top)
    }

    private val backChevron: ImageView by lazy {
        findViewById(R.id.sumup_navigation_component_back_chevron)
    }

    private val contextualNavigation: SumUpContextualNavigation by lazy {
        findViewById(R.id.sumup_navigation_component_contextual_navigation)
    }

    private val topIcon: ImageView by lazy {
        findViewById(R.id.sumup_navigation_component_top_icon)
    }

    private val bottomIcon: ImageView by lazy {
        findViewById(R.id.sumup_navigation_component_bottom_icon)
    }

    constructor(context: Context, attributes: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributes,
        defStyleAttr
    ) {
        val resources = context.obtainStyledAttributes(
            attributes,
            R.styleable.SumUpSideNavigationComponent,
            defStyleAttr, 0
        )
        try {
            // If the attribute is not set, index 0 is passed to
            // `getSumUpContextualNavigationStyleFromIndex`.
            val contextualNavigationStyle = resources
                .getInt(
                    R.styleable.SumUpSideNavigationComponent_sumupContextualNavigationStyle,
                    0
                )
                .getSumUpContextualNavigationStyleFromIndex()

            // Both enum values are covered, and each one selects its own layout resource.
            val layoutRes = when (contextualNavigationStyle) {
                SumUpContextualNavigationStyle.NORMAL ->
                    R.layout.sumup_side_navigation_component_normal
                SumUpContextualNavigationStyle.ICONS_ONLY ->
                    R.layout.sumup_side_navigation_component_icons_only
            }
            // Passing `this` as the root attaches the layout's views directly to this
            // `ConstraintLayout`.
            inflate(context, layoutRes, this)
        } finally {
            // Runs even if the style mapping or the inflation throws, so the `TypedArray` is
            // always recycled.
            resources.recycle()
        }
    }

    /**
     * `defStyleAttr` of 0 means no default style attribute is applied.
     */
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attributes: AttributeSet?) : this(
        context,
        attributes,
        0
    )

    fun setContextualNavigationSelectedItem(index: Int) {
        contextualNavigation.setSelectedIndex(index)
    }

    fun setContextualNavigationClickListener(onTabClickedListener: (Int, Boolean) -> Unit) {
        contextualNavigation.setOnTabClickedListener(onTabClickedListener)
    }

    fun setTopButtonListener(action: () -> Unit) {
        // The listener is set on the whole top container, whereas the bottom listener is set on
        // `bottomIcon` itself.
        topView.setOnClickListener { action() }
    }

    fun setBottomButtonListener(action: () -> Unit) {
        bottomIcon.setOnClickListener { action() }
    }

    fun setConfiguration(config: SumUpTabletSideNavigationConfig) {
        // A null icon leaves the current top image unchanged; the same applies to the bottom icon.
        config.topIconDrawable?.run {
            topIcon.setImageResource(this)
        }
        setBackChevronVisibility(config.isBackChevronVisible)
        setContextualNavigationVisibility(config.isContextualNavigationVisible)
        // The list is spread into the vararg, replacing the items for every configuration applied.
        contextualNavigation.setItems(*config.menuItems.toTypedArray())
        config.bottomIconDrawable?.run {
            bottomIcon.setImageResource(this)
        }
    }

    private fun setBackChevronVisibility(isVisible: Boolean) {
        // `GONE` rather than `INVISIBLE`, so a hidden view takes up no layout space.
        backChevron.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun setContextualNavigationVisibility(isVisible: Boolean) {
        contextualNavigation.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun setContextualNavigationLabels(@ArrayRes labelsArrayId: Int?) {
        if (labelsArrayId == null) return
        val labels = context.resources.getStringArray(labelsArrayId)
        // The count is set first so that slots 0 to size−1 exist before each label is written.
        contextualNavigation.setItemCount(labels.size)
        for ((index, item) in labels.withIndex()) {
            contextualNavigation.setItemLabelAt(index, item)
        }
    }

    private fun setContextualNavigationIcons(@ArrayRes iconsArrayId: Int?) {
        if (iconsArrayId == null) return
        val iconsTypedArray = context.resources.obtainTypedArray(iconsArrayId)
        contextualNavigation.setItemCount(iconsTypedArray.length())
        for (index in 0 until iconsTypedArray.length()) {
            val res = iconsTypedArray.getResourceId(index, 0)
            // A drawable that resolves to null is skipped, and that slot gets no new icon.
            val drawable = AppCompatResources.getDrawable(context, res) ?: continue
            contextualNavigation.setItemIconAt(index, drawable)
        }
        // Recycled only after every index has been read, since each read needs the array.
        iconsTypedArray.recycle()
    }
}
