/*
 * Converts parsed printer status codes and reader errors into SoloPrinterResult values. Both
 * status functions check the transfer-layer code first. Any transfer code other than OK yields
 * PRINTER_COMMUNICATION_ERROR, whatever the printer code says. Only when transport is OK does the
 * printer-level code decide between Success and a printer-specific Error.
 */
package com.fenvevo.reader.core.pinplus.model

import com.fenvevo.reader.core.model.CardReaderError

internal object SoloPrinterResultMapper {

    /**
     * Takes the printing code that TransferCommandResponse fills for PrintReceipt actions.
     * Example: transfer OK with a null printing code gives Error("UNKNOWN",
     * PRINTER_FAILED_TO_PRINT).
     */
    fun getSoloPrinterPrintingStatusResult(
        transferCommandStatusCode: TransferCommandStatusCode,
        soloPrinterPrintingStatusCode: SoloPrinterPrintingStatusCode?
    ): SoloPrinterResult {
        return when (transferCommandStatusCode) {
            TransferCommandStatusCode.OK -> {
                when (soloPrinterPrintingStatusCode) {
                    SoloPrinterPrintingStatusCode.OK -> {
                        // The code is smart-cast to non-null here because it matched OK.
                        SoloPrinterResult.Success(soloPrinterPrintingStatusCode.name)
                    }
                    else -> {
                        SoloPrinterResult.Error(
                            statusCode = soloPrinterPrintingStatusCode?.name ?: SoloPrinterPrintingStatusCode.UNKNOWN.name,
                            errorCode = SoloPrinterResultErrorCode.PRINTER_FAILED_TO_PRINT
                        )
                    }
                }
            }
            else -> {
                // The printer code is ignored here, so a TIMEOUT-like transfer failure with a
                // printer OK still reports the transfer code's name.
                SoloPrinterResult.Error(
                    statusCode = transferCommandStatusCode.name,
                    errorCode = SoloPrinterResultErrorCode.PRINTER_COMMUNICATION_ERROR
                )
            }
        }
    }

    /**
     * Same two-level check for GetSoloPrinterStatus replies, but a failing printer code maps to
     * PRINTER_NOT_AVAILABLE.
     */
    fun getSoloPrinterStatusResult(
        transferCommandStatusCode: TransferCommandStatusCode,
        soloPrinterStatusCode: SoloPrinterStatusCode?
    ): SoloPrinterResult {
        return when (transferCommandStatusCode) {
            TransferCommandStatusCode.OK -> {
                when (soloPrinterStatusCode) {
                    SoloPrinterStatusCode.OK -> {
                        SoloPrinterResult.Success(soloPrinterStatusCode.name)
                    }
                    else -> {
                        // A null printer status is reported with the name UNKNOWN.
                        SoloPrinterResult.Error(
                            statusCode = soloPrinterStatusCode?.name ?: SoloPrinterPrintingStatusCode.UNKNOWN.name,
                            errorCode = SoloPrinterResultErrorCode.PRINTER_NOT_AVAILABLE
                        )
                    }
                }
            }
            else -> {
                SoloPrinterResult.Error(
                    statusCode = transferCommandStatusCode.name,
                    errorCode = SoloPrinterResultErrorCode.PRINTER_COMMUNICATION_ERROR
                )
            }
        }
    }

    /**
     * No status inspection is done; any CardReaderError becomes an Error whose statusCode is that
     * error's name.
     */
    fun mapReaderErrorToSoloPrinterResult(readerError: CardReaderError): SoloPrinterResult {
        return SoloPrinterResult.Error(
            statusCode = readerError.name,
            errorCode = SoloPrinterResultErrorCode.CARD_READER_ERROR
        )
    }
}
