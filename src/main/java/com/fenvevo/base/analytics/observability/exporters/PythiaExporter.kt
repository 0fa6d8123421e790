/*
 * Forwards observability events, exceptions and metrics to Pythia. Each export builds a string
 * parameter map in three steps: it takes the raw values from the library's parameter values,
 * renames the keys through PythiaExporterLogMapper, and adds the log domain under "log_domain".
 * Events keep their level and exceptions are always logged at ERROR. Metrics are logged at INFO,
 * with their parameters placed inside a single counter metric instead of being sent as log
 * parameters.
 */
package com.fenvevo.base.analytics.observability.exporters

import com.fenvevo.observabilitylib.core.ExportContext
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.exporter.EventExporter
import com.fenvevo.observabilitylib.core.exporter.ExceptionExporter
import com.fenvevo.observabilitylib.core.exporter.MetricExporter
import com.fenvevo.observabilitylib.tracking.event.LogEvent
import com.fenvevo.observabilitylib.tracking.event.LogLevel
import com.fenvevo.observabilitylib.tracking.exception.LogException
import com.fenvevo.observabilitylib.tracking.metric.LogMetric
import com.fenvevo.pythia.kit.CounterMetric
import com.fenvevo.pythia.kit.LogLevel as PythiaLogLevel
import com.fenvevo.pythia.kit.Metric
import com.fenvevo.pythia.kit.Pythia
import javax.inject.Inject

class PythiaExporter @Inject constructor(
    private val pythia: Pythia,
    private val pythiaExporterLogMapper: PythiaExporterLogMapper,
) : MetricExporter, ExceptionExporter, EventExporter {
    companion object {
        private const val LOG_DOMAIN_KEY = "log_domain"
    }

    /**
     * Wraps the metric in one CounterMetric named after it, so the metric log itself keeps the
     * default empty parameter map.
     */
    private fun createPythiaMetrics(
        logMetric: LogMetric,
        exportContext: ExportContext,
        parameters: Map<String, LogParameterValue>,
    ): List<CounterMetric> =
        listOf(CounterMetric(logMetric.name, createPythiaParameters(exportContext, parameters)))

    private fun createPythiaParameters(
        exportContext: ExportContext,
        parameters: Map<String, LogParameterValue>,
    ): MutableMap<String, String> {
        val parameters = parameters.mapValuesTo(mutableMapOf()) { item -> item.value.rawValue }
        val parsedParams = pythiaExporterLogMapper.mapParams(parameters).toMutableMap()
        // This is set after renaming, so a parameter already named "log_domain" is overwritten by
        // the context's domain.
        parsedParams[LOG_DOMAIN_KEY] = exportContext.logDomain.identifier
        return parsedParams
    }

    private fun logPythia(
        level: PythiaLogLevel,
        logName: String,
        parameters: MutableMap<String, String> = HashMap(),
        metrics: List<Metric> = listOf(),
    ) {
        // The third argument is always a fresh empty map; only the parameters and metrics vary
        // between callers.
        pythia.log(level, logName, HashMap(), parameters, metrics)
    }

    private fun LogLevel.mapToPythia(): PythiaLogLevel {
        // The when has no else branch, so a new library log level will not compile until it is
        // given a mapping here.
        return when (this) {
            LogLevel.INFO -> PythiaLogLevel.INFO
            LogLevel.ERROR -> PythiaLogLevel.ERROR
        }
    }

    override suspend fun export(logEvent: LogEvent, exportContext: ExportContext) {
        val logLevel = logEvent.level.mapToPythia()
        logPythia(
            logLevel,
            logEvent.name,
            parameters = createPythiaParameters(exportContext, logEvent.parameters),
        )
    }

    override suspend fun export(logException: LogException, exportContext: ExportContext) {
        // A set name wins over the error's message; if both are null, the exception is not logged
        // at all.
        val message = logException.name ?: logException.error.message
        if (message != null) {
            logPythia(
                PythiaLogLevel.ERROR,
                message,
                parameters = createPythiaParameters(exportContext, logException.parameters),
            )
        }
    }

    override suspend fun export(logMetric: LogMetric, exportContext: ExportContext) {
        logPythia(
            PythiaLogLevel.INFO,
            logMetric.name,
            metrics = createPythiaMetrics(logMetric, exportContext, logMetric.parameters),
        )
    }
}
