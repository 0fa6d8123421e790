package com.fentavel.sdk.print;

/**
 * Text style; the ordinal is the android.graphics.Typeface style, so the order must stay.
 */
public enum PrnTextStyle {
    /**
     * NORMAL=0, BOLD=1, ITALIC=2, BOLD_ITALIC=3, the same values as the Typeface constants.
     */
    NORMAL,
    BOLD,
    ITALIC,
    BOLD_ITALIC
}
