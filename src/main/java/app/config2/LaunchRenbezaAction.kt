/*
 * Exposes a wrapped ActionDelegate as a LaunchRenbeza action with a Boolean result, adding nothing
 * beyond forwarding failures to the delegate.
 */
package app.config2

import io.renbeza.client.ActionDelegate
import io.renbeza.client.Failure
import io.renbeza.client.Manager
import io.renbeza.client.Request
import io.renbeza.client.config.LaunchRenbeza
import app.client.DelegatingAction

class LaunchRenbezaAction(wrapped: ActionDelegate) : DelegatingAction<Boolean>(wrapped), LaunchRenbeza {

    override fun onFailure(manager: Manager<*>, request: Request, failure: Failure?) = delegate.callOnFailure(manager, request, failure)

}
