/*
 * When invoked with a Navigation, it makes the same showReaderSelectionStep call that
 * ReaderSelectionStepAction makes, as a separate type.
 */
package com.fenvevo.merchant.reader.troubleshooting

import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller

class ReaderSelectionStepRetryAction(
    private val caller: TroubleshootingCaller,
) : Function1<Navigation, Unit> {

    override fun invoke(navigation: Navigation) {
        navigation.showReaderSelectionStep(caller)
    }
}
