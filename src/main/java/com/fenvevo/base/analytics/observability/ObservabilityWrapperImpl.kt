/*
 * Configures the observability library at startup, but only when the remote flag
 * "observabilitykit_enabled" is on. The injected modifiers and exporters are combined with a
 * console exporter, a Crashlytics exporter and, when an OpenTelemetry SDK is provided, a span
 * exporter. Debug mode follows whether the build is internal.
 */
package com.fenvevo.base.analytics.observability

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.base.analytics.model.AppConfiguration
import com.fenvevo.observabilitylib.ObservabilityFactory
import com.fenvevo.observabilitylib.core.exporter.Exporter
import com.fenvevo.observabilitylib.core.exporter.tools.ConsoleExporter
import com.fenvevo.observabilitylib.core.modifier.Modifier
import com.fenvevo.observabilitylib.instrumentation.span.OtelSpanExporter
import com.fenvevo.observablib.crashreporting.exception.CrashlyticsExporter
import io.opentelemetry.sdk.OpenTelemetrySdk
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ObservabilityWrapperImpl @Inject constructor(
    private val remoteConfig: RemoteConfig,
    private val appConfiguration: AppConfiguration,
    private val openTelemetrySdk: OpenTelemetrySdk?,
    private val modifiers: Set<@JvmSuppressWildcards Modifier>,
    private val exporters: Set<@JvmSuppressWildcards Exporter>,
) : ObservabilityWrapper {

    /**
     * The OpenTelemetry entry is null when no SDK was injected, and filterNotNull drops it, so the
     * list holds two or three exporters.
     */
    private fun observabilityLibExporters(): List<Exporter> = listOf(
        ConsoleExporter(),
        CrashlyticsExporter(FirebaseCrashlytics.getInstance()),
        openTelemetrySdk?.let { sdk ->
            OtelSpanExporter(sdk.getTracer("merchant-app", "1.0.0"))
        }
    ).filterNotNull()

    override fun init() {
        // When the flag is off, setUp is not called here and the library stays unconfigured.
        if (remoteConfig.boolForIdentifier("observabilitykit_enabled")) {
            ObservabilityFactory.setUp(
                modifiers = modifiers.toList(),
                exporters = exporters.toList() + observabilityLibExporters(),
                debuggable = appConfiguration.isInternalBuild,
            )
        }
    }
}
