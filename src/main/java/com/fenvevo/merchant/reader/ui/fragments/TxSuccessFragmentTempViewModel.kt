/*
 * Checks asynchronously whether a Solo printer is connected and exposes the answer as observable
 * LiveData. A caller triggers checkForSoloPrinter, which asks the injected controller and posts
 * true or false, and observers of isSoloPrinterConnected receive the result. The nested factory
 * builds the ViewModel with the same injected controller.
 */
package com.fenvevo.merchant.reader.ui.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.fenvevo.merchant.reader.controllers.SoloPrinterController
import com.fenvevo.reader.core.pinplus.model.SoloPrinterResult

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// TODO: delete this entire class [SA-71130], [SA-71131]
@Deprecated(message = "This class will be removed in [SA-71130] and [SA-71131]")
internal class TxSuccessFragmentTempViewModel @Inject constructor(
    private val soloPrinterController: SoloPrinterController
) : ViewModel() {

    /**
     * This stays unset until the first check completes, so observers get nothing before then.
     */
    private val _isSoloPrinterConnected = MutableLiveData<Boolean>()
    val isSoloPrinterConnected: LiveData<Boolean> = _isSoloPrinterConnected
    
    /**
     * The check is tied to viewModelScope and is cancelled when the ViewModel is cleared; the
     * returned Job lets callers wait for it or cancel it.
     */
    fun checkForSoloPrinter(): Job = viewModelScope.launch {
        val connectionResult = soloPrinterController.isSoloPrinterConnected()
        // Any result other than Success becomes false, and postValue hands the value to the main
        // thread whichever thread the check finishes on.
        _isSoloPrinterConnected.postValue(connectionResult is SoloPrinterResult.Success)
    }

    class TxSuccessTempViewModelFactory @Inject constructor(
        private val soloPrinterControllerApi: SoloPrinterController,
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            TxSuccessFragmentTempViewModel(soloPrinterControllerApi) as T
    }
}
