/*
 * Gives access to each device driver through one process-wide singleton that owns a shared native
 * bridge and a single-thread executor. The bridge is built once, on the first getInstance call,
 * and every getter hands it to that driver's own getInstance, so getInstance must come before any
 * getter. setJni swaps the bridge seen by later getter calls.
 */
package com.fentavel.sdk;

import com.fentavel.base.SmartPosJni;
import com.fentavel.sdk.bluetooth.emv.BluetoothHandler;
import com.fentavel.sdk.card.CardReaderManager;
import com.fentavel.sdk.exteranl.ExternalCardManager;
import com.fentavel.sdk.fingerprint.FingerprintManager;
import com.fentavel.sdk.pin.pinpad.PinPadManager;
import com.fentavel.sdk.usb.UsbHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Functional description: INTERNAL device driver manager
 */
public class DriverManager {
	private static SmartPosJni jni;

	// save singleThreadExecutor
	private static ExecutorService singleThreadExecutor;
	private static DriverManager instance = null;

	static {
		// Built at class load, so getSingleThreadExecutor normally returns this same executor and
		// builds a new one only if the field is null.
		singleThreadExecutor = Executors.newSingleThreadExecutor();
	}

	public static DriverManager getInstance() {
		if (null == instance) {
			synchronized (DriverManager.class) {
				if (null == instance) {
					instance = new DriverManager();
					// Built inside the locked block, so only the thread that creates the instance
					// creates the native bridge.
					jni = SmartPosJni.createClass();
				}
			}
		}
		return instance;
	}

	public Sys getBaseSysDevice() {
		return Sys.getInstance(jni);
	}

	public Beeper getBeeper() {
		return Beeper.getInstance(jni);
	}

	public CardReaderManager getCardReadManager() {
		return CardReaderManager.getInstance(jni);
	}

	public BluetoothHandler getBluetoothHandler() {
		return BluetoothHandler.getInstance(jni);
	}

	public DataOperate getDataOperate() {
		// DataOperate.getInstance overwrites its static bridge on every call, so this getter also
		// resets the bridge its static Tdes methods use.
		return DataOperate.getInstance(jni);
	}

	public PinPadManager getPadManager() {
		return PinPadManager.getInstance(jni);
	}

	public Printer getPrinter() {
		return Printer.getInstance(jni);
	}

	public HQrsanner getHQrsannerDriver() {
		return HQrsanner.getInstance(jni);
	}

	public Led getLedDriver() {
		return Led.getInstance(jni);
	}

	public UsbHandler getUsbHandler() {
		return UsbHandler.getInstance(jni);
	}

	public Uart getUart() {
		return Uart.getInstance(jni);
	}

	public ExecutorService getSingleThreadExecutor() {
		if (null == singleThreadExecutor) {
			singleThreadExecutor = Executors.newSingleThreadExecutor();
		}
		return singleThreadExecutor;
	}

	public FingerprintManager getFingerprintManager() {
		return FingerprintManager.getInstance(jni);
	}

	public ExternalCardManager getExternalCardManager() {
		return ExternalCardManager.getInstance(jni);
	}

	public void setJni(SmartPosJni Pjni) {
		this.jni = Pjni;
	}

}
