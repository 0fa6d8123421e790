package com.fenvevo.base.analytics.monitoring

import com.fenvevo.pythia.kit.Metric
import com.fenvevo.pythia.kit.Pythia
import java.util.UUID

/**
 * Interface to report logs and metrics to Pythia
 */
interface PythiaMonitoringLogger {
    /**
     * Main initializer method
     */
    fun init(
        environmentName: String,
        deviceUUID: UUID,
    )

    /**
     * Determines whether sending logs to backend is enabled.
     */
    fun isSendingLogsEnabled(): Boolean

    /**
     * Report a reader analytics log event to the monitoring library
     */
    fun logReaderEvent(event: PythiaLogEvent)

    /**
     * Report a log event to the monitoring library
     */
    fun logEvent(event: PythiaLogEvent)

    /**
     * Creates a generic boolean metric
     */
    fun createBooleanMetric(
        name: String,
        success: Boolean,
    ): Metric

    // Creates a generic metric with labels
    fun createMetricWithLabels(
        name: String,
        labels: Map<String, String>,
    ): Metric

    /**
     * Set merchant login code
     */
    fun setMerchantCode(merchantCode: String)

    /**
     * ServerEnvironment String in a cleaner form
     */
    fun getFormattedServerEnvironment(): String?

    /**
     * Raw configured environment name
     */
    fun setServerEnvironment(environment: String)

    /**
     * Configured environment
     */
    fun setEnvironment(environment: Pythia.Environment)

    /**
     * Main startMonitoring method.
     */
    fun start()
}
