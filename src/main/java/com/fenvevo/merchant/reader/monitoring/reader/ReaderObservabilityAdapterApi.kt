package com.fenvevo.merchant.reader.monitoring.reader

/**
 * API for logging instant events.
 */
interface ReaderObservabilityAdapterApi {

    /**
     * Logs exceptions.
     */
    fun logException(message: String)

    /**
     * Logs analytics events.
     */
    fun logEvent(name: String, tags: Map<String, String?>)

    /**
     * Logs a metric by name, with tags that may hold null values.
     */
    fun logMetric(name: String, tags: Map<String, String?>)
}
