package io.renbeza.client.samples

import io.renbeza.client.Action
import io.renbeza.client.CallerCallback
import io.renbeza.client.Client
import io.renbeza.client.Failure
import io.renbeza.client.Logger
import io.renbeza.client.Request
import io.renbeza.client.domain.Amount
import io.renbeza.client.domain.LoyaltyToken
import io.renbeza.client.domain.Scheme
import io.renbeza.client.domain.Transaction
import io.renbeza.client.transaction.CancellationTransaction
import io.renbeza.client.transaction.LoyaltyTransaction
import io.renbeza.client.transaction.LoyaltyTransactionOnAmount
import io.renbeza.client.transaction.PaymentTransaction
import io.renbeza.client.transaction.RefundTransaction

import java.util.concurrent.atomic.AtomicReference

import kotlin.jvm.JvmStatic

/** Provides sample code illustrating how to process a [Transaction] and to abort a pending request. */
object AbortProcessTransactionCallSamples {

  /**
   * Returns a brief working example illustrating how to abort a pending loyalty payment [Request] on
   * behalf of the POS application. This code sample does not handle all concurrency scenarios
   * gracefully but otherwise picks up various results and errors. Consider the provided code
   * a starting point and revise the implementation to match your specific requirements.
   *
   * @param amount The amount to charge
   * @param scheme The scheme to use, or `null`
   * @param maxWaitBeforeAbort The maximum time to wait in milliseconds after initiating the payment
   */
  @JvmStatic
  fun abortLoyaltyTransactionSample(
      client: Client, amount: Amount, scheme: Scheme? = null, maxWaitBeforeAbort: Long = 2_000L): Request? {
    // retrieve useful services
    val log = client.log

    // introduce a reference so we can refer to the request before it actually exists
    val ref = AtomicReference<Request>()

    // attempt payment and report result on callback thread
    ref.set(LoyaltyTransaction.call(
        client.transactionManager,
        amount,
        scheme,
        onAmount = LoyaltyTransactionOnAmount { request, token, callback -> respondWithHalfAmount(amount, request, token, callback) },
        callback = CallerCallback { transaction, failure -> logLoyaltyPaymentResult(ref, log, transaction, failure) }))

    // see if we got a request and report more
    val request = ref.get()
    // Null means no request was created, so there is nothing to abort; the callback then reports
    // the failure without a request id.
    if (request != null) {
      log("Got request id for loyalty payment: %s -> %s", request.id, request.action)
      // The abort runs later on the delay's thread, so it can race with the callback reporting the
      // result.
      randomDelay(maxWaitBeforeAbort) {
        // The code 42 and reason go with every abort in these samples; false means the request
        // could no longer be aborted.
        if (request.abort(42, "POS app abort")) {
          log("Loyalty payment abort attempted: %s", request)
        } else {
          log("Cannot abort loyalty payment: %s", request)
        }
      }
    }

    // May return before the payment completes or the abort runs; callers get the request to track
    // or abort it themselves.
    return request
  }

  /**
   * Answers the loyalty amount query by charging half of the original amount, whatever the token
   * holds.
   */
  private fun respondWithHalfAmount(
      amount: Amount, request: Request, token: LoyaltyToken, callback: Action.Callback): Unit =
      callback(request, amount / 2)

  private fun logLoyaltyPaymentResult(ref: AtomicReference<Request>, log: Logger, transaction: Transaction?, failure: Failure?) {
    // Substitutes text so logging never prints null when no transaction came back.
    val transaction = transaction ?: "no transaction"
    // The reference may still be empty if the callback fires before call returns and set runs.
    val request = ref.get()
    when (failure) {
      null -> {
        // A non-null abortAttempted means an abort was tried but the transaction still succeeded.
        if (request?.abortAttempted == null) {
          log("Processed loyalty payment: %s", transaction)
        } else {
          log("Processed loyalty payment, abort attempt unsuccessful: %s", transaction)
        }
      }
      else -> {
        when {
          // Checked first because the later branches dereference the request.
          request == null -> log(failure.asFailureException(), "Could not get request id for loyalty payment")
          // Code 800 is treated as the failure caused by the POS app's own abort.
          failure.code == 800 -> {
            log(failure.asFailureException(), "loyalty payment aborted by POS app: %s", transaction)
          }
          else -> {
            if (request.abortAttempted != null) {
              log(failure.asFailureException(), "Could not process loyalty payment, abort attempt unsuccessful: %s", transaction)
            } else {
              log(failure.asFailureException(), "Could not process loyalty payment: %s", transaction)
            }
          }
        }
      }
    }
  }

