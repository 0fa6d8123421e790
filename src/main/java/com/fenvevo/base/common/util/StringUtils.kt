package com.fenvevo.base.common.util

/**
 * Masks a portion of the string.
 *
 * @param showFirst indicates how many characters should we keep from the beginning of the string.
 * @param showLast indicates how many characters should we keep from the end of the string.
 * @param maskChar is the character used to mask the given string.
 *
 * For example, "Hello world" with showFirst = 2, showLast = 2 and maskChar = '*' would be masked as "He*******ld".
 *
 * If the given string length is less than [showFirst] + [showLast], no mask is applied
 * and the current string is returned.
 */
fun String.mask(
    showFirst: Int,
    showLast: Int,
    maskChar: Char
): String {
    // For invalid counts the string comes back unmasked. For example, "abc" with 2 and 2 stays
    // "abc", and when showFirst + showLast equals the length nothing is masked.
    if (showFirst < 0 || showLast < 0 || showFirst > length || showLast > length || showFirst + showLast > length) {
        return this
    }
    return buildString {
        append(this@mask, 0, showFirst)
        // "Hello world" with 2 and 2 gets 11 - 2 - 2 = 7 mask characters.
        repeat(this@mask.length - showLast - showFirst) {
            append(maskChar)
        }
        append(this@mask, this@mask.length - showLast, this@mask.length)
    }
}
