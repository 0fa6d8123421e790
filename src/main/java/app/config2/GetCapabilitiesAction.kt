/*
 * Exposes a wrapped ActionDelegate as a GetCapabilities action producing Capabilities; it reads no
 * arguments of its own and only forwards failures to the delegate.
 */
package app.config2

import io.renbeza.client.ActionDelegate
import io.renbeza.client.Capabilities
import io.renbeza.client.Failure
import io.renbeza.client.Manager
import io.renbeza.client.Request
import io.renbeza.client.config.GetCapabilities
import app.client.DelegatingAction

class GetCapabilitiesAction(wrapped: ActionDelegate) : DelegatingAction<Capabilities>(wrapped), GetCapabilities {

    override fun onFailure(manager: Manager<*>, request: Request, failure: Failure?) = delegate.callOnFailure(manager, request, failure)

}
