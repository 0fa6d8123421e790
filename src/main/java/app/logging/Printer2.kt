package app.logging

import app.config.Backend
import app.config.Leveler
import app.config.Levelers
import app.config.Scope
import java.util.ArrayList

/**
 * Print-pipeline adapter wrapping a [Backend] delegate.
 *
 * Selection order ([Printer2.wrap]):
 * 1. [CompositePrinter] when delegate is [Iterable] (composite backends).
 * 2. [MultilinePrinter] when multiline output is enabled or a maximum length is set.
 * 3. [SingleLinePrinter] otherwise.
 *
 * @param delegate the backend that receives the printed lines.
 */
@Suppress("unused")
abstract class Printer2(val delegate: Backend) {

    /**
     * Print a formatted log line.
     *
     * @param scope scope of the logger.
     * @param tag log record.
     * @param msg already-formatted log message.
     * @param throwable optional throwable.
     * @param args format arguments.
     */
    abstract fun print(
        scope: Scope,
        tag: LogEvent2,
        msg: String,
        throwable: Throwable?,
        vararg args: Any?
    )

    /**
     * Printer that splits long or multi-line messages into bounded chunks before forwarding.
     *
     * @param delegate backend delegate.
     * @param maxLength max chars per emitted log entry.
     */
    private class MultilinePrinter(delegate: Backend, val maxLength: Int) : Printer2(delegate) {
        /**
         * - Split `msg` by newline, then by [maxLength] (character width limit).
         * - The throwable goes with the first chunk only.
         * - A failure is reported through [Printer2.print] with the position reached.
         */
        override fun print(
            scope: Scope, tag: LogEvent2, msg: String, throwable: Throwable?,
            vararg args: Any?
        ) {
            var start = 0
            try {
                val length = msg.length
                var pending = throwable
                while (start < length) {
                    var end = msg.indexOf('\n', start)
                    if (end == -1) end = length
                    while (true) {
                        // compared as a difference so that start + maxLength cannot overflow
                        val chunkEnd = if (end - start > maxLength) start + maxLength else end
                        delegate.print(scope, tag, msg.substring(start, chunkEnd), pending)
                        pending = null
                        if (chunkEnd >= end) {
                            // Skipping one past end drops the newline itself, so lines are sent
                            // without it.
                            start = chunkEnd + 1
                            break
                        }
                        // The line continues past the limit, so the next chunk starts exactly
                        // where this one stopped, with no character skipped.
                        start = chunkEnd
                    }
                }
                if (pending != null) delegate.print(scope, tag, msg, pending)
            } catch (t: Throwable) {
                // start shows how far the message got before the failure; chunks already sent are
                // not repeated.
                Printer2.print(tag, "Multiline print error ($start)", t, args)
            }
        }

        override fun toString(): String {
            // This value stands for no length limit, as set by createFor when only multiline
            // output is requested.
            if (maxLength == 2147483647) {
                return "Printer[" + delegate + "; new-lines]"
            }
            return "Printer[" + delegate + "; max-length: " + maxLength + "; new-lines]"
        }
    }

    /** Simple single-line printer: reports print failures. */
    private class SingleLinePrinter(delegate: Backend) : Printer2(delegate) {
        /**
         * - Forward entire `msg` as-is; a failure is reported through [Printer2.print].
         */
        override fun print(
            scope: Scope, tag: LogEvent2, msg: String, throwable: Throwable?,
            vararg args: Any?
        ) {
            try {
                delegate.print(scope, tag, msg, throwable, *args)
            } catch (th: Throwable) {
                Printer2.print(tag, "Single line print error", th, args)
            }
        }

        override fun toString(): String {
            return "Printer[$delegate]"
        }
    }

    /**
     * Prints to every backend in [printers] whose [Leveler] accepts the record's level in the scope.
     */
    private class CompositePrinter(delegate: Backend) : Printer2(delegate) {
        private val printers: List<Pair<Leveler, Printer2>>


        init {
            val levelerPairs = ArrayList<Pair<Leveler, Printer2>>()
            // Each child backend gets its own leveler from its options and its own printer from
            // createFor, so children never become composites themselves.
            for (b in delegate as Iterable<Backend>) {
                val leveler = Levelers.of(b.options)
                val printer = Printer2.createFor(b)
                levelerPairs.add(Pair<Leveler, Printer2>(leveler, printer))
            }
            printers = levelerPairs
        }

        /**
         * - Iterate printers; dispatch each that matches the record's level.
         */
        override fun print(
            scope: Scope, tag: LogEvent2, msg: String, throwable: Throwable?,
            vararg args: Any?
        ) {
            for (p in printers) {
                val leveler = p.first
                val printer = p.second
                // Filtering uses each child's leveler against the record's level; a child whose
                // leveler rejects that level gets nothing.
                if (scope.isLoggable(tag.level(), leveler)) {
                    printer.print(scope, tag, msg, throwable, *args)
                }
            }
        }

        override fun toString(): String {
            return "CompositePrinter" + printers
        }
    }

    companion object {
        /** Reports a print failure through [Logger2.nullPrinter]. */
        fun print(
            tag: LogEvent2, s: String, e: Throwable?,
            args: Array<out Any?>
        ) {
            // Failures go to the no-op printer, so they are swallowed and never thrown back into
            // the logging caller.
            Logger2.nullPrinter.print(3, tag, s, e, args)
        }

        /**
         * Composite printer for an [Iterable] backend, otherwise [createFor].
         */
        fun wrap(delegate: Backend): Printer2 {
            if (delegate is Iterable<*>) {
                return CompositePrinter(delegate)
            }
            return createFor(delegate)
        }

        /**
         * Select implementation based on delegate options.
         */
        fun createFor(delegate: Backend): Printer2 {
            val options = delegate.options
            val maxLength = options.maxLength()
            // Only when neither a length limit nor multiline output is set is the message passed
            // through in one piece.
            if (maxLength == null && !options.isMultiline()) {
                return SingleLinePrinter(delegate)
            }
            // Multiline without a limit uses the largest Int, so only newlines split the message.
            return MultilinePrinter(delegate, maxLength ?: 2147483647)
        }
    }
}
