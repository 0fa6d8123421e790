/*
 * Finds the attached USB device, checks through SoloUsbIdentifier that a device is present and
 * eligible, then obtains USB permission for it and reports the outcome on the bus held by
 * ReaderModuleCoreState. discover() refreshes mDevice and picks one failure event or moves on to
 * handleUsbPermission(). If permission is already held, success is posted at once. Otherwise a
 * receiver is registered and UsbManager is asked to prompt, and the system's reply reaches
 * mUsbReceiver. The receiver unregisters itself and posts UsbConnectionEvent or
 * UsbConnectionFailedEvent, so each registration is paired with one unregister.
 */
package com.fenvevo.merchant.reader.controllers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.reader.ReaderModuleCoreState;
import com.fenvevo.merchant.reader.events.UsbConnectionEvent;
import com.fenvevo.merchant.reader.events.UsbConnectionFailedEvent;
import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier;
import com.fenvevo.merchant.reader.util.ReaderOSUtils;

import javax.inject.Inject;

public class UsbDiscoveryController {

    /**
     * One action string serves both the PendingIntent and the IntentFilter, so the broadcast the
     * system sends back matches the receiver registered in handleUsbPermission().
     */
    private final static String ACTION_USB_PERMISSION = "com.fenvevo.merchant.USB_PERMISSION";
    /**
     * Registered only while a permission request is outstanding, and removed again in both
     * outcomes below.
     */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Any other action is ignored and leaves the receiver registered.
            if (ACTION_USB_PERMISSION.equals(action)) {
                // A missing extra defaults to false, so it is reported as PERMISSION_DENIED.
                boolean permissionGranted = intent.getBooleanExtra(
                        UsbManager.EXTRA_PERMISSION_GRANTED, false);
                if (permissionGranted) {
                    // Unregistering in both branches means the next handleUsbPermission() starts
                    // with no receiver left from this request.
                    unregister();
                    ReaderModuleCoreState.getBus().post(new UsbConnectionEvent());
                } else {
                    Log.w("Permission denied");
                    unregister();
                    ReaderModuleCoreState.getBus().post(new UsbConnectionFailedEvent(UsbConnectionFailedEvent.Reason.PERMISSION_DENIED));
                }
            }
        }
    };
    private Context mContext;
    public UsbManager mUsbManager;
    /**
     * Set in the constructor and overwritten by each discover(); isPermissionGranted() reads
     * whichever value was stored last.
     */
    public UsbDevice mDevice;
    private ReaderOSUtils mReaderOSUtils;
    private SoloUsbIdentifier mSoloUsbIdentifier;

    @Inject
    public UsbDiscoveryController(ReaderOSUtils readerOsUtils, SoloUsbIdentifier soloUsbIdentifier) {
        // The context comes from the ReaderModuleCoreState singleton rather than from injection,
        // so that state must already hold a context when this controller is built.
        mContext = ReaderModuleCoreState.Instance().getContext();
        this.mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        mSoloUsbIdentifier = soloUsbIdentifier;
        mReaderOSUtils = readerOsUtils;
        // The first lookup happens here, so isPermissionGranted() has a device to check even
        // before discover() runs.
        mDevice = this.mReaderOSUtils.retrieveConnectedUsbDevice(mContext);
    }

    private void handleUsbPermission() {
        if (mUsbManager.hasPermission(mDevice)) {
            //it's already granted
            ReaderModuleCoreState.getBus().post(new UsbConnectionEvent());
        } else {
            // The permission broadcast carries its result in extras added by the system, so the
            // intent must be mutable, and it is made explicit to this package.
            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION).setPackage(mContext.getPackageName()), PendingIntent.FLAG_MUTABLE);
            // The receiver is registered before requestPermission(), so it is in place before the
            // reply can be broadcast.
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            mContext.registerReceiver(mUsbReceiver, filter);
            mUsbManager.requestPermission(mDevice, mPermissionIntent);
        }
    }

    private void unregister() {
        mContext.unregisterReceiver(mUsbReceiver);
    }

    public void discover() {

        // The device is re-read so that permission is asked for the device attached now, not the
        // one present at construction.
        mDevice = mReaderOSUtils.retrieveConnectedUsbDevice(mContext);

        // The checks run in order: NO_USB_DEVICE when nothing is attached, NO_SOLO_USB_DEVICE when
        // the attached device is not eligible, and only otherwise the permission step.
        if (mSoloUsbIdentifier.isNoUsbConnected()) {
            ReaderModuleCoreState.getBus().post(new UsbConnectionFailedEvent(UsbConnectionFailedEvent.Reason.NO_USB_DEVICE));
        } else if (!mSoloUsbIdentifier.isEligibleToConnect()) {
            Log.w("UsbDevice plugged in is not Solo");
            ReaderModuleCoreState.getBus().post(new UsbConnectionFailedEvent(UsbConnectionFailedEvent.Reason.NO_SOLO_USB_DEVICE));
        } else {
            handleUsbPermission();
        }
    }

    /**
     * This asks UsbManager directly, with no prompt and no event.
     */
    public boolean isPermissionGranted() {
        return mUsbManager.hasPermission(mDevice);
    }
}
