/*
 * Maps a generic action delegate onto the concrete config action wrapper chosen by the action
 * class the delegate reports through its type. An action that is not a delegate passes through
 * unchanged, and a delegate whose type is not in the table yields null.
 */
package app.config2

import io.renbeza.client.ActionDelegate
import io.renbeza.client.config.ConfigAction
import io.renbeza.client.config.ConfigureAtRenbeza
import io.renbeza.client.config.ConfigureRenbeza
import io.renbeza.client.config.GetCapabilities
import io.renbeza.client.config.GetRuntime
import io.renbeza.client.config.GetRenbezaKey
import io.renbeza.client.config.GetStore
import io.renbeza.client.config.GetStores
import io.renbeza.client.config.LaunchRenbeza
import io.renbeza.client.config.LoginAtRenbeza
import io.renbeza.client.config.LoginRenbeza

internal fun ConfigAction<*>.wrapDelegate() : ConfigAction<*>? {
    if (this !is ActionDelegate) return this

    // Matching compares class objects for equality, so a delegate reporting a subclass of one of
    // these classes gets null, not the parent's wrapper.
    return when (this.type) {
        GetStore::class.java -> GetStoreAction(this)
        GetStores::class.java -> GetStoresAction(this)
        GetCapabilities::class.java -> GetCapabilitiesAction(this)
        GetRuntime::class.java -> GetRuntimeAction(this)
        GetRenbezaKey::class.java -> GetRenbezaKeyAction(this)
        LaunchRenbeza::class.java -> LaunchRenbezaAction(this)

        LoginRenbeza::class.java -> LoginRenbezaAction(this)
        LoginAtRenbeza::class.java -> LoginAtRenbezaAction(this)

        ConfigureRenbeza::class.java -> ConfigureRenbezaAction(this)
        ConfigureAtRenbeza::class.java -> ConfigureAtRenbezaAction(this)

        else -> null
    }
}
