/*
 * Shows a warning status screen that asks the user to turn on USB from the reader. It builds on
 * the generic PinPlus connect screen by overriding its button text, icon, tinted background and
 * status text, then adds a close button to the inherited view.
 */
package com.fenvevo.merchant.reader.ui.fragments

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources

import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.util.DrawableUtils

class EnableUsbFromReaderFragment : PinPlusGenericConnectFragment() {

    override fun initButtonsText() {
        // Only the left button's label is set here, and it reads as a retry.
        setLeftButtonText(R.string.sumup_btn_retry)
    }

    override fun getStatusImageIcon(): Drawable? = AppCompatResources.getDrawable(
        requireContext(),
        R.drawable.sumup_vector_warning
    )

    override fun getStatusImageBackground(): Drawable? = DrawableUtils.getColoredDrawable(
        context, R.drawable.generic_circle,
        com.fenvevo.designlib.circuitui.R.attr.sumupColorNotify
    )

    override fun getStatusText(): String = getString(R.string.sumup_turn_on_usb_from_reader)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Passing the inherited root as the parent attaches the close button to it; if the
        // superclass returns no view, the button is inflated but not attached.
        getLayoutInflater(savedInstanceState).inflate(
            R.layout.sumup_button_close, view as ViewGroup?
        )
        return view
    }

}
