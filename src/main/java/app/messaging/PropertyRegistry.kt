/*
 * Caches named constants by type and key, so repeated lookups of one name return the same
 * instance. A lookup checks the cache first, then the type's built-in enum table, and otherwise
 * creates a new named key. Unsupported types raise a failure.
 */
package app.messaging

import app.client.Context2
import io.renbeza.client.Privilege
import io.renbeza.client.RenbezaKeyType
import io.renbeza.client.domain.PaymentProcessor
import io.renbeza.client.domain.TransactionCvm
import io.renbeza.client.domain.TransactionState
import io.renbeza.client.domain.TransactionType

internal object PropertyRegistry {
    val registry: MutableMap<String, NamedConstant> by lazy { mutableMapOf<String, NamedConstant>() }

    fun <T> lookup(type: Class<T>, namer: Any?): T {
        val constant = synchronized(this) {
            // A null namer uses the key "UNKNOWN". The cache name joins the class name and the
            // key, so key "X" for TransactionType is stored as the class name followed by "[X]".
            val key = namer?.toString() ?: "UNKNOWN"
            val name = "${type.name}[$key]"
            registry[name] ?: when (type) {
                TransactionType::class.java -> TransactionTypeKey.constants()[key] ?: TransactionTypeKey(key)
                TransactionState::class.java -> TransactionStateKey.constants()[key] ?: TransactionStateKey(key)
                TransactionCvm::class.java -> TransactionCvmKey.constants()[key] ?: TransactionCvmKey(key)
                Privilege::class.java -> PrivilegeKey.constants()[key] ?: PrivilegeKey(key)
                PaymentProcessor::class.java -> PaymentProcessorKey.constants()[key] ?: PaymentProcessorKey(key)
                RenbezaKeyType::class.java -> RenbezaKeyTypeKey.constants()[key] ?: RenbezaKeyTypeKey(key)
                else -> Context2(code = 310, detailedCode = 105, message = "!constant: $name").raiseFailureException()
            }.also { instance ->
                if (instance is NamedConstant) registry[name] = instance
            }
        }
        @Suppress("UNCHECKED_CAST")
        return constant as T
    }
}
