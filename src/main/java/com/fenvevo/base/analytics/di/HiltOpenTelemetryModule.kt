/*
 * Hilt module that binds the OpenTelemetry helper interfaces to their implementations. It also
 * provides the OpenTelemetrySdk built by OtelAppConfigurator and keeps it as one instance for the
 * app component.
 */
package com.fenvevo.base.analytics.di

import com.fenvevo.base.analytics.observability.exporters.otel.OtelAppConfigurator
import com.fenvevo.base.analytics.observability.exporters.otel.OtelConfigurator
import com.fenvevo.base.analytics.observability.exporters.otel.OtelNetworkAttributesMapper
import com.fenvevo.base.analytics.observability.exporters.otel.OtelNetworkAttributesMapperImpl
import com.fenvevo.base.analytics.observability.exporters.otel.OtelOkhttpFactory
import com.fenvevo.base.analytics.observability.exporters.otel.OtelOkhttpFactoryImpl
import com.fenvevo.base.analytics.observability.exporters.otel.span.NetworkTracingSpanController
import com.fenvevo.base.analytics.observability.exporters.otel.span.NetworkTracingSpanControllerImpl
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import io.opentelemetry.sdk.OpenTelemetrySdk
import javax.inject.Singleton

@InstallIn(SingletonComponent::class)
@Module
interface HiltOpenTelemetryModule {
    @Singleton
    @Binds
    fun bindOtelOkHttp(
        otelOkhttpInterceptorFactory: OtelOkhttpFactoryImpl,
    ): OtelOkhttpFactory

    /**
     * This binding and the two below are unscoped, so each injection site gets whatever instance
     * the implementation's own scope yields.
     */
    @Binds
    fun bindOtelConfiguration(
        otelAppConfigurator: OtelAppConfigurator,
    ): OtelConfigurator

    @Binds
    fun bindNetworkTracingSpanController(
        networkTracingSpanController: NetworkTracingSpanControllerImpl,
    ): NetworkTracingSpanController

    @Binds
    fun bindOtelNetworkAttributesMapper(
        otelNetworkAttributesMapper: OtelNetworkAttributesMapperImpl,
    ): OtelNetworkAttributesMapper

    companion object {
        @Provides
        @Singleton
        fun provideTelemetrySDK(
            otelAppConfigurator: OtelAppConfigurator,
        ): OpenTelemetrySdk = otelAppConfigurator.getOtelSDK()
    }
}
