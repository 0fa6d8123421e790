/*
 * A self-inflating list row reads its styled XML attributes once during construction and passes
 * each one to public setters that show, hide or restyle child views. The setters share visibility
 * state. A visible radio button keeps the icon hidden, and a secondary image hides the status
 * pill. A status pill hides the status line and separator and allows a two-line title. The
 * second-line separator appears only when both the description and status line text are non-blank.
 * Setup order matters: the icon is resolved before the radio button, and the status line is
 * configured after the pill.
 */
package com.fenvevo.designlib.circuitui.components

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.Nullable
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.fenvevo.android.logging.Log
import com.fenvevo.designlib.circuitui.R
import com.fenvevo.designlib.circuitui.extensions.gone
import com.fenvevo.designlib.circuitui.extensions.invisible
import com.fenvevo.designlib.circuitui.extensions.visible
import com.fenvevo.designlib.circuitui.models.SumUpListItemInsetTrailingVisibility
import com.fenvevo.designlib.circuitui.models.SumUpListItemStates
import com.fenvevo.designlib.circuitui.models.SumUpListItemStyle
import com.fenvevo.designlib.circuitui.models.SumUpStatusStyle
import com.fenvevo.designlib.circuitui.utils.getDrawableWithColorStateList
import java.util.NoSuchElementException

/**
 * Multi-line navigation list item view component.
 *
 * Component that displays an item as row with navigation (chevron on right side).
 */
