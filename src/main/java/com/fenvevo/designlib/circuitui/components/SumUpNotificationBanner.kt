package com.fenvevo.designlib.circuitui.components

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.google.android.material.card.MaterialCardView
import com.fenvevo.designlib.circuitui.R
import com.fenvevo.designlib.circuitui.models.SumUpButtonType
import com.fenvevo.designlib.circuitui.models.getButtonTypeFromIndex
import com.fenvevo.designlib.circuitui.models.SumUpNotificationBannerStyle
import com.fenvevo.designlib.circuitui.utils.ThemeUtils

/**
 * Notification Banner is a contextual element that presents messages related to the screen that user is currently using, and allow them to take an action by interacting with the CTA.
 *
 * @param context the context
 * @param attributes the attrs
 * @param defStyleAttr the defStyleAttr
 */
class SumUpNotificationBanner @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attributes, defStyleAttr) {

    enum class ButtonType {
        PRIMARY,
        TERTIARY,
    }

    /**
     * Lookups are lazy and unsynchronized; they are only read on the UI thread, after inflation in
     * init.
     */
    private val materialCardView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<MaterialCardView>(R.id.notification_banner_material_card)
    }

    private val titleView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.notification_banner_title)
    }

    private val bodyView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.notification_banner_body)
    }

    private val imageView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<AppCompatImageView>(R.id.notification_banner_image)
    }

    private val frameLayout by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<FrameLayout>(R.id.notification_banner_frame_layout)
    }

    private val ctaButton by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<SumUpButton>(R.id.notification_banner_cta_button)
    }

    private val dismissButton by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<AppCompatImageView>(R.id.notification_banner_dismiss)
    }

    private var attributes: AttributeSet? = null

    init {
        // The layout must be inflated before any styled attribute is applied, because setupViews
        // reaches the child views through the lazy lookups, which would return null if run
        // earlier.
        inflate(context, R.layout.sumup_notification_banner, this)
        context.theme.obtainStyledAttributes(
            attributes,
            R.styleable.SumUpNotificationBanner,
            defStyleAttr,
            0
        ).also {
            try {
                this.attributes = attributes
                setupViews(it)
            } finally {
                // Recycling in finally returns the TypedArray even when setting up the views
                // throws.
                it.recycle()
            }
        }
    }

    /**
     * Set the title to the notification banner
     *
     * @param title : Text of the banner title
     */
    fun setTitle(title: CharSequence?) = title?.let {
        // A null title leaves the current title untouched; an empty one hides the view.
        titleView.isVisible = title.isNullOrEmpty().not()
        titleView.text = title
    }

    /**
     * Set the description of the notification banner
     *
     * @param description : Text of the description
     */
    fun setDescription(description: CharSequence?) {
        // Unlike the title, a null description clears and hides the body.
        bodyView.isVisible = description.isNullOrEmpty().not()
        bodyView.text = description
    }

    /**
     * Set the CTAButton with a custom text
     *
     * @param buttonTitle : CTAButton title
     */
    fun setButtonTitle(buttonTitle: String?) = buttonTitle?.let {
        // A null title keeps the button as it is; an empty string hides it.
        ctaButton.isVisible = buttonTitle.isNullOrEmpty().not()
        ctaButton.text = buttonTitle
    }

    /**
     * Set the image resource
     *
     * @param imageResourceId : Image resource id
     */
    fun setImage(@DrawableRes imageResourceId: Int) {
        // The image stays hidden for resource id 0 and whenever the isSmallScreen resource is
        // true, yet the resource is still set so the drawable is ready if visibility changes.
        imageView.isVisible = imageResourceId != 0 && resources.getBoolean(R.bool.isSmallScreen).not()
        imageView.setImageResource(imageResourceId)
    }

    /**
     * Set a custom View in the banner
     *
     * @param view : View to add into the banner
     */
    fun setView(view: View) {
        // Each call adds another child rather than replacing the previous one, so repeated calls
        // stack views.
        frameLayout.addView(view)
        frameLayout.isVisible = true
    }

    /**
     * Set the CTAButton type
     *
     * @param type : CTAButton type (PRIMARY or TERTIARY)
     */
    fun setButtonType(type: ButtonType) {
        ctaButton.type = when (type) {
            ButtonType.PRIMARY -> SumUpButtonType.PRIMARY
            ButtonType.TERTIARY -> SumUpButtonType.TERTIARY
        }
    }

    /**
     * Set the CTAButton action
     *
     * @param action : CTAButton action
     */
    fun setButtonAction(action: () -> Unit) = ctaButton.setOnClickListener {
        action()
    }

    /**
     * Set the Banner style
     *
     * @param style : Banner style
     */
    fun setBannerStyle(style: SumUpNotificationBannerStyle) {
        // The colour is resolved from the style's theme attribute, with CircuitUITheme passed for
        // resolving it.
        val backgroundColor = ThemeUtils.getColorFromThemeAttribute(
            style.backgroundColorAttrRes,
            context,
            R.style.CircuitUITheme
        )
        materialCardView.setCardBackgroundColor(backgroundColor)
    }

    /**
     * Set the Banner dismissable
     *
     * @param isBannerDismissable : Banner dismissable
     */
    fun setDismissable(isBannerDismissable: Boolean) {
        dismissButton.isVisible = isBannerDismissable
    }

    /**
     * Add a listener to the Banner
     *
     * @param action : Banner listener
     */
    fun setDismissButtonAction(action: () -> Unit) {
        dismissButton.setOnClickListener {
            action()
        }
    }

    private fun setupViews(attributes: TypedArray) {
        // An absent style attribute reads as index 0.
        SumUpNotificationBannerStyle.from(
            attributes.getInt(
                R.styleable.SumUpNotificationBanner_sumupNotificationBannerStyle,
                0
            )
        ).also { bannerStyle ->
            setBannerStyle(bannerStyle)
        }

        setTitle(attributes.getString(R.styleable.SumUpNotificationBanner_sumupTitle))
        setDescription(attributes.getString(R.styleable.SumUpNotificationBanner_sumupDescription))

        val buttonTypeFromIndex = getButtonTypeFromIndex(
            index = attributes.getInt(R.styleable.SumUpNotificationBanner_sumupButtonType, 0)
        )
        // Only PRIMARY maps directly; every other button type becomes TERTIARY, since the banner
        // supports just those two.
        val type = when (buttonTypeFromIndex) {
            SumUpButtonType.PRIMARY -> ButtonType.PRIMARY
            // Any other button type falls back to TERTIARY
            else -> ButtonType.TERTIARY
        }
        setButtonType(type)
        // The button title is applied only when the attribute is present, so the layout default
        // stays otherwise.
        attributes.getString(R.styleable.SumUpNotificationBanner_sumupNotificationBannerActionText)
            ?.let { setButtonTitle(it) }

        // A missing image attribute yields 0, which hides the image.
        setImage(attributes.getResourceId(R.styleable.SumUpNotificationBanner_sumupImage, 0))

        // Banners are not dismissable unless the attribute says so.
        setDismissable(attributes.getBoolean(R.styleable.SumUpNotificationBanner_sumupNotificationBannerIsDismissable, false))
    }
}
