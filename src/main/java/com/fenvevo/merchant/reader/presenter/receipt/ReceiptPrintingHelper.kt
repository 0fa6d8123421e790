/*
 * Routes the receipt actions of one transaction (print, auto-print, cache, share as PDF, solo
 * printer) to ReceiptPrinterHelperWrapper and mirrors their progress on the optional ReceiptUI.
 * isHistoryReceiptMode picks the wrapper variant: history calls receive transactionCode and
 * saleId, while success calls receive transactionReceiptUrls, with a null map replaced by an empty
 * one. Every wrapper call runs through withCatchReflectionExceptions, so a reflection failure
 * becomes a logged message and a cleared UI progress flag, or false for the boolean queries.
 * printingInProgress changes through setPrintingInProgress, which also updates the UI, and
 * receiptFile keeps the first successfully downloaded PDF for later shares.
 */
package com.fenvevo.merchant.reader.presenter.receipt

import android.app.Activity
import android.content.Context
import com.fenvevo.analyticskit.Analytics
import com.fenvevo.android.logging.Log
import com.fenvevo.base.analytics.util.trackEvent
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi
import com.fenvevo.merchant.reader.presenter.ReceiptPrinterHelperWrapper
import com.fenvevo.merchant.reader.print.ReceiptDownloaderListener
import com.fenvevo.merchant.reader.print.analytics.ManualPrintAnalyticsEvent
import java.io.File
import java.lang.reflect.InvocationTargetException

