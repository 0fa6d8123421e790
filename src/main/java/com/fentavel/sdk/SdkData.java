/*
 * Holds byte and int constants passed to the printer, card reader, LED, PIN pad, beeper and
 * core-connection calls; several are single-bit flags meant to be combined with OR.
 */
package com.fentavel.sdk;

/**
 * Functional description: data field description
 */
public class SdkData {
	//printer
	public static final byte THERMAL_PAPER = 0x00;
	/**
	 * The 80 mm variants add bit 0x80 to the base paper type (0x80 is THERMAL_PAPER | 0x80, 0x81
	 * is LABEL_PAPER | 0x80); the cast is needed because 0x80 exceeds the byte range and becomes
	 * -128.
	 */
	public static final byte THERMAL_PAPER_80MM = (byte) 0x80;
	public static final byte LABEL_PAPER = 0x01;
	public static final byte LABEL_PAPER_80MM = (byte) 0x81;
	public static final byte PRN_MODE_NORMAL = 0x00;
	public static final byte PRN_MODE_DBWIDTH = 0x01;
	public static final byte PRN_MODE_DBHEIGHT = 0x02;
	/**
	 * DBBOTH is DBWIDTH | DBHEIGHT, that is 0x01 | 0x02 = 0x03.
	 */
	public static final byte PRN_MODE_DBBOTH = 0x03;

	/**
	 * Alignment values reuse 0x01 to 0x03 from the size modes, so the call they are passed to
	 * decides what they mean.
	 */
	public static final byte PRN_MODE_LEFT = 0x01;
	public static final byte PRN_MODE_MIDDLE = 0x02;
	public static final byte PRN_MODE_RIGHT = 0x03;

	//card reader 
	public static final byte SDK_MAG_READ_OK = 0x00;
	public static final byte SDK_MAG_LRC_ERROR = 0x01;
	public static final byte SDK_MAG_NO_DATA = 0x02;
	public static final byte SDK_MAG_NO_STRIPE = 0x03;
	public static final byte SDK_MAG_NON_SPECIFIC_ERROR = 0x04;
	public static final byte SDK_MAG_PARITY_ERROR = 0x05;
	public static final byte SDK_MAG_READ_ERROR = 0x06;
	
	public static final byte RF_TYPE_A = 0x01;//card type a
	public static final byte RF_TYPE_B = 0x02;//card type b
	public static final byte RF_TYPE_MEMORY_A = 0x04;//memory card A
	public static final byte RF_TYPE_N24G = 0x10;//24G card
	public static final byte RF_TYPE_FELICA = 0x08;//FELICA CARD
	public static final byte RF_TYPE_MEMORY_B = 0x20;//memory card B
	public static final byte SDK_IC = 0x01;//ic card
	public static final byte SDK_RF = 0x02;//rf card
	public static final byte SDK_MAG = 0x04;//mag card
	/**
	 * Combined reader masks are ORs of SDK_IC 0x01, SDK_RF 0x02 and SDK_MAG 0x04, e.g. SDK_RF_MAG
	 * 0x06 is 0x02 | 0x04 and SDK_IC_RF_MAG 0x07 sets all three.
	 */
	public static final byte SDK_RF_MAG = 0x06;
	public static final byte SDK_IC_RF = 0x03;
	public static final byte SDK_IC_MAG = 0x05;
	public static final byte SDK_IC_RF_MAG = 0x07;
	public static final byte SDK_NATIVE_NFC = 0x08;
	/**
	 * Slot numbers reuse the values 0x01 to 0x04 of the reader masks, with SDK_IC_USERCARD 0x00 as
	 * a separate value.
	 */
	public static final byte SDK_IC_SAM1 = 0x01;
	public static final byte SDK_IC_SAM2 = 0x02;
	public static final byte SDK_IC_SAM3 = 0x03;
	public static final byte SDK_IC_SAM4 = 0x04;
	public static final byte SDK_IC_USERCARD = 0x00;
	public static final byte SDK_TRACK1_MIN_LEN = 28;
	public static final byte SDK_TRACK1_MAX_LEN = 79;
	public static final byte SDK_TRACK2_MIN_LEN = 24;
	public static final byte SDK_TRACK2_MAX_LEN = 40;
	public static final byte SDK_TRACK3_MAX_LEN = 107;

	//led
	public static final byte SDK_LED_BLUE = 0x01;
	public static final byte SDK_LED_YELLOW = 0x02;
	public static final byte SDK_LED_GREEN = 0x04;
	public static final byte SDK_LED_RED = 0x08;
	/**
	 * 0x0F is the OR of all four single-bit colors: 0x01 | 0x02 | 0x04 | 0x08.
	 */
	public static final byte SDK_LED_ALL = 0x0F;

	//pad
	public static final byte SDK_PAD_FORMAT_X98 = 0x00;
	public static final byte SDK_PAD_FORMAT_X3_92 = 0x01;

	//util
	public static final int BEEP_FREQUENCE = 3000;

	//connect  with core
	public static  final byte SDK_CONNECT_SPI = 0x00;
	public static  final byte SDK_CONNECT_COM = 0x01;
	public static  final byte SDK_CONNECT_BLUETOOTH = 0x02;
	public static  final byte SDK_CONNECT_USB = 0x03;
	public static  final byte SDK_CONNECT_IIC = 0x05;
	

	
}
