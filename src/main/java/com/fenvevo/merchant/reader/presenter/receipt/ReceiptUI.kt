/*
 * Callbacks that drive the receipt screen: the share sheet, contact fields, the send button,
 * progress states and error messages.
 */
package com.fenvevo.merchant.reader.presenter.receipt

import com.fenvevo.merchant.reader.print.event.ReceiptPrintingFailedEvent
import java.io.File

interface ReceiptUI {

    fun closeShareSheet()

    fun displayShareSheet(receiptFile: File)

    fun finishAfterSuccess()

    fun setEmail(email: String)

    fun setPhoneNumber(phoneNumber: String)

    fun setPhoneNumberColor(isErrorColor: Boolean)

    /**
     * ReceiptPrintingHelper calls this whenever its own in-progress flag changes, and also to
     * clear the indicator after a caught reflection failure.
     */
    fun setPrintingInProgress(isInProgress: Boolean)

    fun setPrintingUI(isPrintingEnabled: Boolean)

    fun setProgressDialog(isInProgress: Boolean)

    fun setSendButtonState(isEnabled: Boolean)

    fun showPhoneNumberConfirmationDialog(phoneNumber: String, countryCode: String, countryName: String)

    fun showRequestError()

    fun showReceiptImageDownloadError()

    fun showReceiptPrintingError(event: ReceiptPrintingFailedEvent)
}
