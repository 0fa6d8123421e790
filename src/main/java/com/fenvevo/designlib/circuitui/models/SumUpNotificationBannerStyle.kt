package com.fenvevo.designlib.circuitui.models

import androidx.annotation.AttrRes

import com.fenvevo.designlib.circuitui.R

/**
 * Enumeration for the possible styles that the banner can have.
 *
 * @property attributeValue Styling attribute value.
 * @property backgroundColorAttrRes Value that can be used to resolve background color theme
 * attribute.
 */
internal enum class SumUpNotificationBannerStyle(
    internal val attributeValue: Int,
    @AttrRes internal val backgroundColorAttrRes: Int,
) {
    /**
     * attributeValue must stay unique per entry, because from() returns the first match.
     */
    System(
        attributeValue = 0,
        backgroundColorAttrRes = R.attr.circuitUi_tokens_background_Accent,
    ),
    Promotional(
        attributeValue = 1,
        backgroundColorAttrRes = R.attr.circuitUi_tokens_background_Subtle,
    );

    /**
     * Unlike the index helpers elsewhere, from() has no fallback and throws on an unknown
     * attribute value.
     */
    companion object {
        /**
         * Static helper method for defining the enum from the styling attribute value.
         * Throws [NoSuchElementException] if no style matches.
         */
        fun from(attributeValue: Int): SumUpNotificationBannerStyle = SumUpNotificationBannerStyle
            .values()
            .first { it.attributeValue == attributeValue }
    }
}
