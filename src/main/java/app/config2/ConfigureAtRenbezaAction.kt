/*
 * Exposes a wrapped ActionDelegate as a ConfigureAtRenbeza action producing a Store, copying its
 * processingUpdates and earlyResult values once, when the action is constructed.
 */
package app.config2

import io.renbeza.client.ActionDelegate
import io.renbeza.client.Failure
import io.renbeza.client.Manager
import io.renbeza.client.Request
import io.renbeza.client.config.ConfigureAtRenbeza
import io.renbeza.client.domain.Store
import app.client.DelegatingAction

class ConfigureAtRenbezaAction(wrapped: ActionDelegate) : DelegatingAction<Store>(wrapped),
    ConfigureAtRenbeza {

    override val processingUpdates = wrapped.processingUpdates
    override val earlyResult = wrapped.earlyResult

    /**
     * Result and failure are both nullable and are forwarded without any check, so any pairing of
     * them reaches the delegate.
     */
    override fun onResult(request: Request, result: Store?, failure: Failure?) = delegate.callOnResult(request, result, failure)

    override fun onFailure(manager: Manager<*>, request: Request, failure: Failure?) = delegate.callOnFailure(manager, request, failure)

}
