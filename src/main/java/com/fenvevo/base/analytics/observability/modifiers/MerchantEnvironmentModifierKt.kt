/*
 * Builds the environment and merchant-country tags shared by both merchant environment modifiers.
 */
@file:JvmName("MerchantEnvironmentModifierKt")

package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.base.analytics.observability.observabilityStringValueOrEmpty
import com.fenvevo.base.common.config.UserDetailsProvider
import com.fenvevo.base.common.environment.EnvironmentHandler
import com.fenvevo.observabilitylib.core.LogParameterValue

import java.util.Locale

internal fun EnvironmentHandler.baseInfo(
    userDetailsProvider: UserDetailsProvider,
): Map<String, LogParameterValue> {
    // The right side still reads the receiver's property, since the local is not in scope yet;
    // only the first character is uppercased, so "staging" becomes "Staging".
    val environmentName = environmentName.replaceFirstChar {
        it.uppercase(Locale.ROOT)
    }
    return mapOf(
        "sumup.server.environment" to LogParameterValue.StringLiteral(environmentName),
        "sumup.merchant.country" to userDetailsProvider
            .businessCountryCode
            .observabilityStringValueOrEmpty(),
    )
}
