/*
 * Builds a JSON object as text by appending named fields to a StringBuilder, turning each value
 * into a JSON fragment through one large type switch. writeField calls appendValue, which calls
 * toJson; toJson picks a fragment for the value's type, then puts the separator and the quoted
 * name in front of it. Nested values go back through toJson with an empty prefix, and sequences go
 * through toJsonArray. The constructor records the builder's starting length, so close can emit
 * "{}" when nothing was written. All strings are escaped by the companion's quoted, which uses a
 * 128-slot escape table plus U+2028 and U+2029.
 */
package app.client

import android.content.ComponentName
import android.os.Build
import android.os.PersistableBundle
import chunks.ChunkRange
import common.NamedItem
import common.TimeInfo
import io.renbeza.client.ClientUtil
import io.renbeza.client.Output
import io.renbeza.client.OutputType
import io.renbeza.client.OutputTypes
import io.renbeza.client.domain.Aid
import io.renbeza.client.domain.Amount
import io.renbeza.client.domain.BatchType
import io.renbeza.client.domain.CardToken
import io.renbeza.client.domain.Country
import io.renbeza.client.domain.PaymentServiceProvider
import io.renbeza.client.domain.Scheme
import payment.ProcessorInfo
import payment.SchemeToken
import payment.TokenInfo
import records.NamedRecord
import render.RenderSource
import java.util.ConcurrentModificationException
import java.util.Currency
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * BaseOutput always gets OutputTypes.JSON as its first argument, whatever type is passed. Passing
 * json lets callers write into a builder that already holds text.
 */
