/*
 * Bundles string resource ids for a title and a description with a drawable id for a reader image.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class BtConnectionFailureUiModel(
    @StringRes val title: Int,
    @StringRes val description: Int,
    @DrawableRes val readerImg: Int,
)
