/*
 * Shows two ways of running the transaction, receipt and batch queries from a coroutine. The first
 * is callCatching on the client, whose outcome is destructured into a value and a failure or
 * converted with toResult. The second is call on client.transactionManager, which signals errors
 * by throwing FailureException. Every sample reports through client.log. getBatchesSample passes
 * the first batch number on to getTransactionsSample. getEndOfDaySample combines GetBatches and
 * GetTransactions into a report grouped by date, batch and scheme, built from completed purchases,
 * refunds and other transaction types.
 */
package io.renbeza.client.samples

import io.renbeza.client.Client
import io.renbeza.client.Entity
import io.renbeza.client.FailureException
import io.renbeza.client.Tier
import io.renbeza.client.chunk
import io.renbeza.client.component1
import io.renbeza.client.component2
import io.renbeza.client.isSuccessNull
import io.renbeza.client.toResult
import io.renbeza.client.domain.Amount
import io.renbeza.client.domain.Transaction
import io.renbeza.client.domain.TransactionStates
import io.renbeza.client.domain.TransactionTypes
import io.renbeza.client.domain.amountOf
import io.renbeza.client.transaction.GetBatches
import io.renbeza.client.transaction.GetReceipt
import io.renbeza.client.transaction.GetTransaction
import io.renbeza.client.transaction.GetTransactions
import io.renbeza.client.transaction.call
import io.renbeza.client.transaction.callCatching

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds no state of its own; each function works only on the Client and arguments passed to it.
 */
object GetTransactionCallSuspendSamples {

    suspend fun getTransactionOutcomeSample(client: Client, requestId: String): Transaction? {

        val log = client.log

        // Both parts of the destructured outcome can be null, so a null transaction covers both a
        // failed call and a missing transaction, and the else branch passes failure?.error, which
        // may itself be null.
        val (transaction, failure) = GetTransaction.callCatching(client, requestId)

        if (transaction != null) {
            log("Got transaction with state: %s -> %s: %s", requestId, transaction.state, transaction)
        } else {
            log(failure?.error, "No such transaction: %s", requestId)
        }

        return transaction

    }

    suspend fun getTransactionResultSample(client: Client, requestId: String): Transaction? {

        val log = client.log

        // toResult turns the outcome into a Kotlin Result so the standard getOrNull and
        // exceptionOrNull accessors can be used.
        val result = GetTransaction.callCatching(client, requestId).toResult()

        val transaction = result.getOrNull() ?: run {
            // getOrNull gives null both for a failure and for a successful null, so isSuccessNull
            // separates them: a missing transaction is logged without an error, a failed call with
            // its exception.
            val error = if (result.isSuccessNull()) null else result.exceptionOrNull()
            log(error, "No such transaction: %s", requestId)
            // This is a non-local return from the enclosing function, not just from the run block.
            return null
        }

        log("Got transaction with state: %s -> %s: %s", requestId, transaction.state, transaction)

        return transaction

    }

    suspend fun getTransactionSample(client: Client, requestId: String): Transaction? {

        val log = client.log

        // Only FailureException is caught here; any other exception propagates to the caller.
        val transaction = try {
            GetTransaction.call(client.transactionManager, requestId)
        } catch (failure: FailureException) {
            log(failure, "Could not get transaction: %s", requestId)
            return null
        }

        if (transaction == null) {
            log("No such transaction: %s", requestId)
            // transaction is null on this path, so this returns null just like the catch branch.
            return transaction
        }

        log("Got transaction with state: %s -> %s: %s", requestId, transaction.state, transaction)

        return transaction

    }

    suspend fun getTransactionWithReceiptSample(
        client: Client,
        requestId: String,
        locale: Locale?
    ) {

        val log = client.log

        val transaction = try {
            // The locale is forwarded to the query, but the result is only logged and nothing is
            // returned.
            GetTransaction.call(client.transactionManager, requestId, locale)
        } catch (failure: FailureException) {
            log(failure, "Could not get transaction: %s", requestId)
            return
        }

        if (transaction == null) {
            log("No such transaction: %s", requestId)
            return
        }

        log("Got transaction with state: %s -> %s: %s", requestId, transaction.state, transaction)

    }

