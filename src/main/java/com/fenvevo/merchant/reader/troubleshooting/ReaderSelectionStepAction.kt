/*
 * Holds the troubleshooting caller, and invoking it with a Navigation shows the reader selection
 * step for that caller.
 */
package com.fenvevo.merchant.reader.troubleshooting

import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller

class ReaderSelectionStepAction(
    private val caller: TroubleshootingCaller,
) : Function1<Navigation, Unit> {

    override fun invoke(navigation: Navigation) {
        navigation.showReaderSelectionStep(caller)
    }
}
