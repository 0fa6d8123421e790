/*
 * Attaches device base info plus the app's build version code to events, exceptions and traces,
 * computing the map once on first read.
 */
package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.EventModifier
import com.fenvevo.observabilitylib.core.modifier.ExceptionModifier
import com.fenvevo.observabilitylib.core.modifier.TraceModifier

import dagger.Lazy

import javax.inject.Inject

class AppModifier @Inject constructor(
    private val deviceInformation: Lazy<DeviceInformation>
) : EventModifier, ExceptionModifier, TraceModifier {

    override val parameters: Map<String, LogParameterValue> by lazy {
        // In a map sum, keys on the right replace equal keys on the left, so build_version always
        // comes from appVersionCode.
        deviceInformation.get().baseInfo() + mapOf(
            "sumup.app.build_version" to LogParameterValue.IntLiteral(
                deviceInformation.get().appVersionCode
            )
        )
    }
}
