/*
 * Builds the intent for the card reader setup screen and chooses its connection mode: cable when
 * the Solo USB identifier reports that it is eligible to connect, Bluetooth Smart otherwise. The
 * caller and checkout flag are passed through unchanged.
 */
package com.fenvevo.merchant.reader.usecase

import android.content.Context
import android.content.Intent

import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier
import com.fenvevo.merchant.reader.ui.activities.CardReaderSetupActivity
import com.fenvevo.reader.core.model.ConnectionMode

import javax.inject.Inject

class GetCardReaderSetupActivityIntentUseCase @Inject constructor(val soloUsbIdentifier: SoloUsbIdentifier) {

    operator fun invoke(
        context: Context?,
        caller: String?,
        isCalledFromCheckout: Boolean
    ): Intent {
        // Eligibility is checked again on every call, so the mode matches the state at the moment
        // the intent is built.
        return if (soloUsbIdentifier.isEligibleToConnect()) {
            CardReaderSetupActivity.getIntent(context, ConnectionMode.CABLE, caller, isCalledFromCheckout)
        } else {
            CardReaderSetupActivity.getIntent(context, ConnectionMode.BLUETOOTH_SMART, caller, isCalledFromCheckout)
        }
    }
}
