package com.fenvevo.designlib.circuitui.components

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView

import com.fenvevo.designlib.circuitui.R

class SumUpFullscreenNotification(
    context: Context,
    attributes: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attributes, defStyleAttr) {

    val imageView: AppCompatImageView by lazy {
        findViewById<AppCompatImageView>(R.id.imageView)
    }
    private val titleView: TextView by lazy {
        findViewById<TextView>(R.id.titleView)
    }
    private val descriptionView: TextView by lazy {
        findViewById<TextView>(R.id.descriptionView)
    }
    private val primaryButton: SumUpButton by lazy {
        findViewById<SumUpButton>(R.id.primaryButton)
    }
    private val tertiaryButton: SumUpButton by lazy {
        findViewById<SumUpButton>(R.id.tertiaryButton)
    }

    init {
        // The layout must be inflated before any of the lazy child views are first read, since
        // they are looked up inside this view.
        FrameLayout.inflate(
            context,
            R.layout.sumup_fullscreen_notification,
            this
        )
        val typedArray = context.theme.obtainStyledAttributes(
            attributes,
            R.styleable.SumUpFullscreenNotification,
            defStyleAttr, 0
        )
        // The typed array is recycled even if applying an attribute throws.
        try {
            setupImage(typedArray)
            setTitle(typedArray.getString(R.styleable.SumUpFullscreenNotification_sumupTitle))
            setDescription(typedArray.getString(R.styleable.SumUpFullscreenNotification_sumupDescription))
            setPrimaryButtonTitle(typedArray.getString(R.styleable.SumUpFullscreenNotification_sumupPrimaryButtonTitle))
            setTertiaryButtonTitle(typedArray.getString(R.styleable.SumUpFullscreenNotification_sumupTertiaryButtonTitle))
        } finally {
            typedArray.recycle()
        }
    }

    private fun setupImage(typedArray: TypedArray) {
        val value = TypedValue()
        // When sumupImage is not set, resourceId stays 0 and no image is shown.
        typedArray.getValue(R.styleable.SumUpFullscreenNotification_sumupImage, value)
        setImage(value.resourceId)
    }

    /**
     * Defines the image shown in the FullscreenNotification.
     */
    fun setImage(@DrawableRes drawable: Int) {
        imageView.setImageResource(drawable)
    }

    /**
     * Text used as the title of the FullscreenNotification.
     */
    fun setTitle(title: String?) {
        titleView.text = title
    }

    /**
     * Defines the description text of the FullscreenNotification.
     *
     * @param description description text on FullscreenNotification, could be hidden in case of given `null` value of [description]
     */
    fun setDescription(description: String?) {
        descriptionView.text = description
        // Null hides the view with INVISIBLE, so it still takes up space and the layout does not
        // shift; an empty string stays visible.
        descriptionView.visibility = description?.let { VISIBLE } ?: INVISIBLE
    }

    /**
     * The button that contains
     * the main action.
     *
     * @param title primary button title, could be hidden in case of given `null` value of [title]
     */
    fun setPrimaryButtonTitle(title: String?) {
        primaryButton.text = title
        // Same rule as the description: only null hides the button, and its space is kept.
        primaryButton.visibility = title?.let { VISIBLE } ?: INVISIBLE
    }

    /**
     * The tertiary button.
     *
     * @param title tertiary button title, could be hidden in case of given `null` value of [title]
     */
    fun setTertiaryButtonTitle(title: String?) {
        tertiaryButton.text = title
        tertiaryButton.visibility = title?.let { VISIBLE } ?: INVISIBLE
    }

    fun setPrimaryButtonAction(action: () -> Unit) {
        // Each call replaces the earlier listener, so only the last action runs.
        primaryButton.setOnClickListener { action() }
    }

    fun setTertiaryButtonAction(action: () -> Unit) {
        tertiaryButton.setOnClickListener { action() }
    }

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
}
