/*
 * Defines numeric status codes and small marshaller factories, then readers that turn protocol
 * PersistableBundles into domain records for payment processor, terminal, batch, locale, card
 * scheme and transaction. Each reader returns null for a null or empty bundle. Each reader also
 * catches any Throwable raised while reading, so a missing required key or a failed conversion
 * yields null instead of an exception. The Failure extensions at the end turn a failure into an
 * ActionResult, preferring a detailed result when one exists.
 */
package app.messaging

import android.os.PersistableBundle
import app.client.ActionResult
import app.client.Context2
import client.LocaleInfo
import app.client.Request2
import client.failureResultOf
import io.renbeza.client.ClientUtil
import io.renbeza.client.Failure
import io.renbeza.client.Tier
import io.renbeza.client.domain.DomainUtil
import io.renbeza.client.domain.PaymentProcessor
import io.renbeza.client.domain.Scheme
import logging.Logger
import model.BatchInfo
import model.ProcessorInfo
import model.TerminalInfo
import model.TransactionInfo
import protocol.Protocol
import protocol.read
import protocol.readOptional
import protocol.readPair
import schema.MessageKeys
import util.toDebugString
import java.util.Locale

const val CODE_100 = 100
const val CODE_101 = 101
const val CODE_110 = 110
const val CODE_120 = 120
const val CODE_200 = 200
const val CODE_320 = 320
const val CODE_450 = 450
const val CODE_470 = 470
const val CODE_480 = 480
const val CODE_481 = 481
const val CODE_490 = 490
const val CODE_500 = 500
const val CODE_510 = 510
const val CODE_520 = 520
const val CODE_600 = 600

/**
 * The object overrides only the logger and a debug toString, so every other FailureMarshaller
 * member comes from the interface's default bodies.
 */
fun failureMarshaller(log: Logger): FailureMarshaller = object : FailureMarshaller {
    override val log: Logger = log

    override fun toString(): String = toDebugString("FailureMarshaller")
}

/**
 * The logger defaults to the client's own, so callers pass one only to send output elsewhere.
 */
fun headerMarshaller(client: Request2, log: Logger = client.log): HeaderMarshaller = ClientHeaderMarshaller(client, log)

/**
 * Returns a new mutable ArrayList with zero initial capacity, so every call yields a distinct
 * instance.
 */
fun <T> emptyList(): List<T> = ArrayList(0)

/**
 * The processor is taken from the terminal id first. Only when DomainUtil returns null is it
 * resolved through PropertyRegistry by the stored processor name, or by the payment id when no
 * name is stored, so an unknown name still yields a named constant.
 */
fun readPaymentInfo(data: PersistableBundle?, terminalId: String?, protocol: Protocol): ProcessorInfo? {
    return if (data == null || data.isEmpty) {
        null
    } else {
        try {
            // Read once up front because it is used both as the payment id and as the
            // processor-name fallback.
            val paymentId = data.readOptional(MessageKeys.Payload.Processor.paymentId)
            ProcessorInfo.create(
                transactionId = data.read(MessageKeys.Payload.Processor.transactionId, protocol),
                paymentId = paymentId,
                processor = DomainUtil.processor(terminalId) ?: PropertyRegistry.lookup(PaymentProcessor::class.java, data.readOptional(MessageKeys.Payload.Processor.processorName) ?: paymentId))
        } catch (e: Throwable) {
            null
        }
    }
}

fun readTerminalInfo(data: PersistableBundle?, protocol: Protocol): TerminalInfo? {
    return if (data == null || data.isEmpty) {
        null
    } else {
        try {
            // The terminal id is required and throws if absent, ending in null; the vendor may be
            // missing.
            TerminalInfo.create(
                id = data.read(MessageKeys.Payload.Terminal.id, protocol),
                vendor = data.readOptional(MessageKeys.Payload.Terminal.vendor))
        } catch (e: Throwable) {
            null
        }
    }
}

fun readPairInfo(data: PersistableBundle?, protocol: Protocol): BatchInfo? {
    return if (data == null || data.isEmpty) {
        null
    } else {
        try {
            // The uid and batch are read together as a required pair; the receipt number is
            // optional.
            val (uid, batch) = data.readPair(MessageKeys.Payload.Batch.uid, MessageKeys.Payload.Batch.batch, protocol)
            BatchInfo(
                uid = uid,
                batch = batch,
                receiptNumber = data.readOptional(MessageKeys.Payload.Batch.receiptNumber))
        } catch (e: Throwable) {
            null
        }
    }
}

