/*
 * Attaches device details to events, exceptions and traces: the context-aware base info (OS type,
 * device kind, major OS version) plus device id, model, manufacturer, preferred ABI and full OS
 * version. The map is built on the first read of parameters and then reused, so DeviceInformation
 * is only created at that point.
 */
package com.fenvevo.base.analytics.observability.modifiers

import android.content.Context

import com.fenvevo.base.analytics.observability.observabilityStringValueOrEmpty
import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.EventModifier
import com.fenvevo.observabilitylib.core.modifier.ExceptionModifier
import com.fenvevo.observabilitylib.core.modifier.TraceModifier

import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

class DeviceModifier @Inject constructor(
    private val deviceInformation: Lazy<DeviceInformation>,
    @ApplicationContext private val context: Context,
) : EventModifier, ExceptionModifier, TraceModifier {

    override val parameters: Map<String, LogParameterValue> by lazy {
        // None of the added keys match the base keys, so the sum only extends the map; os.version
        // keeps the full version string, while os.version.major keeps only its first part.
        deviceInformation.get().baseInfo(context) + mapOf(
            "device.id" to LogParameterValue.StringLiteral(
                deviceInformation.get().deviceId
            ),
            "device.model.identifier" to LogParameterValue.StringLiteral(
                deviceInformation.get().deviceModel
            ),
            "device.manufacturer" to LogParameterValue.StringLiteral(
                deviceInformation.get().deviceManufacturer
            ),
            "device.supported_abis" to deviceInformation.get().preferredAbi.observabilityStringValueOrEmpty(),
            "os.version" to LogParameterValue.StringLiteral(deviceInformation.get().systemVersion)
        )
    }
}
