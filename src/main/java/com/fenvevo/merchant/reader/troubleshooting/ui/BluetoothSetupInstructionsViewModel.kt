/*
 * Turns a troubleshooted reader into Bluetooth setup instruction state and builds the support page
 * link for the screen to open. init runs the UI-model use case and posts either Success wrapping
 * the model or Error to uiState. onSupportClicked joins the country base URL with a fixed path and
 * posts the result as a one-shot Event. Both outputs use postValue, so callers may run off the
 * main thread, and observers may see only the latest of values posted in quick succession.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fenvevo.base.common.util.Event
import com.fenvevo.base.common.util.ViewState
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBluetoothSetupInstructionsUiModelUseCase
import com.fenvevo.merchant.reader.usecase.GetBaseSupportUrlByCountryUseCase
import javax.inject.Inject

class BluetoothSetupInstructionsViewModel @Inject constructor(
    private val getBluetoothSetupInstructionsUiModelUseCase: GetBluetoothSetupInstructionsUiModelUseCase,
    private val getBaseSupportUrlByCountryUseCase: GetBaseSupportUrlByCountryUseCase,
) : ViewModel() {

    private val _uiState: MutableLiveData<ViewState<BluetoothSetupInstructionsUiState?>> =
        MutableLiveData()
    val uiState: LiveData<ViewState<BluetoothSetupInstructionsUiState?>> =
        _uiState

    private val _openSupportPageEvent: MutableLiveData<Event<String>> =
        MutableLiveData()
    val openSupportPageEvent: LiveData<Event<String>> = _openSupportPageEvent

    fun init(troubleshootedReader: TroubleshootedReader) {
        val model = getBluetoothSetupInstructionsUiModelUseCase(troubleshootedReader)
        // When the use case yields no model, the state becomes Error with an empty message rather
        // than Success with null content.
        if (model == null) {
            _uiState.postValue(ViewState.Error(emptyMessage = ""))
        } else {
            _uiState.postValue(
                ViewState.Success(
                    BluetoothSetupInstructionsUiState(
                        uiModel = model,
                    ),
                ),
            )
        }
    }

    fun onSupportClicked() {
        val supportText = getBaseSupportUrlByCountryUseCase()
        // The path is joined with a slash, so a base such as "help" becomes "help/<path>"; a base
        // already ending in a slash would produce a double slash.
        val supportPath =
            "352FZ2npYNpAVMzJLxFZnE-firmware-update"
        _openSupportPageEvent.postValue(
            Event("$supportText/$supportPath"),
        )
    }

    /**
     * Builds the view model by hand from the two use cases for ViewModelProvider; the unchecked
     * cast returns this type whatever modelClass asks for.
     */
    class Factory(
        private val getBluetoothSetupInstructionsUiModelUseCase: GetBluetoothSetupInstructionsUiModelUseCase,
        private val getBaseSupportUrlByCountryUseCase: GetBaseSupportUrlByCountryUseCase,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return BluetoothSetupInstructionsViewModel(
                getBluetoothSetupInstructionsUiModelUseCase,
                getBaseSupportUrlByCountryUseCase,
            ) as T
        }
    }
}
