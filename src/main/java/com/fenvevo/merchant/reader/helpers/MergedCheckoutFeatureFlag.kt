package com.fenvevo.merchant.reader.helpers

import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager

import javax.inject.Inject

/**
 * Feature flag for the merged checkout calls, which are enabled when the toggle is on and a Solo family Reader
 * is saved.
 */
internal class MergedCheckoutFeatureFlag @Inject constructor(
    private val readerPreferencesManager: ReaderPreferencesManager,
    private val cardReaderHelper: CardReaderHelper,
    private val remoteConfig: RemoteConfig,
) {

    /**
     * Both conditions must hold: the remote toggle is on and a Solo family reader is saved. The
     * remote check runs first, and the reader check is skipped when it is off.
     */
    fun isEnabled(): Boolean = remoteConfig.boolForIdentifier("merged_checkout_calls") &&
            cardReaderHelper.isSoloFamilyReaderSaved(readerPreferencesManager)
}
