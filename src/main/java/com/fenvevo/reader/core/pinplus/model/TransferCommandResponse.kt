/*
 * Parses a reader's reply to a TransferCommand in the constructor, so every status is ready once
 * the object exists. The bytes lose a fixed five-byte header. The next two bytes become the
 * transfer-layer status, and the two bytes after a two-byte endpoint field become the endpoint
 * status. The TransferAction decides which property keeps that endpoint status:
 * GetSoloPrinterStatus fills soloPrinterStatusCode, PrintReceipt fills the printing status, and
 * any other action leaves both null.
 */
package com.fenvevo.reader.core.pinplus.model

import com.fenvevo.android.logging.Log
import com.fenvevo.reader.core.model.ReaderResponse
import com.fenvevo.reader.core.pinplus.model.readercommands.TransferCommand
import com.fenvevo.reader.core.utils.HexUtils

internal class TransferCommandResponse(
    private val action: TransferCommand.TransferAction,
    readerResponse: ReaderResponse
) {
    private val headersLength: Int by lazy {
        // 1 + 1 + 1 + 2 = 5 bytes skipped before the status fields.
        SEQUENCE_NUMBER_LENGTH + MODULE_ID_LENGTH + COMMAND_ID_LENGTH + SEC_PP_HEADERS_LENGTH
    }

    /**
     * Assigned in parseMessage during construction, before the endpoint status is read.
     */
    lateinit var secppStatusCode: TransferCommandStatusCode
        private set

    /**
     * Read-only view of the printing status; null unless the action was PrintReceipt.
     */
    val soloPrintingStatusCode: SoloPrinterPrintingStatusCode?
        get() = _printingStatusCode

    private var _printingStatusCode: SoloPrinterPrintingStatusCode? = null

    /**
     * Returns the status code of TransferCommand.TransferAction.GetSoloPrinterStatus response
     */
    var soloPrinterStatusCode: SoloPrinterStatusCode? = null
        private set

    /**
     * A reply shorter than 11 bytes (5 header plus 6 status bytes) makes copyOfRange throw, so
     * construction fails.
     */
    init {
        val responseBytes = readerResponse.bytes
        parseMessage(responseBytes)
    }

    /**
     * - Sequence Number
     * 1 octet
     * - Module Id
     * 1 octet
     * - Command Id
     * 1 octet
     * - SEC_PP headers
     * 2 octets
     */
    private fun stripHeaders(bytes: ByteArray): ByteArray {
        // Copies everything after the first five bytes; a 12-byte reply leaves 7.
        return bytes.copyOfRange(headersLength, bytes.size)
    }

    /**
     * -> Status Code
     * 2 octets (bin)
     */
    private fun getSecppStatus(message: ByteArray): Int {
        // Bytes 0 and 1 of the stripped message.
        return HexUtils.binaryBsToInt(message.copyOfRange(0, SEC_PP_STATUS_LENGTH))
    }

    /**
     * -> Endpoint -> Status
     * 2 octets, following the status code and the endpoint
     */
    private fun getEndpointStatus(message: ByteArray): Int {
        // Offset 2 + 2 = 4, so the endpoint status is stripped bytes 4..5, which are raw bytes
        // 9..10.
        val endpointStatusOffset = SEC_PP_STATUS_LENGTH + ENDPOINT_LENGTH
        return HexUtils.binaryBsToInt(message.copyOfRange(endpointStatusOffset, endpointStatusOffset + ENDPOINT_STATUS_LENGTH))
    }

    private fun parseMessage(message: ByteArray) {
        val strippedMessage = stripHeaders(message) // this will remove Sequence Number, Module Id, Command Id & SEC_PP headers

        // SEC_PP part of the response
        secppStatusCode = getTransferCommandStatusCode(getSecppStatus(strippedMessage))

        // endpoint part of the response
        val endpointStatus = getEndpointStatus(strippedMessage)

        // The endpoint status is read for every action, but only these two branches keep it.
        when (action) {
            is TransferCommand.TransferAction.GetSoloPrinterStatus -> {
                soloPrinterStatusCode = getSoloPrinterStatusCode(endpointStatus)
            }
            is TransferCommand.TransferAction.PrintReceipt -> {
                _printingStatusCode = getPrintingStatusCode(endpointStatus)
            }
            else -> {}
        }
    }

    /**
     * An unknown transfer status falls back to GENERIC_ERROR and is logged in hex instead of
     * throwing.
     */
    private fun getTransferCommandStatusCode(status: Int): TransferCommandStatusCode =
        TransferCommandStatusCode.values().find { it.status == status }
                ?: TransferCommandStatusCode.GENERIC_ERROR.also {
                    Log.w("Unable to retrieve transfer command status code [ ${HexUtils.intToHexString(status)} ]. Falling back to $it")
            }

    /**
     * Same lookup with fallback, defaulting to UNKNOWN.
     */
    private fun getPrintingStatusCode(status: Int): SoloPrinterPrintingStatusCode =
        SoloPrinterPrintingStatusCode.values().find { it.status == status }
                ?: SoloPrinterPrintingStatusCode.UNKNOWN.also {
                    Log.w("Unable to retrieve printing status code [ ${HexUtils.intToHexString(status)} ]. Falling back to $it")
            }

    /**
     * Same lookup with fallback for the printer status, also defaulting to UNKNOWN.
     */
    private fun getSoloPrinterStatusCode(status: Int): SoloPrinterStatusCode =
        SoloPrinterStatusCode.values().find { it.status == status }
                ?: SoloPrinterStatusCode.UNKNOWN.also {
                    Log.w("Unable to retrieve solo printer status code [ ${HexUtils.intToHexString(status)} ]. Falling back to $it")
            }

    /**
     * Byte widths of the reply fields, listed in the order they appear.
     */
    private companion object {
        const val SEQUENCE_NUMBER_LENGTH = 0x01
        const val MODULE_ID_LENGTH = 0x01
        const val COMMAND_ID_LENGTH = 0x01
        const val SEC_PP_STATUS_LENGTH = 0x02
        const val SEC_PP_HEADERS_LENGTH = 0x02
        const val ENDPOINT_LENGTH = 0x02
        const val ENDPOINT_STATUS_LENGTH = 0x02
    }
}
