/*
 * Holds the caller and the reader up front, so a later invocation with a Navigation shows the
 * reader-not-found step. ReaderTroubleshootingActivity passes both values on to
 * ReaderNotFoundFragment.
 */
package com.fenvevo.merchant.reader.troubleshooting

import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller

class ReaderNotFoundStepAction(
    private val caller: TroubleshootingCaller,
    private val troubleshootedReader: TroubleshootedReader,
) : Function1<Navigation, Unit> {

    override fun invoke(navigation: Navigation) {
        navigation.showReaderNotFoundStep(caller, troubleshootedReader)
    }
}
