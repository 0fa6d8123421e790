/*
 * Routes reader-module exceptions, events and metrics to the loggers of an injected
 * ObservabilityProvider, qualified by @ReaderObservability. Event and metric tags pass through the
 * same value normalization before being wrapped in the library's LogEvent or LogMetric.
 */
package com.fenvevo.merchant.reader.monitoring.reader

import com.fenvevo.android.logging.Log
import com.fenvevo.base.analytics.observability.observabilityStringValueOrEmpty
import com.fenvevo.observabilitylib.ObservabilityProvider
import com.fenvevo.observabilitylib.tracking.event.LogEvent
import com.fenvevo.observabilitylib.tracking.exception.LogException
import com.fenvevo.observabilitylib.tracking.metric.LogMetric
import javax.inject.Inject

/**
 * Adapter over the observability library, keeping its use scoped to this module.
 */
class ReaderObservabilityAdapter @Inject constructor(
    @ReaderObservability private val observabilityProvider: ObservabilityProvider,
) : ReaderObservabilityAdapterApi {

    /**
     * Writes the message to the local log first, then wraps it in a new IllegalStateException,
     * because the exception logger takes a LogException built from a throwable.
     */
    override fun logException(message: String) {
        Log.e(message)
        observabilityProvider.exceptionLogger.logExceptionSupport(
            exception = LogException(throwable = IllegalStateException(message))
        )
    }

    override fun logEvent(name: String, tags: Map<String, String?>) {
        // Tag values may be null; observabilityStringValueOrEmpty turns each into a string, while
        // mapValues keeps every key unchanged.
        val sanitizedTags = tags.mapValues { (_, value) ->
            value.observabilityStringValueOrEmpty()
        }

        observabilityProvider.eventLogger.logEventSupport(
            event = LogEvent(name = name, tags = sanitizedTags)
        )
    }

    override fun logMetric(name: String, tags: Map<String, String?>) {
        val sanitizedTags = tags.mapValues { (_, value) ->
            value.observabilityStringValueOrEmpty()
        }

        observabilityProvider.metricLogger.logMetricSupport(
            metric = LogMetric(name = name, tags = sanitizedTags)
        )
    }
}
