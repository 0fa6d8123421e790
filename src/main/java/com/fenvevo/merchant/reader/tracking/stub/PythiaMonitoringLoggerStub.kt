/*
 * Implements PythiaMonitoringLogger so that no call does any work. Lifecycle calls and setters
 * ignore their arguments, and both logging methods drop the event. Each metric factory returns a
 * new StubMetric, which has a fixed name and no labels.
 */
package com.fenvevo.merchant.reader.tracking.stub

import com.fenvevo.base.analytics.monitoring.PythiaLogEvent
import com.fenvevo.base.analytics.monitoring.PythiaMonitoringLogger
import com.fenvevo.pythia.kit.Metric
import com.fenvevo.pythia.kit.Pythia
import java.util.UUID
import javax.inject.Inject

class PythiaMonitoringLoggerStub @Inject constructor() : PythiaMonitoringLogger {

    /**
     * Both factories return this type whatever name, labels or success flag they are given, so
     * callers always get a non-null Metric.
     */
    class StubMetric : Metric {
        override fun getName(): String {
            return ""
        }

        override fun getLabels(): Map<String, String> {
            return mutableMapOf()
        }
    }

    /**
     * The value never changes, because setServerEnvironment stores nothing.
     */
    override fun getFormattedServerEnvironment() = ""

    override fun init(environmentName: String, deviceUUID: UUID) {
        // do nothing
    }

    override fun start() {
        // do nothing
    }

    override fun logEvent(event: PythiaLogEvent) {
        // do nothing
    }

    override fun logReaderEvent(event: PythiaLogEvent) {
        // do nothing
    }

    override fun createMetricWithLabels(name: String, labels: Map<String, String>): Metric {
        return StubMetric()
    }

    override fun createBooleanMetric(name: String, success: Boolean): Metric {
        return StubMetric()
    }

    override fun setServerEnvironment(environment: String) {
        // do nothing
    }

    override fun setMerchantCode(merchantCode: String) {
        // do nothing
    }

    override fun setEnvironment(environment: Pythia.Environment) {
        // do nothing
    }

    /**
     * Always false, so any caller that checks this flag treats log sending as off.
     */
    override fun isSendingLogsEnabled(): Boolean {
        return false
    }
}
