package app.client

import android.os.Looper
import android.os.Message
import android.util.Log
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

/** Handler that dispatches message callbacks using its [CoroutineDispatcher].
 *
 * @param   context             Coroutine context to use for all message callbacks.
 * @param   dispatcher          Coroutine dispatcher to use for dispatching all callbacks.
 * @param   name                The thread name.
 * @param   threadNaming        Whether new threads use default thread naming.
 */
class CoroutineHandler internal constructor(
        context : CoroutineContext,
        dispatcher : CoroutineDispatcher,
        name : String,
        threadNaming : Boolean
) : DisposableHandler(name, threadNaming) {

    /** Coroutine context to use for all message callbacks. Set to `null` on disposal. */
    private var context : CoroutineContext? = context

    /** Coroutine dispatcher to use for dispatching all callbacks. Set to `null` on disposal. */
    private var dispatcher : CoroutineDispatcher? = dispatcher

    /** Value reported by [isImmediate]. */
    @JvmField var immediate : Boolean = false

    /**
     * Fields are cleared only when the base release reports success, so a repeated or refused
     * release leaves the context and dispatcher in place.
     */
    override fun release(dump : Boolean) : Boolean {
        if (super.release(dump)) {
            this.context = null
            this.dispatcher = null
            return true
        }
        else return false
    }

    /**
     * A disposed handler never asks for dispatch, and callers on this handler's own looper run
     * inline.
     */
    override fun needsDispatch() : Boolean {
        return !disposed && this.looper != Looper.myLooper()
    }

    /**
     * A message is handed to the dispatcher only if it has a callback and the handler is not yet
     * released; every other path closes the handler.
     */
    override fun dispatchMessage(message : Message) {
        val msg = message.callback
        val ctx = this.context
        val dsp = this.dispatcher

        if (msg != null && ctx != null && dsp != null) {
            try {
                dsp.dispatch(ctx, msg)   // message dispatch
                return
            } catch (ex : Exception) {
                // A dispatcher that throws (for example, one already shut down) closes the
                // callback quietly and then this handler.
                log?.log(Log.ERROR, ex, "Coroutine handler dispatch exception: %s", this)
                msg.quietClose()
            }
        }
        close()
    }

    override fun isImmediate() : Boolean = this.immediate
}
