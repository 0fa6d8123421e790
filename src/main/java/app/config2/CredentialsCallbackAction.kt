/*
 * A chunked action for RenbezaCredentials that also serves as their Action.Callback; when
 * credentials arrive, it hands them to the owning RenbezaConfigManager through clobber.
 */
package app.config2

import io.renbeza.client.Action
import io.renbeza.client.Request
import io.renbeza.client.domain.RenbezaCredentials
import app.client.AbstractRequest
import app.client.ActionOwner
import app.client.ChunkedAction
import app.sizing.SizeOptions
import kotlin.jvm.functions.Function6

/**
 * The callback takes the action, request, size options, credentials, a nullable value and a
 * Boolean, returns an Int, and is passed to ChunkedAction as given.
 */
class CredentialsCallbackAction(request: AbstractRequest, callback: Function6<ChunkedAction<RenbezaCredentials>, Request, SizeOptions, RenbezaCredentials, Any?, Boolean, Int>) : ChunkedAction<RenbezaCredentials>(RenbezaCredentials::class.java, 210, true, 60_000L, request, callback), Action.Callback<RenbezaCredentials> {

    /**
     * The owner must be a RenbezaConfigManager; any other owner fails the cast with
     * ClassCastException.
     */
    override fun applyCredentials(manager: ActionOwner<*>, value: RenbezaCredentials) = (manager as RenbezaConfigManager).clobber(value)

}
