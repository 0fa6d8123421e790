/*
 * Exposes a wrapped ActionDelegate as a LoginRenbeza action with a Boolean result; force defaults
 * to false, credential requests go to the base dispatchCallback, and failures go to the delegate.
 */
package app.config2

import android.util.Pair
import io.renbeza.client.Action
import io.renbeza.client.ActionDelegate
import io.renbeza.client.Failure
import io.renbeza.client.Manager
import io.renbeza.client.Request
import io.renbeza.client.RenbezaKey
import io.renbeza.client.config.LoginRenbeza
import io.renbeza.client.domain.RenbezaCredentials
import app.client.DelegatingAction

class LoginRenbezaAction(wrapped: ActionDelegate) : DelegatingAction<Boolean>(wrapped), LoginRenbeza {

    override val processingUpdates = wrapped.processingUpdates
    override val force = wrapped.arg1(Boolean::class.java) ?: false

    /**
     * State and key are packed into one android.util.Pair, so dispatchCallback receives them as a
     * single value together with the credentials callback.
     */
    override fun onCredentials(request: Request, state: LoginRenbeza.State, key: RenbezaKey, callback: Action.Callback<RenbezaCredentials>) = dispatchCallback(request, Pair(state, key), callback)

    override fun onFailure(manager: Manager<*>, request: Request, failure: Failure?) = delegate.callOnFailure(manager, request, failure)

}
