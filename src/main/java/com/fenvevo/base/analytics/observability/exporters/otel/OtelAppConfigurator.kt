/*
 * Creates the app's OpenTelemetry SDK only while the remote flag "observabilitykit_enabled" is on,
 * and returns null otherwise. getOtelSDK fills one SDK builder in two steps: W3C trace-context
 * propagation, then a tracer provider. It then builds the SDK and registers it as the process-wide
 * global instance. Spans flow from the tracer provider into a DebuggableSpanProcessor wrapping a
 * BatchSpanProcessor. That processor hands batches to a DebuggableSpanExporter wrapping an
 * OTLP/HTTP exporter, which posts to the environment's collector with a Basic Authorization header
 * taken from remote config.
 */
package com.fenvevo.base.analytics.observability.exporters.otel

import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.android.logging.Log
import com.fenvevo.base.analytics.observability.exporters.otel.signal.DebuggableSpanExporter
import com.fenvevo.base.analytics.observability.exporters.otel.signal.DebuggableSpanProcessor
import com.fenvevo.base.common.environment.EnvironmentHandler
import io.opentelemetry.api.trace.propagation.W3CTraceContextPropagator
import io.opentelemetry.context.propagation.ContextPropagators
import io.opentelemetry.exporter.otlp.http.trace.OtlpHttpSpanExporter
import io.opentelemetry.sdk.OpenTelemetrySdk
import io.opentelemetry.sdk.OpenTelemetrySdkBuilder
import io.opentelemetry.sdk.trace.SdkTracerProvider
import io.opentelemetry.sdk.trace.export.BatchSpanProcessor
import javax.inject.Inject

/**
 * Builds and registers the global OpenTelemetry SDK when the "observabilitykit_enabled"
 * remote config flag is on. Spans are exported over OTLP/HTTP to the environment's collector.
 */
class OtelAppConfigurator @Inject constructor(
    private val environmentHandler: EnvironmentHandler,
    private val remoteConfig: RemoteConfig,
) : OtelConfigurator {

    /**
     * Reads the cached remote config value at call time, so the header holds whatever was cached
     * when the exporter was built. The value is prefixed with "Basic " to form the full header.
     */
    private fun getOtelAuthHeader(): String {
        return OTEL_COLLECTOR_AUTH_VALUE_PREFIX +
            remoteConfig.cachedStringForIdentifier(REMOTE_CONFIG_OTEL_NETWORK_TRACING_AUTH)
    }

    override fun getOtelSDK(): OpenTelemetrySdk? {
        return if (remoteConfig.boolForIdentifier("observabilitykit_enabled")) {
            Log.d("Building and registering global instance of Otel")
            // buildAndRegisterGlobal also sets the global OpenTelemetry instance, which the
            // library accepts only once per process, so this branch is meant to run a single time.
            OpenTelemetrySdk.builder().apply {
                setContextPropagator(this)
                setTracerProvider(this)
            }.buildAndRegisterGlobal()
        } else {
            Log.d("Observability not enabled")
            null
        }
    }

    private fun setContextPropagator(builder: OpenTelemetrySdkBuilder) {
        builder.setPropagators(
            ContextPropagators.create(
                W3CTraceContextPropagator.getInstance(),
            ),
        )
    }

    private fun setTracerProvider(builder: OpenTelemetrySdkBuilder) {
        // With otelCollectorUrl equal to U, spans are sent to U/v1/traces.
        val exporter = OtlpHttpSpanExporter.builder()
            .addHeader(OTEL_COLLECTOR_AUTH_HEADER_NAME, getOtelAuthHeader())
            .setEndpoint("${environmentHandler.otelCollectorUrl}/$OTEL_COLLECTOR_ENDPOINT_PATH")
            .build()

        // The batch processor queues ended spans and exports them in groups through the wrapped
        // exporter on its own worker thread rather than on the calling thread.
        val spanProcessor = BatchSpanProcessor.builder(DebuggableSpanExporter(exporter)).build()
        val debuggableSpanProcessor = DebuggableSpanProcessor(spanProcessor)
        val sdkTracerProvider =
            SdkTracerProvider.builder().addSpanProcessor(debuggableSpanProcessor).build()

        builder.setTracerProvider(sdkTracerProvider)
    }

    companion object {
        private const val OTEL_COLLECTOR_AUTH_HEADER_NAME = "Authorization"
        private const val OTEL_COLLECTOR_AUTH_VALUE_PREFIX = "Basic "
        private const val OTEL_COLLECTOR_ENDPOINT_PATH = "v1/traces"
        private const val REMOTE_CONFIG_OTEL_NETWORK_TRACING_AUTH: String =
            "otel_network_tracing_auth_key"
    }
}
