/*
 * Adds server environment, merchant country, merchant code and business category code to
 * exceptions, events and traces, reading both providers again on each access.
 */
package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.base.analytics.observability.observabilityStringValueOrEmpty
import com.fenvevo.base.common.config.UserDetailsProvider
import com.fenvevo.base.common.environment.EnvironmentHandler
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.EventModifier
import com.fenvevo.observabilitylib.core.modifier.ExceptionModifier
import com.fenvevo.observabilitylib.core.modifier.TraceModifier

import dagger.Lazy

import javax.inject.Inject

class MerchantEnvironmentModifier @Inject constructor(
    private val userDetailsProvider: Lazy<UserDetailsProvider>,
    private val environmentHandler: Lazy<EnvironmentHandler>,
) : ExceptionModifier, EventModifier, TraceModifier {

    /**
     * No caching: each read calls both Lazy providers and rebuilds the map, so the values follow
     * whatever the providers hold at log time; the merchant keys do not overlap the base keys.
     */
    override val parameters: Map<String, LogParameterValue>
        get() = environmentHandler.get().baseInfo(userDetailsProvider.get()) + mapOf(
            "sumup.merchant.code" to userDetailsProvider
                .get()
                .merchantCode
                .observabilityStringValueOrEmpty(),
            "sumup.merchant.mcc" to userDetailsProvider
                .get()
                .businessCategoryCode
                .observabilityStringValueOrEmpty()
        )
}
