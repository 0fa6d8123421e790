/*
 * Holds the title and description string resource ids, the device reset flag and the listed
 * options.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import androidx.annotation.StringRes
import com.fenvevo.merchant.reader.troubleshooting.model.BtResetOption

data class BtResetOptionUiModel(
    @StringRes
    val title: Int,
    @StringRes
    val description: Int,
    var hasBluetoothOnDeviceBeenReset: Boolean,
    val resetOptions: List<BtResetOption>,
)
