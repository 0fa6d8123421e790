/*
 * Exposes a wrapped ActionDelegate as a LoginAtRenbeza action with a Boolean result, copying the
 * delegate's processing flags and forwarding results and failures to it unchanged.
 */
package app.config2

import io.renbeza.client.ActionDelegate
import io.renbeza.client.Failure
import io.renbeza.client.Manager
import io.renbeza.client.Request
import io.renbeza.client.config.LoginAtRenbeza
import app.client.DelegatingAction

class LoginAtRenbezaAction(wrapped: ActionDelegate) : DelegatingAction<Boolean>(wrapped), LoginAtRenbeza {

    override val processingUpdates = wrapped.processingUpdates
    override val earlyResult = wrapped.earlyResult

    /**
     * An absent first argument counts as false, so force is never null.
     */
    override val force = wrapped.arg1(Boolean::class.java) ?: false

    override fun onResult(request: Request, result: Boolean?, failure: Failure?) = delegate.callOnResult(request, result, failure)

    override fun onFailure(manager: Manager<*>, request: Request, failure: Failure?) = delegate.callOnFailure(manager, request, failure)

}
