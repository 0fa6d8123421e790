package app.logging

import app.config.TagMapper
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger

/**
 * Log tag of a logger.
 *
 * - [fullTag] — the tag composed from `baseTag` and `tag`
 * - [shortTag] — the part of [fullTag] before the first [separator]
 *
 * @param tagMapper optional mapper applied when composing a tag
 * @param separator segment joiner
 * @param enrichTags whether records get a tag composed with the per-call tag
 * @param timeProvider supplies the pair of times stored in each record
 * @param tagPoolSize when set, replaces the shared record pool size
 */
class LogTag(
    private val tagMapper: TagMapper? = null,
    private val separator: String,
    private val enrichTags: Boolean,
    private val timeProvider: () -> Pair<Long, Long>,
    baseTag: String,
    tag: String?,
    tagPoolSize: Int? = null,
) {
    /** First segment of [fullTag]. */
    private val shortTag: String


    /** Composite full tag — used as the logger's tag. */
    val fullTag = buildTag(tagMapper, separator, baseTag, tag)


    init {
        if (tagPoolSize != null)
            // The pool size is shared by all tags, so the last LogTag built with a size sets it
            // for everyone.
            poolSize = tagPoolSize
        // With no separator present, the short tag is the whole full tag.
        shortTag = fullTag.split(separator, limit = 2)[0]
    }

    fun withTag(tag: String?): LogTag =
        if (!enrichTags || tag == fullTag || fullTag.endsWith("$separator$tag")) this
        else LogTag(tagMapper, separator, enrichTags, timeProvider, fullTag, tag)

    fun createRecord(tag: String?, level: Int): LogEvent2 {
        // Times are taken before the record is acquired, once per record.
        val (serverTimeMs, deviceTimeMs) = timeProvider()
        val logEvent = acquire()
        // Sequence numbers are global across all tags and increase once per record.
        val sequenceNumber = sequence.incrementAndGet()
        return logEvent.populate(
            sequenceNumber,
            serverTimeMs,
            deviceTimeMs,
            level,
            shortTag,
            if (enrichTags) buildTag(tagMapper, separator, fullTag, tag) else shortTag,
            Thread.currentThread().name,
            null
        )
    }

    override fun toString(): String = fullTag

    companion object {
        val sequence = AtomicInteger(0)
        @JvmStatic
        var poolSize: Int = 100
        @JvmField
        val pool = ConcurrentLinkedQueue<LogEvent2>()

        fun buildTag(
            tagMapper: TagMapper?,
            separator: String,
            baseTag: String,
            tag: String?
        ): String {
            // The mapper result wins; without one the raw tag is used, and a null tag becomes
            // empty.
            val resolvedTag = tagMapper?.map(baseTag, tag, separator) ?: tag ?: ""
            val checked = resolvedTag.isNotBlank()
            return if (checked) {
                // A result that already begins with the base tag is used as is, so the base is not
                // doubled.
                if (!resolvedTag.startsWith(baseTag)) {
                    // A separator is added only before a letter or digit; for example base "App",
                    // tag "-x" gives "App-x", tag "x" gives "App" + separator + "x".
                    val baseCondition = resolvedTag[0].isLetterOrDigit()
                    baseTag + (if (baseCondition) separator else "") + resolvedTag
                } else {
                    resolvedTag
                }
            } else baseTag
        }

        /**
         * A polled record that cannot be acquired is discarded and a fresh one is built, without
         * trying the next pooled record.
         */
        fun acquire() = pool.poll()?.tryAcquire() ?: LogEvent2()

        /**
         * Returns [tag] to the pool. A record whose sequence is a multiple of half the pool size
         * is dropped instead when the pool already holds [poolSize] records.
         */
        fun recycle(tag: LogEvent2) {
            val n = poolSize
            if (
                (tag.consumeSequence() % (n / 2).coerceAtLeast(1)) != 0
                || countUpTo(n) < n
            )
                pool.offer(tag)
        }

        /**
         * Stops counting at max, so the walk over the pool is bounded by the pool size.
         */
        fun countUpTo(max: Int): Int {
            var count = 0
            for (event in pool) {
                if (++count >= max) break
            }
            return count
        }
    }
}
