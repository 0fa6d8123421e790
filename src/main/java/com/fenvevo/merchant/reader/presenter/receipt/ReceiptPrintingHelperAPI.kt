/*
 * Contract for a helper that checks whether receipt printing is available, prints manually,
 * automatically or on a solo printer, caches and shares receipts, and drives the
 * printing-in-progress state.
 */
package com.fenvevo.merchant.reader.presenter.receipt

import android.app.Activity
import android.content.Context

interface ReceiptPrintingHelperAPI {

    fun abortPrinting(context: Context)

    fun autoPrintReceipt(activity: Activity)

    fun cacheReceipt(activity: Activity)

    fun isAutoPrintingEnabled(context: Context): Boolean

    fun isReceiptPrintingEnabled(context: Context): Boolean

    fun printReceipt(activity: Activity)

    fun setupPrinting(activity: Activity)

    fun shareReceipt(context: Context)

    fun showReceiptUiForSoloPrinter()

    fun trackManualPrintingEvent()

    fun printWithSoloPrinter(activity: Activity, transactionId: String)

    fun setPrintingInProgress(isPrintingInProgress: Boolean)
}
