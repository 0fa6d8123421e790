/*
 * Attaches the remote config's last successful fetch time as a long-valued parameter on
 * exceptions, events and traces.
 */
package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.EventModifier
import com.fenvevo.observabilitylib.core.modifier.ExceptionModifier
import com.fenvevo.observabilitylib.core.modifier.TraceModifier
import javax.inject.Inject

internal class RemoteConfigModifier @Inject constructor(
    private val remoteConfig: RemoteConfig,
) : ExceptionModifier, EventModifier, TraceModifier {

    /**
     * Read from remoteConfig on each access, so it reflects the latest fetch rather than the time
     * of construction.
     */
    override val parameters: Map<String, LogParameterValue>
        get() {
            return mapOf(
                "firebase.remote_config_last_fetch_time" to LogParameterValue.LongLiteral(remoteConfig.lastSuccessfulFetchTimeMillis()),
            )
        }
}
