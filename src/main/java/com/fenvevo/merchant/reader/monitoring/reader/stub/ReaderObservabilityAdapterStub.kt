/*
 * Implements ReaderObservabilityAdapterApi with methods that do nothing and return Unit, so it can
 * be injected where reader logging should be discarded.
 */
package com.fenvevo.merchant.reader.monitoring.reader.stub

import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi
import javax.inject.Inject

class ReaderObservabilityAdapterStub @Inject constructor() : ReaderObservabilityAdapterApi {

    override fun logException(message: String) = Unit

    override fun logEvent(name: String, tags: Map<String, String?>) = Unit

    override fun logMetric(name: String, tags: Map<String, String?>) = Unit
}
