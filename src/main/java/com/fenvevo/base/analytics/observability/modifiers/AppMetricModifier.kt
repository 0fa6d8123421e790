/*
 * Supplies metric logs with the device's base info; DeviceInformation is fetched only when
 * parameters is first read, and the resulting map is then kept.
 */
package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.MetricModifier

import dagger.Lazy

import javax.inject.Inject

class AppMetricModifier @Inject constructor(
    private val deviceInformation: Lazy<DeviceInformation>,
) : MetricModifier {

    override val parameters: Map<String, LogParameterValue> by lazy {
        deviceInformation.get().baseInfo()
    }
}