  /**
   * Returns a brief working example illustrating how to abort a pending payment [Request] on
   * behalf of the POS application. This code sample does not handle all concurrency scenarios
   * gracefully but otherwise picks up various results and errors. Consider the provided code
   * a starting point and revise the implementation to match your specific requirements.
   *
   * @param amount The amount to charge
   * @param maxWaitBeforeAbort The maximum time to wait in milliseconds after initiating the payment
   */
  @JvmStatic
  fun abortPaymentTransactionSample(client: Client, amount: Amount, maxWaitBeforeAbort: Long = 2_000L): Request? {
    // retrieve useful services
    val log = client.log

    // introduce a reference so we can refer to the request before it actually exists
    val ref = AtomicReference<Request>()

    // attempt payment and report result on callback thread
    ref.set(PaymentTransaction.call(
        client.transactionManager,
        amount,
        callback = CallerCallback { transaction, failure -> logPaymentResult(ref, log, transaction, failure) }))

    // see if we got a request and report more
    val request = ref.get()
    // Null means no request was created, so there is nothing to abort.
    if (request != null) {
      log("Got request id for payment: %s -> %s", request.id, request.action)
      // The abort runs on a delay and can race with the payment finishing.
      randomDelay(maxWaitBeforeAbort) {
        if (request.abort(42, "POS app abort")) {
          log("Payment abort attempted: %s", request)
        } else {
          log("Cannot abort payment: %s", request)
        }
      }
    }

    // Returned before the result arrives, so the caller can still track or abort the request.
    return request
  }

  private fun logPaymentResult(ref: AtomicReference<Request>, log: Logger, transaction: Transaction?, failure: Failure?) {
    val transaction = transaction ?: "no transaction"
    // May be empty if the callback runs before the reference is set.
    val request = ref.get()
    when (failure) {
      null -> {
        // A non-null abortAttempted means an abort was tried but did not stop the payment.
        if (request?.abortAttempted == null) {
          log("Processed payment: %s", transaction)
        } else {
          log("Processed payment, abort attempt unsuccessful: %s", transaction)
        }
      }
      else -> {
        when {
          // Checked before the code test because later branches use the request.
          request == null -> log(failure.asFailureException(), "Could not get request id for payment")
          // Code 800 is reported as an abort made by the POS app.
          failure.code == 800 -> {
            log(failure.asFailureException(), "Payment aborted by POS app: %s", transaction)
          }
          else -> {
            if (request.abortAttempted != null) {
              log(failure.asFailureException(), "Could not process payment, abort attempt unsuccessful: %s", transaction)
            } else {
              log(failure.asFailureException(), "Could not process payment: %s", transaction)
            }
          }
        }
      }
    }
  }

  /**
   * Returns a brief working example illustrating how to abort a pending refund [Request] on
   * behalf of the POS application. This code sample does not handle all concurrency scenarios
   * gracefully but otherwise picks up various results and errors. Consider the provided code
   * a starting point and revise the implementation to match your specific requirements.
   *
   * @param amount The amount to refund
   * @param maxWaitBeforeAbort The maximum time to wait in milliseconds after initiating the refund
   */
  @JvmStatic
  fun abortRefundTransactionSample(client: Client, amount: Amount, maxWaitBeforeAbort: Long = 2_000L): Request? {
    // retrieve useful services
    val log = client.log

    // introduce a reference so we can refer to the request before it actually exists
    val ref = AtomicReference<Request>()

    // attempt refund and report result on callback thread
    ref.set(RefundTransaction.call(
        client.transactionManager,
        amount,
        callback = CallerCallback { transaction, failure -> logRefundResult(ref, log, transaction, failure) }))

    // see if we got a request and report more
    val request = ref.get()
    // Without a request there is nothing to abort.
    if (request != null) {
      log("Got request id for refund: %s -> %s", request.id, request.action)
      // The delayed abort can race with the refund completing.
      randomDelay(maxWaitBeforeAbort) {
        if (request.abort(42, "POS app abort")) {
          log("Refund abort attempted: %s", request)
        } else {
          log("Cannot abort refund: %s", request)
        }
      }
    }

    return request
  }

