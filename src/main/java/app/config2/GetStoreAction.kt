/*
 * Exposes a wrapped ActionDelegate as a GetStore action whose acquirer store id and store id come
 * from the delegate's first and second arguments, either of which may be null; failures go back to
 * the delegate.
 */
package app.config2

import io.renbeza.client.ActionDelegate
import io.renbeza.client.Failure
import io.renbeza.client.Manager
import io.renbeza.client.Request
import io.renbeza.client.config.GetStore
import io.renbeza.client.domain.Store
import app.client.DelegatingAction

class GetStoreAction(wrapped: ActionDelegate) : DelegatingAction<Store>(wrapped), GetStore {

    override val acquirerStoreId: String? = wrapped.arg1(String::class.java)
    override val storeId: Long? = wrapped.arg2(Long::class.java)

    override fun onFailure(manager: Manager<*>, request: Request, failure: Failure?) = delegate.callOnFailure(manager, request, failure)

}