fun readLocaleInfo(data: PersistableBundle?, protocol: Protocol): LocaleInfo? {
    return if (data == null || data.isEmpty) {
        null
    } else {
        try {
            // All four environment values are required, so any one missing makes the whole result
            // null.
            LocaleInfo(
                abiVersion = data.read(MessageKeys.Environment.abiVersion, protocol),
                language = data.read(MessageKeys.Environment.language, protocol),
                locale = Locale.forLanguageTag(data.read(MessageKeys.Environment.locale, protocol)),
                variant = data.read(MessageKeys.Environment.variant, protocol))
        } catch (e: Throwable) {
            null
        }
    }
}

fun readScheme(data: PersistableBundle?, protocol: Protocol): Scheme? {
    return if (data == null || data.isEmpty) {
        null
    } else {
        try {
            // If converting the stored scheme id with toInt throws, the catch below returns null.
            val cvmOctet = data.read(MessageKeys.Payload.CardScheme.id, protocol).toInt()
            // The NO_SCHEME id maps to null, so callers see "no scheme" the same way as a missing
            // bundle.
            if (cvmOctet == Scheme.NO_SCHEME.id) null else DomainUtil.schemeOf(cvmOctet, data.readOptional(MessageKeys.Payload.CardScheme.name))
        } catch (e: Throwable) {
            null
        }
    }
}

fun readTransactionInfo(data: PersistableBundle?, protocol: Protocol): TransactionInfo? {
    return if (data == null || data.isEmpty) {
        null
    } else {
        try {
            // Required fields throw when absent. approvalCode defaults to false. stan, reference
            // and authorisation code become null when ClientUtil.notAvailable flags their value.
            TransactionInfo(
                id = data.read(MessageKeys.Payload.Transaction.id, protocol).toLong(),
                amount = data.read(MessageKeys.Payload.Transaction.amount, protocol),
                currency = data.read(MessageKeys.Payload.Transaction.currency, protocol),
                type = data.read(MessageKeys.Payload.Transaction.type, protocol),
                cvm = data.read(MessageKeys.Payload.Transaction.cvm, protocol),
                state = data.read(MessageKeys.Payload.Transaction.state, protocol),
                approvalCode = data.readOptional(MessageKeys.Payload.Transaction.approvalCode) ?: false,
                stan = data.readOptional(MessageKeys.Payload.Transaction.stan)?.takeUnless { ClientUtil.notAvailable(it) },
                reference = data.readOptional(MessageKeys.Payload.Transaction.reference)?.takeUnless { ClientUtil.notAvailable(it) },
                authorisationCode = data.readOptional(MessageKeys.Payload.Transaction.authorisationCode)?.takeUnless { ClientUtil.notAvailable(it) },
                additionalMessage = data.readOptional(MessageKeys.Payload.Transaction.additionalMessage))
        } catch (e: Throwable) {
            null
        }
    }
}

/**
 * For a Context2, a missing detailed result returns null at once and skips the fallback code. A
 * detailed code of 0 falls through to the fallback instead. For other failures a nonzero
 * detailedCode is negated with the failure's origin, so 105 gives failureResultOf(-105, origin).
 * When neither path produces a result, a non-null code becomes a LOCAL-tier result; otherwise the
 * result is null.
 */
internal fun Failure.toFailureResultOrDefault(code: Int? = null): ActionResult? {
    val result = if (this is Context2) {
        val detailed = outcome.detailedResult ?: return null
        if (detailed.code != 0) detailed.normalized() else null
    } else {
        // Copied into a local so the null and zero checks can smart-cast the property.
        val detailedCode = detailedCode
        if (detailedCode != null && detailedCode != 0) failureResultOf(-detailedCode, origin) else null
    }
    return result ?: if (code == null) null else failureResultOf(code, Tier.LOCAL)
}

/**
 * Unlike the variant above, this always produces a result: a Context2 uses its normalized outcome,
 * and any other failure negates its code and keeps its origin.
 */
internal fun Failure.toFailureResult(): ActionResult {
    return if (this is Context2) outcome.result.normalized()
    else failureResultOf(-code, origin)
}
