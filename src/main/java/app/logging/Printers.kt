/*
 * Holds two shared Printer instances: one writes each record to Android logcat, the other discards
 * everything. Logger2.nullPrinter is the discarding one, so print failures that Printer2 reports
 * are dropped.
 */
package app.logging

import android.util.Log

object Printers {
    @JvmField
    val logcatPrinter: Printer = object : Printer {
        override fun print(
            level: Int,
            tag: LogEvent2,
            message: String?,
            throwable: Throwable?,
            args: Array<out Any?>?
        ) {
            // The level argument is ignored, so every message goes out through Log.e under the
            // record's full tag.
            Log.e(tag.fullTag(), message, throwable)
            args?.let {
                // Each argument gets its own logcat line with its value and class name, so a
                // record with three args yields four entries.
                it.forEachIndexed { i, it ->
                    Log.e(tag.fullTag(), "- arg $i: $it (${it?.javaClass?.name})")
                }
            }
        }

        override fun print(
            level: Int,
            tag: String,
            message: String?,
            throwable: Throwable?,
            args: Array<out Any?>?
        ) {
            Log.e(tag, message, throwable)
            args?.let {
                it.forEachIndexed { i, it ->
                    Log.e(tag, "- arg $i: $it (${it?.javaClass?.name})")
                }
            }
        }
    }

    @JvmField
    val noopPrinter: Printer = object : Printer {
        override fun print(
            type: Int,
            tag: LogEvent2,
            message: String?,
            t: Throwable?,
            args: Array<out Any?>?
        ) {
        }

        override fun print(
            type: Int,
            tag: String,
            message: String?,
            t: Throwable?,
            args: Array<out Any?>?
        ) {
        }
    }
}