@Suppress("TooManyFunctions")
public class SumUpMultiLineNavigationListItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The lazy delegates defer findViewById until first access, which happens only after init has
     * inflated the layout. NONE means no synchronization, so these must be touched on the UI
     * thread only.
     */
    private val titleView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.item_title) }
    private val labelView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.item_label) }
    private val descriptionView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.item_description) }
    /**
     * Exposed so callers can reach the icon view directly; setIcon and setUpRadioButton also
     * decide its visibility.
     */
    public val iconView: AppCompatImageView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.item_icon) }
    private val chevron by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<AppCompatImageView>(R.id.navigation_caret)
    }
    private val secondaryImageView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<AppCompatImageView>(R.id.secondary_image)
    }
    private val statusPill by lazy(LazyThreadSafetyMode.NONE) { findViewById<SumUpStatusPill>(R.id.status_pill) }
    private val statusLine by lazy(LazyThreadSafetyMode.NONE) { findViewById<SumUpStatusLine>(R.id.status_line) }
    private val divider by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.divider) }
    /**
     * Its visibility gates both setIcon overloads: while it is visible, any icon passed in is
     * hidden instead of shown.
     */
    public val radioButton: RadioButton by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.radio_button) }
    private val secondLineContentSeparator by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.second_line_content_separator)
    }

    init {
        // The layout must be inflated before anything below runs, because every setter reads the
        // lazily found children.
        inflate(context, R.layout.sumup_multi_line_navigation_list_item, this)

        val typedAttributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SumUpMultiLineNavigationListItem,
            defStyleAttr,
            0,
        )
        // Runs every setter once with XML values, so an item declared in XML starts in the same
        // state the public setters would produce.
        setUpInternalComponents(typedAttributes)
        isClickable = true
        isFocusable = true

        // This replaces any padding the superclass constructor read from attrs or the style, so
        // the inflated children alone control spacing.
        setPadding(0, 0, 0, 0)
    }

    private fun setUpInternalComponents(typedAttributes: TypedArray) {
        // The finally block recycles the TypedArray even when a style lookup below throws
        // NoSuchElementException.
        try {
            setListItemStyle(typedAttributes)
            setTitle(typedAttributes.getString(R.styleable.SumUpMultiLineNavigationListItem_sumupTitle))
            setLabel(typedAttributes.getString(R.styleable.SumUpMultiLineNavigationListItem_sumupLabel))
            setDescription(
                typedAttributes.getString(R.styleable.SumUpMultiLineNavigationListItem_sumupDescription),
            )
            // The icon must be resolved before setUpRadioButton, which shows the radio button only
            // when no icon ended up visible.
            setupIcon(typedAttributes)
            setupSecondaryImage(typedAttributes)
            setUpStatusPill(typedAttributes)
            setupStatusLine(typedAttributes)
            inflateTrailing(typedAttributes)
            setUpListItemState(typedAttributes)
            setUpRadioButton(typedAttributes)
        } finally {
            typedAttributes.recycle()
        }
    }

    private fun setListItemStyle(typedAttributes: TypedArray) {
        // Plain is the default when the attribute is absent.
        val sumUpListItemStyleValue = typedAttributes.getInt(
            R.styleable.SumUpMultiLineNavigationListItem_sumupListItemStyle,
            SumUpListItemStyle.Plain.attributeValue,
        )

        // An integer that matches no enum attributeValue throws, and that aborts construction of
        // the view.
        val listItemStyle = SumUpListItemStyle.values().find {
            sumUpListItemStyleValue == it.attributeValue
        } ?: throw NoSuchElementException(
            "Array contains no element matching the predicate."
        )

        setStyle(listItemStyle)
    }

    private fun setStyle(style: SumUpListItemStyle) {
        setBackgroundResource(style.background)

        // Inset rows use gone, so the divider takes no space. Other styles show it.
        if (style == SumUpListItemStyle.Inset) {
            gone(divider)
        } else {
            visible(divider)
        }
    }

    private fun setupIcon(typedAttributes: TypedArray) {
        // A fresh TypedValue has resourceId 0, so an absent attribute reaches setIcon as 0 and
        // hides the icon.
        val iconRes = TypedValue()
        typedAttributes.getValue(R.styleable.SumUpMultiLineNavigationListItem_sumupIcon, iconRes)
        setIcon(iconRes.resourceId)
    }

    private fun setupSecondaryImage(typedAttributes: TypedArray) {
        // As with the icon, a missing attribute yields 0, which hides the secondary image.
        val iconRes = TypedValue()
        typedAttributes.getValue(R.styleable.SumUpMultiLineNavigationListItem_sumupSecondaryImage, iconRes)
        setSecondaryImage(iconRes.resourceId)
    }

    private fun setUpStatusPill(typedAttributes: TypedArray) {
        // Null when the attribute is absent, which makes setStatusPill hide the pill.
        val statusPillText = typedAttributes.getString(R.styleable.SumUpMultiLineNavigationListItem_sumupStatusPillText)
        val sumUpStatusPillStyleValue = typedAttributes.getInt(
            R.styleable.SumUpMultiLineNavigationListItem_sumupStatusStyle,
            SumUpStatusStyle.Neutral.attributeValue,
        )

        val statusPillStyle = SumUpStatusStyle.values().find {
            sumUpStatusPillStyleValue == it.attributeValue
        } ?: throw NoSuchElementException(
            "Array contains no element matching the predicate."
        )

        setStatusPill(statusPillText, statusPillStyle)
    }

    private fun setupStatusLine(typedAttributes: TypedArray) {
        val statusLineText =
            typedAttributes.getString(R.styleable.SumUpMultiLineNavigationListItem_sumupStatusLineText)

        // With the -1 default, iconUsed is null when no attributeValue matches, and setStatusLine
        // then leaves the line's icon untouched.
        val iconValue = typedAttributes.getInt(
            R.styleable.SumUpMultiLineNavigationListItem_sumupStatusLineIcon,
            -1
        )
        val iconUsed = SumUpStatusLine.Icon.values().find {
            iconValue == it.attributeValue
        }
        // This reads the same sumupStatusStyle attribute as the pill, so in XML both share one
        // style.
        val sumUpStatusLineStyleValue = typedAttributes.getInt(
            R.styleable.SumUpMultiLineNavigationListItem_sumupStatusStyle,
            SumUpStatusStyle.Neutral.attributeValue,
        )

        val statusLineStyle = SumUpStatusStyle.values().find {
            sumUpStatusLineStyleValue == it.attributeValue
        }

        // Unlike the other lookups, an unmatched style here skips the status line setup instead of
        // throwing.
        if (statusLineStyle != null) {
            setStatusLine(statusLineText, iconUsed, statusLineStyle)
        }
    }

    private fun inflateTrailing(typedAttributes: TypedArray) {
        val trailingValue =
            typedAttributes.getInt(
                R.styleable.SumUpMultiLineNavigationListItem_sumupListItemTrailingVisibility,
                SumUpListItemInsetTrailingVisibility.VISIBLE.attributeValue,
            )
        // Maps the XML enum to a Boolean. For example, the VISIBLE default shows the label and
        // chevron.
        val trailingVisibility = SumUpListItemInsetTrailingVisibility.values()
            .find { trailingValue == it.attributeValue } ?: throw NoSuchElementException(
            "Array contains no element matching the predicate."
        )
        setTrailingVisibility(trailingVisibility.isVisible)
    }

    /**
     * Label and chevron are toggled together. A later setLabel call can re-show the label
     * independently of the chevron.
     */
    public fun setTrailingVisibility(isVisible: Boolean) {
        if (isVisible) {
            visible(labelView)
            visible(chevron)
        } else {
            gone(labelView)
            gone(chevron)
        }
    }

    private fun setUpListItemState(typedArray: TypedArray) {
        val stateValue = typedArray.getInt(
            R.styleable.SumUpMultiLineNavigationListItem_sumupListItemState,
            SumUpListItemStates.Default.attributeValue
        )
        // Default is used when the attribute is absent. An unmatched value throws, as in the style
        // lookup.
        val borderState = SumUpListItemStates.values().find { state ->
            stateValue == state.attributeValue
        } ?: throw NoSuchElementException(
            "Array contains no element matching the predicate."
        )

        setListItemState(borderState)
    }

    private fun setListItemState(state: SumUpListItemStates) {
        // The state is mapped back through its own attributeValue. Selected and Default set
        // isSelected; any other result leaves it as it was.
        when (SumUpListItemStates.getStateFromIndex(state.attributeValue)) {
            SumUpListItemStates.Selected -> setItemSelected(true)
            SumUpListItemStates.Default -> setItemSelected(false)
            else -> {
                // Other states leave the selection unchanged.
            }
        }
    }

    public fun setItemSelected(selected: Boolean) {
        // ViewGroup passes the selected state down to its children, so state-list drawables in the
        // row react too.
        isSelected = selected
    }

    private fun setUpRadioButton(typedAttributes: TypedArray) {
        val setLeadingRadioButton = typedAttributes.getBoolean(
            R.styleable.SumUpMultiLineNavigationListItem_sumupLeadingRadioButton,
            false
        )
        // An icon set from XML wins over the radio-button flag, because setupIcon has already made
        // iconView visible.
        if (setLeadingRadioButton && iconView.visibility != View.VISIBLE) {
            visible(radioButton)
            // Clicking anywhere on the row toggles the radio button. A later setOnClickListener
            // call by a caller replaces this toggle.
            this.setOnClickListener {
                radioButton.isChecked = !radioButton.isChecked
            }
        } else {
            gone(radioButton)
        }
    }

    public fun setIcon(@DrawableRes drawable: Int) {
        // A resource id of 0 or a visible radio button both hide the icon, so passing 0 is how to
        // remove it.
        if (radioButton.visibility == View.VISIBLE || drawable == 0) {
            gone(iconView)
        } else {
            iconView.setImageResource(drawable)
            visible(iconView)
        }
    }

    public fun setIcon(drawable: Drawable?) {
        if (radioButton.visibility == View.VISIBLE || drawable == null) {
            gone(iconView)
        } else {
            iconView.setImageDrawable(drawable)
            visible(iconView)
        }
    }

    public fun setIconTint(@ColorInt contentColor: Int) {
        // This wraps whatever drawable is current, so it must be called after setIcon. A later
        // setIcon call replaces the tinted drawable.
        iconView.setImageDrawable(
            getDrawableWithColorStateList(
                iconView.context, iconView.drawable, contentColor
            )
        )
    }

    public fun setSecondaryImage(@DrawableRes drawable: Int) {
        // The image resource is set before the check, so passing 0 also clears the previous image.
        secondaryImageView.setImageResource(drawable)
        if (drawable == 0) {
            gone(secondaryImageView)
        } else {
            Log.d(
                SumUpMultiLineNavigationListItem::class.java.simpleName,
                "Setting secondary image and hiding status pill. Both can't be shown simultaneously."
            )
            // A non-zero image hides the pill, but a later setStatusPill call with text shows the
            // pill again without hiding this image.
            gone(statusPill)
            visible(secondaryImageView)
        }
    }

    public fun setSecondaryImage(
        drawable: Drawable?,
    ) {
        // A null drawable clears the image and hides the view. A non-null one hides the status
        // pill, matching the resource overload.
        secondaryImageView.setImageDrawable(drawable)
        if (drawable == null) {
            gone(secondaryImageView)
        } else {
            Log.d(
                SumUpMultiLineNavigationListItem::class.java.simpleName,
                "Setting secondary image and hiding status pill. Both can't be shown simultaneously."
            )
            gone(statusPill)
            visible(secondaryImageView)
        }
    }

    public fun setStatusPill(
        statusText: CharSequence?,
        statusStyle: SumUpStatusStyle = SumUpStatusStyle.Neutral
    ) {
        // Text and style are applied even when the text is null, so a later visible state keeps
        // them.
        statusPill.text = statusText
        statusPill.setStyle(statusStyle)
        if (statusText == null) {
            gone(statusPill)
        } else {
            setStatusPillVisibility()
        }
        updateSecondLineContentSeparatorVisibility()
    }

    /**
     * Showing the pill hides the status line and its separator and lets the title wrap to two
     * lines.
     */
    private fun setStatusPillVisibility() {
        visible(statusPill)
        gone(statusLine)
        gone(secondLineContentSeparator)
        setTitleAsDoubleLine()
    }

    public fun setTitleAsDoubleLine() {
        // Nothing in this class sets maxLines back, so the title stays two-line after the pill is
        // later hidden.
        titleView.maxLines = 2
    }

    public fun setStatusLine(
        text: CharSequence?,
        @Nullable icon: SumUpStatusLine.Icon?,
        style: SumUpStatusStyle = SumUpStatusStyle.Neutral
    ) {
        // With null text, the icon is also cleared. With text and a null icon, the previously set
        // icon remains.
        statusLine.text = text
        statusLine.setStyle(style)
        if (text == null) {
            statusLine.setIcon(null)
            gone(statusLine)
            gone(secondLineContentSeparator)
        } else {
            visible(statusLine)
            icon?.let {
                statusLine.setIcon(it)
            }
        }
        // This runs after the branch above, so a separator hidden there can become visible again
        // if both texts are present.
        updateSecondLineContentSeparatorVisibility()
    }

    public fun setLabel(label: CharSequence?) {
        labelView.text = label
        // Null uses gone, so the label takes no space. This differs from the description, which
        // keeps its space.
        if (label == null) {
            gone(labelView)
        } else {
            visible(labelView)
        }
    }

    public fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    public fun setDescription(description: CharSequence?) {
        descriptionView.text = description
        if (description == null) {
            // invisible keeps the description's space in the layout, so the row height does not
            // collapse when the text is null.
            invisible(descriptionView)
        } else {
            visible(descriptionView)
        }
        updateSecondLineContentSeparatorVisibility()
    }

    public fun setDividerVisibility(showDivider: Boolean) {
        if (showDivider) {
            visible(divider)
        } else {
            // invisible keeps the divider's height. This differs from setStyle, which uses gone
            // for Inset.
            invisible(divider)
        }
    }

    public fun setDividerLast(isVisible: Boolean) {
        // The current constraints are cloned so that only the divider's start anchor changes.
        // Inside apply, id resolves to this layout's own id.
        val constraintSet = ConstraintSet().apply {
            clone(this@SumUpMultiLineNavigationListItem)
            clear(R.id.divider, ConstraintSet.START)
            if (isVisible) {
                // If true, the divider starts at the parent's start and spans full width. If
                // false, it starts after start_free_space, giving an indented divider.
                connect(R.id.divider, ConstraintSet.START, id, ConstraintSet.START)
            } else {
                connect(R.id.divider, ConstraintSet.START, R.id.start_free_space, ConstraintSet.END)
            }
        }
        constraintSet.applyTo(this)
    }

    private fun updateSecondLineContentSeparatorVisibility() {
        // Both texts must be non-blank. For example, description "Visa" with status line "Active"
        // shows the separator, while an empty or null description hides it.
        if (descriptionView.text.isNullOrBlank() || statusLine.text.isNullOrBlank()) {
            gone(secondLineContentSeparator)
        } else {
            visible(secondLineContentSeparator)
        }
    }
}
