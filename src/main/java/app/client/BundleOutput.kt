/*
 * Turns arbitrary values into entries of a PersistableBundle held in a BundleHolder. put goes
 * through putValue, which calls putEntry on the holder and retries once on
 * ConcurrentModificationException. putEntry picks a branch by runtime type. Structured domain
 * values are flattened into dotted keys under the given name, and nested fields recurse into
 * putEntry. Collections, arrays and maps become nested bundles, built in a fresh holder and stored
 * under the name.
 */
package app.client

import android.content.ComponentName
import android.os.Build
import android.os.PersistableBundle
import app.bundle.BundleHolder
import app.client.Chunks.ChunkRange
import app.client.Records.NamedRecord
import app.common.Params.NameValue
import app.core.NamedItem
import app.core.TimeInfo
import app.domain.ProcessorInfo
import app.domain.SchemeToken
import app.domain.TokenInfo
import io.renbeza.client.Output
import io.renbeza.client.OutputType
import io.renbeza.client.OutputTypes
import io.renbeza.client.domain.Aid
import io.renbeza.client.domain.Amount
import io.renbeza.client.domain.CardToken
import io.renbeza.client.domain.Country
import io.renbeza.client.domain.PaymentServiceProvider
import io.renbeza.client.domain.Scheme
import java.util.ConcurrentModificationException
import java.util.Currency
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The base class always receives OutputTypes.BUNDLE as its first argument, while the caller's type
 * goes in second. A missing bundle starts the holder from a new empty PersistableBundle.
 */
class BundleOutput(type : OutputType<PersistableBundle> = OutputTypes.BUNDLE, bundle : PersistableBundle? = null) : BaseOutput(OutputTypes.BUNDLE, type) {

    @JvmField
    val holder = BundleHolder(bundle ?: PersistableBundle())

    override fun getValue(): Any = holder.bundle

    /**
     * The copy keeps the same outputType but passes no bundle, so it starts empty and none of this
     * output's entries carry over.
     */
    override fun copy() = BundleOutput(outputType)

    fun getBundle(): PersistableBundle = holder.bundle

    /**
     * Starting with retry false allows exactly one retry inside putValue.
     */
    override fun put(name: String, value: Any?, ifNull: Boolean) = putValue(name, value, ifNull, false)

    // Retries once when the bundle was modified concurrently.
    fun putValue(name: String, value: Any?, ifNull: Boolean, retry: Boolean) {
        try {
            holder.putEntry(name, value, ifNull)
        } catch (ex : ConcurrentModificationException) {
            // On the second attempt retry is true, so a repeated failure propagates and the
            // recursion is at most two calls deep.
            if (retry) throw ex
            putValue(name, value, ifNull, true)
        }
    }

    override fun toString() = "${type()}=$holder"

    // Puts the elements under their index as keys in a nested bundle.
    fun BundleHolder.putList(name: String, list: Iterable<*>, ifNull: Boolean) {
        // Elements go into a separate holder, so they end up in one nested bundle rather than in
        // the outer keys.
        val map = BundleHolder()
        // Keys are the element positions as strings, and null elements are always dropped, which
        // leaves gaps. For example [a, null, b] gives keys "0" and "2" only.
        list.forEachIndexed { index, value -> map.putEntry(index.toString(), value, ifNull = false) }
        // An empty nested bundle becomes null unless ifNull is set, so put receives null instead
        // of an empty bundle.
        val bundle = map.build().takeUnless { !ifNull && it.isEmpty() }
        put(name, bundle)
    }

