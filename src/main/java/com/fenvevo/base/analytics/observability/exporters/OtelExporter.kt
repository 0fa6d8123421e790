/*
 * Declares an exporter that implements the event, exception and metric exporter interfaces and
 * discards everything it receives, because all three export overrides are empty. Because it
 * fulfils every exporter interface, it can sit in a set of exporters next to real ones without
 * producing any output.
 */
package com.fenvevo.base.analytics.observability.exporters

import com.fenvevo.observabilitylib.core.ExportContext
import com.fenvevo.observabilitylib.core.exporter.EventExporter
import com.fenvevo.observabilitylib.core.exporter.ExceptionExporter
import com.fenvevo.observabilitylib.core.exporter.MetricExporter
import com.fenvevo.observabilitylib.tracking.event.LogEvent
import com.fenvevo.observabilitylib.tracking.exception.LogException
import com.fenvevo.observabilitylib.tracking.metric.LogMetric
import io.opentelemetry.sdk.OpenTelemetrySdk
import javax.inject.Inject

class OtelExporter @Inject constructor(
    private val openTelemetrySdk: OpenTelemetrySdk,
) : MetricExporter, ExceptionExporter, EventExporter {
    override suspend fun export(logEvent: LogEvent, exportContext: ExportContext) {
        // Intentionally a no-op.
    }

    override suspend fun export(logException: LogException, exportContext: ExportContext) {
        // Intentionally a no-op.
    }

    override suspend fun export(logMetric: LogMetric, exportContext: ExportContext) {
        // Intentionally a no-op.
    }
}
