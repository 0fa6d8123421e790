/*
 * Tags metric logs with OS type, phone or tablet kind and major OS version, taken from the
 * context-aware baseInfo.
 */
package com.fenvevo.base.analytics.observability.modifiers

import android.content.Context

import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.MetricModifier

import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

class DeviceMetricModifier @Inject constructor(
    private val deviceInformation: Lazy<DeviceInformation>,
    @ApplicationContext private val context: Context,
) : MetricModifier {

    /**
     * Held by lazy, so the tablet resource and DeviceInformation are read once per instance, on
     * first access.
     */
    override val parameters: Map<String, LogParameterValue> by lazy {
        deviceInformation.get().baseInfo(context)
    }
}
