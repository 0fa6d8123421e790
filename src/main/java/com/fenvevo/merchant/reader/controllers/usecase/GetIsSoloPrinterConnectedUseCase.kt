/*
 * Reports whether the printer of a SOLO reader connected over Bluetooth Smart is available, as a
 * SoloPrinterResult. invoke first checks the saved reader type, Bluetooth state and connection
 * mode, then wakes the card reader if it is not connected. It then asks the PinPlusReaderDevice
 * for printer status through a listener, which isSoloPrinterConnected turns into a suspending
 * call. A timeout bounds the wait, and a failure at any step returns one of three fixed error
 * results.
 */
package com.fenvevo.merchant.reader.controllers.usecase

import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager
import com.fenvevo.merchant.reader.helpers.BluetoothHelper
import com.fenvevo.merchant.reader.helpers.CardReaderHelper
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.reader.core.Devices.PinPlusReaderDevice
import com.fenvevo.reader.core.Devices.SoloPrinterResponseListener
import com.fenvevo.reader.core.model.ConnectionMode
import com.fenvevo.reader.core.pinplus.model.SoloPrinterResult
import com.fenvevo.reader.core.pinplus.model.SoloPrinterResultErrorCode
import javax.inject.Inject
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

class GetIsSoloPrinterConnectedUseCase @Inject constructor (
    private val readerCoreManager: ReaderCoreManager,
    private val readerPreferencesManager: ReaderPreferencesManager,
    private val cardReaderHelper: CardReaderHelper,
    private val bluetoothHelper: BluetoothHelper,
    private val wakeupCardReaderUseCase: WakeupCardReaderUseCase
){
    private val printerNotAvailable = SoloPrinterResult.Error( errorCode =
    SoloPrinterResultErrorCode.PRINTER_NOT_AVAILABLE)
    private val cardReaderUnavailable = SoloPrinterResult.Error( errorCode =
    SoloPrinterResultErrorCode.CARD_READER_UNAVAILABLE)
    private val timeoutError = SoloPrinterResult.Error( errorCode =
    SoloPrinterResultErrorCode.TIMEOUT_ERROR)
    /**
     * All four conditions must hold; if any fails, invoke returns printerNotAvailable without
     * waking or querying the reader.
     */
    private val isSoloOverBluetooth: Boolean
        get() = readerPreferencesManager.savedReaderType != null &&
                readerPreferencesManager.savedReaderType == Reader.Type.SOLO &&
                bluetoothHelper.isBluetoothEnabled() &&
                cardReaderHelper.connectionMode == ConnectionMode.BLUETOOTH_SMART

    /**
     * Suspends until the device calls the listener. If the wait is cancelled, including by the
     * timeout in invoke, the listener is removed from the device.
     */
    internal suspend fun isSoloPrinterConnected(device: PinPlusReaderDevice): SoloPrinterResult {
        return suspendCancellableCoroutine { continuation ->
            val listener = object : SoloPrinterResponseListener {
                override fun onSoloPrinterResult(soloPrinterResult: SoloPrinterResult) {
                    // If the continuation was already cancelled when the result arrives, the
                    // onCancellation lambda removes the listener.
                    continuation.resume(soloPrinterResult) { throwable ->
                        device.removeSoloPrinterResponseListener()
                    }
                }
            }
            device.getSoloPrinterStatus(listener)
            continuation.invokeOnCancellation {
                device.removeSoloPrinterResponseListener()
            }
        }
    }

    suspend operator fun invoke(): SoloPrinterResult {
        if (!isSoloOverBluetooth) return printerNotAvailable

        // wake up the card reader first if it isn't connected
        if (!readerCoreManager.isCardReaderConnected) {
            // A failed wakeup returns cardReaderUnavailable before any device lookup.
            val wakeupResult = wakeupCardReaderUseCase()
            if (wakeupResult.isFailure) {
                return cardReaderUnavailable
            }
        }

        // A null device, or one that is not a PinPlusReaderDevice, also gives
        // cardReaderUnavailable.
        val device = readerCoreManager.getDevice() as? PinPlusReaderDevice ?: return cardReaderUnavailable

        // After 20000 ms withTimeoutOrNull cancels the wait and yields null, which the next
        // statement maps to timeoutError.
        val soloPrinterStatusResult = withTimeoutOrNull(SOLO_PRINTER_TIMEOUT) {
            isSoloPrinterConnected(device)
        }

        return soloPrinterStatusResult ?: timeoutError
    }

    private companion object {
        /**
         * In milliseconds, so 20 seconds.
         */
        private const val SOLO_PRINTER_TIMEOUT = 20_000L
    }
}
