/*
 * Holds a reader and, when invoked with a Navigation such as ReaderTroubleshootingActivity, shows
 * the BtConnectionFailure step for that reader.
 */
package com.fenvevo.merchant.reader.troubleshooting

import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader

class BtConnectionFailureStepAction(
    private val troubleshootedReader: TroubleshootedReader,
) : Function1<Navigation, Unit> {

    override fun invoke(navigation: Navigation) {
        navigation.showBtConnectionFailureStep(troubleshootedReader)
    }
}
