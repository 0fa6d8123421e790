/*
 * Builds the shared device tags: the OS name lowercased with Locale.ROOT so casing does not depend
 * on the device language, tablet or phone from a boolean resource, and the major OS version.
 */
@file:JvmName("DeviceModifierKt")

package com.fenvevo.base.analytics.observability.modifiers

import android.content.Context

import com.fenvevo.base.analytics.observability.observabilityStringValueOrEmpty
import com.fenvevo.base.common.R
import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.observabilitylib.core.LogParameterValue

import java.util.Locale

internal fun DeviceInformation.baseInfo(context: Context): Map<String, LogParameterValue> {
    // split always returns at least one element, so the major version is the text before the first
    // dot, for example "14.1.2" gives "14" and "14" gives "14".
    return mapOf(
        "os.type" to LogParameterValue.StringLiteral(
            systemName.lowercase(Locale.ROOT)
        ),
        "sumup.device.kind" to LogParameterValue.StringLiteral(
            if (context.resources.getBoolean(R.bool.isTablet)) "tablet" else "phone"
        ),
        "os.version.major" to systemVersion.split(".").firstOrNull().observabilityStringValueOrEmpty()
    )
}
