/*
 * Implements the monitoring logger with no effect. Logging, start and environment calls do
 * nothing, the formatted environment is empty, sending logs reports false, and both metric
 * factories return a StubMetric. Null checks remain on every reference parameter except the
 * merchant code, so a null argument still throws even though nothing is recorded.
 */
package com.fenvevo.base.analytics.monitoring;

import com.fenvevo.pythia.kit.Metric;
import com.fenvevo.pythia.kit.Pythia;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

public final class PythiaMonitoringLoggerStub implements PythiaMonitoringLogger {

    @Override
    public void init(String environmentName, UUID deviceUUID) {
        Intrinsics.checkNotNullParameter(environmentName, "environmentName");
        Intrinsics.checkNotNullParameter(deviceUUID, "deviceUUID");
    }

    @Override
    public void setMerchantCode(String merchantCode) {
        // No-op
    }

    @Override
    public String getFormattedServerEnvironment() {
        return "";
    }

    @Override
    public void setServerEnvironment(String environment) {
        Intrinsics.checkNotNullParameter(environment, "environment");
    }

    @Override
    public void logEvent(PythiaLogEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
    }

    @Override
    public void logReaderEvent(PythiaLogEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
    }

    @Override
    public Metric createBooleanMetric(String name, boolean status) {
        Intrinsics.checkNotNullParameter(name, "name");
        return new StubMetric();
    }

    @Override
    public Metric createMetricWithLabels(String name, Map<String, String> labels) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(labels, "labels");
        return new StubMetric();
    }

    @Override
    public void setEnvironment(Pythia.Environment environment) {
        Intrinsics.checkNotNullParameter(environment, "environment");
    }

    @Override
    public void start() {
        // No-op
    }

    @Override
    public boolean isSendingLogsEnabled() {
        return false;
    }

    /**
     * Metric with an empty name. getLabels returns a fresh LinkedHashMap on each call, so edits to
     * a returned map are not seen by the next call.
     */
    public static final class StubMetric implements Metric {

        @Override
        public String getName() {
            return "";
        }

        @Override
        public Map<String, String> getLabels() {
            return new LinkedHashMap<>();
        }
    }
}
