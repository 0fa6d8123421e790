/*
 * Decides whether a Solo reader can be used over USB. The feature flag must be on, a connected
 * device must match the Solo vendor and product IDs, and that device must expose an interface of
 * the expected class. Each call reads the USB manager's current device list, so the answer
 * reflects what is plugged in at that moment.
 */
package com.fenvevo.merchant.reader.helpers

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager

import com.fenvevo.base.common.featureflag.FeatureUtils

import java.util.HashMap
import java.util.Objects

import javax.inject.Inject

internal open class SoloUsbIdentifier @Inject constructor(
    val context: Context,
    val manager: UsbManager,
    val featureUtils: FeatureUtils,
) {
    open fun isEligibleToConnect(): Boolean {
        if (!featureUtils.isFeatureEnabled("Solo over USB")) {
            return false
        }
        val connectDeviceList: HashMap<String, UsbDevice> = manager.deviceList
        var result: Boolean

        if (isNoUsbConnected()) {
            result = false
        } else {
            // Only the first matching device is examined, so a second Solo plugged in alongside it
            // is ignored.
            val soloDevice = connectDeviceList.values.firstOrNull { isSoloVendorAndProductId(it) }

            result = false
            if (soloDevice != null) {
                // look for an interface of the Solo's USB interface class
                with(soloDevice) {
                    var i = 0
                    // One matching interface is enough, so the loop stops at the first; a Solo
                    // whose interfaces all have another class yields false.
                    while (i < interfaceCount) {
                        Objects.toString(getInterface(i))
                        if (isSoloInterface(soloDevice, i)) {
                            result = true
                            break
                        }
                        i++
                    }
                }
            }
        }
        return result
    }

    fun isSoloInterface(device: UsbDevice, interfaceIndex: Int): Boolean {
        return device.getInterface(interfaceIndex).interfaceClass == SOLO_USB_INTERFACE_CLASS
    }

    fun isSoloVendorAndProductId(device: UsbDevice) =
        device.productId == SOLO_PRODUCT_ID && device.vendorId == SOLO_VENDOR_ID

    open fun isNoUsbConnected(): Boolean {
        return manager.deviceList.isEmpty()
    }

    companion object {
        const val SOLO_VENDOR_ID = 13403
        const val SOLO_PRODUCT_ID = 2
        const val SOLO_USB_INTERFACE_CLASS = 255
    }
}
