package app.client

import android.os.Handler
import io.renbeza.client.Action
import io.renbeza.client.ActionDelegate
import io.renbeza.client.Failure
import io.renbeza.client.Handled
import io.renbeza.client.Manager
import io.renbeza.client.Request
import io.renbeza.client.RequestHandler
import io.renbeza.client.RequestOptions
import io.renbeza.client.chunk
import kotlin.ReplaceWith

/** ActionDelegate friendly action.
 */
internal open class DelegatingAction<R>(private val delegate : ActionDelegate) :
        Action<R>, RequestHandler, Handled {

    // PROPERTIES --------------------------------------------------------------------------------------------------------

    /** The ActionDelegate's action type. */
    fun getActionType() : Class<out Action<*>> {
        // A delegate without a type reports the base Action class.
        return delegate.type ?: Action::class.java
    }

    /** The delegate itself. */
    fun getDelegate() = delegate

    /** The delegate's invalid value. */
    fun getInvalid() : Int = delegate.invalid

    /**
     * The handler is exposed only when the delegate itself carries one.
     */
    override fun getHandler() : Handler? {
        return when (val current = delegate) {
            is Handled  -> current.handler
            else        -> null
        }
    }

    // PROCESSING --------------------------------------------------------------------------------------------------------

    /** The request is about to be made. */
    final override fun onRequest(request : Request) {
        delegate.callOnRequest(request)
    }

    /** The request options to be used for the request have been determined. */
    final override fun onRequestOptions(request : Request, options : RequestOptions) {
        delegate.callOnRequestOptions(request, options)
    }

    /** Process update message has been received by the client. */
    final override fun onProcessing(request : Request, update : String) {
        delegate.callOnProcessing(request, update)
    }

    /** Result callback, passed on to the delegate. */
    open fun onResult(request: Request, result: R, failure: Failure?) {
        delegate.callOnResult(request, result, failure)
    }

    /** Processing has completed. */
    @Deprecated("As of 1.4.2, use RequestHandler.onFinal", ReplaceWith("onFinal"))
    final override fun onComplete(manager : Manager<*>, requestCode : Long?, request : Request, result : Any?)
    {
        delegate.callOnComplete(manager, requestCode, request, result)
    }

    /** Final processing has completed. */
    final override fun onFinal(manager : Manager<*>, requestCode : Long?, request : Request, result : Any?)
    {
        delegate.callOnFinal(manager, requestCode, request, result)
    }

    /** Successful processing. */
    override fun onSuccess(request : Request, result : R) {
        delegate.callOnSuccess(request, result)
    }

    override fun onFailure(manager: Manager<*>, request: Request, failure: Failure) {
        delegate.callOnFailure(manager, request, failure)
    }

    final override fun onAbort(request : Request, aborted: Boolean, failure : Failure) {
        delegate.callOnAbort(request, aborted, failure)
    }

    override fun toString() : String = delegate.toString()

    /** Unwraps the data and passes it on to the delegate's callback. */
    internal fun dispatchCallback(request : Request, data : Any?, callback: Action.Callback<out Any>) {
        // Callbacks routed here are always response callbacks; any other kind fails the cast.
        val target = callback as ResponseCallback
        // Wrapped data is unwrapped for the delegate, but the chunk is taken from the original
        // value so the wrapper's chunk information is kept.
        val unwrapped = if (data is WrappedData) data.value else data
        delegate.callOnCallback(request, unwrapped, data.chunk(), target.responseTo(), target)
    }
}
