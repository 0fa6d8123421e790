/*
 * Exposes a wrapped ActionDelegate as a GetRenbezaKey action producing a RenbezaKey, with the key
 * type taken from the delegate's first argument and failures forwarded to the delegate.
 */
package app.config2

import io.renbeza.client.ActionDelegate
import io.renbeza.client.Failure
import io.renbeza.client.Manager
import io.renbeza.client.Request
import io.renbeza.client.RenbezaKey
import io.renbeza.client.RenbezaKeyType
import io.renbeza.client.config.GetRenbezaKey
import app.client.DelegatingAction
import app.util.missingValue

class GetRenbezaKeyAction(wrapped: ActionDelegate) : DelegatingAction<RenbezaKey>(wrapped),
    GetRenbezaKey {

    /**
     * A null first argument falls back to missingValue, so the type is never held as null.
     */
    override val type: RenbezaKeyType = wrapped.arg1(RenbezaKeyType::class.java, false) ?: missingValue("missing", RenbezaKeyType::class.java)

    override fun onFailure(manager: Manager<*>, request: Request, failure: Failure?) = delegate.callOnFailure(manager, request, failure)

}
