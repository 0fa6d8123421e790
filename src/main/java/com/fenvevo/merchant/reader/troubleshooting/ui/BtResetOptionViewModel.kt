/*
 * Holds the screen state for choosing how to reset Bluetooth and turns option clicks into one-shot
 * events. Each state is built by GetBtResetOptionUiModelUseCase from the reader type, the tablet
 * flag and whether the device's Bluetooth has been reset. That reset flag lives only inside the
 * current `_uiState` value. `onResetBluetoothOnDeviceCompleted` sets it to true, and later `init`
 * calls read it back so a rebuilt state keeps it. Clicks on the device options post a Bluetooth
 * reset event, and clicks on the reader options post a navigation event.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fenvevo.base.common.util.Event
import com.fenvevo.base.common.util.SingleLiveEvent
import com.fenvevo.merchant.reader.troubleshooting.model.BtResetOption
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBtResetOptionUiModelUseCase
import javax.inject.Inject

class BtResetOptionViewModel @Inject constructor(
    private val getBtResetOptionUiModelUseCase: GetBtResetOptionUiModelUseCase,
) : ViewModel() {

    private val _uiState = MutableLiveData<BtResetOptionUiState>()
    val uiState: LiveData<BtResetOptionUiState> = _uiState

    private val _resetBluetoothOnDeviceEvent = SingleLiveEvent<Event<Unit>>()
    val resetBluetoothOnDeviceEvent: LiveData<Event<Unit>> = _resetBluetoothOnDeviceEvent

    private val _navigateToReaderResetInstruction = SingleLiveEvent<Event<Unit>>()
    val navigateToReaderResetInstruction: LiveData<Event<Unit>> =
        _navigateToReaderResetInstruction

    fun init(troubleshootedReader: TroubleshootedReader, isTablet: Boolean) {
        // Carries the flag over from the last delivered state so calling `init` again does not
        // clear a completed reset; it is false when no state exists yet.
        val hasBluetoothOnDeviceBeenReset =
            _uiState.value?.btResetOptionUiModel?.hasBluetoothOnDeviceBeenReset ?: false
        _uiState.postValue(
            BtResetOptionUiState(
                getBtResetOptionUiModelUseCase.invoke(
                    readerType = troubleshootedReader.readerType,
                    isTablet = isTablet,
                    hasBluetoothOnDeviceBeenReset = hasBluetoothOnDeviceBeenReset
                )
            )
        )
    }

    fun onBtResetOptionClicked(btResetOption: BtResetOption) {
        // Phone and Tablet are matched by type and the reader options by equality; both events
        // carry a null payload, so observers act only on the emission itself.
        when (btResetOption) {
            is BtResetOption.Phone, is BtResetOption.Tablet ->
                _resetBluetoothOnDeviceEvent.postValue(null)
            BtResetOption.Air, BtResetOption.Solo, BtResetOption.ThreeG ->
                _navigateToReaderResetInstruction.postValue(null)
        }
    }

    fun onResetBluetoothOnDeviceCompleted(
        troubleshootedReader: TroubleshootedReader,
        isTablet: Boolean
    ) {
        // Always passes true, so the rebuilt model shows the reset as done whatever the earlier
        // state held.
        val uiModel = getBtResetOptionUiModelUseCase.invoke(
            readerType = troubleshootedReader.readerType,
            isTablet = isTablet,
            hasBluetoothOnDeviceBeenReset = true
        )
        _uiState.postValue(BtResetOptionUiState(uiModel))
    }

    class Factory(
        private val getBtResetOptionUiModelUseCase: GetBtResetOptionUiModelUseCase,
    ) : ViewModelProvider.Factory {

        /**
         * Ignores `modelClass` and always builds this ViewModel, so the cast holds only when this
         * factory is asked for BtResetOptionViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return BtResetOptionViewModel(
                getBtResetOptionUiModelUseCase,
            ) as T
        }
    }
}
