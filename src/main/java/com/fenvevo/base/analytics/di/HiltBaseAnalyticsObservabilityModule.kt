/*
 * Hilt module for the singleton component. It binds the observability and Firebase wrapper
 * interfaces to their implementations as one shared instance each, and it contributes two
 * exporters and ten modifiers to multibound sets. Anything that injects Set<Exporter> or
 * Set<Modifier> receives every contribution listed here, so adding or removing a method changes
 * what all those consumers see.
 */
package com.fenvevo.base.analytics.di

import com.fenvevo.base.analytics.observability.FirebaseWrapper
import com.fenvevo.base.analytics.observability.FirebaseWrapperImpl
import com.fenvevo.base.analytics.observability.ObservabilityWrapper
import com.fenvevo.base.analytics.observability.ObservabilityWrapperImpl
import com.fenvevo.base.analytics.observability.exporters.OtelExporter
import com.fenvevo.base.analytics.observability.exporters.PythiaExporter
import com.fenvevo.base.analytics.observability.modifiers.AppExceptionModifier
import com.fenvevo.base.analytics.observability.modifiers.AppMetricModifier
import com.fenvevo.base.analytics.observability.modifiers.AppModifier
import com.fenvevo.base.analytics.observability.modifiers.DeviceMetricModifier
import com.fenvevo.base.analytics.observability.modifiers.DeviceModifier
import com.fenvevo.base.analytics.observability.modifiers.LocaleModifier
import com.fenvevo.base.analytics.observability.modifiers.MerchantEnvironmentMetricModifier
import com.fenvevo.base.analytics.observability.modifiers.MerchantEnvironmentModifier
import com.fenvevo.base.analytics.observability.modifiers.NetworkModifier
import com.fenvevo.base.analytics.observability.modifiers.RemoteConfigModifier
import com.fenvevo.observabilitylib.core.exporter.Exporter
import com.fenvevo.observabilitylib.core.modifier.Modifier
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.multibindings.IntoSet
import javax.inject.Singleton

@InstallIn(SingletonComponent::class)
@Module
interface HiltBaseAnalyticsObservabilityModule {
    @Singleton
    @Binds
    fun bindObservabilityWrapper(
        observabilityWrapper: ObservabilityWrapperImpl,
    ): ObservabilityWrapper

    /**
     * The same single-shared-instance rule applies to FirebaseWrapper.
     */
    @Singleton
    @Binds
    fun bindFirebaseWrapper(
        firebaseWrapper: FirebaseWrapperImpl,
    ): FirebaseWrapper

    @IntoSet
    @Binds
    fun bindOtelExporter(
        exporter: OtelExporter,
    ): Exporter

    @IntoSet
    @Binds
    fun bindPythiaExporter(
        exporter: PythiaExporter,
    ): Exporter

    /**
     * Each modifier method below adds one element to Set<Modifier>, in the same way as the
     * exporters.
     */
    @IntoSet
    @Binds
    fun bindRemoteConfigModifier(
        modifier: RemoteConfigModifier,
    ): Modifier

    @IntoSet
    @Binds
    fun bindDeviceModifier(
        modifier: DeviceModifier,
    ): Modifier

    @IntoSet
    @Binds
    fun bindDeviceMetricModifier(
        modifier: DeviceMetricModifier,
    ): Modifier

    @IntoSet
    @Binds
    fun bindMerchantEnvironmentModifier(
        modifier: MerchantEnvironmentModifier,
    ): Modifier

    @IntoSet
    @Binds
    fun bindMerchantEnvironmentMetricModifier(
        modifier: MerchantEnvironmentMetricModifier,
    ): Modifier

    @IntoSet
    @Binds
    fun bindAppModifier(
        modifier: AppModifier,
    ): Modifier

    @IntoSet
    @Binds
    fun bindAppMetricModifier(
        modifier: AppMetricModifier,
    ): Modifier

    @IntoSet
    @Binds
    fun bindAppExceptionModifier(
        modifier: AppExceptionModifier,
    ): Modifier

    @IntoSet
    @Binds
    fun bindNetworkModifier(
        modifier: NetworkModifier,
    ): Modifier

    @IntoSet
    @Binds
    fun bindLocaleModifier(
        modifier: LocaleModifier,
    ): Modifier
}
