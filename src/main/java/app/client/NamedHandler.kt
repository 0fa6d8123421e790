/*
 * Wraps a looper in a Handler that tags each message with its name and can release that looper.
 * Wait and exec stats come from the constructor or, when first read on the looper's own thread,
 * from logStats. Once release succeeds, the wrapped handler is closed or the looper quit,
 * references are dropped and this handler's messages are removed; sends are refused after
 * disposal.
 */
package app.client

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.core.describe
import java.io.Closeable
import kotlin.Lazy
import kotlin.LazyThreadSafetyMode.PUBLICATION

class NamedHandler : Handler, NamedHandler2 {

    private val execStatsLazy: Lazy<StatsRegistry?>
    override val execStats: StatsRegistry? get() = execStatsLazy.value
    override val name: String
    override val threadNaming: Boolean
    private val waitStatsLazy: Lazy<StatsRegistry?>
    override val waitStats: StatsRegistry? get() = waitStatsLazy.value
    private var handler: Handler?
    private val onMainLooper: Boolean
    private val closeOnRelease: Boolean
    override val enabled: Boolean
    @Volatile
    override var flagged = false
    override var thread: Thread?
    override val isOnLooper: Boolean get() = looper == Looper.myLooper()

    constructor(name: String, handler: Handler, threadNaming: Boolean, close: Boolean) : this(name, handler, threadNaming, close, null, null)

    constructor(name: String, handler: Handler, threadNaming: Boolean, close: Boolean, waitStats: StatsRegistry?, execStats: StatsRegistry?) : super(handler.looper) {
        this.name = name
        this.threadNaming = threadNaming

        // Wrapping another NamedHandler is rejected.
        if (handler is NamedHandler) throw IllegalArgumentException("!$handler")

        // PUBLICATION lets several threads compute the value at once, but only the first result is
        // kept.
        waitStatsLazy = lazy(PUBLICATION) { waitStats ?: if (isOnLooper) logStats(name) else null }
        execStatsLazy = lazy(PUBLICATION) { execStats ?: if (isOnLooper) logStats(name) else null }
        this.handler = handler
        onMainLooper = looper == Looper.getMainLooper()
        // The main looper is never closed or quit by release.
        closeOnRelease = close && !onMainLooper
        enabled = true
        thread = looper.thread
    }

    constructor(name: String, looper: Looper, threadNaming: Boolean, close: Boolean) : this(name, Handler(looper), threadNaming, close)

    /**
     * Returns a handler on the calling thread's looper with the same name and stats; this one is
     * reused if that thread has no looper or shares it.
     */
    fun withCurrentLooper() = when (val current = Looper.myLooper()) {
        null, looper -> this
        else -> NamedHandler(name, Handler(current), threadNaming, closeOnRelease, waitStats, execStats)
    }

    override fun release(dump: Boolean) = super.release(dump).also {
        if (it) {
            // close() returns Unit, so the looper is quit only when the wrapped handler is not
            // Closeable.
            if (closeOnRelease) (handler as? Closeable)?.close() ?: looper.quit()
            handler = null
            thread = null
            // A null token removes every message and callback whose target is this handler, so
            // only those sent through it, whatever their obj.
            removeCallbacksAndMessages(null)
        }
    }

    override fun sendMessageAtTime(msg: Message, uptimeMillis: Long): Boolean {
        return when {
            disposed -> run { close(); false }
            else -> {
                // The name becomes the default obj.
                if (msg.obj == null) msg.obj = name
                // A false result here means the looper has exited, so the handler closes itself.
                if (!super.sendMessageAtTime(msg, uptimeMillis)) {
                    log?.log(6, "Handler is dead: %s", this)
                    close()
                    false

                } else true
            }
        }
    }

    override fun toString() = describe(
        if (onMainLooper) ThreadState.MAIN else null,
        thread?.id, enabled
    )
}
