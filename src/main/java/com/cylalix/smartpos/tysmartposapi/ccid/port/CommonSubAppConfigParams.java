/*
 * Holds, in static fields, byte settings for the common sub-application custom commands:
 * instruction bytes for the swipe, PIN, MAC and master-key commands, plus random-number lengths, a
 * timeout, a track encryption type and a batch/flow switch. Every field is static, so a value
 * stored through any setter is seen by every later call of the matching getter anywhere in the
 * process until it is set again. Setters store the byte as given with no range check, and no
 * access is synchronized. The four instruction bytes start at 0 until set; the other fields start
 * at the values written beside them.
 */
package com.cylalix.smartpos.tysmartposapi.ccid.port;

/**  
 *   
 * 描述:通用子应用自定义指令启动参数 
 */
public class CommonSubAppConfigParams {

	/**
	 * 刷卡相关ins
	 */
	private static  byte swipeCardIns;
	/**
	 * pin pad相关ins
	 */
	private static  byte pinIns;
	/**
	 * mac相关ins
	 */
	private static  byte macIns;

	/**
	 * 主密钥更新指令ins
	 */
	private static  byte masterKeyUpdateIns;

	/**
	 * 磁道加密方式
	 */
	private static  byte encTrackType = (byte) 0x01;

	/**
	 * swipe card命令随机数的偏移
	 */
	private static  byte swipeCardRandomLen = (byte) 0;


	/**
	 * 刷卡降级交易个数
	 */
	private static  byte swipeCardDownGradeTransactionLen = (byte) 0;


	/**
	 * 输入pin超时时间
	 */
	private static  byte inputPinTimeoutLen = (byte) 0;

	/**
	 * 输入pin数据时随机数的偏移
	 */
	private static  byte inputPinRandomLen = (byte) 0;

	/**
	 * 计算mac数据时随机数的偏移
	 */
	private static  byte calculateMacRandomLen = (byte) 0;

	/**
	 * 批量交易与流水的开关
	 */
	private static  byte batchflowTag = (byte) 0x07;

	/**
	 * Starts at 0 like the other random-length fields and is reached only through the last
	 * accessor pair in the class.
	 */
	private static  byte encrytDataRandomLen = (byte) 0;

	/**
	 * The four instruction-byte getters return 0 until their setter runs, because those fields
	 * have no initializer.
	 */
	public static byte getSwipeCardIns() {
		return swipeCardIns;
	}
	/**
	 * Overwrites the value shared by all callers; any byte, 0 included, is accepted as is.
	 */
	public static void setSwipeCardIns(byte swipeCardIns) {
		CommonSubAppConfigParams.swipeCardIns = swipeCardIns;
	}
	public static byte getPinIns() {
		return pinIns;
	}
	public static void setPinIns(byte pinIns) {
		CommonSubAppConfigParams.pinIns = pinIns;
	}
	public static byte getMacIns() {
		return macIns;
	}
	public static void setMacIns(byte macIns) {
		CommonSubAppConfigParams.macIns = macIns;
	}
	public static byte getMasterKeyUpdateIns() {
		return masterKeyUpdateIns;
	}
	public static void setMasterKeyUpdateIns(byte masterKeyUpdateIns) {
		CommonSubAppConfigParams.masterKeyUpdateIns = masterKeyUpdateIns;
	}

	/**
	 * Returns 0x01 unless a caller has replaced it through the setter below.
	 */
	public static byte getEncTrackType() {
		return encTrackType;
	}
	public static void setEncTrackType(byte encTrackType) {
		CommonSubAppConfigParams.encTrackType = encTrackType;
	}
	public static byte getSwipeCardRandomLen() {
		return swipeCardRandomLen;
	}
	public static void setSwipeCardRandomLen(byte swipeCardRandomLen) {
		CommonSubAppConfigParams.swipeCardRandomLen = swipeCardRandomLen;
	}
	public static byte getSwipeCardDownGradeTransactionLen() {
		return swipeCardDownGradeTransactionLen;
	}
	public static void setSwipeCardDownGradeTransactionLen(
			byte swipeCardDownGradeTransactionLen) {
		CommonSubAppConfigParams.swipeCardDownGradeTransactionLen = swipeCardDownGradeTransactionLen;
	}
	public static byte getInputPinTimeoutLen() {
		return inputPinTimeoutLen;
	}
	public static void setInputPinTimeoutLen(byte inputPinTimeoutLen) {
		CommonSubAppConfigParams.inputPinTimeoutLen = inputPinTimeoutLen;
	}
	public static byte getInputPinRandomLen() {
		return inputPinRandomLen;
	}
	public static void setInputPinRandomLen(byte inputPinRandomLen) {
		CommonSubAppConfigParams.inputPinRandomLen = inputPinRandomLen;
	}
	public static byte getCalculateMacRandomLen() {
		return calculateMacRandomLen;
	}
	public static void setCalculateMacRandomLen(byte calculateMacRandomLen) {
		CommonSubAppConfigParams.calculateMacRandomLen = calculateMacRandomLen;
	}
	/**
	 * Returns 0x07 until changed, as a raw byte that callers interpret themselves.
	 */
	public static byte getBatchflowTag() {
		return batchflowTag;
	}
	public static void setBatchflowTag(byte batchflowTag) {
		CommonSubAppConfigParams.batchflowTag = batchflowTag;
	}
	public static byte getEncrytDataRandomLen() {
		return encrytDataRandomLen;
	}
	public static void setEncrytDataRandomLen(byte encrytDataRandomLen) {
		CommonSubAppConfigParams.encrytDataRandomLen = encrytDataRandomLen;
	}

}
