/*
 * Holds a reader and, when invoked with a Navigation such as ReaderTroubleshootingActivity, shows
 * the BtResetOption step for it.
 */
package com.fenvevo.merchant.reader.troubleshooting

import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader

class BtResetOptionStepAction(
    private val troubleshootedReader: TroubleshootedReader,
) : Function1<Navigation, Unit> {

    override fun invoke(navigation: Navigation) {
        navigation.showBtResetOptionStep(troubleshootedReader)
    }
}
