/*
 * Error categories carried by SoloPrinterResult.Error; SoloPrinterResultMapper chooses one
 * according to which status check failed.
 */
package com.fenvevo.reader.core.pinplus.model

enum class SoloPrinterResultErrorCode {
    TIMEOUT_ERROR,
    CARD_READER_UNAVAILABLE,
    // SoloPrinterStatusCode != OK
    PRINTER_NOT_AVAILABLE,
    // TransferCommandStatusCode != OK
    PRINTER_COMMUNICATION_ERROR,
    // SoloPrintingStatusCode != OK
    PRINTER_FAILED_TO_PRINT,
    // CardReaderError
    CARD_READER_ERROR,
    SOLO_PRINTER_FEATURE_DISABLED
}