class JsonWriter2(
    type: OutputType<String> = OutputTypes.JSON,
    json: StringBuilder? = null,
) : BaseOutput<String>(OutputTypes.JSON, type) {
    private val json: StringBuilder = json ?: StringBuilder()
    /**
     * close compares against this length rather than zero. For example, if a supplied builder
     * already holds 10 chars and no field is written, its length is still 10, so close appends
     * "{}".
     */
    private val start: Int = this.json.length

    override fun writeField(name: String, value: Any?, ifNull: Boolean) {
        // The first field opens the object with "{" and later ones use ",". Only CharSequence
        // values are marked for quoting. With ifNull false, toJson returns "" for a null value, so
        // the field is left out entirely, name and separator included.
        return appendValue(name, value, if (fieldCount == 0) "{" else ",", value is CharSequence, ifNull, false)
    }

    override fun createEmpty(): JsonWriter2 {
        // The new writer keeps this writer's type but gets a fresh builder of its own.
        return JsonWriter2(type, null)
    }


    /**
     * Each element is converted by toJson with no name and ifNull left true, so null elements
     * become null. For example, listOf(1, "a") gives [1,"a"].
     */
    fun toJsonArray(value: Iterable<Any?>, ifNull: Boolean): CharSequence? {
        val json = StringBuilder("[")

        for ((i, va) in value.withIndex()) {
            json.append(toJson(null, va, index = i, prefix = if (i == 0) "" else ","))
        }

        // An empty iterable leaves just "[" (length 1). That yields null when ifNull is false,
        // which callers turn into an empty result, or "[]" otherwise.
        json.takeIf { it.length > 1 || ifNull }?.append(']') ?: return null
        return json
    }


    /**
     * Returns prefix + optional "name": + fragment. It returns "" with no prefix when a null
     * value, or an empty sequence or map, meets ifNull false. The quote flag only matters in the
     * final else branch, because CharSequence values are caught by an earlier branch.
     */
    fun toJson(
        name: String?,
        value: Any?,
        index: Int? = null,
        prefix: String = ",",
        quote: Boolean = value is CharSequence,
        ifNull: Boolean = true,
    ): String {
        // Branches are tested top to bottom and the first match wins. A value that fits several
        // types, such as a NamedItem that is also an Enum, is written by the earlier branch.
        val result: Any = (when (value) {
            // return "" leaves toJson at once, so no prefix or name is written for the skipped
            // value.
            null -> "null".takeIf { ifNull } ?: return ""

            is JsonNodeWrapper -> run { toJsonNode(value, index).result() }
            is BaseOutput<*> -> run { toJson(null, value.result(), index = index, prefix = "") }
            is Output -> run { value.toOutput(outputType(), index) }

            is Country -> run {
                ("{" +
                    "\"alpha2\":${quoted(value.alpha2)}" +
                    ",\"alpha3\":${quoted(value.alpha3)}" +
                    ",\"numeric\":${value.numeric}" +
                    ",\"language\":${toJson(null, value.language, prefix = "")}"
                    ).let { it +
                        (display(value)?.let { ",\"display\":${escape(it)}" } ?: "")
                } + "}"
            }

            is Currency -> run {
                ("{" +
                    "\"code\":${quoted(value.currencyCode)}" +
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) ",\"numeric\":${value.numericCode}" else ""
                    ).let { it +
                        (display(value)?.let { ",\"display\":${escape(it)}" } ?: "")
                } + "}"
            }

            is Date -> run {
                // Date.time is milliseconds since the epoch and is written unquoted. timeLocal is
                // the Date's own toString. The display field appears only when display gives a
                // non-null string.
                val time = value.time
                ("{" +
                    "\"time\":${time}" +
                    ",\"timeUtc\":\"${TimeInfo.utcFormatter.format(value)}\"" +
                    ",\"timeLocal\":${escape(value.toString())}"
                    ).let { it +
                        (display(value)?.let { ",\"display\":${escape(it)}" } ?: "")
                } + "}"
            }

            is TimeZone -> run {
                (StringBuilder("{\"id\":${quoted(value.id)}").also {
                    // TimeZone.observesDaylightTime needs API level 24. On older devices the key
                    // is omitted, not written as false.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        it.append(",\"observesDaylightTime\":${value.observesDaylightTime()}")
                    }
                    display(value)?.let { display ->
                        it.append(",\"display\":${escape(display)}")
                    }
                }).append('}')
            }

            is Amount -> run {
                // The amount is written as a bare number. The display text goes through quoted
                // rather than escape, so it is always a JSON string, even if it starts with "{".
                val minor = value.minor
                ("{" +
                    "\"value\":${minor}" +
                    ",\"currency\":${toJson(null, value.currency, prefix = "")}"
                    ).let { it +
                        (display(value)?.let { ",\"display\":${quoted(it)}" } ?: "")
                } + "}"
            }

            is ProcessorInfo -> run {
                ("{" +
                    "\"id\":${quoted(value.id)}" +
                    ",\"processor\":${quoted(value.processor)}"
                    ).let { it + (
                        if (!ClientUtil.notAvailable(value.name) && value.name != value.processor.name) ",\"name\":${quoted(value.name)}" else ""
                        )} + "}"
            }

            is Aid -> run {
                // When the scheme is not available, the scheme key is dropped and only aid and
                // name are written.
                if(ClientUtil.notAvailable(value.scheme)) {
                    "{\"aid\":${quoted(value.aid)},\"name\":${quoted(value.name)}}"
                } else "{" +
                    "\"aid\":${quoted(value.aid)}" +
                    ",\"name\":${quoted(value.name)}" +
                    ",\"scheme\":${quoted(value.scheme)}" +
                "}"
            }

            is BatchType -> run { quoted(value) }
            is ChunkRange -> run {
                "{\"chunk\":${value.chunk}" +
                    ",\"start\":${value.start}" +
                    ",\"end\":${value.end}" +
                    ",\"last\":${value.last}" +
                    ",\"capped\":${value.capped}" +
                "}"
            }

            is NamedRecord -> run {
                ("{" +
                    "\"id\":${value.id}" +
                    ",\"name\":${toJson(null, value.name, prefix = "")}"
                    ).let { it +
                        (if(value.unexpected) ",\"unexpected\":true" else "") +
                        (if(value.main) ",\"main\":true" else "")
                } + "}"
            }

            is Scheme -> run {
                ("{" +
                    "\"id\":${value.id}"
                    ).let { it +
                        (if (ClientUtil.notAvailable(value.name)) "" else ",\"name\":${quoted(value.name)}")
                    } + "}"
            }

            is TimeInfo -> run {
                // Each time value is wrapped in a Date so it renders through the Date branch,
                // which gives time, timeUtc, timeLocal and an optional display. skew is written
                // unformatted.
                val servertT = toJson(null, Date(value.serverTime()), prefix = "")
                val deviceT = toJson(null, Date(value.deviceTime()), prefix = "")
                val estimatedT = toJson(null, Date(value.estimatedTime()), prefix = "")
                val timeZone = toJson(null, value.timeZone(), prefix = "")
                val skew = value.skew()

                "{\"server\":$servertT,\"device\":$deviceT,\"estimated\":$estimatedT,\"timeZone\":$timeZone,\"skew\":$skew}"
            }

            is Locale -> run {
                "{\"country\":${quoted(value.country)},\"language\":${quoted(value.language)}}"
            }

            is RenderSource.NameValue -> run {
                // Four cases: no name and no value gives the literal null, even when ifNull is
                // false. A value only gives {"value":…}, a name only gives {"name":…}, and both
                // give both keys.
                when(val name = value.name()) {
                    null -> run {
                        when(val v = value.value()) {
                            null -> "null"
                            else -> "{\"value\":${quoted(v)}}"
                        }
                    }
                    else -> run {
                        when(val v = value.value()) {
                            null -> "{\"name\":${quoted(name)}}"
                            else -> "{\"name\":${quoted(name)},\"value\":${quoted(v)}}"
                        }
                    }
                }
            }

            is TokenInfo -> run {
                val token = value.token
                val scheme = toJson(null, value.scheme, prefix = "")
                // escape passes text through unquoted if it starts with "{" and ends with "}". A
                // null partialPan is written as the literal null.
                val partialPan = value.partialPan?.let { escape(it) } ?: "null"
                val aid = toJson(null, value.aid, prefix = "")

                "{\"token\":${quoted(token)},\"scheme\":$scheme,\"partialPan\":$partialPan,\"aid\":$aid}"
            }

            is PaymentServiceProvider -> run {
                ("{" +
                    "\"id\":${quoted(value.id)}"
                    ).let { it +
                        (if (ClientUtil.notAvailable(value.name)) "" else ",\"name\":${quoted(value.name)}")
                    } + "}"
            }

            is CardToken -> run {
                val token = value.token
                // prefix "" keeps a leading comma out of the nested fragment.
                val provider = toJson(null, value.provider, prefix = "")

                "{\"token\":${quoted(token)},\"provider\":$provider}"
            }

            is SchemeToken -> run {
                val token = value.token
                // The nested scheme is rendered by its own branch, with no leading comma.
                val scheme = toJson(null, value.scheme, prefix = "")

                "{\"token\":${quoted(token)},\"scheme\":$scheme}"
            }

            is ErrorInfo -> run {
                val code = value.errorCode
                // message and locale are rendered by their own branches, so a null one becomes the
                // literal null.
                val message = toJson(null, value.message, prefix = "")
                val locale = toJson(null, value.locale, prefix = "")

                "{\"code\":${quoted(code)},\"message\":$message,\"locale\":$locale}"
            }

            is Pair<*, *> -> run {
                val a = value.first
                val b = value.second

                // Each side is built only when it is non-null. For example, Pair("a", null) gives
                // {"name":"a"}, and Pair(null, null) gives null.
                val sa = if(a == null) null else "\"name\":${toJson(null, a, prefix = "")}"
                val sb = if(b == null) null else "\"value\":${toJson(null, b, prefix = "")}"

                when {
                    a == null && b == null -> "null"
                    a != null && b == null -> "{${sa}}"
                    a == null && b != null -> "{${sb}}"
                    else -> "{$sa,$sb}"
                }
            }

            is ComponentName -> run {
                "{\"packageName\":${quoted(value.packageName)},\"className\":${quoted(value.className)}}"
            }

            is NamedItem -> quoted(value.name)

            is Enum<*> -> run { quoted(value.name) }
            is Class<*> -> run { quoted(value.name) }

            is Collection<*> -> toJsonArray(value, ifNull) ?: return ""
            is kotlin.Array<*> -> toJsonArray(value.toList(), ifNull) ?: return ""
            is IntArray -> toJsonArray(value.toList(), ifNull) ?: return ""
            is LongArray -> toJsonArray(value.toList(), ifNull) ?: return ""
            is ByteArray -> toJsonArray(value.toList(), ifNull) ?: return ""
            is ShortArray -> toJsonArray(value.toList(), ifNull) ?: return ""
            is DoubleArray -> toJsonArray(value.toList(), ifNull) ?: return ""
            is CharArray -> toJsonArray(value.toList(), ifNull) ?: return ""
            is BooleanArray -> toJsonArray(value.toList(), ifNull) ?: return ""

            is Map<*, *> -> run {
                // Keys are converted with string templates, so a null key becomes "null". The
                // first entry uses "{" as its prefix, so the opening brace comes from the loop.
                // For example, mapOf("x" to 1) gives {"x":1}.
                val json = StringBuilder()

                value.entries.withIndex().forEach {
                    val va = it.value.value
                    val k = it.value.key
                    json.append(toJson("$k", va, index = it.index, prefix = if (it.index == 0) "{" else ","))
                }

                // An empty builder means no entries were written. It becomes "{}" when ifNull is
                // true, and otherwise toJson returns "".
                json.takeIf { it.isNotEmpty() }?.append('}') ?: json.takeIf { ifNull }?.append("{}") ?: return ""
            }

            is PersistableBundle -> run {
                val json = StringBuilder()

                // Bundle entries follow the same pattern as Map: keys from keySet, values fetched
                // per key, and "{}" or "" when empty.
                value.keySet().withIndex().forEach {
                    val va = value.get(it.value)
                    json.append(toJson("${it.value}", va, index = it.index, prefix = if (it.index == 0) "{" else ","))
                }

                json.takeIf { it.isNotEmpty() }?.append('}') ?: json.takeIf { ifNull }?.append("{}") ?: return ""
            }

            is CharSequence -> run { escape(value) }

            else ->
                (if (quote) quoted(value) else value)
        })

        // The prefix is written even when name is null, which is how array and nested callers
        // control commas.
        return StringBuilder().also { b ->
            if (name == null) b.append(prefix) else b.append(prefix).append(quoted(name)).append(':')
            b.append(result)
        }.toString()
    }

    /**
     * toJson builds the whole fragment in its own string before anything is appended. So a
     * ConcurrentModificationException leaves json untouched, and one retry can safely rebuild it.
     * A second failure is rethrown.
     */
    fun appendValue(name: String?, value: Any?, prefix: String, quote: Boolean, ifNull: Boolean, retry: Boolean) {
        try {
            json.append(toJson(name, value, prefix = prefix, quote = quote, ifNull = ifNull))
        } catch (e: ConcurrentModificationException) {
            // The value changed while being written; try once more before giving up.
            if (!retry) appendValue(name, value, prefix, quote, ifNull, retry = true) else throw e
        }
    }

    /**
     * Each call appends another "}". An untouched writer yields "{}" through the start check.
     */
    override fun close(): String = json.apply { if (length == start) append('{') }.append('}').toString()

    /**
     * The output includes any text the supplied builder held before this writer started.
     */
    override fun toString(): String = "${outputType()}=$json"

    private companion object JsonEscaper {
        /**
         * Only the first and last characters are checked. For example, "{abc}" counts as an object
         * and is passed through unescaped.
         */
        fun CharSequence.isJsonObject() =
            this.isNotEmpty() && this[0] == '{' && this[lastIndex] == '}'

        // Quotes and escapes a string; text that already looks like a JSON object is passed through.
        fun escape(value: CharSequence): String {
            if(value.isJsonObject()) return value.toString()

            return quoted(value)
        }

        // Always quotes and escapes the string form of a value.
        fun quoted(input: Any?): String {
            // A null input becomes the text null and is then quoted, giving "null" as a JSON
            // string.
            val value: String = input.toString()
            val length = value.length
            var afterReplacement = 0
            val escapes = escapeTable
            val builder = StringBuilder("\"")

            for (i in 0 until length) {
                val c = value[i]
                // Characters at or above 128 have no table slot. Of those, only U+2028 and U+2029
                // are escaped, and the rest are copied as is.
                val escaped = if (c.code < escapes.size) escapes.get(c.code) else null
                val r = when {
                    escaped != null -> when {
                        else -> escaped
                    }
                    c == '\u2028' -> "\\u2028"
                    c == '\u2029' -> "\\u2029"
                    else -> continue
                }

                // Unescaped runs are copied in bulk up to the current character. For example,
                // "a\nb" copies "a", appends \n, sets afterReplacement to 2, and the tail copy
                // after the loop adds "b".
                if (afterReplacement < i) {
                    builder.appendRange(value, afterReplacement, i)
                }
                builder.append(r)
                afterReplacement = i + 1
            }

            // This copies the run after the last replacement, or the whole string when nothing
            // needed escaping.
            if (afterReplacement < length) {
                builder.appendRange(value, afterReplacement, length)
            }

            builder.append('"')
            return builder.toString()
        }

        val escapeTable: Array<String?> = kotlin.arrayOfNulls<String>(128).apply {
            for (c in 0..<0x20) {
                this[c] = String.format("\\u%04x", c)
            }

            this['"'.code] = "\\\""
            this['\\'.code] = "\\\\"
            this['\t'.code] = "\\t"
            this['\b'.code] = "\\b"
            this['\n'.code] = "\\n"
            this['\r'.code] = "\\r"
        }
    }
}
