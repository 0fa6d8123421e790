package com.fenvevo.base.common.util

import androidx.appcompat.widget.Toolbar

/**
 * Holds the toolbar instance and its navigation configuration.
 *
 * @param toolbar Toolbar instance.
 * @param managesOwnNavigation Indicates whether the toolbar manages its navigation item clicks itself.
 */
data class ToolbarConfiguration(
    val toolbar: Toolbar,
    val managesOwnNavigation: Boolean
)
