/*
 * Wraps the reader's clean-and-wake request in a suspending call that succeeds on a
 * CardReaderReadyEvent and fails on a CardReaderErrorEvent or after ten seconds. The suspension
 * stores its continuation and registers on the module bus; whichever handler fires first resumes
 * it and unregisters, while cancellation, including the timeout, unregisters through the
 * cancellation callback.
 */
package com.fenvevo.merchant.reader.controllers.usecase

import com.fenvevo.merchant.reader.ReaderModuleCoreState
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager
import com.fenvevo.merchant.reader.cardreader.events.CardReaderErrorEvent
import com.fenvevo.merchant.reader.cardreader.events.CardReaderReadyEvent

import javax.inject.Inject

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WakeupCardReaderUseCase @Inject constructor(
    private val readerCoreManager: ReaderCoreManager
) {
    private companion object {
        @Deprecated("Plus device is taking much longer nowa days to complete the wake up and clean process")
        const val WAKE_UP_TIMEOUT = 10_000L
    }

    private var continuation: CancellableContinuation<Result<Boolean>>? = null

    private suspend fun doCleanAndWakeUpCardReader(): Result<Boolean> = suspendCancellableCoroutine { cont ->
        continuation = cont
        // Registration comes before the wake request so that a ready or error event posted
        // straight away is not missed.
        ReaderModuleCoreState.getBus().register(this)
        readerCoreManager.cleanAndWakePinPlusDevice()

        continuation?.invokeOnCancellation {
            unSubscribe()
        }
    }

    private fun unSubscribe() {
        ReaderModuleCoreState.getBus().unregister(this)
        continuation = null
    }

    suspend operator fun invoke(): Result<Boolean> {
        // The block never yields null itself, so null here means only that the ten-second limit
        // expired.
        return withTimeoutOrNull(timeMillis = WAKE_UP_TIMEOUT) {
            doCleanAndWakeUpCardReader()
        } ?: Result.failure(Exception("Timeout error"))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardReaderDisconnect(event: CardReaderErrorEvent?) {

        resumeAndUnsubscribe(Result.failure(Exception("Card reader connection failed")))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardReaderReady(event: CardReaderReadyEvent?) {
        resumeAndUnsubscribe(Result.success(true))
    }

    private fun resumeAndUnsubscribe(result: Result<Boolean>) {
        // The lambda runs if the coroutine was cancelled before the result could be delivered.
        continuation?.resume(result) { unSubscribe() }
        unSubscribe()
    }
}
