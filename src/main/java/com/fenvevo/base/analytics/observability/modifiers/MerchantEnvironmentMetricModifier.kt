/*
 * Adds server environment and merchant country to metric logs through EnvironmentHandler.baseInfo.
 */
package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.base.common.config.UserDetailsProvider
import com.fenvevo.base.common.environment.EnvironmentHandler
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.MetricModifier

import dagger.Lazy

import javax.inject.Inject

class MerchantEnvironmentMetricModifier @Inject constructor(
    private val userDetailsProvider: Lazy<UserDetailsProvider>,
    private val environmentHandler: Lazy<EnvironmentHandler>,
) : MetricModifier {

    /**
     * Recomputed on every read, so a change of environment or of the user details' country reaches
     * the next metric.
     */
    override val parameters: Map<String, LogParameterValue>
        get() = environmentHandler.get().baseInfo(userDetailsProvider.get())
}
