package com.fenvevo.reader.core.pinplus.model.readercommands

import com.fenvevo.reader.core.model.ReaderCommandType
import com.fenvevo.reader.core.pinplus.OnReaderResponse
import com.fenvevo.reader.core.pinplus.util.Utils
import com.fenvevo.reader.core.utils.HexUtils

/**
 * Represents a transfer command from the SumUp SDK to the reader.
 * @property action The action to send to the card reader. @see [TransferAction]
 */
internal class TransferCommand(
    val action: TransferAction,
    callback: OnReaderResponse,
) : BaseReaderCommand(
    commandType = ReaderCommandType.Transfer,
    callback = callback,
) {

    private fun assembleCommand(payloadLength: Int, payload: String): String {
        val headerLength = getHeaderLength()
        // The leading block length covers the 6 header bytes plus the payload. The second length
        // field covers only the payload.
        return HexUtils.bsToString(Utils.getBlockLengthBytes(headerLength + payloadLength), false) +
                PROTOCOL_VERSION +
                MODULE_ID +
                COMMAND_ID +
                ENDPOINT +
                HexUtils.bsToString(Utils.getBlockLengthBytes(payloadLength), false) + payload
    }

    private fun getPrintReceiptPayload(action: TransferAction.PrintReceipt): String {
        // The length is counted in bytes, while the payload string is hex. It must match the bytes
        // appended below, or both length fields will be wrong.
        var payloadLength = action.dataBlock.size
        // SecPP header
        payloadLength += SEC_PP_HEADER_LENGTH

        // Header
        var header = ""
        // Only the first block carries the sequence number, receipt type and 2-byte total size.
        // For example, a single 10-byte block that is both first and last gives 10 + 1 + 4 + 1 =
        // 16 payload bytes and a block length of 22.
        if (action.isFirstBlock) {
            payloadLength += PROTOCOL_VERSION_LENGTH + DATA_HEADER_LENGTH + TOTAL_DATA_SIZE_LENGTH
            header = SEQUENCE_NUMBER + action.receiptType.value +
                    HexUtils.bsToString(Utils.getBlockLengthBytes(action.totalReceiptDataSize), false)
        }

        // End marker
        var lastByteData = ""
        // The FF end marker is appended only to the last block. A block that is both first and
        // last gets both the header and the marker.
        if (action.isLastBlock) {
            payloadLength += LAST_BYTE_DATA_LENGTH
            lastByteData = LAST_BYTE_DATA
        }

        return assembleCommand(
            payloadLength = payloadLength,
            payload = action.secppHeader + header + HexUtils.bsToString(action.dataBlock) + lastByteData,
        )
    }

    private fun getSoloPrinterStatusPayload(): String {
        // One byte of secppHeader plus one sequence byte; there is no data block.
        val payloadLength = SEC_PP_HEADER_LENGTH + PROTOCOL_VERSION_LENGTH
        return assembleCommand(
            payloadLength = payloadLength,
            payload = action.secppHeader + SEQUENCE_NUMBER,
        )
    }

    /**
     * Generates the payload for the transfer command.
     *
     * @see getHeaderLength
     */
    fun generatePayload(): String {
        // The when is exhaustive over the sealed TransferAction, so adding a subclass forces a new
        // branch here.
        return when (action) {
            is TransferAction.GetSoloPrinterStatus -> getSoloPrinterStatusPayload()
            is TransferAction.PrintReceipt -> getPrintReceiptPayload(action)
        }
    }

    /**
     * This gives 6 bytes in total, and it must match the MODULE_ID, COMMAND_ID, ENDPOINT and
     * length fields written in assembleCommand.
     */
    private fun getHeaderLength() =
        MODULE_ID_LENGTH + COMMAND_ID_LENGTH + ENDPOINT_LENGTH + DATA_TRANSFER_LENGTH

    sealed class TransferAction(val secppHeader: String) {

        /**
         * @param receiptType The type of the receipt data that will be sent to the reader.
         */
        data class PrintReceipt(
            /**
             * The length of the whole data to be sent to the reader.
             */
            val totalReceiptDataSize: Int,

            /**
             * The chunk of receipt data carried by this command.
             */
            val dataBlock: ByteArray,

            /**
             * Should be true if the dataBlock is the first block.
             */
            val isFirstBlock: Boolean,

            /**
             * Should be true if the dataBlock is the last block. Otherwise false.
             */
            val isLastBlock: Boolean,

            val receiptType: DataHeader = DataHeader.ESC_POS,
        ) : TransferAction(
            secppHeader = PRINT_RECEIPT_HEADER,
        )

        object GetSoloPrinterStatus : TransferAction(
            secppHeader = PRINTER_STATUS_HEADER,
        )

        private companion object {
            const val PRINT_RECEIPT_HEADER = "01"
            const val PRINTER_STATUS_HEADER = "03"
        }
    }

    /**
     * Represents the type of the receipt data that will be sent to the reader.
     */
    @Suppress("unused")
    enum class DataHeader(val value: String) {
        /**
         * Receipt data type in Escape POS format.
         */
        ESC_POS("01"),

        /**
         * Receipt data type in PNG format.
         */
        PNG("02")
    }

    private companion object {
        const val COMMAND_ID = "1E"

        const val MODULE_ID = "01"
        const val PROTOCOL_VERSION = "01"
        /**
         * The sequence number reuses the protocol version value, so changing PROTOCOL_VERSION also
         * changes every sequence byte.
         */
        const val SEQUENCE_NUMBER = PROTOCOL_VERSION

        const val MODULE_ID_LENGTH = 1
        const val COMMAND_ID_LENGTH = 1
        const val ENDPOINT_LENGTH = 2
        const val DATA_TRANSFER_LENGTH = 2
        const val PROTOCOL_VERSION_LENGTH = 1
        const val DATA_HEADER_LENGTH = 1
        const val TOTAL_DATA_SIZE_LENGTH = 2
        const val SEC_PP_HEADER_LENGTH = 1
        const val LAST_BYTE_DATA_LENGTH = 1

        // ABAB is a PPI protocol specific constant.
        const val ENDPOINT = "ABAB"
        const val LAST_BYTE_DATA = "FF"
    }
}
