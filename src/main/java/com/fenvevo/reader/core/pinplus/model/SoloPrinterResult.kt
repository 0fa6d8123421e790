/*
 * Sealed outcome of a Solo printer operation: Success carries a status name, and Error adds an
 * optional SoloPrinterResultErrorCode.
 */
package com.fenvevo.reader.core.pinplus.model

sealed class SoloPrinterResult {
    data class Success(val statusCode: String = TransferCommandStatusCode.OK.name) : SoloPrinterResult()
    data class Error(val statusCode: String = TransferCommandStatusCode.GENERIC_ERROR.name, val errorCode: SoloPrinterResultErrorCode?) : SoloPrinterResult()
}
