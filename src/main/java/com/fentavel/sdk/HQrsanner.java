package com.fentavel.sdk;

import android.os.SystemClock;

import com.fentavel.base.SmartPosJni;

/**
 * Qrscanner control class
 */
public class HQrsanner {

	private boolean scanning = false;
	private static SmartPosJni jni;
	private static HQrsanner instance = null;

	protected static HQrsanner getInstance(SmartPosJni Pjni) {
		jni = Pjni;
		if (null == instance) {
			synchronized (HQrsanner.class) {
				if (null == instance) {
					instance = new HQrsanner();
				}
			}
		}
		return instance;
	}

	private HQrsanner() {
	}

	/**
	 * Power control of qrscanner
	 * 
	 * @param flag
	 *            power control flag
	 * @return state
	 */
	public int QRScanerPowerCtrl(byte flag) {
		int i = jni.sdkSysQRScanerPowerCtrl(flag);

		return i;
	}

	/**
	 * Control of qrscanner
	 * 
	 * @param flag
	 *            scanner control flag
	 * @return state
	 */
	public int QRScanerCtrl(byte flag) {
		int i = jni.sdkQRScanerCtrl(flag);

		return i;
	}

	/**
	 * sets and starts one scanning process
	 * 
	 * @param tctrl
	 *            timeout in milliseconds, 0 waits until decoding is stopped
	 * @param buff
	 *            receive buffer
	 * @param lengthBuff
	 *            receives the length of the read data
	 * @return state
	 */
	public int QRstartDecdingAndReciveData(int tctrl, byte[] buff,
			int[] lengthBuff) {

		byte[] scanCode = new byte[20];
		scanCode[0] = (byte) 0xff;
		scanCode[1] = (byte) 0x54;
		scanCode[2] = (byte)0x0d;

		byte[] decodParam = new byte[0];
		int backCnt = jni.sdkQRScaSendData(scanCode, decodParam.length + 3);

		if (backCnt < 0)
			return backCnt;

		byte[] dataByte;

		long time1 = System.currentTimeMillis();

		long time2;
		scanning = true;
		while (true) {

			dataByte = buff;
			backCnt = jni.sdkQRScaReadData(dataByte, 1024);
			if (backCnt > 0) {
				lengthBuff[0] = backCnt;
				backCnt = 0;
				break;
			} else if (backCnt < 0) {
				break;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}

			time2 = System.currentTimeMillis();
			if (tctrl == 0 || (time2 - time1) < tctrl) {
				if (!scanning) {
					break;
				}
				continue;
			}

			break;
		}

		return backCnt;
	}

	/**
	 * starts one scanning process
	 * 
	 * @return state
	 */
	public int QRstartDecoding() {
		byte[] scanCode = new byte[0];
		int backCnt = jni.sdkQRScaSendData(scanCode, 3);

		if (backCnt < 0)
			return backCnt;

		return 0;
	}

	/**
	 * stops one scanning process 
	 * 
	 * @return state
	 */
	public int QRstopDecoding() {
		byte[] scanCode = new byte[0];
		int backCnt = jni.sdkQRScaSendData(scanCode, 3);

		scanning = false;
		if (backCnt < 0)
			return backCnt;

		return 0;
	}

	/**
	 * Retrieve scanned data
	 * 
	 * @param buff
	 *            receive buffer
	 * @param lengthBuff
	 *            receives the length of the read data
	 * @param tctrl
	 *            timeout in milliseconds, 0 waits until decoding is stopped
	 * @return state
	 */
	public int QRreciveData(byte[] buff, int[] lengthBuff, int tctrl) {
		long time1 = System.currentTimeMillis();

		long time2;
		byte[] dataByte;
		int backCnt;
		scanning = true;
		while (true) {

			dataByte = buff;
			backCnt = jni.sdkQRScaReadData(dataByte, 1024);
			if (backCnt > 0) {
				lengthBuff[0] = backCnt;
				backCnt = 0;
				break;
			} else if (backCnt < 0) {
				break;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}

			time2 = System.currentTimeMillis();
			if (tctrl == 0 || (time2 - time1) < tctrl) {
				if (!scanning) {
					break;
				}
				continue;
			}

			break;
		}

		return backCnt;
	}

	/**
	 * Read status of qrscanner
	 * 
	 * @param buff
	 *            receives 1 when the scanner answered, -1 on timeout
	 * @return state
	 */
	public int QRscanGetStatus(byte[] buff) {
		int backCnt = 0;

		byte[] dataByte = {};

		backCnt = jni.sdkQRScaSendData(dataByte, 3);

		if (backCnt < 0)
			return backCnt;

		byte[] buff2 = new byte[10];

		long time1 = System.currentTimeMillis();
		long time2;
		while (true) {
			backCnt = jni.sdkQRScaReadData(buff2, 4);
			time2 = System.currentTimeMillis();
			if (backCnt != 0) {
				if (backCnt < 0 || buff2[0] != 6 || buff2[1] != 21
						|| buff2[2] != -34 || buff2[3] != -33) {

					break;
				}
				buff[0] = 1;
				backCnt = 0;

				break;
			}

			if ((time2 - time1) < 50) {
				continue;
			}
			buff[0] = -1;

			break;
		}

		return backCnt;
	}

	/**
	 * Set timeout of qrscaner
	 * 
	 * @param tm
	 *            timeout value
	 * @return state
	 */
	public int QRscanTimeOutSet(int tm) {
		String str = "";
		str = String.format(str, tm);
		byte[] sendByte = str.getBytes();

		str = "";

		int backCnt = 0;

		byte[] dataByte = {};
		backCnt = jni.sdkQRScaSendData(dataByte, 17);

		if (backCnt < 0)
			return backCnt;

		byte[] buff2 = new byte[50];

		long time1 = System.currentTimeMillis();
		long time2;
		while (true) {
			backCnt = jni.sdkQRScaReadData(buff2, 15);
			time2 = System.currentTimeMillis();
			if (backCnt != 0) {

				if (backCnt < 0 || buff2[0] != 56 || buff2[1] != 0x36
						|| buff2[2] != 49 || buff2[3] != 48 || backCnt != 15) {
					break;
				}

				backCnt = 0;

				break;
			}

			if ((time2 - time1) < 100) {
				continue;
			}

			break;
		}

		return backCnt;
	}

	/**
	 * Connect qrscanner
	 * 
	 * @return state
	 */
	public int QRscanConnect() {
		int backInt = -1;
		for (int i = 0; i < 4; i++) {
			backInt = jni.sdkQRScanConnect();
			if (backInt == -2) {
				SystemClock.sleep(1500);
			} else
				break;
		}

		return backInt;
	}

	/**
	 * Disconnect qrscanner
	 */
	public void QRscanDisconect() {
		jni.sdkQRScanDisConnect();
	}
}
