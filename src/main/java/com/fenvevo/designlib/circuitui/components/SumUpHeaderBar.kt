/*
 * Builds a fixed-height header bar by inflating its child views into itself and reading optional
 * XML attributes once at construction to set the titles, icons and navigation style. The public
 * setters route to the same private helpers the attribute handlers use, so a value set from XML
 * and one set from code give the same result. Each title or icon helper hides its view when given
 * null, blank text or no resource, and shows it otherwise. The style picks either a single
 * navigation icon or a chevron-plus-home pair. An optional scroll hook raises elevation while
 * content is scrolled.
 */
package com.fenvevo.designlib.circuitui.components

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.fenvevo.designlib.circuitui.R
import com.fenvevo.designlib.circuitui.databinding.SumupHeaderBarBinding
import com.fenvevo.designlib.circuitui.extensions.gone
import com.fenvevo.designlib.circuitui.extensions.visible
import com.fenvevo.designlib.circuitui.models.SumUpHeaderBarStyle
import com.fenvevo.designlib.circuitui.utils.obtainDimenAttributeValueInPx

class SumUpHeaderBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent attaches the inflated children to the bar. The property must stay
     * above init: initializers run in order, so moving it below would leave binding unset when
     * handleAttributes reaches its views.
     */
    val binding: SumupHeaderBarBinding =
        SumupHeaderBarBinding.inflate(LayoutInflater.from(context), this)

    init {
        // attrs may be null; attributes that are not set then fall back to the defaults each
        // handler below uses.
        val array = context.theme.obtainStyledAttributes(
            attrs, R.styleable.SumUpHeaderBar,
            0,
            0
        )
        handleAttributes(array)
    }

    /**
     * The same action goes on all three icons because the style decides which of them is visible,
     * so whichever one the user can see fires it.
     */
    fun setNavigationOnClickListener(action: () -> Unit) {
        binding.apply {
            navigationIcon.setOnClickListener { action() }
            chevronNavigationIcon.setOnClickListener { action() }
            homeNavigationIcon.setOnClickListener { action() }
        }
    }

    fun setOnActionItemClickListener(action: () -> Unit) {
        binding.actionItem.setOnClickListener { action() }
    }

    fun setOnOverflowMenuItemClickListener(action: () -> Unit) {
        binding.overflowMenuItem.setOnClickListener { action() }
    }

    /**
     * Elevation acts as the dividing line. At scrollY 0 it is 0, and at any positive offset, for
     * example 1, it becomes the sumup_header_bar_elevation dimension. A view holds one
     * scroll-change listener, so this replaces any earlier one on that ScrollView.
     */
    fun setOnScrollHeaderBarDividingLine(scrollView: ScrollView) {
        scrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            this.elevation =
                if (scrollY > 0) resources.getDimension(R.dimen.sumup_header_bar_elevation)
                else 0.toFloat()
        }
    }

    fun setStyle(headerBarStyle: SumUpHeaderBarStyle) {
        setHeaderBarStyle(headerBarStyle)
    }

    fun setSuperscriptTitle(superscriptTitle: String) {
        setSuperscriptTitleText(superscriptTitle)
    }

    fun setTitle(titleText: String) {
        setTitleText(titleText)
    }

    fun setActionIcon(@DrawableRes resourceId: Int) {
        setActionItemIcon(resourceId)
    }

    fun setActionIcon(drawableIcon: Drawable?) {
        setActionItemIcon(drawableIcon)
    }

    fun setOverflowMenuIcon(@DrawableRes resourceId: Int) {
        setOverflowMenuItem(resourceId)
    }

    fun setOverflowMenuIcon(drawableIcon: Drawable?) {
        setOverflowMenuItem(drawableIcon)
    }

    /**
     * Style is applied last, after the titles and icons. recycle must stay the final step because
     * the TypedArray cannot be read once recycled.
     */
    private fun handleAttributes(typedArray: TypedArray) {
        handleSuperscriptTitle(typedArray)
        handleTitle(typedArray)
        handleActionItemIcon(typedArray)
        handleOverflowMenuItemIcon(typedArray)
        handleHeaderBarStyle(typedArray)
        typedArray.recycle()
    }

    private fun handleSuperscriptTitle(typedArray: TypedArray) {
        val superscriptTitle = typedArray
            .getString(
                R.styleable.SumUpHeaderBar_sumupHeaderBarSuperscriptTitle
            )
        setSuperscriptTitleText(superscriptTitle)
    }

    private fun setSuperscriptTitleText(headerSuperscriptTitle: String?) {
        binding.superscriptTitleText.apply {
            this.text = headerSuperscriptTitle
            // The text is still assigned before the check. A title of "  " is stored but its view
            // is gone, so the bar takes up no room for it.
            if (headerSuperscriptTitle.isNullOrBlank()) {
                gone()
            } else {
                visible()
            }
        }
    }

    private fun handleTitle(typedArray: TypedArray) {
        val title = typedArray
            .getString(
                R.styleable.SumUpHeaderBar_sumupHeaderBarTitle
            )
        setTitleText(title)
    }

    private fun setTitleText(headerTitle: String?) {
        binding.titleText.apply {
            this.text = headerTitle
            if (headerTitle.isNullOrBlank()) {
                gone()
            } else {
                visible()
            }
        }
    }

    private fun handleActionItemIcon(typedArray: TypedArray) {
        val value = TypedValue()
        // getValue leaves the TypedValue untouched when the attribute is absent. resourceId then
        // stays 0, which equals ResourcesCompat.ID_NULL, so the action item is hidden.
        typedArray
            .getValue(
                R.styleable.SumUpHeaderBar_sumupHeaderBarActionItemIcon,
                value
            )

        @DrawableRes val resourceId = value.resourceId
        setActionItemIcon(resourceId)
    }

    private fun setActionItemIcon(@DrawableRes resourceId: Int) {
        binding.actionItem.apply {
            // The Int and Drawable overloads share one rule: no icon means gone, any icon means
            // visible. A later call can show an item that an earlier one hid.
            if (resourceId == ResourcesCompat.ID_NULL) {
                gone()
            } else {
                setImageResource(resourceId)
                visible()
            }
        }
    }

    private fun setActionItemIcon(drawableIcon: Drawable?) {
        binding.actionItem.apply {
            if (drawableIcon == null) {
                gone()
            } else {
                setImageDrawable(drawableIcon)
                visible()
            }
        }
    }

    private fun handleOverflowMenuItemIcon(typedArray: TypedArray) {
        val value = TypedValue()
        // Same absent-attribute path as the action icon: an unset attribute yields resourceId 0
        // and a hidden overflow item.
        typedArray
            .getValue(
                R.styleable.SumUpHeaderBar_sumupHeaderBarOverflowMenuItemIcon,
                value
            )

        @DrawableRes val resourceId = value.resourceId
        setOverflowMenuItem(resourceId)
    }

    private fun setOverflowMenuItem(@DrawableRes resourceId: Int) {
        binding.overflowMenuItem.apply {
            if (resourceId == ResourcesCompat.ID_NULL) {
                gone()
            } else {
                setImageResource(resourceId)
                visible()
            }
        }
    }

    private fun setOverflowMenuItem(drawableIcon: Drawable?) {
        binding.overflowMenuItem.apply {
            if (drawableIcon == null) {
                gone()
            } else {
                setImageDrawable(drawableIcon)
                visible()
            }
        }
    }

    private fun handleHeaderBarStyle(typedArray: TypedArray) {
        // A missing attribute reads as Navigational's attributeValue, so a bar declared without a
        // style still gets primary navigation.
        val headerBarStyleValue = typedArray
            .getInt(
                R.styleable.SumUpHeaderBar_sumupHeaderBarStyle,
                SumUpHeaderBarStyle.Navigational.attributeValue
            )

        // first throws NoSuchElementException if the integer matches no enum entry, which fails
        // construction of the view.
        val headerBarStyle = SumUpHeaderBarStyle.values()
            .first { it.attributeValue == headerBarStyleValue }
        setHeaderBarStyle(headerBarStyle)
    }

    private fun setHeaderBarStyle(headerBarStyle: SumUpHeaderBarStyle) {
        // Navigational and Closable both take the primary path and differ only in the drawable
        // their enum entry supplies.
        when (headerBarStyle) {
            SumUpHeaderBarStyle.Navigational -> {
                setUpPrimaryNavigationType(headerBarStyle.navigationIcon)
            }

            SumUpHeaderBarStyle.Closable -> {
                setUpPrimaryNavigationType(headerBarStyle.navigationIcon)
            }

            SumUpHeaderBarStyle.BackToHome -> {
                setUpSecondaryNavigationType(headerBarStyle.navigationIcon)
            }
        }
    }

    private fun setUpPrimaryNavigationType(
        @DrawableRes navigationIcon: Int
    ) {
        binding.apply {
            // Each path sets visibility on all three icons, so switching style at runtime never
            // leaves icons from the previous style visible.
            setBackToHomeVisibility(View.GONE)
            this.navigationIcon.apply {
                visibility = View.VISIBLE
                setImageResource(navigationIcon)
            }
        }
    }

    private fun setUpSecondaryNavigationType(
        @DrawableRes navigationIcon: Int
    ) {
        binding.apply {
            // Secondary mode hides the single icon and shows the chevron and home pair. Only the
            // home icon gets the style's drawable; the chevron keeps whatever the layout gives it.
            this.navigationIcon.visibility = View.GONE
            setBackToHomeVisibility(View.VISIBLE)
            homeNavigationIcon.setImageResource(navigationIcon)
        }
    }

    private fun setBackToHomeVisibility(visibility: Int) {
        binding.apply {
            chevronNavigationIcon.visibility = visibility
            homeNavigationIcon.visibility = visibility
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is always fixed to the theme's action bar size
        val headerBarHeightAttr = obtainDimenAttributeValueInPx(
            context,
            R.attr.actionBarSize
        )

        // super receives EXACTLY specs, so ConstraintLayout lays out children against a height
        // equal to the action-bar size and ignores the height the parent requested.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(headerBarHeightAttr.toInt(), MeasureSpec.EXACTLY)
        )
    }
}
