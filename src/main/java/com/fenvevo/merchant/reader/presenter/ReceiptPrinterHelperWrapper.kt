/*
 * Calls static methods of an optional receipt printing helper class through reflection, so this
 * module runs whether or not the printing library is present. The class is resolved once, lazily.
 * Every public method then looks up its target method by name and exact parameter types on each
 * call, and invokes it with a null receiver. When the class cannot be found, the methods returning
 * nothing do nothing, and the Boolean queries that use safe casts return false.
 */
package com.fenvevo.merchant.reader.presenter

import android.app.Activity
import android.content.Context
import com.fenvevo.android.logging.Log
import com.fenvevo.merchant.reader.print.ReceiptDownloaderListener
import com.fenvevo.merchant.reader.util.Utils

internal object ReceiptPrinterHelperWrapper {

    /**
     * Initialized on first access and then cached, null included, so the class lookup is attempted
     * only once. Only IllegalStateException from the lookup is caught; any other exception escapes
     * the initializer.
     */
    private val receiptPrinterHelperClass: Class<*>? by lazy {
        try {
            return@lazy Utils.getReceiptPrinterHelperClass()
        } catch (e: IllegalStateException) {
            // The printing library may not be on the classpath
            Log.dAndCrashTracker("com.fenvevo.merchant.print.ReceiptPrinterHelper class not found!")
            // A null class makes each ?. chain below stop before getDeclaredMethod is reached.
            null
        }
    }

    /**
     * When the class is missing, the chain yields null and the cast to Boolean throws; the same
     * holds for isPrintingEnabled.
     */
    private fun isPrinterSelected(context: Context): Boolean {
        return receiptPrinterHelperClass
            ?.getDeclaredMethod("isPrinterSelected", Context::class.java)
            ?.invoke(null, context) as Boolean
    }

    private fun isPrintingEnabled(context: Context): Boolean {
        return receiptPrinterHelperClass
            ?.getDeclaredMethod("isPrintingEnabled", Context::class.java)
            ?.invoke(null, context) as Boolean
    }

    fun cacheReceiptImageForTxHistory(
        activity: Activity,
        transactionCode: String,
        salesId: String?,
    ) {
        // getDeclaredMethod matches parameter types exactly, so the helper must declare (Activity,
        // String, String). The nullable salesId still maps to String, and a null salesId is passed
        // through as null.
        receiptPrinterHelperClass
            ?.getDeclaredMethod(
                "cacheReceiptImageForTxHistory",
                Activity::class.java,
                String::class.java,
                String::class.java,
            )
            ?.invoke(null, activity, transactionCode, salesId)
    }

    fun cacheReceiptImageForTxSuccess(
        activity: Activity,
        receiptUrls: Map<String, String?>,
    ) {
        // Map::class.java is java.util.Map, so the helper's parameter must be declared as Map
        // itself rather than as a concrete map type.
        receiptPrinterHelperClass
            ?.getDeclaredMethod(
                "cacheReceiptImageForTxSuccess",
                Activity::class.java,
                Map::class.java,
            )
            ?.invoke(null, activity, receiptUrls)
    }

    fun clearCache(context: Context) {
        receiptPrinterHelperClass
            ?.getDeclaredMethod(
                "clearCache",
                Context::class.java,
            )
            ?.invoke(null, context)
    }

    fun downloadReceiptAsPdfForTxHistory(
        context: Context,
        transactionCode: String,
        salesId: String?,
        listener: ReceiptDownloaderListener,
    ) {
        // Returns nothing itself; the listener object is handed to the helper unchanged.
        receiptPrinterHelperClass
            ?.getDeclaredMethod(
                "downloadReceiptAsPdfForTxHistory",
                Context::class.java,
                String::class.java,
                String::class.java,
                ReceiptDownloaderListener::class.java,
            )
            ?.invoke(null, context, transactionCode, salesId, listener)
    }

    fun downloadReceiptAsPdfForTxSuccess(
        context: Context,
        transactionCode: String,
        receiptUrls: Map<String, String?>,
        listener: ReceiptDownloaderListener,
    ) {
        receiptPrinterHelperClass
            ?.getDeclaredMethod(
                "downloadReceiptAsPdfForTxSuccess",
                Context::class.java,
                String::class.java,
                Map::class.java,
                ReceiptDownloaderListener::class.java,
            )
            ?.invoke(null, context, transactionCode, receiptUrls, listener)
    }

    /**
     * Returns false when the helper class is missing.
     */
    fun isAutoPrintingEnabled(context: Context): Boolean {
        return receiptPrinterHelperClass
            ?.getDeclaredMethod(
                "isAutoPrintingEnabled",
                Context::class.java,
            )
            ?.invoke(null, context) as? Boolean ?: false
    }

    /**
     * as? yields null both when the chain is null and when the result is not a Boolean, and the
     * elvis then gives false.
     */
    fun isPrintingFeatureEnabled(context: Context): Boolean {
        return receiptPrinterHelperClass
            ?.getDeclaredMethod("isPrintingFeatureEnabled", Context::class.java)
            ?.invoke(null, context) as? Boolean ?: false
    }

    /**
     * && short-circuits: isPrinterSelected is reflected and invoked only when isPrintingEnabled
     * returned true, so a disabled printing setting costs a single reflective call.
     */
    fun isReceiptPrintingConfigured(context: Context): Boolean =
        isPrintingEnabled(context) && isPrinterSelected(context)

    fun printReceiptForTxHistory(
        activity: Activity,
        transactionCode: String,
        salesId: String?,
    ) {
        receiptPrinterHelperClass
            ?.getDeclaredMethod(
                "printReceiptForTxHistory",
                Activity::class.java,
                String::class.java,
                String::class.java,
            )
            ?.invoke(null, activity, transactionCode, salesId)
    }

    fun printReceiptForTxSuccess(
        activity: Activity,
        receiptUrls: Map<String, String?>,
    ) {
        receiptPrinterHelperClass
            ?.getDeclaredMethod(
                "printReceiptForTxSuccess",
                Activity::class.java,
                Map::class.java,
            )
            ?.invoke(null, activity, receiptUrls)
    }

    fun printWithSoloPrinter(
        activity: Activity,
        transactionId: String,
    ) {
        // The lookup is repeated on every call and not cached; a wrong method name or a mismatched
        // signature throws NoSuchMethodException here instead of being skipped like a missing
        // class.
        receiptPrinterHelperClass
            ?.getDeclaredMethod(
                "printWithSoloPrinter",
                Activity::class.java,
                String::class.java,
            )
            ?.invoke(null, activity, transactionId)
    }
}