    // Flattens known types into dotted keys below the given name.
    fun BundleHolder.putEntry(name: String, value : Any?, ifNull: Boolean = false, index: Int? = null) {
        // Branches are tested top to bottom and the first match wins. For example, a value that is
        // both a BaseOutput and an Output is unwrapped through value() and never reaches toOutput.
        when (value) {
            null -> {
                // A null is written as the string "null" only when ifNull is set. Otherwise
                // nothing is stored under the name.
                if (ifNull) put(name, "null")
            }
            is JsonNodeWrapper -> {
                val bundle = value.toHolder(index)
                put(name, bundle.build())
            }
            is BaseOutput -> {
                // The wrapped value goes back through putEntry with the same name, ifNull and
                // index, so it is flattened by its own type.
                putEntry(name, value.value(), ifNull, index)
            }
            is Output -> {
                // Conversion uses this output's type(), so nested outputs match the outer format.
                put(name, value.toOutput(type(), index))
            }
            is Country -> {
                // For name "origin" this writes origin.alpha2, origin.alpha3 and origin.numeric.
                // It then recurses for origin.language and adds origin.display when displayName
                // returns non-null.
                put("$name.alpha2", value.alpha2)
                put("$name.alpha3", value.alpha3)
                put("$name.numeric", value.numeric)
                putEntry("$name.language", value.language)
                displayName(value)?.let { put("$name.display", it) }
            }
            is Currency -> {
                put("$name.code", value.currencyCode)
                // The numeric code is written only on SDK levels above M.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    put("$name.numeric", value.numericCode)
                }
                displayName(value)?.let { put("$name.display", it) }
            }
            is Date -> {
                // time holds epoch milliseconds, timeUtc the TimeInfo UTC formatting, and
                // timeLocal Date.toString in the device's default zone.
                put("$name.time", value.time)
                put("$name.timeUtc", TimeInfo.utcFormat.toUtc(value))
                put("$name.timeLocal", value.toString())
                displayName(value)?.let { put("$name.display", it) }
            }
            is TimeZone -> {
                put("$name.id", value.id)
                // The daylight flag is written only on SDK levels above N.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    put("$name.observesDaylightTime", value.observesDaylightTime())
                }
                displayName(value)?.let { put("$name.display", it) }
            }
            is Amount -> {
                // The raw minor units are stored. The currency recurses into the Currency branch,
                // so "total" yields total.value, total.currency.code and so on.
                put("$name.value", value.minor)
                putEntry("$name.currency", value.currency)
                displayName(value)?.let { put("$name.display", it) }
            }
            is ProcessorInfo -> {
                put("$name.id", value.id)
                put("$name.name", value.name)
            }
            is PaymentServiceProvider -> {
                put("$name.id", value.id)
                put("$name.name", value.name)
            }
            is Aid -> {
                put("$name.aid", value.aid)
                put("$name.name", value.name)
                put("$name.scheme", value.scheme)
            }
            is ChunkRange -> {
                put("$name.chunk", value.chunk)
                put("$name.start", value.start)
                put("$name.end", value.end)
                put("$name.last", value.last)
                put("$name.capped", value.capped)
            }
            is NamedRecord -> {
                put("$name.id", value.id)
                put("$name.name", value.name)
                // These flags are written only when true, so a missing key means false.
                if (value.unexpected) put("$name.unexpected", true)
                if (value.main) put("$name.main", true)
            }
            is Locale -> {
                put("$name.country", value.country)
                put("$name.language", value.language)
            }
            is NameValue -> {
                put("$name.name", value.name)
                put("$name.value", value.value)
            }
            is TokenInfo -> {
                put("$name.token", value.token)
                put("$name.partialPan", value.partialPan)
                // Scheme and aid recurse, producing deeper keys such as name.scheme.id and
                // name.aid.aid.
                putEntry("$name.scheme", value.scheme)
                putEntry("$name.aid", value.aid)
            }
            is SchemeToken -> {
                put("$name.token", value.token)
                putEntry("$name.scheme", value.scheme)
            }
            is CardToken -> {
                put("$name.token", value.token)
                putEntry("$name.paymentServiceProvider", value.provider)
            }
            is Scheme -> {
                put("$name.id", value.id)
                put("$name.name", value.name)
            }
            is TimeInfo -> {
                // Each timestamp is wrapped in a Date so it expands through the Date branch, for
                // example name.server.time and name.server.timeUtc.
                putEntry("$name.server", Date(value.serverTime), ifNull = false)
                putEntry("$name.device", Date(value.deviceTime), ifNull = false)
                putEntry("$name.estimated", Date(value.estimatedTime()), ifNull = false)
                putEntry("$name.timeZone", value.timeZone, ifNull = false)
                put("$name.skew", value.skew())
            }
            is ErrorInfo -> {
                put("$name.code", value.code)
                put("$name.message", value.message)
                putEntry("$name.locale", value.locale, ifNull = false)
            }
            is Pair<*, *> -> {
                // The two halves recurse under name and value. A null half is dropped because
                // ifNull is false.
                putEntry("$name.name", value.first, ifNull = false)
                putEntry("$name.value", value.second, ifNull = false)
            }
            is ComponentName -> {
                put("$name.packageName", value.packageName)
                put("$name.className", value.className)
            }
            is NamedItem -> {
                put(name, value.name)
            }
            is Enum<*> -> {
                put(name, value.name)
            }
            is Class<*> -> {
                put(name, value.name)
            }
            is Collection<*> -> {
                putList(name, value, ifNull)
            }
            is Array<out Any?> -> {
                // Object arrays are viewed as lists and stored like collections.
                val list = value.asList()
                putList(name, list, ifNull)
            }
            is IntArray -> {
                // Primitive arrays do not match Array<out Any?>, so each element type needs its
                // own branch. asList presents the elements boxed to putList.
                val list = value.asList()
                putList(name, list, ifNull)
            }
            is LongArray -> {
                val list = value.asList()
                putList(name, list, ifNull)
            }
            is ByteArray -> {
                val list = value.asList()
                putList(name, list, ifNull)
            }
            is ShortArray -> {
                val list = value.asList()
                putList(name, list, ifNull)
            }
            is DoubleArray -> {
                val list = value.asList()
                putList(name, list, ifNull)
            }
            is CharArray -> {
                val list = value.asList()
                putList(name, list, ifNull)
            }
            is BooleanArray -> {
                val list = value.asList()
                putList(name, list, ifNull)
            }
            is Map<*, *> -> {
                val map = BundleHolder()
                // Keys are converted with toString. The entry's position is passed as index, which
                // only the JsonNodeWrapper and Output branches use. Null values are dropped.
                value.entries.forEachIndexed { index, (key, value) ->
                    map.putEntry(key.toString(), value, ifNull = false, index = index)
                }
                // This follows the same empty rule as putList. For example, an empty map with
                // ifNull false stores null under the name.
                val bundle = map.build().takeIf { ifNull || !it.isEmpty() }
                put(name, bundle)
            }
            else -> {
                // Any other type is handed to the holder's put unchanged.
                put(name, value)
            }
        }
    }

}
