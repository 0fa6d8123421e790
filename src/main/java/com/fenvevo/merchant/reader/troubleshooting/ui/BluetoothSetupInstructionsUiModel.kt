/*
 * Holds what the instructions screen shows: drawable and string resource IDs, a flag for the
 * update hint, and the instruction list.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fenvevo.merchant.reader.troubleshooting.model.Instruction

data class BluetoothSetupInstructionsUiModel(
    @DrawableRes val readerImg: Int,
    @StringRes val title: Int,
    val couldRequireSoftwareUpdate: Boolean,
    val instructions: List<Instruction>
)
