/*
 * Wraps a log argument so java.util.Formatter renders it through ValueFormatter with the stored
 * converter, leveler, level and tag, then applies precision, case and width itself. A collection
 * the converter supplies delimiters for is written element by element, and each element gets the
 * same flags, width and precision.
 */
package app.logging

import app.config.ValueConverter
import java.util.Formattable
import java.util.FormattableFlags
import java.util.Formatter

class FormattedArgument(
        @JvmField val leveler:Leveler,
        @JvmField val level:Int,
        @JvmField val tag:String,
        @JvmField val converter: ValueConverter,
        @JvmField val value: Any?,
):Formattable {

    fun formatValue(value:Any?, f:Formatter, flags:Int, width:Int, precision:Int, index:Int?) {
        // The '#' flag selects lower case when upper/lower casing is requested
        val lowerCase =  0 != flags.and(FormattableFlags.ALTERNATE)
        val locale = f.locale()
        var s = ValueFormatter.format(converter, locale, leveler, value, level, tag, lowerCase, index) ?: "null"

        // Precision caps the length with a trailing star: precision 5 turns "abcdefg" into
        // "abcd*", and a string of exactly 5 characters is cut as well.
        if (-1 != precision && s.length >= precision) s = s.substring(0, precision-1) + "*"
        if (0 != flags.and(FormattableFlags.UPPERCASE)) s = if (lowerCase) s.lowercase(locale) else s.uppercase(locale)

        val sb = StringBuilder(s)
        if (sb.length < width) {
            val justify = 0 != flags.and(FormattableFlags.LEFT_JUSTIFY)
            // Pads with spaces up to width. Formatter passes -1 when no width is given, so nothing
            // is padded then. Width 5 on "ab" gives "ab   " when left-justified and "   ab"
            // otherwise.
            for (n in 0 until (width - sb.length)) if (justify) sb.append(' ') else sb.insert(0, ' ')
        }
        // Writing through "%s" keeps percent signs in the text from being read as format codes.
        f.format("%s", sb.toString())
    }

    override fun formatTo(f:Formatter, flags:Int, width:Int, precision:Int) {

        if (value is Collection<*>) converter.collectionDelimiters(f.locale(), value)?.let { (open, close, delim) ->
            f.format(open)
            for ((index, value) in value.withIndex()) {
                if (index > 0)
                    f.format(delim)
                formatValue(value, f, flags, width, precision, index)
            }
            f.format(close)
            // Returning here stops the collection from also being formatted below as one value.
            return
        }

        formatValue(value, f, flags, width, precision, null)
    }

    override fun toString():String = value?.toString() ?: "null"
}