    suspend fun getReceiptOutcomeSample(
        client: Client,
        requestId: String,
        locale: Locale? = null
    ) {

        val log = client.log

        val (receipt, failure) = GetReceipt.callCatching(client, requestId, locale)

        // Failure is tested first, so a null receipt below means the query succeeded but found
        // nothing.
        if (failure != null) {
            log(failure.error, "Could not get receipt: %s", requestId)
            return
        }

        if (receipt == null) {
            log("No such receipt: %s", requestId)
            return
        }

        // With a null locale any receipt locale is accepted; otherwise a mismatch is logged as a
        // different-locale receipt and the function stops there.
        if (locale != null && locale != receipt.locale) {
            log("Got localised receipt in different locale: %s -> %s (%s): %s", requestId, receipt.locale, locale, receipt)
            return
        }

        log("Got localised receipt: %s -> %s: %s", requestId, receipt.locale, receipt)

    }

    suspend fun getReceiptSample(
        client: Client,
        requestId: String,
        locale: Locale? = null
    ) {

        val log = client.log

        val receipt = try {
            // Same flow as the outcome variant, but errors arrive as a thrown FailureException
            // instead of a failure value.
            GetReceipt.call(client.transactionManager, requestId, locale)
        } catch (failure: FailureException) {
            log(failure, "Could not get receipt: %s", requestId)
            return
        }

        if (receipt == null) {
            log("No such receipt: %s", requestId)
            return
        }

        if (locale != null && locale != receipt.locale) {
            log("Got localised receipt in different locale: %s -> %s (%s): %s", requestId, receipt.locale, locale, receipt)
            return
        }

        log("Got localised receipt: %s -> %s: %s", requestId, receipt.locale, receipt)

    }

    suspend fun getTransactionsOutcomeSample(
        client: Client,
        batchNumber: String? = null,
        origin: Tier? = null,
        entity: Entity? = null
    ) {

        val log = client.log

        val (transactions, failure) = GetTransactions.callCatching(client, batchNumber, origin, entity)

        if (failure != null) {
            // The failure's requestId is logged here, not the batch, origin or entity filter.
            log(failure.error, "Could not get transactions: %s", failure.requestId)
        } else if (transactions != null && transactions.isNotEmpty()) {
            // entity ?: origin labels the log, so a non-null entity takes precedence; with both
            // null the label is null.
            log("Got %d transaction(s): %s -> %s", transactions.size, entity ?: origin, transactions)
        } else {
            log("No transactions")
        }

    }

    suspend fun getTransactionsSample(
        client: Client,
        batchNumber: String? = null,
        origin: Tier? = null,
        entity: Entity? = null
    ) {

        val log = client.log

        val transactions = try {
            GetTransactions.call(client.transactionManager, batchNumber, origin, entity)
        } catch (failure: FailureException) {
            log(failure, "Could not get transactions: %s", entity ?: origin)
            return
        }

        // Unlike the outcome variant, the list from call is used without a null check, so only
        // emptiness is tested.
        if (transactions.isEmpty()) {
            log("No transactions: %s", entity ?: origin)
            return
        }

        log("Got %d transaction(s): %s -> %s", transactions.size, entity ?: origin, transactions)

    }

    suspend fun getBatchesOutcomeSample(client: Client) {

        val log = client.log

        val (batches, failure) = GetBatches.callCatching(client)

        if (failure != null) {
            log(failure.error, "Could not get batches: %s", failure.requestId)
            return
        }

        if (batches == null || batches.isEmpty()) {
            log("No batches")
            return
        }

        log("Got %d batch(es): %s", batches.size, batches)

    }

