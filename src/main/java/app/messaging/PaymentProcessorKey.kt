/*
 * Named payment processor constant. Its companion maps each PaymentProcessors enum name to its
 * entry so registry lookups can resolve known names.
 */
package app.messaging

import io.renbeza.client.domain.PaymentProcessor
import io.renbeza.client.domain.PaymentProcessors

class PaymentProcessorKey(name: String) : NamedConstant(name), PaymentProcessor {
    companion object : ConstantLookup<PaymentProcessor> {
        private val processors: Map<String, PaymentProcessors> = PaymentProcessors.values().associateBy { it.name }

        override fun constants(): Map<String, PaymentProcessors> = processors
    }
}
