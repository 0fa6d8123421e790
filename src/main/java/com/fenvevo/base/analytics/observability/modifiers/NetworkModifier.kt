/*
 * Supplies mobile carrier details as log parameters on events, exceptions and traces. The details
 * are read from the telephony service each time the parameters are requested.
 */
package com.fenvevo.base.analytics.observability.modifiers

import android.content.Context
import android.telephony.TelephonyManager
import com.fenvevo.base.analytics.observability.observabilityStringValueOrEmpty
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.EventModifier
import com.fenvevo.observabilitylib.core.modifier.ExceptionModifier
import com.fenvevo.observabilitylib.core.modifier.TraceModifier
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

internal class NetworkModifier @Inject constructor(
    @ApplicationContext private val context: Context,
) : EventModifier, ExceptionModifier, TraceModifier {
    /**
     * Recomputed on every read. If the service is missing or is not a TelephonyManager, all three
     * entries get observabilityStringValueOrEmpty of null.
     */
    override val parameters: Map<String, LogParameterValue>
        get() {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            // The operator string is the MCC followed by the MNC, so "310260" splits into "310"
            // and "260".
            val networkOperator = telephonyManager?.networkOperator

            return mapOf(
                "net.host.carrier.mcc" to observabilityStringValueOrEmpty(networkOperator?.take(3)),
                "net.host.carrier.mnc" to observabilityStringValueOrEmpty(networkOperator?.drop(3)),
                "net.host.carrier.name" to observabilityStringValueOrEmpty(telephonyManager?.networkOperatorName),
            )
        }
}