  private fun logRefundResult(ref: AtomicReference<Request>, log: Logger, transaction: Transaction?, failure: Failure?) {
    val transaction = transaction ?: "no transaction"
    // May be empty if the callback ran before set.
    val request = ref.get()
    when (failure) {
      null -> {
        // A non-null abortAttempted means the abort was tried but the refund went through.
        if (request?.abortAttempted == null) {
          log("Processed refund: %s", transaction)
        } else {
          log("Processed refund, abort attempt unsuccessful: %s", transaction)
        }
      }
      else -> {
        when {
          request == null -> log(failure.asFailureException(), "Could not get request id for refund")
          // Code 800 is reported as an abort made by the POS app.
          failure.code == 800 -> {
            log(failure.asFailureException(), "Refund aborted by POS app: %s", transaction)
          }
          else -> {
            if (request.abortAttempted != null) {
              log(failure.asFailureException(), "Could not process refund, abort attempt unsuccessful: %s", transaction)
            } else {
              log(failure.asFailureException(), "Could not process refund: %s", transaction)
            }
          }
        }
      }
    }
  }

  /**
   * Returns a brief working example illustrating how to abort a pending cancellation [Request] on
   * behalf of the POS application. This code sample does not handle all concurrency scenarios
   * gracefully but otherwise picks up various results and errors. Consider the provided code
   * a starting point and revise the implementation to match your specific requirements.
   *
   * @param requestId The request identifier to cancel, or `null`
   * @param maxWaitBeforeAbort The maximum time to wait in milliseconds after initiating the cancellation
   */
  @JvmStatic
  fun abortCancellationTransactionSample(client: Client, requestId: String? = null, maxWaitBeforeAbort: Long = 2_000L): Request? {
    // retrieve useful services
    val log = client.log

    // introduce a reference so we can refer to the request before it actually exists
    val ref = AtomicReference<Request>()

    // attempt cancellation and report result on callback thread
    ref.set(CancellationTransaction.call(
        client.transactionManager,
        requestId,
        callback = CallerCallback { transaction, failure -> logCancellationResult(ref, log, transaction, failure) }))

    // see if we got a request and report more
    val request = ref.get()
    // Without a request there is nothing to abort.
    if (request != null) {
      log("Got request id for cancellation: %s -> %s", request.id, request.action)
      // The delayed abort can race with the cancellation completing.
      randomDelay(maxWaitBeforeAbort) {
        if (request.abort(42, "POS app abort")) {
          log("Cancellation abort attempted: %s", request)
        } else {
          log("Cannot abort cancellation: %s", request)
        }
      }
    }

    return request
  }

  private fun logCancellationResult(ref: AtomicReference<Request>, log: Logger, transaction: Transaction?, failure: Failure?) {
    val transaction = transaction ?: "no transaction"
    // May be empty if the callback ran before set.
    val request = ref.get()
    when (failure) {
      null -> {
        // A non-null abortAttempted means the abort was tried but the cancellation went through.
        if (request?.abortAttempted == null) {
          log("Processed cancellation: %s", transaction)
        } else {
          log("Processed cancellation, abort attempt unsuccessful: %s", transaction)
        }
      }
      else -> {
        when {
          request == null -> log(failure.asFailureException(), "Could not get request id for cancellation")
          // Code 800 is reported as an abort made by the POS app.
          failure.code == 800 -> {
            log(failure.asFailureException(), "Cancellation aborted by POS app: %s", transaction)
          }
          else -> {
            if (request.abortAttempted != null) {
              log(failure.asFailureException(), "Could not process cancellation, abort attempt unsuccessful: %s", transaction)
            } else {
              log(failure.asFailureException(), "Could not process cancellation: %s", transaction)
            }
          }
        }
      }
    }
  }

}
