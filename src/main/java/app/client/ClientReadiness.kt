/*
 * ClientReadiness is an immutable snapshot of a client's readiness flags and session descriptor,
 * stamped with its creation time. It derives `ready` from the flags and can render itself as a log
 * string, a short string, JSON, CSV or a PersistableBundle. The structured formats all go through
 * the shared `addFields` extension, so they list the same fields in the same order. The full text
 * and the plain JSON are built lazily, at most once per instance, and without synchronisation.
 */
package app.client

import android.os.PersistableBundle

import io.renbeza.client.LocalisedOutputType
import io.renbeza.client.OutputType
import io.renbeza.client.OutputTypes
import io.renbeza.client.OutputUtil
import io.renbeza.client.Readiness

import java.util.Date
import java.util.Objects
import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode
import kotlin.math.sign

import util.formatValues

class ClientReadiness internal constructor(
    authenticated: Boolean,
    override val configured: Boolean,
    override val quarantined: Boolean,
    override val locked: Boolean,
    private val descriptor: SessionDescriptor,
) : Readiness, JsonNodeWrapper {

    /**
     * The creation time is captured once, at construction, and both `compareTo` and `age` measure
     * from it.
     */
    private val createdCache = System.currentTimeMillis()
    private val createdDateCache = lazy(LazyThreadSafetyMode.NONE) { Date(createdCache) }
    override val created: Long get() = createdCache
    /**
     * A lock overrides authentication: if `authenticated` is true but `locked` is true, this
     * property is false, so `ready` is false too.
     */
    override val authenticated: Boolean = authenticated && !locked
    /**
     * `this.` selects the lock-adjusted property rather than the constructor parameter of the same
     * name, so a locked client can never be ready.
     */
    override val ready: Boolean = this.authenticated && configured && !quarantined

    private val textCache = lazy(LazyThreadSafetyMode.NONE) { logString(this@ClientReadiness) }
    val text: String get() = textCache.value
    private val jsonCache = lazy(LazyThreadSafetyMode.NONE) { toLocalisedJson(this@ClientReadiness, OutputTypes.JSON) }
    val jsonText: String get() = jsonCache.value
    private val createdDate: Date get() = createdDateCache.value
    /**
     * Orders snapshots by creation time. `sign` collapses the Long difference to -1, 0 or 1; for
     * example, 1000 minus 1500 gives -500, which becomes -1.
     */
    override fun compareTo(other: Readiness): Int = (created - other.created).sign
    /**
     * Elapsed time is converted from milliseconds and truncated. For example, 2500 ms in SECONDS
     * gives 2.
     */
    override fun age(unit: TimeUnit): Long = unit.convert(System.currentTimeMillis() - created, TimeUnit.MILLISECONDS)

    override fun equals(other: Any?): Boolean {
        if (other !is ClientReadiness) {
            return false
        }
        if (this === other) {
            return true
        }
        // The creation time is not compared, so two snapshots taken at different moments with the
        // same flags and descriptor are equal.
        return ready == other.ready &&
            authenticated == other.authenticated &&
            configured == other.configured &&
            quarantined == other.quarantined &&
            locked == other.locked &&
            descriptor == other.descriptor
    }

    /**
     * `ready` is left out of the hash because it is derived from the hashed flags. `created` is
     * left out to stay consistent with `equals`.
     */
    override fun hashCode() = Objects.hash(authenticated, configured, quarantined, locked, descriptor)

    override fun <T : Any> addFields(builder: BaseOutput<T>, index: Int?): BaseOutput<T> = builder.addFields(this, index)

    override fun immutable(): Boolean = true

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> toOutput(type: OutputType<T>, index: Int?, logLevel: Int?, tag: String?): T {
        // The branch is chosen on the delegated base type, but the casts and writers still receive
        // the original `type`.
        val t = OutputUtil.delegate(type)
        return when (t) {
            OutputTypes.STRING -> text as T
            OutputTypes.SHORT_STRING -> shortString(this) as T
            // A localised type gets new JSON built with that type on every call. Any other JSON
            // type reuses the cached text, which is built with `OutputTypes.JSON`.
            OutputTypes.JSON -> if (type is LocalisedOutputType<*>) toLocalisedJson(this, type as OutputType<String>) as T else jsonText as T
            OutputTypes.CSV -> toCsv(this, type as OutputType<String>, index) as T
            OutputTypes.BUNDLE -> toBundle(this, type as OutputType<PersistableBundle>) as T
            else -> type.defaultOutput(this, index, logLevel, tag)
        }
    }

    override fun toString() = text

    companion object {

        private fun logString(readiness: ClientReadiness): String {
            // `locked` is passed only when true and as null otherwise. The final argument is the
            // negation of `ready`.
            return formatValues(
                readiness,
                "Readiness",
                arrayOf<Any?>(
                    readiness.authenticated,
                    readiness.configured,
                    readiness.configured,
                    readiness.quarantined,
                    if (readiness.locked) true else null,
                    readiness.descriptor.app,
                    readiness.descriptor.target,
                ),
                !readiness.ready,
            )
        }

        private fun shortString(readiness: ClientReadiness): String {
            return formatValues(
                readiness,
                "Readiness",
                arrayOf<Any?>(
                    readiness.ready,
                    readiness.descriptor.app,
                    readiness.descriptor.target,
                ),
                !readiness.ready,
            )
        }

        /**
         * These fields feed the bundle, CSV and JSON outputs. `age` is evaluated when the output
         * is built, so the cached `jsonText` keeps the age from its first render.
         */
        private fun <T : Any> BaseOutput<T>.addFields(readiness: ClientReadiness, index: Int? = null): BaseOutput<T> {
            return this
                .put("ready", readiness.ready)
                .put("authenticated", readiness.authenticated)
                .put("configured", readiness.configured)
                .put("quarantined", readiness.quarantined)
                .put("locked", readiness.locked)
                .put("created", readiness.createdDate)
                .put("age", readiness.age())
                .put("app", readiness.descriptor.app)
                .put("target", readiness.descriptor.target)
        }

        private fun toBundle(readiness: ClientReadiness, type: OutputType<PersistableBundle>): PersistableBundle {
            return BundleOutput(type).addFields(readiness).obj
        }

        private fun toCsv(readiness: ClientReadiness, type: OutputType<String>, index: Int?): String {
            // `index` goes both to the writer and to `addFields`.
            return CsvWriter(type, index).addFields(readiness, index).obj
        }

        private fun toLocalisedJson(readiness: ClientReadiness, type: OutputType<String>): String {
            return JsonWriter2(type).addFields(readiness).obj
        }
    }
}
