/*
 * Declares every named feature flag in three groups (general, tablet and register) and answers
 * what each flag's default state is. Defaults that depend on ConfigProvider build properties are
 * read once, when the provider is constructed. isFeatureEnabledByDefault searches the combined
 * list by exact name.
 */
package com.fenvevo.base.common.featureflag

import com.fenvevo.base.common.config.ConfigProvider

import javax.inject.Inject

class FeatureFlagProvider @Inject constructor(
    configProvider: ConfigProvider,
) {
    /**
     * Each DefaultConfig captures the ConfigProvider value at construction, so a later change in
     * that property does not alter the stored default.
     */
    val featureFlags = listOf(
        FeatureFlag("Bypass SSL Check"),
        FeatureFlag("SumUp Bank", DefaultConfig(true)),
        FeatureFlag("Test push notifications", DefaultConfig(configProvider.isTestingBuild)),
        FeatureFlag("Unified Mode"),
        FeatureFlag("Item Catalog Null Taxes", DefaultConfig(configProvider.isTestingBuild)),
        FeatureFlag("Multidimensional Variants", DefaultConfig(configProvider.isTestingBuild)),
        FeatureFlag("Native Online Store Theme Editor"),
        FeatureFlag("Native Online Store Custom Domains"),
        FeatureFlag("Online Store - Website experiment"),
        FeatureFlag("Inbox Messages"),
        FeatureFlag("Force transactions history"),
        FeatureFlag("Force sales receipts"),
        FeatureFlag("Skip writing sales"),
        FeatureFlag("Use Sales Gateway Checkout API"),
        FeatureFlag("Chatbot AXP connection"),
        FeatureFlag("Support Callback On"),
        FeatureFlag("Dashboard Cookie Authentication"),
        FeatureFlag("Enable Leak Canary", DefaultConfig(configProvider.isDev0)),
        FeatureFlag("Cart-level Discount"),
        FeatureFlag("Earning Report", DefaultConfig(configProvider.isTestingBuild)),
        FeatureFlag("Mobile Top-Up V2", DefaultConfig(configProvider.isTestingBuild)),
        FeatureFlag("Public Business Profile Links", DefaultConfig(true)),
        FeatureFlag("Public Business Profile Deals", DefaultConfig(configProvider.isTestingBuild)),
        FeatureFlag("Solo over USB", DefaultConfig(configProvider.isInternalBuild)),
        FeatureFlag("Test V1 Transfers Flow", DefaultConfig(configProvider.isTestingBuild)),
        FeatureFlag("Test Chilean Physical Card"),
        FeatureFlag("Register SSO", DefaultConfig(enablingCondition = false)),
    )

    val tabletFeatureFlags = listOf(
        FeatureFlag("POS Lite Mode"),
        FeatureFlag("POS Lite Navigation"),
    )

    val registerFeatureFlags = listOf(
        FeatureFlag("Home Screen"),
    )

    /**
     * Order matters for lookup: find returns the first match, so a name duplicated across lists
     * would take the earlier list's default.
     */
    private val allFeatureFlags = featureFlags + tabletFeatureFlags + registerFeatureFlags

    fun isFeatureEnabledByDefault(
        featureName: String?,
    ): Boolean {
        // Unknown or null names and flags without a DefaultConfig all give false; for example
        // "SumUp Bank" gives true and "Bypass SSL Check" gives false.
        return allFeatureFlags
            .find { it.featureName == featureName }
            ?.defaultConfig
            ?.enablingCondition ?: false
    }

    /**
     * A null defaultConfig makes isFeatureEnabledByDefault return false for this flag.
     */
    data class FeatureFlag(
        val featureName: String,
        val defaultConfig: DefaultConfig? = null,
    )

    data class DefaultConfig(
        val enablingCondition: Boolean,
    )
}
