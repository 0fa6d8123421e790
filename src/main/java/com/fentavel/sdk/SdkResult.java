/*
 * Collects the int status codes returned by the SDK: SDK_OK is zero, general errors sit just below
 * -1000, device errors are grouped under bases such as -1100, -1200, -1300, -1400 and -1500, and
 * install status uses its own small set of values.
 */
package com.fentavel.sdk;

/**
 * Functional description: result code
 */
public class SdkResult {
	
	public static final int SDK_OK = 0x00;
	/**
	 * The hex forms are two's-complement negatives: 0xFFFFFC17 is -1001, and the next three count
	 * down to -1004.
	 */
	public static final int SDK_ERROR = 0xFFFFFC17;
	public static final int SDK_PARAMERR = 0xFFFFFC16;
	public static final int SDK_TIMEOUT = 0xFFFFFC15;
	public static final int SDK_RECV_DATA_ERROR = 0XFFFFFC14;
	/**
	 * Install values overlap other codes: SDK_INSTALL_SUCCESS equals SDK_OK, SDK_INSTALL_ERROR is
	 * -1 and SDK_INSTALL_NONE is 1000, so a value can only be read knowing which call returned it.
	 */
	public final static int SDK_SIGNATURE_ERROR = -3;
	public final static int SDK_NO_SIGNATURE = -2;
	public final static int SDK_INSTALL_ERROR= -1;
	public final static int SDK_INSTALL_NONE = 0x03e8;
	public final static int SDK_INSTALL_SUCCESS = 0x00;
	public final static int SDK_INSTALLING = 0x01;
	
	//magnetic
	public static final int SDK_MAG_BASE_ERR  = -1100;
	public static final int SDK_MAG_ERROR  = -1101;	
	public static final int SDK_MAG_PARAM_ERROR  = -1102;	
	public static final int SDK_MAG_NO_BRUSH = -1103;	

	//pad
	public static final int SDK_PAD_BASE_ERR = 0xfffffa24;
	public static final int SDK_PAD_ERR_NOPIN = -1510;
	public static final int SDK_PAD_ERR_CANCEL = -1511;
	public static final int SDK_PAD_ERR_TIMEOUT = -1512;
	public static final int SDK_PAD_ERR_NEED_WAIT = -1513;
	public static final int SDK_PAD_ERR_DUPLI_KEY = -1514;
	public static final int SDK_PAD_ERR_INVALID_INDEX = -1515;
	public static final int SDK_PAD_ERR_NOTSET_KEY = -1516;
	public static final int SDK_PAD_ERR_EXCEPTION = -1517;

	/**
	 * 0xfffffb50 is -1200; the ICC, SLE4442 and SLE4428 groups share this base and the codes -1201
	 * to -1203, so a value alone does not tell which of them produced it.
	 */
	public static final int SDK_ICC_BASE_ERR  = 0xfffffb50;
	public static final int SDK_ICC_ERROR  = -1201;
	public static final int SDK_ICC_PARAM_ERROR  = -1202;
	public static final int SDK_ICC_NO_CARD  = -1203;
	public static final int SDK_ICC_NO_RESP  = -1204;
	public static final int SDK_ICC_COMM_ERR  = -1205;
	public static final int SDK_ICC_RESP_ERR  = -1206;
	public static final int SDK_ICC_NO_POWER_ON  = -1207;

	//RFCARD
	public static final int SDK_RF_BASE_ERR  = -1300;
	public static final int SDK_RF_ERROR  = -1301;
	public static final int SDK_RF_PARAM_ERROR  = -1302;
	public static final int SDK_RF_ERR_NOCARD  = -1303;
	public static final int SDK_RF_ERR_CARD_CONFLICT  = -1304;
	public static final int SDK_RF_TIME_OUT  = -1305;
	public static final int SDK_RF_PROTOCOL_ERROR  = -1306;
	public static final int SDK_RF_TRANSMISSION_ERROR  = -1307;

	//SLE4442
	public static final int SDK_SLE4442_BASE_ERR  = 0xfffffb50;
	public static final int SDK_SLE4442_ERROR  = -1201;
	public static final int SDK_SLE4442_PARAM_ERROR  = -1202;
	public static final int SDK_SLE4442_NO_CARD  = -1203;
	public static final int SDK_SLE4442_DETECT_ERR  = -1376;
	public static final int SDK_SLE4442_KEY_ERR  = -1377;
	public static final int SDK_SLE4442_KEY_NO_COUNT  = -1378;
	/**
	 * This, SDK_SLE4442_CHANGE_KEY_ERR, SDK_SLE4428_WRITE_ERR and SDK_SLE4442_ADDR_DATA_DIFF_ERR
	 * all equal -1369, so comparing against one also matches the others.
	 */
	public static final int SDK_SLE4442_WRITE_ERR  = -1369;
	public static final int SDK_SLE4442_CHANGE_KEY_ERR = -1369;

	//SLE4428
	public static final int SDK_SLE4428_BASE_ERR  = 0xfffffb50;
	public static final int SDK_SLE4428_ERROR  = -1201;
	public static final int SDK_SLE4428_PARAM_ERROR  = -1202;
	public static final int SDK_SLE4428_NO_CARD  = -1203;
	public static final int SDK_SLE4428_DETECT_ERR  = -1379;
	public static final int SDK_SLE4428_KEY_ERR  = -1380;
	public static final int SDK_SLE4428_KEY_NO_COUNT  = -1381;
	public static final int SDK_SLE4428_WRITE_ERR  = -1369;
	public static final int SDK_SLE4428_WRITE_PRO_ERR = -1370;
	public static final int SDK_SLE4428_CHANGE_KEY_ERR = -1382;

	//printer
	public static final int SDK_PRN_BASE_ERR = -1400;
	public static final int SDK_PRN_ERROR = -1401;
	public static final int SDK_PRN_PARAM_ERROR = -1402;
	public static final int SDK_PRN_STATUS_PAPEROUT = -1403;
	public static final int SDK_PRN_STATUS_FAULT = -1404;
	public static final int SDK_PRN_STATUS_TOOHEAT = -1405;
	public static final int SDK_PRN_STATUS_PRINTING = -1406;

	//addr is diff to the datas
	public static final int SDK_SLE4442_ADDR_DATA_DIFF_ERR = -1369;

}
