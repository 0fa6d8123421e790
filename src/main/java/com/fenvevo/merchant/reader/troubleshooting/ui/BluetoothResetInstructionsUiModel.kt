/*
 * Holds the reader drawable, the title string resource, the instruction list and the
 * software-update flag that the fragment renders.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fenvevo.merchant.reader.troubleshooting.model.Instruction

data class BluetoothResetInstructionsUiModel(
    @DrawableRes val readerImg: Int,
    @StringRes val title: Int,
    val couldRequireSoftwareUpdate: Boolean,
    val instructions: List<Instruction>,
)
