package com.fentavel.sdk.print;

/**
 * Typeface of a text line; CUSTOM takes the font file from PrnStrFormat's asset manager or path.
 */
public enum PrnTextFont {
    /**
     * PrnStrFormat uses DEFAULT until setFont changes it.
     */
    DEFAULT,
    DEFAULT_BOLD,
    MONOSPACE,
    SANS_SERIF,
    SERIF,
    CUSTOM
}
