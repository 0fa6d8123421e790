/*
 * Exposes a wrapped ActionDelegate as a ConfigureRenbeza action for Store results, reading its
 * query from the delegate's first argument and routing store lists and failures back through the
 * delegating base.
 */
package app.config2

import io.renbeza.client.ActionDelegate
import io.renbeza.client.Failure
import io.renbeza.client.Manager
import io.renbeza.client.Request
import io.renbeza.client.config.ConfigureRenbeza
import io.renbeza.client.config.ConfigureRenbezaOnStoreCallback
import io.renbeza.client.domain.Store
import app.client.DelegatingAction

class ConfigureRenbezaAction(wrapped: ActionDelegate) : DelegatingAction<Store>(wrapped), ConfigureRenbeza {

    override val processingUpdates = wrapped.processingUpdates
    override val query: String? = wrapped.arg1(String::class.java)

    /**
     * The store list and its callback go to the base dispatchCallback, not straight to the
     * delegate.
     */
    override fun onStore(request: Request, stores: List<Store>, callback: ConfigureRenbezaOnStoreCallback) = dispatchCallback(request, stores, callback)

    override fun onFailure(manager: Manager<*>, request: Request, failure: Failure?) = delegate.callOnFailure(manager, request, failure)

}
