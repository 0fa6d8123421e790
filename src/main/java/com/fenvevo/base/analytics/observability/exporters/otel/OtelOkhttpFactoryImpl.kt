/*
 * Adds OpenTelemetry tracing interceptors to OkHttp client builders when the SDK exists and the
 * "observabilitykit_enabled" flag is on at configuration time. The OkHttpTelemetry wrapper is
 * built lazily from the injected SDK with the custom attributes extractor, once per factory, and
 * is null whenever the SDK is null.
 */
package com.fenvevo.base.analytics.observability.exporters.otel

import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.android.logging.Log
import io.opentelemetry.instrumentation.okhttp.v3_0.OkHttpTelemetry
import io.opentelemetry.sdk.OpenTelemetrySdk
import javax.inject.Inject
import okhttp3.OkHttpClient

class OtelOkhttpFactoryImpl @Inject constructor(
    private val otelHttpCustomAttributesExtractor: OtelHttpCustomAttributesExtractor,
    private val remoteConfig: RemoteConfig,
    private val openTelemetrySdk: OpenTelemetrySdk?,
    private val networkTracingSpanInterceptor: NetworkTracingSpanInterceptor,
) : OtelOkhttpFactory {

    private val okHttpTelemetry by lazy {
        openTelemetrySdk?.let {
            OkHttpTelemetry.builder(it)
                .addAttributesExtractor(otelHttpCustomAttributesExtractor)
                .build()
        }
    }

    override fun configureOtelInterceptor(builder: OkHttpClient.Builder) {
        if (remoteConfig.boolForIdentifier("observabilitykit_enabled")) {
            okHttpTelemetry?.let {
                builder.addInterceptor(it.newInterceptor())
                // Index 0 puts this interceptor ahead of every interceptor already on the builder,
                // including the telemetry one just appended, so it runs outermost.
                builder.interceptors().add(0, networkTracingSpanInterceptor)
                Log.d("Otel Inteceptor Added to OkHttp Client")
            }
        }
    }
}
