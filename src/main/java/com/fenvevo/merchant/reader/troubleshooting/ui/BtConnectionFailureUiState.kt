/*
 * Pairs a BtConnectionFailureUiModel with an integer device type and a reader marketing name.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

data class BtConnectionFailureUiState(
    val btConnectionFailureUiModel: BtConnectionFailureUiModel,
    val deviceType: Int,
    val readerMarketingName: String,
)