@Suppress("TooManyFunctions")
class ReceiptPrintingHelper internal constructor(
    private val receiptUI: ReceiptUI?,
    private val observabilityAdapter: ReaderObservabilityAdapterApi,
    private val analytics: Analytics,
    private val receiptPrinterHelperWrapper: ReceiptPrinterHelperWrapper,
    private val isHistoryReceiptMode: Boolean,
    private val transactionReceiptUrls: Map<String, String>?,
    private val transactionCode: String?,
    private val saleId: String?,
) : ReceiptPrintingHelperAPI {
    /**
     * Set only by a successful download in shareReceipt; once set, shareReceipt reuses it and
     * never downloads again for this instance.
     */
    private var receiptFile: File? = null
    /**
     * Written only by setPrintingInProgress; abortPrinting does nothing while it is true.
     */
    private var printingInProgress = false

    /**
     * Runs block and returns its value; for the three caught exception types it prints the stack
     * trace and returns onFailure(e) instead, so a query such as isAutoPrintingEnabled yields
     * false. Any other exception propagates to the caller.
     */
    private fun <T> withCatchReflectionExceptions(onFailure: (Exception) -> T, block: () -> T) = try {
        block()
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
        onFailure(e)
    } catch (e: InvocationTargetException) {
        e.printStackTrace()
        onFailure(e)
    } catch (e: NoSuchMethodException) {
        e.printStackTrace()
        onFailure(e)
    }

    private fun abortPrintingAndSendReportForPrinterHelperReflectionIssue(e: Exception) {
        receiptUI?.setPrintingInProgress(false)
        // An exception without a message is not logged. Only the UI flag is cleared here; the
        // printingInProgress field keeps its value.
        e.message?.also {
            observabilityAdapter.logException(it)
        }
    }

    override fun abortPrinting(context: Context) {
        if (printingInProgress) {
            return
        }

        withCatchReflectionExceptions(
            onFailure = {
                abortPrintingAndSendReportForPrinterHelperReflectionIssue(it)
            },
            block = {
                receiptPrinterHelperWrapper.clearCache(context)
            },
        )
    }

    override fun autoPrintReceipt(activity: Activity) {
        withCatchReflectionExceptions(
            onFailure = { abortPrintingAndSendReportForPrinterHelperReflectionIssue(it) },
            block = {
                if (isAutoPrintingEnabled(activity.baseContext)) {
                    setPrintingInProgress(true)
                    receiptPrinterHelperWrapper.printReceiptForTxSuccess(
                        activity,
                        transactionReceiptUrls ?: mapOf(),
                    )
                } else {
                    cacheReceipt(activity)
                }
            },
        )
    }

    override fun cacheReceipt(activity: Activity) {
        withCatchReflectionExceptions(
            onFailure = { abortPrintingAndSendReportForPrinterHelperReflectionIssue(it) },
            block = {
                if (isHistoryReceiptMode) {
                    receiptPrinterHelperWrapper.cacheReceiptImageForTxHistory(
                        activity,
                        transactionCode ?: "",
                        saleId,
                    )
                } else {
                    receiptPrinterHelperWrapper.cacheReceiptImageForTxSuccess(
                        activity,
                        transactionReceiptUrls ?: mapOf(),
                    )
                }
            },
        )
    }

    /**
     * Has its own catch, so callers such as autoPrintReceipt get false rather than an exception.
     */
    override fun isAutoPrintingEnabled(context: Context): Boolean =
        withCatchReflectionExceptions(onFailure = { false }, block = {
            receiptPrinterHelperWrapper.isAutoPrintingEnabled(context)
        })

    override fun isReceiptPrintingEnabled(context: Context): Boolean = withCatchReflectionExceptions(
        onFailure = { false },
        block = {
            if (isHistoryReceiptMode || transactionReceiptUrls != null) {
                if (receiptPrinterHelperWrapper.isPrintingFeatureEnabled(context)) {
                    receiptPrinterHelperWrapper.isReceiptPrintingConfigured(context)
                } else {
                    false
                }
            } else {
                false
            }
        },
    )

    override fun printReceipt(activity: Activity) {
        // The progress flag and the analytics event come before the wrapper call, so both happen
        // even if that call then fails; the failure path clears only the UI flag.
        setPrintingInProgress(true)
        trackManualPrintingEvent()
        withCatchReflectionExceptions(
            onFailure = { abortPrintingAndSendReportForPrinterHelperReflectionIssue(it) },
            block = {
                if (isHistoryReceiptMode) {
                    receiptPrinterHelperWrapper.printReceiptForTxHistory(
                        activity,
                        transactionCode ?: "",
                        saleId,
                    )
                } else {
                    receiptPrinterHelperWrapper.printReceiptForTxSuccess(
                        activity,
                        transactionReceiptUrls ?: mapOf(),
                    )
                }
            },
        )
    }

    override fun setupPrinting(activity: Activity) {
        // Shows or hides the printing controls based on isReceiptPrintingEnabled, which returns
        // false on any caught failure.
        if (isReceiptPrintingEnabled(activity)) {
            receiptUI?.setPrintingUI(true)
        } else {
            receiptUI?.setPrintingUI(false)
        }
    }

    override fun shareReceipt(context: Context) {
        val cachedReceiptFile = receiptFile
        if (cachedReceiptFile != null) {
            receiptUI?.displayShareSheet(cachedReceiptFile)
        } else {
            // Marks progress before the asynchronous download; both listener callbacks clear it
            // again.
            setPrintingInProgress(true)

            val receiptDownloaderListener = object : ReceiptDownloaderListener {
                override fun onComplete(receipt: File) {
                    this@ReceiptPrintingHelper.receiptFile = receipt
                    setPrintingInProgress(false)
                    receiptUI?.displayShareSheet(receipt)
                }

                // Download errors go only to the log; no UI error is shown and receiptFile stays
                // null, so the next share retries the download.
                override fun onError(ex: Exception) {
                    setPrintingInProgress(false)
                    Log.e("Error while downloading the receipt: $ex")
                }
            }

            withCatchReflectionExceptions(
                onFailure = { abortPrintingAndSendReportForPrinterHelperReflectionIssue(it) },
                block = {
                    if (isHistoryReceiptMode) {
                        receiptPrinterHelperWrapper.downloadReceiptAsPdfForTxHistory(
                            context,
                            transactionCode ?: "",
                            saleId,
                            receiptDownloaderListener,
                        )
                    } else {
                        // Unlike the other success-mode calls, this one also passes
                        // transactionCode.
                        receiptPrinterHelperWrapper.downloadReceiptAsPdfForTxSuccess(
                            context,
                            transactionCode ?: "",
                            transactionReceiptUrls ?: mapOf(),
                            receiptDownloaderListener,
                        )
                    }
                },
            )
        }
    }

    override fun showReceiptUiForSoloPrinter() {
        receiptUI?.setPrintingUI(true)
    }

    override fun trackManualPrintingEvent() {
        analytics.trackEvent(ManualPrintAnalyticsEvent)
    }

    override fun printWithSoloPrinter(activity: Activity, transactionId: String) {
        setPrintingInProgress(true)
        withCatchReflectionExceptions(
            onFailure = { abortPrintingAndSendReportForPrinterHelperReflectionIssue(it) },
            block = {
                receiptPrinterHelperWrapper.printWithSoloPrinter(
                    activity,
                    transactionId,
                )
            },
        )
    }

    /**
     * Keeps the field and the UI indicator in step. printReceipt, autoPrintReceipt and
     * printWithSoloPrinter set the flag but never clear it, so ending such a print relies on a
     * call to this method.
     */
    override fun setPrintingInProgress(isPrintingInProgress: Boolean) {
        this.printingInProgress = isPrintingInProgress
        receiptUI?.setPrintingInProgress(isPrintingInProgress)
    }
}
