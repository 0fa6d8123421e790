/*
 * Flattens values into one CSV row: text goes into a buffer while a parallel list collects a
 * column name for each field. writeValue picks a branch by runtime type, expanding known types
 * into several dotted columns and routing collections through writeIterable. Nested writers share
 * the separators, keep no header and prefix their names; a parent splices their text and names in.
 * putOption is the entry point, and render finally prepends the header lines when this writer was
 * built for the first row.
 */
package app.client

import android.content.ComponentName
import android.os.Build
import android.os.PersistableBundle
import app.core.Nameable
import app.core.Sync
import app.model.CardData
import app.model.CardState
import app.model.Site
import app.net.http.Named
import app.paging.Page
import io.renbeza.client.Output
import io.renbeza.client.OutputType
import io.renbeza.client.OutputTypes
import io.renbeza.client.domain.Aid
import io.renbeza.client.domain.Amount
import io.renbeza.client.domain.CardToken
import io.renbeza.client.domain.Country
import io.renbeza.client.domain.Scheme
import java.util.ConcurrentModificationException
import java.util.Currency
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.Pair

/**
 * Not-thread-safe.
 */
class CsvWriter internal constructor(
    type: OutputType<String>,
    private val separator: String,
    private val collSeparator: String,
    private val headers: Boolean,
    private val namePrefix: String?
) : app.client.BaseOutput<String>(OutputTypes.CSV, type) {

    /**
     * Row text, with every field wrapped in quotes and preceded by its separator.
     */
    private val buffer = StringBuilder()
    /**
     * Column names kept in step with the fields in buffer; render joins them into the header row.
     */
    private val entries = mutableListOf<String>()

    /**
     * Headers are produced only when index is null or 0, so only the first row of a sequence
     * carries the header lines.
     */
    constructor(
        type: OutputType<String> = OutputTypes.CSV,
        index: Int?,
        separator: Char = ',',
        collSeparator: Char = '|'
    ) : this(type, separator.toString(), collSeparator.toString(), index == null || index == 0, null)

    /**
     * Children never emit headers; their names are prefixed with name, and their text is merged by
     * the parent.
     */
    internal constructor(builder: CsvWriter, name: String?) :
            this(builder.type, builder.separator, builder.collSeparator, false, name)

    init {
        checkSeparator("sep", separator)
        checkSeparator("coll", collSeparator)

        // Equal separators would make a collection item look like a new column.
        if (separator == collSeparator)
            throw IllegalArgumentException("sep = <$separator> != coll: <$collSeparator>")
    }

    /**
     * Prefixes compose: a writer with prefix "card" nesting "scheme" yields "card.scheme"; a null
     * name gives an unprefixed child.
     */
    internal fun nested(name: String?, output: NestedWriter? = null, index: Int? = null) =
        CsvWriter(this, if (name == null) name else if (namePrefix == null) name else "$namePrefix.$name").apply {
            output?.invoke(this, index)
        }

    /**
     * Writes nothing for null unless ifNull, in which case a quoted "null" is written. The first
     * matching branch wins, so an Output is rendered by toOutput even if it is also one of the
     * later types.
     */
    internal fun writeValue(
        name: String?,
        value: Any?,
        prefix: String = separator,
        ifNull: Boolean = false,
        index: Int? = null
    ) {
        var n = name

        if (value == null) {
            if (ifNull)
                writeField(n, prefix, "null")

        } else when {

            value is NestedWriter -> {
                // Turns the callback into a filled child writer and merges it through the
                // CsvWriter branch below.
                writeValue(null, nested(n, value, index), prefix, index = index)
            }

            value is CsvWriter -> {
                // Adds the child's names, prefixed with this writer's own prefix and n when n is
                // present.
                buffer.append(prefix).append(value.build())

                when (val namePrefix2 = if (n == null) n else if (namePrefix == null) n else "$namePrefix.$n") {
                    null -> entries.addAll(value.entries)
                    else -> value.entries.forEach { entries += "$namePrefix2.$it" }
                }
            }

            value is Output -> writeField(n, prefix, value.toOutput(type, index))
            // Composite types write their first column with the caller's prefix and every later
            // one with separator, so the whole group sits in place of one value.
            value is Country -> {
                writeField("$n.alpha2", prefix, value.alpha2)
                writeField("$n.alpha3", separator, value.alpha3)
                writeField("$n.numeric", separator, value.numeric)
                writeValue("$n.language", value.language)
                value.toOutputOrNull()?.also { writeField("$n.display", separator, it) }
            }
            value is Currency -> {
                writeField("$n.code", prefix, value.currencyCode)
                // The numeric code is written only above API 23, so the column count depends on
                // the device.
                if (Build.VERSION.SDK_INT > 23) writeField("$n.numeric", separator, value.numericCode)
                value.toOutputOrNull()?.also { writeField("$n.display", separator, it) }
            }
            value is Date -> {
                writeField("$n.time", prefix, value.time)
                writeField("$n.timeUtc", separator, Sync.formatUtc(value))
                writeField("$n.timeLocal", separator, value.toString())
                value.toOutputOrNull()?.also { writeField("$n.display", separator, it) }
            }
            value is TimeZone -> {
                writeField("$n.id", prefix, value.id)
                if (Build.VERSION.SDK_INT > 24) writeField("$n.observesDaylightTime", separator, value.observesDaylightTime())
                value.toOutputOrNull()?.also { writeField("$n.display", separator, it) }
            }
            value is Amount -> {
                writeField("$n.value", prefix, value.minor)
                writeValue("$n.currency", value.currency)
                value.toOutputOrNull()?.also { writeField("$n.display", separator, it) }
            }
            value is Site -> {
                writeField("$n.id", prefix, value.id)
                writeField("$n.name", separator, value.name)
            }
            value is Aid -> {
                writeField("$n.aid", prefix, value.aid)
                writeField("$n.name", separator, value.name)
                writeField("$n.scheme", separator, value.scheme)
            }
            value is Page -> {
                writeField("$n.chunk", prefix, value.chunk)
                writeField("$n.start", separator, value.start)
                writeField("$n.end", separator, value.end)
                writeField("$n.last", separator, value.last)
                writeField("$n.capped", separator, value.capped)
            }
            value is Locale -> {
                writeField("$n.country", prefix, value.country)
                writeField("$n.language", separator, value.language)
            }
            value is Named -> {
                writeField("$n.name", prefix, value.name)
                writeField("$n.value", separator, value.value)
            }
            value is CardData -> {
                writeField("$n.token", prefix, value.token)
                writeField("$n.partialPan", separator, value.partialPan)
                writeValue("$n.scheme", value.scheme)
                writeValue("$n.aid", value.aid)
            }
            value is CardState -> {
                writeField("$n.token", prefix, value.token)
                writeValue("$n.scheme", value.scheme)
            }
            value is CardToken -> {
                writeField("$n.token", prefix, value.token)
                writeValue("$n.paymentServiceProvider", value.provider)
            }
            value is Scheme -> {
                writeField("$n.id", prefix, value.id)
                writeField("$n.name", separator, value.name)
            }
            value is Sync -> {
                // Each timestamp is expanded through the Date branch into time, timeUtc, timeLocal
                // and, when available, display columns.
                writeValue("$n.server", Date(value.server), prefix)
                writeValue("$n.device", Date(value.device))
                writeValue("$n.estimated", Date(value.estimate()))
                writeValue("$n.timeZone", value.timeZone)
                writeField("$n.skew", separator, value.skew())
            }
            value is CodedMessage -> {
                writeField("$n.code", prefix, value.code)
                writeField("$n.message", separator, value.message)
                writeValue("$n.locale", value.locale)
            }
            value is Pair<*, *> -> {
                writeValue("$n.name", value.first, prefix)
                writeValue("$n.value", value.second)
            }

            value is ComponentName -> {
                writeField("$n.packageName", prefix, value.packageName)
                writeField("$n.className", separator, value.className)
            }
            value is Nameable -> writeField(n, prefix, value.name)
            value is Enum<*> -> writeField(n, prefix, value.name)
            value is Class<*> -> writeField(n, prefix, value.name)
            value is Collection<*> -> writeIterable(n, value, prefix)
            value is Array<*> -> writeIterable(n, value.asList(), prefix)
            value is IntArray -> writeIterable(n, value.asList(), prefix)
            value is LongArray -> writeIterable(n, value.asList(), prefix)
            value is ByteArray -> writeIterable(n, value.asList(), prefix)
            value is ShortArray -> writeIterable(n, value.asList(), prefix)
            value is DoubleArray -> writeIterable(n, value.asList(), prefix)
            value is CharArray -> writeIterable(n, value.asList(), prefix)
            value is BooleanArray -> writeIterable(n, value.asList(), prefix)
            value is Map<*, *> -> writeIterable(n, value.entries, prefix)
            // The bundle is read into a key-to-value map and written like one.
            value is PersistableBundle -> writeIterable(n, value.keySet().associateWith {
                value.get(it)
            }.entries, prefix)

            else -> writeField(n, prefix, value)
        }
    }

    /**
     * Items after the first are joined with collSeparator, so the collection fills one column. For
     * ["a", "b"] named "x": `,"a"|"b"` and a single "x" entry.
     */
    internal fun writeIterable(name: String?, value: Iterable<*>, prefix: String) {
        value.forEachIndexed { i, it ->
            val size = entries.size
            writeValue(name, it, if (i == 0) prefix else collSeparator, index = i)
            // A later item's first field shares the previous column, so its header entry is dropped.
            if (i > 0 && entries.size > size) entries.removeAt(size)
        }
    }

    internal fun put(name: String, value: Any?) =
        writeField(name, separator, value)

    /**
     * indexes holds entries.size and buffer.length taken before the first attempt, marking where a
     * rollback must cut.
     */
    internal tailrec fun writeWithRetry(
        name: String?, value: Any?, prefix: String,
        ifNull: Boolean, retry: Boolean, indexes: Pair<Int, Int>
    ) {
        try {
            writeValue(name, value, prefix, ifNull)

        } catch (e: ConcurrentModificationException) {
            // Only one retry is made; a second failure propagates.
            if (retry) throw e

            // roll back what the failed attempt wrote before retrying once
            val (entriesSize, bufferLength) = indexes
            entries.subList(entriesSize, entries.size).clear()
            buffer.delete(bufferLength, buffer.length)

            writeWithRetry(name, value, prefix, ifNull, true, indexes)
        }
    }

    /**
     * A quote could not serve as a separator, since it already delimits every field.
     */
    internal fun checkSeparator(name: String, separator: String) {
        when (separator) {
            "=", "#", "\"" -> throw IllegalArgumentException("$name != <$separator>")
        }
    }

    internal fun writeField(name: String?, prefix: String, value: Any?) {
        // The prefix is written even for a null value, keeping an empty column in place.
        buffer.append(prefix)

        // Line breaks, tabs and backspace become spaces, runs of whitespace collapse, the text is
        // trimmed and quotes are doubled: `a\n "b"` becomes `"a ""b"""`.
        value?.run {
            toString()
                .replace("\n|\r|\t|\b".toRegex(), " ")
                .replace("\\s+".toRegex(), " ").trim()
                .replace("\"", "\"\"").also {
                    buffer.append("\"").append(it).append("\"")
                }
        }

        if (name != null)
            // The name is recorded even when the value is null, so names and columns stay paired.
            entries += if (namePrefix != null) "$namePrefix.$name" else name
    }

    override fun putOption(name: String, value: Any?, ifNull: Boolean) {
        // No leading separator when depth() returns 0.
        writeWithRetry(name, value, if (depth() == 0) "" else separator, ifNull, false, (Pair(entries.size, buffer.length)))
    }

    override fun copy(): CsvWriter {
        // Copies only the settings, with headers off and no prefix; nothing written so far carries
        // over.
        return nested(null)
    }

    override fun render(): String {
        if (headers) {
            // The name row is inserted first and the sep line is inserted before it, so the sep
            // line comes out on top.
            buffer.insert(0, entries.joinToString(separator, postfix = "\n"))
                .insert(0, "sep=$separator\n")
        }
        return buffer.toString()
    }

    /**
     * Returns the live list, not a copy.
     */
    internal fun getEntries() = entries

    override fun toString() = "$type=$buffer"
}
