/*
 * Turns the string array resource picked by the use case into Reader.Type values, and turns each
 * tap into a one-shot Event on LiveData. The fragment builds this view model through Factory.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fenvevo.base.common.util.Event
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetTroubleshootedReaderArrayByCountryUseCase
import javax.inject.Inject

class ReaderSelectionViewModel @Inject constructor(
    private val getTroubleshootedReaderArrayByCountryUseCase: GetTroubleshootedReaderArrayByCountryUseCase,
) : ViewModel() {
    private val _troubleshootedReader = MutableLiveData<Event<TroubleshootedReader>>()
    val troubleshootedReader: LiveData<Event<TroubleshootedReader>> = _troubleshootedReader

    fun getReaderList(resources: Resources): List<Reader.Type> {
        // Each entry must match a Reader.Type constant name exactly, or valueOf throws
        // IllegalArgumentException. An empty array gives an empty list.
        return resources.getStringArray(getTroubleshootedReaderArrayByCountryUseCase.invoke())
            .map(Reader.Type::valueOf)
    }

    fun onReaderSelected(readerSelected: Reader.Type) {
        // postValue delivers on the main thread later, so if two selections are posted before
        // then, observers see only the last one.
        _troubleshootedReader.postValue(Event(TroubleshootedReader(readerSelected)))
    }

    class Factory(
        private val getTroubleshootedReaderArrayByCountryUseCase: GetTroubleshootedReaderArrayByCountryUseCase,
    ) : ViewModelProvider.Factory {

        /**
         * Always builds a ReaderSelectionViewModel, so the cast holds only when that class is
         * requested.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ReaderSelectionViewModel(
                getTroubleshootedReaderArrayByCountryUseCase = getTroubleshootedReaderArrayByCountryUseCase,
            ) as T
    }
}
