/*
 * Sends a receipt byte array to a printer attached to the card reader, in blocks, and suspends
 * until the printer reports completion or an error, or 20 seconds pass. invoke checks the printer
 * connection and fetches the reader device, then handleSoloPrinting resets the transfer state and
 * sends the first block. Each Success callback sends the next block until every byte is counted as
 * sent, and that final Success resumes the caller. The reader, stream and byte counters are
 * instance fields that every print resets and that the callbacks update.
 */
package com.fenvevo.merchant.reader.controllers.usecase

import com.fenvevo.android.logging.Log
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager
import com.fenvevo.merchant.reader.util.InputStreamUtil
import com.fenvevo.reader.core.Devices.PinPlusReaderDevice
import com.fenvevo.reader.core.Devices.SoloPrinterResponseListener
import com.fenvevo.reader.core.pinplus.model.SoloPrinterResult
import com.fenvevo.reader.core.pinplus.model.SoloPrinterResultErrorCode
import com.fenvevo.reader.core.utils.HexUtils
import java.io.ByteArrayInputStream
import javax.inject.Inject
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * PrintWithSoloPrinterUseCase allows to print a receipt with SoloPrinter.
 */
class PrintWithSoloPrinterUseCase @Inject constructor(
    private val readerCoreManager: ReaderCoreManager,
    private val getIsSoloPrinterConnectedUseCase: GetIsSoloPrinterConnectedUseCase
) {
    /**
     * Set by invoke before any block is sent; transmitReceiptData and listener removal both go
     * through it.
     */
    private var cardReader: PinPlusReaderDevice? = null
    private var byteInputStream: ByteArrayInputStream? = null
    private var receiptDataLength: Int = 0
    /**
     * Counts bytes already taken from the stream; it is raised before the block is read, so it
     * includes the block in flight.
     */
    private var bytesTransmitted: Int = 0

    private val cardReaderUnavailable =
        SoloPrinterResult.Error(errorCode = SoloPrinterResultErrorCode.CARD_READER_UNAVAILABLE)

    private val timeoutError =
        SoloPrinterResult.Error(errorCode = SoloPrinterResultErrorCode.TIMEOUT_ERROR)

    /**
     * Bytes per transfer. With 7000 receipt bytes and the default 3000, blocks are 3000, 3000 and
     * 1000, and only the third is flagged final.
     */
    var maxBlockSize: Int = MAX_BLOCK_SIZE

    suspend operator fun invoke(receiptData: ByteArray): SoloPrinterResult {
        val isSoloPrinterConnected = getIsSoloPrinterConnectedUseCase()
        if (isSoloPrinterConnected is SoloPrinterResult.Error) {
            // printer disconnected produce error
            return SoloPrinterResult.Error(
                errorCode = SoloPrinterResultErrorCode.PRINTER_NOT_AVAILABLE
            )
        }

        // A device that is absent or not a PinPlusReaderDevice yields CARD_READER_UNAVAILABLE
        // before any transfer state is touched.
        val readerCore = readerCoreManager.getDevice() as? PinPlusReaderDevice
            ?: return cardReaderUnavailable // Card reader should not be null
        cardReader = readerCore

        // Past the timeout the suspended print is cancelled, withTimeoutOrNull gives null, and the
        // caller gets TIMEOUT_ERROR.
        return withTimeoutOrNull(SOLO_PRINTER_TIMEOUT) {
            handleSoloPrinting(receiptData)
        } ?: timeoutError
    }

    private suspend fun handleSoloPrinting(
        receiptData: ByteArray,
    ): SoloPrinterResult = suspendCancellableCoroutine { continuation ->
        val soloPrinterResponseListener = object : SoloPrinterResponseListener {
            override fun onSoloPrinterResult(soloPrinterResult: SoloPrinterResult) {
                Log.v("onSoloPrinterResult $soloPrinterResult")

                // A null result means more blocks remain: the next one was just sent, and the
                // continuation stays suspended for its callback.
                val finalResult = when (soloPrinterResult) {
                    is SoloPrinterResult.Success -> {
                        // Checked against the counter, so the Success for the final block is the
                        // one returned to the caller.
                        if (bytesTransmitted >= receiptDataLength) {
                            soloPrinterResult
                        } else {
                            transmitReceiptData(
                                isFirstTransmission = false,
                                soloPrinterResponseListener = this
                            )
                            null
                        }
                    }

                    is SoloPrinterResult.Error -> soloPrinterResult
                }

                if (finalResult != null) {
                    resumeAndRemoveListener(
                        soloPrinterResult = finalResult,
                        continuation = continuation
                    )
                }
            }
        }

        // Must run before the first transmission, which reads the stream and both counters.
        byteInputStream = ByteArrayInputStream(receiptData)
        receiptDataLength = receiptData.size
        bytesTransmitted = 0

        transmitReceiptData(
            isFirstTransmission = true,
            soloPrinterResponseListener = soloPrinterResponseListener
        )

        // On timeout or other cancellation, tries to resume with CARD_READER_UNAVAILABLE and
        // detaches the listener from the reader.
        continuation.invokeOnCancellation {
            resumeAndRemoveListener(
                soloPrinterResult = cardReaderUnavailable,
                continuation = continuation
            )
        }
    }

    private fun resumeAndRemoveListener(
        soloPrinterResult: SoloPrinterResult,
        continuation: CancellableContinuation<SoloPrinterResult>
    ) {
        // The lambda runs only if the continuation was cancelled at resume time; removal below
        // runs either way.
        continuation.resume(soloPrinterResult) {
            cardReader?.removeSoloPrinterResponseListener()
        }
        cardReader?.removeSoloPrinterResponseListener()
    }

    private fun transmitReceiptData(
        isFirstTransmission: Boolean,
        soloPrinterResponseListener: SoloPrinterResponseListener
    ) {
        if (cardReader == null) {
            Log.e("CardReader device not set! terminating sendReceiptBinary")
            return
        }

        // advance
        var blockSize = maxBlockSize
        // Clamps the last block to the remaining bytes, e.g. 7000 - 6000 = 1000.
        if (bytesTransmitted + blockSize > receiptDataLength) {
            blockSize = receiptDataLength - bytesTransmitted
        }
        bytesTransmitted += blockSize

        // flags the last block of the receipt
        val isFinalTransmission = (bytesTransmitted >= receiptDataLength)

        // The stream is left where the previous block ended, so this reads the next blockSize
        // bytes in order.
        val bytes = InputStreamUtil.getBytesFromInputStream(byteInputStream, blockSize)
        // The full receipt length goes with every block, with first and final flags; the reader
        // answers through the given listener.
        cardReader?.transferReceiptData(
            receiptDataLength,
            bytes,
            isFirstTransmission,
            isFinalTransmission,
            soloPrinterResponseListener
        )
        Log.v("Send bytes to SoloPrinter Block:" + HexUtils.bsToString(bytes))
    }

    private companion object {
        const val MAX_BLOCK_SIZE = 3000
        private const val SOLO_PRINTER_TIMEOUT = 20_000L //milliseconds
    }
}