    suspend fun getBatchesSample(client: Client) {

        val log = client.log

        val batches = try {
            GetBatches.call(client.transactionManager)
        } catch (failure: FailureException) {
            log(failure, "Could not get batches")
            return
        }

        val size = batches.size
        if (size == 0) {
            log("No batches")
            return
        }

        log("Got %d batch(es): %s", size, batches)

        // Index 0 is reachable only because the empty case returned above.
        val batchNumber = batches[0].batchNumber

        // Get the transactions of the first batch
        getTransactionsSample(client, batchNumber)

    }

    /**
     * requestCode is forwarded unchanged to both GetBatches and GetTransactions; a null
     * endOfDayDate keeps batches of every date.
     */
    suspend fun getEndOfDaySample(
        client: Client,
        requestCode: Long? = 42,
        /** Date string in format dd-MM-yyyy, or null for any date */
        endOfDayDate: String? = null,
        origin: Tier? = null,
        entity: Entity? = null,
        locale: Locale = Locale.getDefault()
    ) {

        val log = client.log

        try {

            // The same pattern builds both the filter comparison and the group keys, so
            // endOfDayDate must match dd-MM-yyyy exactly to select anything.
            val dateFormat = SimpleDateFormat("dd-MM-yyyy", locale)

            // Important: iteration order should be preserved
            val allBatches = GetBatches.call(client.transactionManager, requestCode)
            // chunk() may return null; when present, its capped flag marks the batch list as
            // truncated and adds the "(capped!)" label.
            val allBatchesChunk = allBatches.chunk()

            // groupBy keeps keys in first-seen order, so report dates appear in the order the
            // batches were returned.
            val batches = allBatches
                // Filter by end-of-day date, if provided
                .filter { endOfDayDate == null || dateFormat.format(Date(it.date)) == endOfDayDate }
                // Group by end-of-day date
                .groupBy { dateFormat.format(it.date) }

            log("Date:             %s", endOfDayDate ?: "any")
            if (entity == null) {
                log("Origin:           %s", origin ?: "any")
            } else {
                log("Entity:           %s", entity)
            }
            log("Locale:           %s", locale)

            if (allBatchesChunk != null && allBatchesChunk.capped) {
                log("All batches:      %d (capped!)", allBatches.size)
            } else {
                log("All batches:      %d", allBatches.size)
            }

            // batches is the grouped map, so this counts distinct report dates, not individual
            // batches.
            log("Filtered batches: %d", batches.size)

            for ((openedDate, openedBatches) in batches) {

                log("End-of-day report date: %s", openedDate)
                log("----------------------------------")

                for (batch in openedBatches) {

                    // Important: iteration order should be preserved
                    val transactions = GetTransactions.call(
                        client.transactionManager,
                        batch.batchNumber,
                        origin,
                        entity,
                        requestCode
                    )
                    // When a chunk exists, its end value is reported as the transaction count;
                    // otherwise the list size is used.
                    val transactionsChunk = transactions.chunk()

                    // Only COMPLETED transactions reach the min/max audit numbers and the amount
                    // totals.
                    val completedTransactions = transactions.filter { it.state == TransactionStates.COMPLETED }

                    // A zero amount in the batch currency seeds every running total and stands in
                    // for schemes missing from a map.
                    val zero = amountOf(0L, batch.currency)

                    var (totalPurchases, totalNumberOfPurchases) = zero to 0
                    var (totalRefunds, totalNumberOfRefunds) = zero to 0
                    var (totalUnknowns, totalNumberOfUnknowns) = zero to 0

                    log("* Currency:               %s", batch.currency)
                    log("- Batch number:           %s", batch.batchNumber)

                    if (transactionsChunk != null && transactionsChunk.capped) {
                        log("- All transactions:       %d (capped!)", transactionsChunk.end)
                    } else {
                        log("- All transactions:       %d", transactionsChunk?.end ?: transactions.size)
                    }

                    log("- Completed transactions: %d", completedTransactions.size)

                    if (completedTransactions.isNotEmpty()) {

                        // Transactions are returned with first transaction last
                        log("- Min STAN:               %s", completedTransactions.last().auditNumber)
                        log("- Max STAN:               %s", completedTransactions.first().auditNumber)

                        // Each map holds a (sum, count) pair per scheme. The linked set records
                        // each scheme once in first-seen order, which fixes the output order.
                        val purchasesPerScheme = hashMapOf<String, Pair<Amount, Int>>()
                        val refundsPerScheme = hashMapOf<String, Pair<Amount, Int>>()
                        val unknownsPerScheme = hashMapOf<String, Pair<Amount, Int>>()
                        val schemes = linkedSetOf<String>()

                        for (transaction in completedTransactions) {

                            val amount = transaction.amount
                            val scheme = transaction.aid.scheme

                            schemes.add(scheme)

                            when (transaction.type) {
                                // The first purchase for a scheme starts the pair, and later ones
                                // add to it; purchases of 10.00 and 5.00 give (15.00, 2).
                                TransactionTypes.PURCHASE -> purchasesPerScheme[scheme] = with(purchasesPerScheme[scheme]) {
                                    if (this == null) {
                                        amount to 1
                                    } else {
                                        (first + amount) to (second + 1)
                                    }
                                }
                                TransactionTypes.REFUND -> refundsPerScheme[scheme] = with(refundsPerScheme[scheme]) {
                                    if (this == null) {
                                        // Refunds are stored negated: refunds of 3.00 and 2.00
                                        // give (-5.00, 2). This lets the grand total add purchases
                                        // and refunds.
                                        amount.negated() to 1
                                    } else {
                                        (first - amount) to (second + 1)
                                    }
                                }
                                else -> unknownsPerScheme[scheme] = with(unknownsPerScheme[scheme]) {
                                    // Every type other than PURCHASE and REFUND is summed here as
                                    // a positive amount.
                                    if (this == null) {
                                        amount to 1
                                    } else {
                                        (first + amount) to (second + 1)
                                    }
                                }
                            }

                        }

                        for (scheme in schemes) {

                            log("- Scheme:                 %s", scheme)

                            // A scheme can appear in only some maps, so the absent categories fall
                            // back to zero amount and zero count.
                            val (purchasesSum, purchasesN) = purchasesPerScheme[scheme] ?: (zero to 0)
                            val (refundsSum, refundsN) = refundsPerScheme[scheme] ?: (zero to 0)
                            val (unknownsSum, unknownsN) = unknownsPerScheme[scheme] ?: (zero to 0)

                            totalPurchases += purchasesSum
                            totalNumberOfPurchases += purchasesN

                            totalRefunds += refundsSum
                            totalNumberOfRefunds += refundsN

                            log("  Purchases:              %d = %s", purchasesN, purchasesSum.forDisplay(locale))
                            log("  Refunds:                %d = %s", refundsN, refundsSum.forDisplay(locale))

                            // Unknown amounts are printed and added to the batch totals only when
                            // their minor units are positive.
                            if (unknownsSum.minor > 0) {
                                totalUnknowns += unknownsSum
                                totalNumberOfUnknowns += unknownsN

                                log("  Unknowns:       %d = %s", unknownsN, unknownsSum.forDisplay(locale))
                            }

                        }

                    }

                    // These totals are printed even when no transaction completed, showing zero
                    // counts and zero amounts.
                    log("= Total purchase:         %d = %s", totalNumberOfPurchases, totalPurchases.forDisplay(locale))
                    log("= Total refund:           %d = %s", totalNumberOfRefunds, totalRefunds.forDisplay(locale))
                    // Purchases plus the already-negative refunds give the net, so 15.00 and -5.00
                    // print 10.00; unknown amounts are left out of this total.
                    log("= Total:                  %s", (totalPurchases + totalRefunds).forDisplay(locale))

                    if (totalUnknowns.minor > 0) {
                        log("= Total unknown:          %d = %s", totalNumberOfUnknowns, totalUnknowns.forDisplay(locale))
                    }

                }

            }

        } catch (failure: FailureException) {
            // A FailureException from any batch or transaction query ends the whole report, and
            // report lines already logged stay as they are.
            log(failure, "Could not generate End-of-Day report(s)")
        }

    }

}
