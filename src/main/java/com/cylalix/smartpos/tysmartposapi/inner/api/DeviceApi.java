/*
 * Wraps a PosServiceSupport byte channel in typed device commands for card readers, the PIN pad,
 * key and certificate storage, and sub-application settings. Almost every public method builds a
 * CommandApdu from a PrivateCmd class and instruction byte plus P1, P2 and either a data field or
 * an expected length, and sends it through cmdResponse and transceive. It reads the reply in one
 * of four ways: isCmdExcuteSuccess for a boolean, getValidDataFromResponse for the raw bytes,
 * getCommandResponseData for a status plus hex payload, or getCmdResponseStatusCode when it parses
 * the rest itself. Shared state is static: CURRENT_SUBAPP_ID, pinFormat, and the
 * CommonSubAppConfigParams values that getCommonSubAppConfigParam loads. Those values must be
 * loaded before getMscData, getEncPinblock, calculateMac, updateMainKey or encrytedTrack2Data
 * build their frames, because they supply instruction bytes and required random lengths. The three
 * private MAC routines are built from repeated encryptData round trips.
 */
package com.cylalix.smartpos.tysmartposapi.inner.api;

import com.cylalix.smartpos.support.posservice.PosServiceSupport;
import com.cylalix.smartpos.tysmartposapi.ccid.model.CommandApdu;
import com.cylalix.smartpos.tysmartposapi.ccid.model.ResponseApdu;
import com.cylalix.smartpos.tysmartposapi.ccid.port.CommonSubAppConfigParams;
import com.cylalix.smartpos.tysmartposapi.ccid.port.PrivateCmd;
import com.cylalix.smartpos.tysmartposapi.inner.model.CardInfo;
import com.cylalix.smartpos.tysmartposapi.inner.model.CommandResponseData;
import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;
import com.cylalix.smartpos.tysmartposapi.utils.tlv.Tlv;
import com.cylalix.smartpos.tysmartposapi.utils.tlv.TlvUtils;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

/**
 * One instance holds one channel, but the current sub-application id and the PIN block format are
 * static, so every instance in the process sees the same values.
 */
public class DeviceApi {
	/**
	 * Written only by startSubApplication, and only after the device answers 0x9000; a failed
	 * switch leaves the previous id in place.
	 */
	public static String CURRENT_SUBAPP_ID;
	private static final String TAG = "DeviceApi";
	private final PosServiceSupport mPosServiceSupport;
	public static final String DEFAULT_SUBAPP_ID = "A000000000";
	/**
	 *  上层传入参数有错误
	 */
	private static final int INVALID_ARGUMENT = -22;
	/**
	 * 分包发送时每包的最大数据长度
	 */
	private static final int MAX_DATA_LENGTH = 1024;
	/**
	 * The whole reply that isCmdExcuteSuccess accepts. Because it compares entire arrays, a reply
	 * that carries any data before these two status bytes does not count as success.
	 */
	private static final byte[] RESPONSE_SUCCESS = new byte[] { (byte) 0x90,
	(byte) 0x00 };
	/**
	 * Sent as P2 of the PIN block command in getEncPinblock. It starts at 0 and changes only
	 * through setPinBlockFormat, so one caller's setting applies to later calls on every instance.
	 */
	private static int pinFormat = 0;

	/**
	 * The channel is stored as given. Every command in this class, including the frames built by
	 * hand, passes through its transceive method.
	 */
	public DeviceApi(PosServiceSupport support) {
		mPosServiceSupport = support;
	}

	/**
	 * Sends bytes exactly as given, with no framing or status parsing. cmdResponse ends here, and
	 * so do the methods that assemble their own headers (calculateMac and the working-key
	 * updates).
	 */
	public byte[] transceive(byte[] data) {
		TYLog.i(TAG, "--->>> call transceive");
		return mPosServiceSupport.transceive(data);
	}

	/**
	 * Raw passthrough like transceive, but the reply is turned into a status word plus hex payload
	 * by getCommandResponseData.
	 */
	public CommandResponseData transmit(byte[] data) {
		TYLog.i(TAG, "--->>> call transmit");
		return getCommandResponseData(transceive(data));
	}

	public void cancel() {
		mPosServiceSupport.cancel();
	}

	public byte getTamperStatus() {

		// Asks for one byte of data. The status word is not checked: any reply of three or more
		// bytes yields the byte just before the last two. For example, reply {0x01, 0x90, 0x00}
		// returns 0x01.
		byte[] rsp = cmdResponse(new CommandApdu(
		PrivateCmd.TamperStatus.getCls(),
		PrivateCmd.TamperStatus.getIns(), (byte) 0x00, (byte) 0x00,
		0x01));

		// 0xff is returned both for a missing or empty reply and for one too short to hold a data
		// byte plus a status word, so callers cannot tell those cases apart.
		if (rsp == null || rsp.length == 0) {
			TYLog.d(TAG, "getTamperStatus:response null");
			return (byte) 0xff;
		} else if (rsp.length < 3) {
			TYLog.d(TAG, "getTamperStatus:length error");
			return (byte) 0xff;
		} else {
			
				return rsp[rsp.length - 3];
		}

	}

	/**
	 * init card reader
	 * 
	 * @param type
	 *            = 0x00,查询是否有卡，如果超时无卡返回， =
	 *            0x01,查询是否有磁条卡，磁条卡/IC卡成功返回，ic相关命令可用 = 0x02,
	 *            查询是否有磁条卡，磁条卡/IC/RF卡成功返回，ic/非接相关命令可用 = 0x03,查询磁条卡或IC卡后即返回
	 *            = 0x04,查询IC卡或NFC金融卡后即返回
	 *            = 0x05,卡片已经被激活，等待关闭卡片电源
	 *            = 0x06,查询磁条卡或IC卡或RF卡后即返回
	 * @param timeout
	 *            = 0xXXXX,超时时间,单位:s,0表示不超时,一直探测
	 * @return true :found a valid card false : otherwise
	 */
	public boolean readCard(byte type, int timeout) {
		TYLog.i(TAG, "call readCard ");
		// The card type goes in P2, and the timeout becomes the data field: timeout2HexByte
		// formats it as a four-digit hex string and converts that to bytes. A timeout of 0, per
		// the method's notes, means detect without limit.
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdSearchCard.getCls(),
		PrivateCmd.CmdSearchCard.getIns(), (byte) 0x00, type, timeout2HexByte(timeout));
		TYLog.i(TAG, "final cmd send to K81:" + GPMethods.bytesToHexString(commandApdu.toByteArray()));
		byte[] result = cmdResponse(commandApdu);
		TYLog.i(TAG, "K81 response data：" + GPMethods.bytesToHexString(result));
		// A null reply from the channel counts as no card rather than raising an error.
		if(result == null){
			TYLog.e(TAG, "cmd receive is null");
			return false;
		}
		ResponseApdu responseApdu = new ResponseApdu(result);
		// Only the status word decides the result. Any data the reader sends back is logged and
		// then dropped.
		if(responseApdu.isSuccess()){
			byte[] data = responseApdu.getData();
			TYLog.i(TAG, "ResponseApdu getData：" + GPMethods.bytesToHexString(data));
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * MSC_OPEN
	 * 
	 * @return
	 */
	public boolean mscOpen() {
		TYLog.i(TAG, "call mscOpen ");
		// Boolean commands like this send an expected length of 0 and are true only when the reply
		// is exactly the success status with no data.
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdMscOpen.getCls(),
				PrivateCmd.CmdMscOpen.getIns(), (byte) 0x00, (byte) 0x00,
				0x00);
		return isCmdExcuteSuccess(commandApdu);
	}
	
	/**
	 * MSC_CLOSE
	 * 
	 * @return
	 */
	public boolean mscClose() {
		TYLog.i(TAG, "call mscClose ");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdMscClose.getCls(),
				PrivateCmd.CmdMscClose.getIns(), (byte) 0x00, (byte) 0x00,
				0x00);
		return isCmdExcuteSuccess(commandApdu);
	}
	
	/**
	 * MSC_GET_TRACK_ERROR
	 * 读取磁道错误码
	 * @param trackIndex
	 * @return(字节数组8字节，2(1,2,3磁道)*4(错误码))
	 */
	public byte[] mscGetTrackError(byte trackIndex) {
		TYLog.i(TAG, "call mscGetTrackError ");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdMscGetTrackError.getCls(),
				PrivateCmd.CmdMscGetTrackError.getIns(), (byte) 0x00, (byte) trackIndex,
				0x00);
		// Returns the whole reply, status word included, or null. Callers must strip the last two
		// bytes themselves to get the track error bytes.
		return getValidDataFromResponse(cmdResponse(commandApdu));
	}
	
	/**
	 * MSC_GET_TRACK_DATA_LEN
	 * 读取磁道数据长度
	 * @param trackIndex
	 * @return  (字节数组12字节)
	 * */
	public byte[] mscGetTrackDataLenth(byte trackIndex) {
		TYLog.i(TAG, "call mscGetTrackDataLenth ");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdMscGetTrackDataLenth.getCls(),
				PrivateCmd.CmdMscGetTrackDataLenth.getIns(), (byte) 0x00, (byte) trackIndex,
				0x00);
		// Same framing as the other track reads: the track index goes in P2, and the raw reply,
		// status word included, is returned.
		return getValidDataFromResponse(cmdResponse(commandApdu));
	}
	
	/**
	 * MSC_GET_TRACK_DATA
	 * 读取磁道加密数据
	 * @param trackIndex
	 * @return(字节数组X字节，磁道1或2或3的数据)
	 */
	public byte[] mscGetTrackData(byte trackIndex) {
		TYLog.i(TAG, "call mscGetTrackData ");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdMscGetTrackData.getCls(),
				PrivateCmd.CmdMscGetTrackData.getIns(), (byte) 0x00, (byte) trackIndex,
				0x00);
		// The reply is returned unparsed, so the track data and its status word arrive together.
		return getValidDataFromResponse(cmdResponse(commandApdu));
	}

	/**
	 * <br/>Description share(RF_IS_CARD_EXIST,IC_IS_CARD_EXIST)
	 * <p/>
	 * <br/>CommandResponseData
	 *
	 * @param slot
	 * @return
	 */
	public CommandResponseData isCardExists(byte slot) {
		TYLog.i(TAG, "call isCardExists ");
		// The slot goes in P2. The result carries the status word and, on success, the reply data
		// as a hex string.
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdIsCardExists.getCls(),
				PrivateCmd.CmdIsCardExists.getIns(), (byte) 0x00, slot,
				0x00);
		return getCommandResponseData(cmdResponse(commandApdu));
	}

	/**
	 * <br/>Description 获取非接卡ATR
	 * <p/>
	 * <br/>CommandResponseData
	 *
	 * @return
	 */
	public CommandResponseData getRfCardATR() {
		TYLog.i(TAG, "call getRfCardATR ");
		// Uses the same class and instruction as isCardExists, with P2 zero and the constructor
		// that takes neither data nor an expected length.
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdIsCardExists.getCls(),
				PrivateCmd.CmdIsCardExists.getIns(), (byte) 0x00, (byte) 0x00);
		return getCommandResponseData(cmdResponse(commandApdu));
	}

	/**
	 * <br/>Description IC_INIT_READER
	 * <p/>
	 * <br/>boolean
	 *
	 * @return
	 */
	public boolean initIcReader() {
		TYLog.i(TAG, "call initIcReader ");
		// No parameters; success means a bare success-status reply.
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdInitIcReader.getCls(),
				PrivateCmd.CmdInitIcReader.getIns(), (byte) 0x00, (byte) 0x00,
				0x00);
		return isCmdExcuteSuccess(commandApdu);
	}

	/**
	 * <br/>Description IC_QUREY_MAX_NUMBER
	 * <p/>
	 * <br/>byte[]
	 *
	 * @return
	 */
	public byte[] queryMaxNumber() {
		TYLog.i(TAG, "call queryMaxNumber ");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdQueryMaxNumber.getCls(),
				PrivateCmd.CmdQueryMaxNumber.getIns(), (byte) 0x00, (byte) 0x00,
				0x00);
		// The raw reply, or null when the channel returns nothing.
		return getValidDataFromResponse(cmdResponse(commandApdu));
	}

	/**
	 * <br/>Description IC_OPEN
	 * <p/>
	 * <br/>boolean
	 *
	 * @param slot
	 *            : 0x00#user,0x01#sam1,0x02#sam2,0x03#sam3
	 * @return
	 */
	public boolean icOpen(byte slot) {
		TYLog.i(TAG, "call icOpen ");
		// The slot numbering in the parameter notes is passed straight through as P2, without
		// validation.
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdIcOpen.getCls(),
				PrivateCmd.CmdIcOpen.getIns(), (byte) 0x00, slot, 0x00);
		return isCmdExcuteSuccess(commandApdu);
	}

	/**
	 * <br/>Description IC_CLOSE
	 * <p/>
	 * <br/>boolean
	 *
	 * @param slot
	 *            : 0x00#user,0x01#sam1,0x02#sam2,0x03#sam3
	 * @return
	 */
	public boolean icClose(byte slot) {
		TYLog.i(TAG, "call icClose ");
		// Closes the slot named in P2 and, like icOpen, is true only for a reply with no data.
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdIcClose.getCls(),
				PrivateCmd.CmdIcClose.getIns(), (byte) 0x00, slot, 0x00);
		return isCmdExcuteSuccess(commandApdu);
	}

	/**
	 * <br/>Description IC_POWER_ON
	 * <p/>
	 * <br/>CommandResponseData
	 *
	 * @param slot
	 *            :0x00#user,0x01#sam1,0x02#sam2,0x03#sam3
	 * @return
	 */
	public CommandResponseData icPowerOn(byte slot) {
		TYLog.i(TAG, "call icPowerOn ");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdIcPowerOn.getCls(),
				PrivateCmd.CmdIcPowerOn.getIns(), (byte) 0x00, slot,
				0x00);
		// Returns a status and hex payload rather than a boolean, so the reply data (for example
		// an answer-to-reset) stays available to the caller.
		return getCommandResponseData(cmdResponse(commandApdu));
	}

	/**
	 * <br/>Description IC_POWER_OFF
	 * <p/>
	 * <br/>CommandResponseData
	 *
	 * @param slot:
	 *            0x00#user,0x01#sam1,0x02#sam2,0x03#sam3
	 * @return
	 */
	public CommandResponseData icPowerOff(byte slot) {
		TYLog.i(TAG, "call icPowerOff ");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdIcPowerOff.getCls(),
				PrivateCmd.CmdIcPowerOff.getIns(), (byte) 0x00, slot,
				0x00);
		// Same framing as icPowerOn, with the power-off instruction.
		return getCommandResponseData(cmdResponse(commandApdu));
	}

	/**
	 * <br/>Description IC_SET
	 * <p/>
	 * <br/>boolean
	 *
	 * @param slot
	 *            0x00#user,0x01#sam1,0x02#sam2,0x03#sam3
	 * @param value
	 *            ATR_PROTOCOL_VOLTAGE :ATR长度1byte + ATR内容
	 *            BAUD_CLK :波特率1byte + clk 4bytes
	 *            BAUD_BAUD:波特率1byte + ETU 2bytes
	 *            FD_BaudRate:F+D
	 * @return
	 */
	public boolean icSet(byte slot, byte[] value) {
		TYLog.i(TAG, "call icSet ");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdIcSet.getCls(),
				PrivateCmd.CmdIcSet.getIns(), (byte) 0x00, slot, value);
		return isCmdExcuteSuccess(commandApdu);
	}

	/**
	 * <br/>Description IC_TRANSMIT
	 * <p/>
	 * <br/>byte[]
	 *
	 * @param apdu
	 * @return
	 */
	public byte[] icTransmit(byte[] apdu) {
		TYLog.i(TAG, "call icTransmit ");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdIcTransmit.getCls(),
				PrivateCmd.CmdIcTransmit.getIns(), (byte) 0x00, (byte) 0x00,
				apdu);
		return getValidDataFromResponse(cmdResponse(commandApdu));
	}

	/**
	 * EXCHANGE_APDU_CMD
	 * 
	 * @param readerType
	 *            :0x00,for user card;0x01 for icsam1;0x02 for icsam2;0x03 for
	 *            icsam3;0x04 for contactless CARD
	 * @param cmdApdu
	 *            :specified command
	 * @return (字节数组X字节，根据不同的卡返回值也不同)
	 */
	public byte[] exchangeAPDUCmd(byte readerType, byte[] cmdApdu) {
		TYLog.i(TAG, "call exchangeAPDUCmd ");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdExchangeAPDUCmd.getCls(),
				PrivateCmd.CmdExchangeAPDUCmd.getIns(), (byte) 0x00,readerType, cmdApdu);
		return getValidDataFromResponse(cmdResponse(commandApdu));
	}

	/**
	 * <br/>Description RF_HALT
	 * <p/>
	 * <br/>CommandResponseData
	 *
	 * @return
	 */
	public CommandResponseData nfcHalt() {
		TYLog.i(TAG, "call nfcHalt ");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdNfcHalt.getCls(),
				PrivateCmd.CmdNfcHalt.getIns(), (byte) 0x00, (byte) 0x00);
		return getCommandResponseData(cmdResponse(commandApdu));
	}
	/**
	 * RF_ACTIVE
	 * <br/>
	 * 
	 * @return CommandResponseData
	 */
	public CommandResponseData nfcActive() {
		TYLog.i(TAG, "call nfcActive ");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdNfcActive.getCls(),
				PrivateCmd.CmdNfcActive.getIns(), (byte) 0x00, (byte) 0x00);
		return getCommandResponseData(cmdResponse(commandApdu));
	}
	/**
	 * <br/>Description RF_OPEN
	 * <p/>
	 * <br/>boolean
	 *
	 * @param slot
	 *            : 保留
	 * @return
	 */
	public boolean nfcOpen(byte slot) {
		TYLog.i(TAG, "call nfcOpen ");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdNfcOpen.getCls(),
				PrivateCmd.CmdNfcOpen.getIns(), (byte) 0x00, slot, 0x00);
		return isCmdExcuteSuccess(commandApdu);
	}

	/**
	 * <br/>Description RF_CLOSE
	 * <p/>
	 * <br/>boolean
	 *
	 * @param slot
	 *            :保留
	 * @return
	 */
	public boolean nfcClose(byte slot) {
		TYLog.i(TAG, "call nfcClose ");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdNfcClose.getCls(),
				PrivateCmd.CmdNfcClose.getIns(), (byte) 0x00, slot, 0x00);
		return isCmdExcuteSuccess(commandApdu);
	}

	/**
	 * <br/>Description RF_SEARCH
	 * <p/>
	 * <br/>boolean
	 *
	 * @param mode
	 *            :保留
	 * @param cardType
	 *            :0x01, 寻A卡 0x02, 寻B卡 0x04, 寻FELICA 0x08, 寻ULTRALIGHT
	 * @param intervalTime
	 *            : ms,寻卡间隔时间，按需使用
	 * @param times
	 *            : 寻卡次数，0，不寻卡，FF，一直寻卡
	 * @return
	 */
	public boolean nfcSearch(byte mode, byte cardType, byte intervalTime,
	                            int times) {
		TYLog.i(TAG, "call nfcSearch ");
		// The search count is encoded the same way as the readCard timeout, and only the first two
		// resulting bytes are used.
		byte[] times_ar=timeout2HexByte(times);
		// Data field layout: card type, interval, then the two count bytes, giving four bytes in
		// all. Mode goes in P2.
		byte[] data = new byte[] { cardType, intervalTime,times_ar[0],times_ar[1]};
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdNfcSearch.getCls(),
				PrivateCmd.CmdNfcSearch.getIns(), (byte) 0x00, mode, data);
		return isCmdExcuteSuccess(commandApdu);
	}

	/**
	 * <br/>Description RF_STOP_SEARCH
	 * <p/>
	 * <br/>boolean
	 *
	 * @param slot
	 *            :保留
	 * @return
	 */
	public boolean nfcStopSearch(byte slot) {
		TYLog.i(TAG, " call nfcStopSearch ");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdNfcStopSearch.getCls(),
				PrivateCmd.CmdNfcStopSearch.getIns(), (byte) 0x00, slot, 0x00);
		return isCmdExcuteSuccess(commandApdu);
	}

	/**
	 * <br/>Description RF_ATTACH
	 * <p/>
	 * <br/>byte[]
	 *
	 * @param slot
	 *            :保留
	 * @return RF_ATTACH
	 */
	public byte[] nfcAttach(byte slot) {
		TYLog.i(TAG, " call nfcAttach ");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdNfcAttach.getCls(),
				PrivateCmd.CmdNfcAttach.getIns(), (byte) 0x00, slot, 0x00);
		// Raw reply with the status word included, or null.
		return getValidDataFromResponse(cmdResponse(commandApdu));
	}

	/**
	 * <br/>Description RF_DEATTACH
	 * <p/>
	 * <br/>boolean
	 *
	 * @param slot
	 * @return
	 */
	public boolean nfcDeAttach(byte slot) {
		TYLog.i(TAG, " call nfcDeAttach ");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdNfcDeAttach.getCls(),
				PrivateCmd.CmdNfcDeAttach.getIns(), (byte) 0x00, slot, 0x00);
		
		// Boolean result with the same strict rule as the other open and close commands.
		return isCmdExcuteSuccess(commandApdu);
	}

	/**
	 * <br/>Description
	 * <p/>
	 * <br/>boolean
	 *
	 * @param cardType
	 *            :保留
	 * @param cmd
	 *            : 命令
	 * @return
	 */
	public boolean nfcSendCmd(byte cardType, byte[] cmd) {
		TYLog.i(TAG, "call nfcSendCmd ");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdNfcSendCmd.getCls(),
				PrivateCmd.CmdNfcSendCmd.getIns(), (byte) 0x00, cardType, cmd);
		return isCmdExcuteSuccess(commandApdu);
	}

	/**
	 * <br/>Description
	 * <p/>
	 * <br/>CommandResponseData
	 *
	 * @param mode
	 * @param type
	 * @param key
	 * @return
	 */
	public CommandResponseData verifyKey(byte mode, byte type, byte[] key) {
		TYLog.i(TAG, "call verifyKey");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdVerifyKey.getCls(),
				PrivateCmd.CmdVerifyKey.getIns(), mode, type, key);
		return getCommandResponseData(cmdResponse(commandApdu));
	}

	/**
	 * <br/>Description
	 * <p/>
	 * <br/>CommandResponseData
	 *
	 * @param mode
	 * @param type
	 *            :0B
	 * @return
	 */
	public CommandResponseData readBlock(byte mode, byte type) {
		TYLog.i(TAG, " call readBlock ");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdReadBlock.getCls(),
				PrivateCmd.CmdReadBlock.getIns(), mode, type, 0x00);
		return getCommandResponseData(cmdResponse(commandApdu));
	}

	/**
	 * <br/>Description
	 * <p/>
	 * <br/>CommandResponseData
	 *
	 * @param mode
	 * @param type
	 *            :1B
	 * @param buff
	 *            :16B
	 * @return
	 */
	public CommandResponseData writeBlock(byte mode, byte type, byte[] buff) {
		TYLog.i(TAG, "call writeBlock");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdWriteBlock.getCls(),
				PrivateCmd.CmdWriteBlock.getIns(), mode, type, buff);
		return getCommandResponseData(cmdResponse(commandApdu));
	}

	/**
	 * <br/>Description
	 * <p/>
	 * <br/>CommandResponseData
	 *
	 * @param mode
	 * @param type
	 * @param value
	 * @return
	 */
	public CommandResponseData writeValue(byte mode, byte type, byte[] value) {
		TYLog.i(TAG, "call writeValue");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdWriteValue.getCls(),
				PrivateCmd.CmdWriteValue.getIns(), mode, type, value);
		return getCommandResponseData(cmdResponse(commandApdu));
	}

	/**
	 * <br/>Description
	 * <p/>
	 * <br/>CommandResponseData
	 *
	 * @param mode
	 * @param type
	 * @return
	 */
	public CommandResponseData readValue(byte mode, byte type) {
		TYLog.i(TAG, " call readValue");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdReadValue.getCls(),
				PrivateCmd.CmdReadValue.getIns(), mode, type, 0x00);
		return getCommandResponseData(cmdResponse(commandApdu));
	}

	/**
	 * <br/>Description
	 * <p/>
	 * <br/>CommandResponseData
	 *
	 * @param addr
	 * @param value
	 * @return
	 */
	public CommandResponseData increaseValue(byte addr, byte type, byte[] value) {
		TYLog.i(TAG, "call increaseValue");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdIncreaseValue.getCls(),
				PrivateCmd.CmdIncreaseValue.getIns(), addr, type, value);
		return getCommandResponseData(cmdResponse(commandApdu));
	}

	/**
	 * <br/>Description
	 * <p/>
	 * <br/>CommandResponseData
	 *
	 * @param addr
	 * @param value
	 * @return
	 */
	public CommandResponseData decreaseValue(byte addr, byte type, byte[] value) {
		TYLog.i(TAG, "call decreaseValue");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdDecreaseValue.getCls(),
				PrivateCmd.CmdDecreaseValue.getIns(), addr, type, value);
		return getCommandResponseData(cmdResponse(commandApdu));
	}

	/**
	 * <br/>Description
	 * <p/>
	 * <br/>CommandResponseData
	 *
	 * @return
	 */
	public CommandResponseData readMifareUltralightCard(byte type) {
		TYLog.i(TAG, " call readMifareUltralightCard");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdUltralightRead.getCls(),
				PrivateCmd.CmdUltralightRead.getIns(), (byte) 0x00, type, 0x00);
		return getCommandResponseData(cmdResponse(commandApdu));
	}

	/**
	 * <br/>Description
	 * <p/>
	 * <br/>CommandResponseData
	 *
	 * @param type
	 * @param payload8bytes
	 * @return
	 */
	public CommandResponseData writeMifareUltralightCard(byte type,
	                                                        byte[] payload8bytes) {
		TYLog.i(TAG, "call writeMifareUltralightCard");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdUltralightWrite.getCls(),
				PrivateCmd.CmdUltralightWrite.getIns(), (byte) 0x00, type,
				payload8bytes);
		return getCommandResponseData(cmdResponse(commandApdu));
	}

	/**
	 * <br/>Description cv_initkey(PP_Initkey)
	 * <p/>
	 * <br/>boolean
	 *
	 * @param keyIndex
	 * @return
	 */
	public boolean initPinPad(byte keyIndex) {
		TYLog.i(TAG, " call initPinPad ");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdInitPinPad.getCls(),
				PrivateCmd.CmdInitPinPad.getIns(), (byte) 0x00, keyIndex, 0x00);
		return isCmdExcuteSuccess(commandApdu);
	}

	/**
	 * <br/>
	 * Description SELECT_KEY_GROUP
	 * <p/>
	 * <br/>
	 *
	 * @param mode
	 * @return
	 */
	public CommandResponseData selectKeyGroup(int mode) {
		TYLog.i(TAG, " call selectKeyGroup");
		// The mode is narrowed to one byte and sent as the single data byte with P1 0.
		// setEnAlgorithm sends the same command with P1 1, so P1 alone tells the two apart.
		CommandApdu commandApdu = new CommandApdu(
		PrivateCmd.CmdPinPadSelectKeyGroup.getCls(),
		PrivateCmd.CmdPinPadSelectKeyGroup.getIns(), (byte) 0x00, (byte) 0x00, new byte[]{(byte) mode});
		return getCommandResponseData(cmdResponse(commandApdu));
	}

	public byte[] calcMac(byte type, byte[] data) {
		// Routed through sendSubpackageData, so data longer than 1024 bytes is split into chunks;
		// the type becomes P2 of every chunk.
		return sendSubpackageData(PrivateCmd.CmdCalcMac.getCls(), PrivateCmd.CmdCalcMac.getIns(), type, data);
	}

	/**
	 * <br/>
	 * Description PP_DISP_TEXT
	 * <p/>
	 * <br/>
	 *
	 * @param mode
	 * @param type
	 * @param text
	 *            :最大8个字节
	 * @return
	 */
	public boolean ppDispText(byte mode, byte type, byte[] text) {
		TYLog.i(TAG, "call ppDispText ");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdppDispText.getCls(),
				PrivateCmd.CmdppDispText.getIns(), mode, type, text);
		return isCmdExcuteSuccess(commandApdu);
	}

	/**
	 * <br/>Description PP_SET_INPUT_PIN_LEN
	 * <p/>
	 * <br/>boolean
	 *
	 * @param min
	 * @param max
	 * @return
	 */
	public boolean setSupportPinLen(byte min, byte max) {
		TYLog.i(TAG, "call setSupportPinLen ");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdSetSupportPinLen.getCls(),
				PrivateCmd.CmdSetSupportPinLen.getIns(), min, max, 0x00);
		return isCmdExcuteSuccess(commandApdu);

	}

	/**
	 * GET_SN
	 * 
	 * @return 字节数组20字节,如果返回值为非0，则表示错误代码
	 */
	public byte[] getSN() {
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdGetSN.getCls(),
				PrivateCmd.CmdGetSN.getIns(), (byte) 0x00, (byte) 0x00,
				0x00);
		// The raw reply, status word included, or null.
		return getValidDataFromResponse(cmdResponse(commandApdu));
	}

	/**
	 * <br/>
	 * Description PP_GET_RANDOM
	 * <p/>
	 * <br/>
	 *
	 * @param readBuf
	 * @return
	 */
	public byte[] getRandom(byte[] readBuf) {
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdPinPadGetRandom.getCls(),
				PrivateCmd.CmdPinPadGetRandom.getIns(), (byte) 0x00, (byte) 0x00, readBuf);
		return getValidDataFromResponse(cmdResponse(commandApdu));
	}

	/**
	 * <br/>
	 * Description PP_GET_RANDOM
	 * <p/>
	 * <br/>
	 *
	 * @return dataLen
	 */
	public CommandResponseData getRandom() {
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdGetRandom.getCls(),
				PrivateCmd.CmdGetRandom.getIns(), (byte) 0x00, (byte) 0x00, 0x08);
		return getCommandResponseData(cmdResponse(commandApdu));
	}
	
	/**
	 * PP_OPEN
	 * 
	 * @return ok:true fail:false
	 */
	public boolean pinPadOpen() {
		TYLog.i(TAG, "call pinPadOpen ");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdPinPadOpen.getCls(),
				PrivateCmd.CmdPinPadOpen.getIns(), (byte) 0x00, (byte) 0x00,
				0x00);
		// Boolean open of the PIN pad with no parameters.
		return isCmdExcuteSuccess(commandApdu);
	}
	
	/**
	 * PP_CLOSE
	 * 
	 * @return ok:true fail:false
	 */
	public boolean pinPadClose() {
		TYLog.i(TAG, " call pinPadClose ");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdPinPadClose.getCls(),
				PrivateCmd.CmdPinPadClose.getIns(), (byte) 0x00, (byte) 0x00,
				0x00);
		// Boolean close of the PIN pad with no parameters.
		return isCmdExcuteSuccess(commandApdu);
	}
	
	/**
	 * PP_SELECT_KEY
	 * 
	 * @param keyGroup
	 *            :密钥组序号(0x00~0xff)
	 * @param userKeyIndex
	 *            :用户密钥序号(0x00~0xff)
	 * @param usage
	 *            :密钥用途（0xaa:PIN加密、0xbb:MAC、0xbc:DEK、0xcc:KCV、0xdd:KEK）
	 * @return
	 */
	public boolean pinPadSelectKey(byte keyGroup, byte userKeyIndex, byte[] usage) {
		TYLog.i(TAG, "call pinPadSelectKey ");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdPinPadSelectKey.getCls(),
				PrivateCmd.CmdPinPadSelectKey.getIns(), keyGroup, userKeyIndex, usage);
		return isCmdExcuteSuccess(commandApdu);
	}
	
	/**
	 * UPDATE_TRANS_KEY
	 * 
	 * @param sesPinKey
	 *            :过渡密钥(36字节)
	 * @return
	 */
	public CommandResponseData updateTransKey(String sesPinKey) {
		TYLog.i(TAG, " call updateTransKey");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CommonSubCmdUpdateTransKey.getCls(),
				PrivateCmd.CommonSubCmdUpdateTransKey.getIns(), (byte) 0x00, (byte) 0x00,
				GPMethods.str2bytes(sesPinKey));
		return getCommandResponseData(cmdResponse(commandApdu));
	}
	
	/**
	 * PP_SET_ENCRYPT_ALGORITHM
	 * <p/>
	 * <br/>
	 * 
	 * @param Algorithm
	 *            (0:des,1:sm4)
	 * @return
	 */
	public CommandResponseData setEnAlgorithm(int Algorithm) {
		CommandApdu commandApdu = new CommandApdu(
				PrivateCmd.CmdPinPadSelectKeyGroup.getCls(),
				PrivateCmd.CmdPinPadSelectKeyGroup.getIns(), (byte) 0x01, (byte) 0x00, new byte[]{(byte) Algorithm});
		return getCommandResponseData(cmdResponse(commandApdu));
	}
	
	public int setPinBlockFormat(int format) {
		// Sends nothing to the device and always returns 0. The value only takes effect when a
		// later getEncPinblock puts it in P2.
		pinFormat = format;
		return 0;
	}

	/**
	 * <br/>Description PP_ENCRYPT_DATA
	 * <p/>
	 * <br/>byte[]
	 *
	 * @param cmd32bytes
	 * @return
	 */
	public byte[] encryptData(byte[] cmd32bytes) {
		// Split like calcMac when over 1024 bytes; P2 is always 0 here.
		return sendSubpackageData(PrivateCmd.CmdPinPadEncryptData.getCls(), PrivateCmd.CmdPinPadEncryptData.getIns(), (byte) 0x00, cmd32bytes);
	}
	
	/**
	 * ENCRYPT_DATA
	 * 
	 * @param type
	 *            :密钥类型：1——mac密钥 4——pik密钥
	 * @param cmd32bytes
	 *            :需进行加密的数据
	 * @param flag
	 *            :0：单倍长密钥DES加密 1：双倍长密钥DES加密 2：单倍长密钥DES
	 *            解密 3：双倍长密钥DES解密 4：三倍长密钥DES加密 5：三倍长密钥DES解密
	 * @param iv
	 *            加密初始值
	 * @return （32个字节数组，加密的数据）
	 */
	public CommandResponseData encryptData(int type, byte[] cmd32bytes, int flag, byte[]... iv) {
		// Without an IV the plain instruction is used and the input is sent as is. Both the class
		// byte and P1/P2 are the same either way.
		byte ins = PrivateCmd.CommonSubCmdEncryptData.getIns();
		byte[] data = cmd32bytes;
		// Only the first IV argument is read. Its presence switches the instruction to the CBC
		// variant and prefixes the IV to the data.
		if(iv != null && iv.length>0){
			ins = PrivateCmd.CommonSubCmdEncryptDataCbc.getIns();
			byte[] ivarray = iv[0];
			// The buffer is sized for an eight-byte IV. For example, an 8-byte IV with 16 input
			// bytes gives 24 bytes: IV at 0–7, input at 8–23. A shorter IV leaves zero bytes at
			// the end, and a longer one makes the second arraycopy throw.
			data = new byte[cmd32bytes.length+8];
			System.arraycopy(ivarray, 0, data, 0, ivarray.length);
			System.arraycopy(cmd32bytes, 0, data, ivarray.length, cmd32bytes.length);
		}
		// Key type goes in P1 and the operation flag in P2. The MAC helpers call this with type 4
		// and read the encrypted block back as a hex string from getData.
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CommonSubCmdEncryptData.getCls(), ins, (byte) type, (byte) flag, data);
		return getCommandResponseData(cmdResponse(commandApdu));
	}
	
	/**
	 * PP_UDATE_USER_KEY
	 * 
	 * @param keyType
	 *            (0xaa:PIN加密;0xbb:MAC;0xbc:DEK)
	 * @param plaintextLen
	 *            (0:明文密钥 1~8:密文密钥)
	 * @param key
	 * @return
	 */
	public boolean pinPadUpdateUserKey(byte keyType, byte plaintextLen,
	                                      byte[] key) {
		TYLog.i(TAG, "call PinPadUpdateUserKey ");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdPinPadUpdateUserKey.getCls(),
				PrivateCmd.CmdPinPadUpdateUserKey.getIns(), keyType, plaintextLen, key);
		return isCmdExcuteSuccess(commandApdu);
	}
	
	/**
	 * PP_UPDATE_MASTERKEY
	 * 
	 * @param afterDecryptMKLen
	 *            (16,32,48)
	 * @param masterKey
	 * @return
	 */
	public boolean pinPadUpdateMasterKey(byte afterDecryptMKLen, byte[] masterKey) {
		TYLog.i(TAG, " call pinPadUpdateMasterKey ");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdPinPadUpdateMasterKey.getCls(),
				PrivateCmd.CmdPinPadUpdateMasterKey.getIns(), (byte) 0x00, afterDecryptMKLen, masterKey);
		return isCmdExcuteSuccess(commandApdu);
	}
	
	/**
	 * PP_CALC_PINBLOCK
	 * 
	 * @param cardNum
	 *            :卡号最后12位+pin
	 * @return (8字节数组的PinBlock)
	 * */
	public byte[] pinPadCalcPinBlock(byte[] cardNum) {
		TYLog.i(TAG, "call PinPadCalcPinBlock");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdPinPadCalcPinBlock.getCls(),
				PrivateCmd.CmdPinPadCalcPinBlock.getIns(), (byte) 0x00, (byte) 0x00, cardNum);
		return getValidDataFromResponse(cmdResponse(commandApdu));
	}
	
	/**
	 * PP_CALC_PINBLOCK
	 * 
	 * @param cardNum
	 *            :卡号最后12位+pin
	 * @return (8字节数组的PinBlock)
	 * */
	public byte[] pinPadCalcPinBlock(byte pinblockFormat, byte encryFlag, byte[] cardNum) {
		TYLog.i(TAG, "call PinPadCalcPinBlock");
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdPinPadCalcPinBlock.getCls(),
				PrivateCmd.CmdPinPadCalcPinBlock.getIns(), pinblockFormat, encryFlag, cardNum);
		return getValidDataFromResponse(cmdResponse(commandApdu));
	}
	
	/**
	 * PIN_UPDATE_DUKPT_KEY
	 * 
	 * @return
	 * @param type
	 *            //(0x00:update ksn ; 0x01: update PiK)
	 * @param ksn
	 *            (20个字节KSN，单倍长密钥需补充靠右对齐，其余补0)
	 */
	public CommandResponseData dukptUpdateKSN(int type, String... ksn) {
		TYLog.i(TAG, " call dukptUpdateKSN ");
		byte[] param = null;
		// A KSN string is read only for types 1 and 3, and it is then required: calling either
		// type with no string throws ArrayIndexOutOfBoundsException.
		if (type == 0x01 || type == 0x03) {
			param = GPMethods.str2bytes(ksn[0]);
		}
		CommandApdu commandApdu = null;
		// Other types, and a string that converts to no bytes, fall back to a header with an
		// expected length of 0 instead of an empty data field.
		if (param == null || param.length == 0) {
			commandApdu = new CommandApdu(
			PrivateCmd.CommonSubCmdDukptUpdate.getCls(),
			PrivateCmd.CommonSubCmdDukptUpdate.getIns(), (byte) 0x00, (byte) type, 0x00);
		}else{
			commandApdu = new CommandApdu(
			PrivateCmd.CommonSubCmdDukptUpdate.getCls(),
			PrivateCmd.CommonSubCmdDukptUpdate.getIns(), (byte) 0x00, (byte) type, param);
		}
		return getCommandResponseData(cmdResponse(commandApdu));
	}
	
	/**
	 * PIN_UPDATE_DUKPT_BDK
	 * 
	 * @param groupIndex
	 *            :bdkIndex
	 * @param mainKeyCheckCode
	 *            :(ID+密钥校验值 单倍长密钥不足32个字节补f)
	 * @return CommandResponseData
	 */
	public CommandResponseData dukptUpdateBDK(int groupIndex,
	                                  String mainKeyCheckCode) {
		TYLog.i(TAG, " call dukptUpdateBDK ");
		byte[] dataParam = GPMethods.str2bytes(mainKeyCheckCode);
		CommandApdu commandApdu = new CommandApdu(
		PrivateCmd.CommonSubCmdDukptUpdate.getCls(),
		PrivateCmd.CommonSubCmdDukptUpdate.getIns(), (byte) 0x02, (byte) groupIndex, dataParam);
		return getCommandResponseData(cmdResponse(commandApdu));
	}
	
	/**
	 * PIN_UPDATE_DUKPT_IPEK
	 * 
	 * @param groupIndex
	 *            :bdkIndex
	 * @param mainKeyCheckCode
	 *            :(ID+密钥校验值， 单倍长密钥不足32个字节补f)
	 * @return
	 */
	public CommandResponseData dukptUpdateIPEK(int groupIndex,
	                                  String mainKeyCheckCode) {
		TYLog.i(TAG, " call dukptUpdateIPEK ");
		byte[] dataParam = GPMethods.str2bytes(mainKeyCheckCode);
		CommandApdu commandApdu = new CommandApdu(
				PrivateCmd.CommonSubCmdDukptUpdate.getCls(),
				PrivateCmd.CommonSubCmdDukptUpdate.getIns(), (byte) 0x03, (byte) groupIndex, dataParam);
		return getCommandResponseData(cmdResponse(commandApdu));
	}
	
	/*
	 * ------------------------------------------------------------------
	 * emv step1
	 * --------------------------------------------------
	 * ----------------
	 */

	/**
	 * EMV_TER_PARAM_MANAGE
	 * 
	 * @param dataOperate
	 * @param dataMode
	 * @param emvTerParam
	 *            :(tag+value)
	 * @return
	 */
	public byte[] emvTerParamManage(byte dataOperate, byte dataMode, byte[] emvTerParam) {
		TYLog.d(TAG, "======emvTerParamManage======"+GPMethods.bytesToHexString(emvTerParam));
		
		// A null parameter block produces a header with an expected length of 0 instead of an
		// empty data field. The raw reply is returned.
		return getValidDataFromResponse(cmdResponse(createDiffCommandApduByDataField(
				PrivateCmd.CmdEmvTerParamManage.getCls(), PrivateCmd.CmdEmvTerParamManage.getIns(), dataOperate, dataMode, emvTerParam)));

	}
	
	/**
	 * EMV_AID_PARAM_MANAGE
	 * 
	 * @param dataOperate
	 * @param dataMode
	 * @param emvTerParam
	 *            :(tag+value)
	 * @return
	 */
	public byte[] emvAidParamManage(byte dataOperate, byte dataMode, byte[] emvTerParam) {
		// Same null handling as emvTerParamManage, for AID parameters.
		return getValidDataFromResponse(cmdResponse(createDiffCommandApduByDataField(PrivateCmd.CmdEmvAidParamManage.getCls(),
				PrivateCmd.CmdEmvAidParamManage.getIns(), dataOperate, dataMode, emvTerParam)));
	}
	
	/**
	 * EMV_CAPK_PARAM_MANAGE
	 * 
	 * @param dataOperate
	 * @param dataMode
	 * @param emvTerParam
	 *            :(tag+value)
	 * @return
	 */
	public byte[] emvCapkParamManage(byte dataOperate, byte dataMode, byte[] emvTerParam) {
		// Same null handling as emvTerParamManage, for CAPK parameters.
		return getValidDataFromResponse(cmdResponse(createDiffCommandApduByDataField(PrivateCmd.CmdEmvCapkParamManage.getCls(),
				PrivateCmd.CmdEmvCapkParamManage.getIns(), dataOperate, dataMode, emvTerParam)));
	}
	
	/**
	 * EMV_CAPK_BLACK_MANAGE
	 * 
	 * @param dataOperate
	 * @param dataMode
	 * @param emvTerParam
	 *            :(tag+value)
	 * @return
	 */
	public byte[] emvCapkBlackManage(byte dataOperate, byte dataMode, byte[] emvTerParam) {
		// Same null handling as emvTerParamManage, for the CAPK blacklist.
		return getValidDataFromResponse(cmdResponse(createDiffCommandApduByDataField(PrivateCmd.CmdEmvCapkBlackManage.getCls(),
				PrivateCmd.CmdEmvCapkBlackManage.getIns(), dataOperate, dataMode, emvTerParam)));
	}
	
	/**
	 * EMV_PAN_BLACK_MANAGE
	 * 
	 * @param dataOperate
	 * @param dataMode
	 * @param emvTerParam
	 *            :(tag+value)
	 * @return
	 */
	public byte[] emvPanBlackManage(byte dataOperate, byte dataMode, byte[] emvTerParam) {
		// Same null handling as emvTerParamManage, for the PAN blacklist.
		return getValidDataFromResponse(cmdResponse(createDiffCommandApduByDataField(PrivateCmd.CmdEmvPanBlackManage.getCls(),
				PrivateCmd.CmdEmvPanBlackManage.getIns(), dataOperate, dataMode, emvTerParam)));
	}
	
	/**
	 * <br/>Description EMV_GET_RANDOM
	 * <p/>
	 * <br/>byte[]
	 *
	 * @return
	 */
	public byte[] emvGetRandom() {
		// The raw reply, random bytes followed by the status word, or null.
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdEmvGetRandom.getCls(),
				PrivateCmd.CmdEmvGetRandom.getIns(), (byte) 0x00, (byte) 0x00, 0x00);
		return getValidDataFromResponse(cmdResponse(commandApdu));

	}
	
	/**
	 * EMV_GET_SHA1_HASH
	 * 
	 * @param data
	 *            :待运算数据
	 * @return byte[](20个字节)
	 */
	public byte[] emvGetSha1Hash(byte[] data) {
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdEmvGetSha1Hash.getCls(),
				PrivateCmd.CmdEmvGetSha1Hash.getIns(), (byte) 0x00, (byte) 0x00, data);
		// The reply includes the status word after the 20 hash bytes the notes describe.
		return getValidDataFromResponse(cmdResponse(commandApdu));
	}
	
	/**
	 * EMV_GET_SM3_HASH
	 * 
	 * @param data
	 *            :待运算数据
	 * @return byte[](32个字节)
	 */
	public byte[] emvGetSm3Hash(byte[] data) {
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdEmvGetSm3Hash.getCls(),
				PrivateCmd.CmdEmvGetSm3Hash.getIns(), (byte) 0x00, (byte) 0x00, data);
		// As with the SHA-1 call, the status word follows the 32 hash bytes.
		return getValidDataFromResponse(cmdResponse(commandApdu));
	}
	
	/**
	 * EMV_GET_RSA_DECRYPT
	 * 
	 * @param data
	 *            :待使用公钥解密数据
	 * @return byte[]
	 */
	public byte[] emvGetRsaDecrypt(byte[] data) {
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdEmvGetRsaDecrypt.getCls(),
				PrivateCmd.CmdEmvGetRsaDecrypt.getIns(), (byte) 0x00, (byte) 0x00, data);
		// Data is passed through unchanged and the raw reply is returned.
		return getValidDataFromResponse(cmdResponse(commandApdu));
	}
	
	/**
	 * EMV_GET_SM2_VERIFY_SIGN
	 * 
	 * @param data
	 *            :256byte, 待验签数据
	 * @return
	 */
	public boolean emvGetSm2VerifySign(byte[] data) {
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdEmvGetSm2VerifySign.getCls(),
				PrivateCmd.CmdEmvGetSm2VerifySign.getIns(), (byte) 0x00, (byte) 0x00, data);
		// Verification passing is reported only as a bare success status. Any reply with data
		// counts as false.
		return isCmdExcuteSuccess(commandApdu);
	}
	
	/**
	 * HSM_IS_TAMPERED
	 * 
	 * @return 1-tampered,0-no tamper.
	 * */
	public byte[] isTampered() {
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdHSMIsTampered.getCls(),
				PrivateCmd.CmdHSMIsTampered.getIns(), (byte) 0x00, (byte) 0x00, 0x00);
		// The result is a byte array, not a flag: the tamper byte is followed by the status word.
		return getValidDataFromResponse(cmdResponse(commandApdu));
	}
	
	/**
	 * HSM_GENERATE_RANDOM
	 * 
	 * @param bits
	 *            : 随机数长度(0x10和0x20两种)
	 * @return 字节数组(随机数)
	 */
	public byte[] generateRandom(byte bits) {
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdHSMGenerateRandom.getCls(),
				PrivateCmd.CmdHSMGenerateRandom.getIns(), (byte) 0x00, bits, 0x00);
		return getValidDataFromResponse(cmdResponse(commandApdu));
	}
	
	/**
	 * HSM_GENERATE_KEY_PAIR
	 * 
	 * @param geterateMode
	 *            :保留
	 * @param blockName
	 *            :保留
	 * @return (密钥内容)
	 * */
	public byte[] generateKeyPair(byte geterateMode, byte[] blockName) {
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdHSMGenerateKeyPair.getCls(),
				PrivateCmd.CmdHSMGenerateKeyPair.getIns(), (byte) 0x00, geterateMode, blockName);
		return getValidDataFromResponse(cmdResponse(commandApdu));
	}
	
	/**
	 * HSM_INJECT_PUBLIC_KEY_CERTIFICATE
	 * 
	 * @param p1
	 *            :密钥ID
	 * @param p2
	 *            :签名算法 1:SM2-SM3 0:RSA-SHA256
	 * @param data
	 *            :公钥数据、数字签名、签名用ID块最小偏移、签名用ID块最大偏移、0X00
	 * @return
	 */
	public boolean injectPublicKeyCertificate(int p1, int p2, byte[] data) {
		CommandApdu commandApdu = new CommandApdu(
				PrivateCmd.CmdHSMInjectPublicKeyCertificate.getCls(),
				PrivateCmd.CmdHSMInjectPublicKeyCertificate.getIns(), (byte) p1, (byte) p2, data);
		return isCmdExcuteSuccess(commandApdu);
	}
	
	/**
	 * HSM_INJECT_ROOT_CERTIFICATE
	 * 
	 * @param p1
	 *            :根证书ID(1-++)
	 * @param p2
	 *            :公钥长度(crt最大8192byte,ca最大13824byte)(RSA:2048,SM2:1024)
	 * @param data
	 *            :公钥数据
	 * @return
	 */
	public boolean injectRootCertificate(int p1, int p2, byte[] data) {
		CommandApdu commandApdu = new CommandApdu(
				PrivateCmd.CmdHSMInjectRootCertificate.getCls(),
				PrivateCmd.CmdHSMInjectRootCertificate.getIns(), (byte) p1, (byte) p2, data);
		return isCmdExcuteSuccess(commandApdu);
	}
	
	/**
	 * HSM_GET_CERTIFICATE
	 * 
	 * @param p1
	 *            :根证书ID
	 * @param p2
	 *            :保留
	 * @param data
	 *            :保留
	 * @return (根证书数据)
	 */
	public byte[] getCertificate(int p1, int p2, byte[] data) {
		CommandApdu commandApdu = new CommandApdu(
				PrivateCmd.CmdHSMGetCertificate.getCls(),
				PrivateCmd.CmdHSMGetCertificate.getIns(), (byte) p1, (byte) p2, data);
		return getValidDataFromResponse(cmdResponse(commandApdu));
	}
	
	/**
	 * HSM_DELETE_CERTIFICATE
	 * 
	 * @param p1
	 *            :根证书ID
	 * @param data
	 *            :保留
	 * @return
	 */
	public boolean deleteCertificate(int p1, byte[] data) {
		CommandApdu commandApdu = new CommandApdu(
				PrivateCmd.CmdHSMDeleteCertificate.getCls(),
				PrivateCmd.CmdHSMDeleteCertificate.getIns(), (byte) p1, (byte) 0x00, data);
		return isCmdExcuteSuccess(commandApdu);
	}
	
	/**
	 * HSM_QUERY_CERTIFICATES
	 * 
	 * @param p1
	 *            :保留
	 * @return (8字节---0~7 bit表明0~7ID是否有公钥证书，若有则为1)
	 */
	public byte[] queryCertificates(int p1) {
		CommandApdu commandApdu = new CommandApdu(
				PrivateCmd.CmdHSMQueryCertificates.getCls(),
				PrivateCmd.CmdHSMQueryCertificates.getIns(), (byte) p1, (byte) 0x00);
		return getValidDataFromResponse(cmdResponse(commandApdu));
	}

	/**
	 * 删除密钥对
	 *
	 * @param data
	 * @return
	 */
	public boolean deleteKeyPair(byte[] data) {
		CommandApdu commandApdu = new CommandApdu(
				PrivateCmd.CmdHSMDeleteKeyPair.getCls(),
				PrivateCmd.CmdHSMDeleteKeyPair.getIns(), (byte) 0x00, (byte) 0x00, data);
		return isCmdExcuteSuccess(commandApdu);
	}
	
	/**
	 * HSM_ENCRYPT
	 * 
	 * @param p1
	 *            :保留
	 * @param data
	 *            :8byte密钥ID,其余数据
	 * @return (字节数组，返回值为加密后数据)
	 */
	public byte[] encrypt(int p1, byte[] data) {
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdHSMEncrypt.getCls(),
				PrivateCmd.CmdHSMEncrypt.getIns(), (byte) p1, (byte) 0x00, data);
		return getValidDataFromResponse(cmdResponse(commandApdu));
	}

	/**
	 * HSM_DECRYPT
	 *
	 * @param p1
	 *            :保留
	 * @param data
	 *            :8byte密钥ID,其余数据
	 * @return (字节数组，返回值为解密后数据)
	 */
	public byte[] decrypt(int p1, byte[] data) {
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdHSMDecrypt.getCls(),
				PrivateCmd.CmdHSMDecrypt.getIns(), (byte) p1, (byte) 0x00, data);
		return getValidDataFromResponse(cmdResponse(commandApdu));
	}

	/**
	 * HSM_GET_FREE_SPACE
	 * 
	 * @return （以字节为单位）
	 */
	public byte[] getFreeSpace() {
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdHSMGetFreeSpace.getCls(),
				PrivateCmd.CmdHSMGetFreeSpace.getIns(), (byte) 0x00, (byte) 0x00);
		return getValidDataFromResponse(cmdResponse(commandApdu));
	}
	
	/**
	 * HSM_GET_ALGORITHMS
	 * 
	 * @return （前8字节表示算法是否被支持，1为TRUE，0为FALSE）
	 */
	public byte[] getAlgorithms() {
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdHSMGetAlgorithms.getCls(),
				PrivateCmd.CmdHSMGetAlgorithms.getIns(), (byte) 0x00, (byte) 0x00);
		return getValidDataFromResponse(cmdResponse(commandApdu));
	}
	
	/**
	 * SWITCH_SCREEN_CONTROL_TO_K21
	 * 
	 * @param data
	 *            :1byte, 0-激活K21屏幕 1-关闭K21屏幕 数据区后四个字节：屏幕宽度 屏幕高度 字体宽度 字体高度
	 * @return
	 */
	public boolean switchScreenControlToK21(byte[] data) {
		CommandApdu commandApdu = new CommandApdu(
				PrivateCmd.CmdSwitchScreenControlToK21.getCls(),
				PrivateCmd.CmdSwitchScreenControlToK21.getIns(), (byte) 0x00, (byte) 0x00, data);
		return isCmdExcuteSuccess(commandApdu);
	}
	
	/**
	 * RELEASE_K21_SCREEN_CONTROL
	 * @return
	 */
	public boolean releaseK21ScreenControl() {
		CommandApdu commandApdu = new CommandApdu(
				PrivateCmd.CmdReleaseK21ScreenControl.getCls(),
				PrivateCmd.CmdReleaseK21ScreenControl.getIns(), (byte) 0x00, (byte) 0x00, 0x00);
		return isCmdExcuteSuccess(commandApdu);
	}

	/**
	 * GET_SIGN_NUM
	 * 
	 * @return
	 */
	public byte[] getSignNum() {
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.CmdGetSignNum.getCls(),
				PrivateCmd.CmdGetSignNum.getIns(), (byte) 0x00, (byte) 0x00, 0x00);
		// Unlike most getters, the reply bypasses getValidDataFromResponse and is returned raw
		// without its logging.
		return cmdResponse(commandApdu);
	}

	/**
	 * CMD_READ_SN
	 * 
	 * @return
	 */
	public byte[] readSn() {
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.ReadWriteSn.getCls(),
				PrivateCmd.ReadWriteSn.getIns(), (byte) 0x00, (byte) 0x00, 0x00);
		// The raw reply, status word included.
		return getValidDataFromResponse(cmdResponse(commandApdu));
	}
	
	/**
	 * SET_RANDOM
	 * 
	 * @param random
	 * @return
	 */
	public boolean setRandomNum(byte[] random) {
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.SetRandomNum.getCls(),
				PrivateCmd.SetRandomNum.getIns(), (byte) 0x00, (byte) 0x00, random);
		return isCmdExcuteSuccess(commandApdu);
	}
	
	/**
	 * ENCRYPTED_TRACK_DATA
	 * 
	 * @param data
	 * @return
	 */
	public byte[] encrytedTrackData(byte[] data) {
		CommandApdu commandApdu = new CommandApdu(
				PrivateCmd.EncrytedTrackData.getCls(),
				PrivateCmd.EncrytedTrackData.getIns(), (byte) 0x00,
				(byte) 0x00, data);
		// Raw reply or null.
		return getValidDataFromResponse(cmdResponse(commandApdu));
	}
	
	/**
	 * GET_DEVICE_PN
	 * 
	 * @return
	 */
	public String getDevicePN() {
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.GetKSN.getCls(),
				PrivateCmd.GetKSN.getIns(), (byte) 0x01, (byte) 0x03, 0x00);
		ResponseApdu responseApdu = new ResponseApdu(cmdResponse(commandApdu));
		if (responseApdu.isSuccess()) {
			// The payload is turned back into hex and parsed as TLV, and tag 3's value is decoded
			// with the platform default charset. A failed command or a missing tag gives an empty
			// string, never null.
			byte[] pn = (byte[]) TlvUtils.builderTlvMap(GPMethods
					.bytesToHexString(responseApdu.getData())).get(3);
			if (pn != null && pn.length > 0) {
				return new String(pn);
			}
		}
		return "";
	}

	/**
	 * <br/>Description 获取银联终端商户号
	 * <p/>
	 * <br/>String
	 * @return
	 */
	public String getUnionDefinedTerminalSN(){
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.GetKSN.getCls(),
				PrivateCmd.GetKSN.getIns(), (byte) 0x01, (byte) 0x09, 0x00);
		ResponseApdu responseApdu = new ResponseApdu(cmdResponse(commandApdu));
		if (responseApdu.isSuccess()) {
			byte[] pn = (byte[]) TlvUtils.builderTlvMap(GPMethods
					.bytesToHexString(responseApdu.getData())).get(0x09);
			if (pn != null && pn.length > 0) {
				return new String(pn);
			}
		}
		return "";
	}

	/**
	 * <br>描 述：获取银联加密终端商户号
	 * @param terminalSn
	 * @param scatterFactor
	 * @return
	 */
	public CommandResponseData getEncryptedUnionDefinedTerminalSN(byte[] terminalSn,
															  byte[] scatterFactor) {

		CommandResponseData commandResponseData = new CommandResponseData();
		// Each argument must be non-null and non-empty. Otherwise the result carries status -22
		// and nothing is sent.
		if (terminalSn == null || (terminalSn != null && terminalSn.length == 0)) {
			TYLog.e(TAG,"TerminalSN null.");
			commandResponseData.setStatusCode(INVALID_ARGUMENT);
			return commandResponseData;
		}
		if (scatterFactor == null || (scatterFactor != null && scatterFactor.length == 0)) {
			TYLog.e(TAG,"scatterFactor null.");
			commandResponseData.setStatusCode(INVALID_ARGUMENT);
			return commandResponseData;
		}

		// The data field is the terminal SN followed directly by the scatter factor.
		// buffer.array() returns the whole backing array, so the flip does not change what is
		// sent.
		ByteBuffer buffer = ByteBuffer.allocate(terminalSn.length +
				scatterFactor.length);
		buffer.put(terminalSn).put(scatterFactor);
		buffer.flip();
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.GetEncryptedKSN.getCls(),
				PrivateCmd.GetEncryptedKSN.getIns(), (byte) 0x00, (byte) 0x00, buffer.array());
		byte[] response = cmdResponse(commandApdu);
		// A null or one-byte reply gives the -32 default from getCmdResponseStatusCode, so the
		// data branch below runs only for real 0x9000 replies.
		int statusCode = getCmdResponseStatusCode(response);
		commandResponseData.setStatusCode(statusCode);
		if(statusCode == 0x9000){
			// Everything before the two status bytes is decoded as a string with the platform
			// default charset.
			byte[] data = new byte[response.length - 2];
			System.arraycopy(response,0,data,0,(response.length - 2));
			commandResponseData.setData(new String(data));
		}
		return commandResponseData;
	}

	/**
	 * <br/>Description 获取商户号与终端号
	 * <p/>
	 * <br/>CommandResponseData
	 * @return
	 */
	public CommandResponseData getMerchantAndTerminalNo(){
		CommandResponseData commandResponseData = new CommandResponseData();
		CommandApdu commandApdu = new CommandApdu(PrivateCmd.GetMerAndTerNum.getCls(),
				PrivateCmd.GetMerAndTerNum.getIns(), (byte) 0x01, (byte) 0x00, 0x00);
		byte[] response = cmdResponse(commandApdu);
		int statusCode = getCmdResponseStatusCode(response);
		commandResponseData.setStatusCode(statusCode);
		// On any other status the data stays unset and only the status code is returned.
		if(statusCode == 0x9000){
			byte[] data = new byte[response.length - 2];
			System.arraycopy(response,0,data,0,(response.length - 2));
			commandResponseData.setData(new String(data));
		}
		return commandResponseData;
	}

	/**
	 * CMD_SWIPE_CARD_DATA_PROCESS
	 * 
	 * @return
	 */
	public CardInfo getMscData(Object... param) {
		CardInfo cardinfo = new CardInfo();
		int datalen=0;
		StringBuilder inputstr =new StringBuilder();
		// Parameter slots depend on the loaded sub-app config: the random string comes first when
		// a swipe random length is set, and the downgrade flag follows it.
		if(param!=null && param.length>0){
			if(CommonSubAppConfigParams.getSwipeCardRandomLen()>0){
				// A non-String first argument is ignored without error, but the next line still
				// counts the slot, so the flag is then looked for in the second argument.
				if(param[0] instanceof String){
					String random = (String) param[0];
					TYLog.d(TAG, "swipe card random is " + random);
					// Validation failures return null, so the status set on cardinfo is lost to
					// the caller. The length check uses the trimmed text, while the untrimmed
					// string is what gets appended.
					if(random.trim().length() % 2 != 0){
						cardinfo.setStatusCode(INVALID_ARGUMENT);
						TYLog.e(TAG, "input invalid:input random number length error.");
						return null;
					}
					// For example, a configured length of 4 bytes needs exactly 8 hex characters.
					if(random.trim().length() != CommonSubAppConfigParams.getSwipeCardRandomLen() * 2){
						TYLog.e(TAG, "input invalid:input random number length not consistent with cmd format");
						cardinfo.setStatusCode(INVALID_ARGUMENT);
						return null;
					}
					inputstr.append(random);
				}
				TYLog.e(TAG, "detect valid random number input.");
				datalen=datalen+1;
			}
			if(CommonSubAppConfigParams.getSwipeCardDownGradeTransactionLen()>0){
				// A missing flag is allowed and only logged, but a present one must be a Byte.
				if(datalen+1>param.length){
					TYLog.d(TAG, "user didn't input downgrade transaction flag");
				}else{
					if(param[datalen] instanceof Byte){
						inputstr.append(GPMethods.bytesToHexString(new byte[]{(Byte) param[datalen]}));
					}else{
						TYLog.e(TAG, "input downgrade transaction flag formate error,only byte is permitted.");
						cardinfo.setStatusCode(INVALID_ARGUMENT);
						return null;
					}
					TYLog.e(TAG, "detect valid downgrade flag input.");
				}
			}
		}
		else{
			// When no arguments are given but the config requires either a random or a downgrade
			// flag, the call fails before anything is sent.
			if(CommonSubAppConfigParams.getSwipeCardRandomLen() + CommonSubAppConfigParams.getSwipeCardDownGradeTransactionLen()>0){
				TYLog.e(TAG, "no random number or downgrade transaction flag input detected.");
				cardinfo.setStatusCode(INVALID_ARGUMENT);
				return null;
			}
		}

		CommandApdu commandApdu = null;
		// The data field is the hex of the random followed by the flag byte. With neither, an
		// expected length of 0 is sent instead.
		if (inputstr.length()+0>0){
			commandApdu = new CommandApdu(
			PrivateCmd.CommonSubCmdMscData.getCls(),
					CommonSubAppConfigParams.getSwipeCardIns(), (byte) 0x00, (byte) 0x00, GPMethods.str2bytes(inputstr.toString()));
		}else{
			commandApdu = new CommandApdu(
			PrivateCmd.CommonSubCmdMscData.getCls(),
					CommonSubAppConfigParams.getSwipeCardIns(), (byte) 0x00, (byte) 0x00, 0x00);
		}
		
		byte[] response = cmdResponse(commandApdu);
		int statusCode = getCmdResponseStatusCode(response);
		cardinfo.setStatusCode(statusCode);
		if(statusCode == 0x9000){
			byte[] data = new byte[response.length - 2];
			System.arraycopy(response,0,data,0,(response.length - 2));
			response = data;
			List<Tlv> datas = TlvUtils.builderTlvList(GPMethods.bytesToHexString(response));
			// Fewer than four TLV items returns a CardInfo that holds only the status code.
			if (datas == null || datas.size() < 4) {
				TYLog.e(TAG,"track data back is not enough！");
				return cardinfo;
			} else {
				for (Tlv tlv : datas) {
					if (tlv.getValue() == null || tlv.getValue().length() == 0) {
						continue;
					}
					String value = tlv.getValue();
					// The tag text is parsed as a decimal number, which matches the hex value for
					// "01" to "08". A match with the configured batch/flow tag takes priority and
					// skips the switch for that item.
					if(Integer.parseInt(tlv.getTag()) ==CommonSubAppConfigParams.getBatchflowTag()){
						cardinfo.setBatchFlowNum(value);
						TYLog.d(TAG, "checkCard batchFlowNum:" + value);
						continue;
					}
					switch (Integer.parseInt(tlv.getTag())) {
					case 0x01:
						// Drops only the last character whenever an "f" appears anywhere after the
						// first position. For example, "1234f" becomes "1234".
						if (value.indexOf("f") > 0) {
							// 去掉卡号末尾的f
							value = value.substring(0, value.length() - 1);
						}
						cardinfo.setCardNumber(value);
						TYLog.d(TAG, "checkCard cardNumber:" + value);
						break;
					case 0x02:
						// The trailing padding character is stripped only when the config's track
						// type is 1; otherwise the value is stored as received.
						if(CommonSubAppConfigParams.getEncTrackType()==1&&value.endsWith("f")){
							value = value.substring(0, value.length() - 1);
						}
						TYLog.d(TAG, "checkCard encTrack2Ex:" + value);
						cardinfo.setEncTrack2Ex(value);
						break;
					case 0x03:
						if(CommonSubAppConfigParams.getEncTrackType()==1&&value.endsWith("f")){
							value = value.substring(0, value.length() - 1);
						}
						cardinfo.setEncTrack3Ex(value);
						TYLog.d(TAG, "checkCard encTrack3Ex:" + value);
						break;
					case 0x04:
						cardinfo.setExpiryDate(value);
						TYLog.d(TAG, "checkCard expiryDate:" + value);
						break;
					case 0x05:
						cardinfo.setServiceCode(value);
						TYLog.d(TAG, "checkCard serviceCode:" + value);
						break;
					case 0x06:
						cardinfo.setRandomNum(value);
						TYLog.d(TAG, "checkCard randomNum:" + value);
						break;
					case 0x07:
						cardinfo.setBatchFlowNum(value);
						TYLog.d(TAG, "checkCard batchFlowNum:" + value);
						break;
					case 0x08: {
						// 日志中按ASCII显示，存储的仍是原始值
						String track1 = value;
						// With track type 1, each hex byte is shown as one character in the log
						// only. The stored track 1 value stays hex.
						if (CommonSubAppConfigParams.getEncTrackType() == 1&&value != null) {
							byte[] src = GPMethods.str2bytes(value);
							StringBuilder sb = new StringBuilder();
							for (byte b : src) {
								char a = (char) b;
								sb.append(a);
							}
							track1 = sb.toString();
						}
						cardinfo.setEncTrack1Ex(value);
						TYLog.d(TAG, "checkCard encTrack1Ex:" + track1);
						break;
					}
					default:
						break;
					}
				}
			}
		}
		return cardinfo;
	}

	/**
	 * CMD_BANK_GET_PINBLOCK
	 * 
	 * @param cardNo
	 *            (包含/不包含校验位)
	 * @param mode
	 *            保留
	 * @param flag
	 *            (0,无校验；1，有校验)
	 * @param param
	 * @return
	 */
	public CommandResponseData getEncPinblock(String cardNo, int mode,
	                                          byte flag, Object... param) {
		// Index of the flag-0 parameter when a random comes first. It drops to 0 when no random is
		// configured.
		int datalen = 1;
		CommandResponseData cmdResponse = new CommandResponseData();
		// Only mode 1 sends anything. Any other mode returns an empty result without a status
		// code.
		if (mode == 0x01) {
			StringBuilder inputstr = new StringBuilder();
			// The card number is used only when its trimmed length is exactly 16; any other length
			// is skipped without error.
			if (cardNo != null && cardNo.trim().length() == 16) {
				inputstr.append(cardNo);
			}


			if (param != null && param.length > 0) {
				if(datalen>param.length){
					TYLog.e(TAG, "user didn't set input card number");
					cmdResponse.setStatusCode(INVALID_ARGUMENT);
				}

				if(CommonSubAppConfigParams.getInputPinRandomLen()>0){
					// Validation failures here return null, not the result object with -22.
					if(param[0] instanceof String){
						String random = (String) param[0];
						TYLog.d(TAG, "input pin string random is " + random);

						if(random.trim().length() % 2 != 0){
							TYLog.e(TAG, "input invalid:input random number length error.");
							cmdResponse.setStatusCode(INVALID_ARGUMENT);
							return null;
						}
						if(random.trim().length() != CommonSubAppConfigParams.getInputPinRandomLen() * 2){
							TYLog.e(TAG, "input invalid:input random number length not consistent with cmd format");
							cmdResponse.setStatusCode(INVALID_ARGUMENT);
							return null;
						}
						inputstr.append(random);

					} else {
						TYLog.e(TAG, "input random number formate error,only String  is permitted.");
						cmdResponse.setStatusCode(INVALID_ARGUMENT);
						return null;
					}

					TYLog.d(TAG, "detect valid random number input.");
				}else{
					datalen=datalen-1;
				}

				// With flag 0 an extra String argument is required and appended as the hex of its
				// characters. With a random configured it must be the second argument; if it is
				// missing, the array access throws.
				if (flag == 0x00) {
					if (param[datalen] instanceof String) {
						TYLog.e(TAG, "input pin other param is " + param[datalen]);
						inputstr.append(GPMethods.str2HexStr((String) param[datalen]));

						TYLog.e(TAG, "detected card number.");
					} else {
						TYLog.e(TAG, "input card number formate error,only byte is permitted.");
						cmdResponse.setStatusCode(INVALID_ARGUMENT);
						return null;
					}
				}
			} else {
				// No arguments is fine only when the config requires no random.
				if(CommonSubAppConfigParams.getInputPinRandomLen() > 0){
					TYLog.e(TAG, "no random number or input pin timeout input detected.");
					cmdResponse.setStatusCode(INVALID_ARGUMENT);
					return null;
				}
			}

			CommandApdu commandApdu = null;
			if (inputstr.length()+0>0) {
				commandApdu = new CommandApdu(
				PrivateCmd.CommonSubCmdGetPinBlock.getCls(),
						CommonSubAppConfigParams.getPinIns(), flag, (byte) pinFormat, GPMethods.str2bytes(inputstr.toString()));
			} else {
				commandApdu = new CommandApdu(
				PrivateCmd.CommonSubCmdGetPinBlock.getCls(),
						CommonSubAppConfigParams.getPinIns(), flag, (byte)  pinFormat, 0x00);
			}
			
			byte[] rsp = cmdResponse(commandApdu);
			int statusCode = getCmdResponseStatusCode(rsp);
			cmdResponse.setStatusCode(statusCode);
			if(statusCode == 0x9000){
				TYLog.d(TAG,"get enc pinblock error code is 9000");
				// The first 16 hex characters (8 bytes) are the PIN block, and anything after them
				// is the device-generated random. The stored data is the two joined, which is the
				// whole hex body; a body shorter than 8 bytes leaves data unset.
				String tempStr = GPMethods.bytesToHexString(rsp, rsp.length-2);
				String pinblock = "";
				if(tempStr.length() >= 16){
					pinblock = tempStr.substring(0, 16);
					TYLog.i(TAG,"encPinblock:" + pinblock);
					cmdResponse.setData(pinblock);
					if(tempStr.length() > 16){
					String randnum = tempStr.substring(16);
					TYLog.i(TAG,"generalRandom:" 
					+ randnum);
					cmdResponse.setData(pinblock+randnum);
					}
				}
			}
			
		
		}
		return cmdResponse;
	}

	/**
	 * CMD_BANK_GET_MAC
	 * 
	 * @param data
	 * @param mode
	 * @param param
	 *            (measure GENERATION RANDOM NUMBER)
	 * @return (8字节)
	 */
	public CommandResponseData calculateMac(String data, byte mode,
	                                        Object... param) {
		CommandResponseData cmdResponse = new CommandResponseData();
		try {
			String mac = "";
			// The data must be non-empty hex of even length before any work is done.
			if (data == null || data.trim().length() == 0 || data.trim().length() % 2 != 0) {
				TYLog.e(TAG, "mac data length error");
				cmdResponse.setStatusCode(INVALID_ARGUMENT);
				return cmdResponse;
			}
			byte[] srcData = GPMethods.str2bytes(data);
			StringBuilder inputstr = new StringBuilder();
			if (param != null && param.length > 0) {
				if(CommonSubAppConfigParams.getCalculateMacRandomLen()>0){
					// When a random is required, an argument that is not a String is skipped and
					// the MAC is requested without it.
					if (param[0] instanceof String) {
						TYLog.d(TAG, "mac random number is " + " "
						+ param[0]);
						String random = (String) param[0];
						if(random.trim().length() % 2 != 0){
							TYLog.e(TAG, "input invalid:input random number length error.");
							cmdResponse.setStatusCode(INVALID_ARGUMENT);
							return cmdResponse;
						}
						if(random.trim().length() != CommonSubAppConfigParams.getCalculateMacRandomLen() * 2){
							TYLog.e(TAG, "input invalid:input random number length not consistent with cmd format");
							cmdResponse.setStatusCode(INVALID_ARGUMENT);
							return cmdResponse;
						}
						inputstr.append(random);
					}
					TYLog.e(TAG, "detect valid random number input.");
				}
			} else {
				if(CommonSubAppConfigParams.getCalculateMacRandomLen()>0){
					TYLog.e(TAG, "no random number input detected.");
					cmdResponse.setStatusCode(INVALID_ARGUMENT);
					return cmdResponse;
				}
			}
			// The random is placed in front of the message bytes before framing.
			if(inputstr.length() > 0){
				srcData = GPMethods.str2bytes(inputstr.toString()
				+ GPMethods.bytesToHexString(srcData));
			}
			if (srcData != null) {
				TYLog.i(TAG, "prepare to calculate mac");
				TYLog.d(TAG, "srcData:" + GPMethods.bytesToHexString(srcData));
			}
			
			byte[] fd05Cmd = null;
			// Up to 255 bytes use a five-byte header with a one-byte length. Longer data leaves
			// the header length byte 0 and adds two length bytes, so the frame is data plus 7.
			if(srcData.length < 256){
				fd05Cmd = new byte[srcData.length + 5];
			}else{
				fd05Cmd = new byte[srcData.length + 7];
			}
			byte[] cmdHead = { PrivateCmd.CommonSubCmdClcMac.getCls(),
					CommonSubAppConfigParams.getMacIns(), (byte) 0x00, (byte) 0x00,
					(byte) 0x00 };
			// Only 0x00 and 0x80 are accepted in P2; any other mode returns -22 before sending.
			if (mode == 0x00 || mode ==(byte) 0x80) {
				cmdHead[3] = mode;
			} else {
				TYLog.e(TAG,
				"Operation fail:command P2 input error,the mode to calculate mac is not supported currently");
				cmdResponse.setStatusCode(INVALID_ARGUMENT);
				return cmdResponse;
			}
			if(srcData.length < 256){
				cmdHead[4] = (byte) srcData.length;
			}
			
			System.arraycopy(cmdHead, 0, fd05Cmd, 0, 5);
			if(srcData.length < 256){
				System.arraycopy(srcData, 0, fd05Cmd, 5, srcData.length);
			}else{
				// 数据长度超过255时使用两字节扩展长度
				fd05Cmd[5] = (byte)(srcData.length/256);
				fd05Cmd[6] = (byte)(srcData.length%256);
				System.arraycopy(srcData, 0, fd05Cmd, 7, srcData.length);
			}

			// Sent through transceive directly, because this frame already includes the extended
			// length field.
			byte[] rsp = transceive(fd05Cmd);
			int rscode = getCmdResponseStatusCode(rsp);
			cmdResponse.setStatusCode(rscode);
			if(rscode == 0x9000){
				String tempStr = GPMethods.bytesToHexString(rsp, rsp.length-2);
				String macd = "";
				String randomnum = "";
				// Same split as the PIN block reply: 16 hex characters of MAC, then any random.
				if(tempStr.length() >= 16){
					macd = tempStr.substring(0, 16);
					cmdResponse.setData(macd);
					if(tempStr.length() > 16){
					randomnum = tempStr.substring(16);
					cmdResponse.setData(macd + randomnum);
					}
				}
				TYLog.d(TAG,"result mac is " 
				+ macd);
				TYLog.d(TAG,"result generation random is " 
				+ randomnum);
			}
			
		
		} catch (Exception e) {
			// Any exception is logged and the result returned with whatever status was set so far.
			TYLog.e(TAG, "error occurs trying to calculate mac");
			e.printStackTrace();
		}
		return cmdResponse;
	}
	
	/**
	 * CMD_CALC_MAC
	 * 
	 * @param message
	 * @param calcMode
	 * @param iv
	 * @return
	 */
	public CommandResponseData calcMac(String message, int calcMode, String... iv){
		// 0, 1 and 2 choose a routine; any other mode falls back to the same routine as 0.
		if(calcMode == 0){
			return calcMacUnion(message, iv);
		}else if(calcMode == 1){
			return calcMacX99(message, iv);
		}else if(calcMode == 2){
			return calcMacX919(message, iv);
		}else{
			return calcMacUnion(message, iv);
		}
		
	}
	
	/**
	 * XORs every padded eight-byte block together, then runs two device encryptions over the
	 * uppercase hex text of that XOR. The result is the hex of the first eight ASCII characters of
	 * the final ciphertext's uppercase hex.
	 */
	private CommandResponseData calcMacUnion(String message, String... iv){
		byte[] iv_b = null;
		if(iv != null && iv.length > 0){
			iv_b = GPMethods.str2bytes(iv[0]);
		}
		
		byte[] message_b = GPMethods.str2bytes(message);
			int calcLen = 8;
			int dataLen = message_b.length;
			// Zero padding up to a multiple of 8: for example, 13 bytes gets 3 pad bytes and
			// becomes 16. An empty message would leave nothing to copy for the first block, and
			// the copy throws.
			int padLen = dataLen%calcLen == 0 ? 0 : (calcLen - dataLen%calcLen);
			int totalLen = dataLen +padLen;
			byte[] dataPadded = new byte[dataLen +padLen];
			
			System.arraycopy(message_b, 0, dataPadded, 0, dataLen);
			
			byte[] mac = new byte[calcLen];
			//first block
			System.arraycopy(dataPadded, 0, mac, 0, calcLen);
			
			int count = totalLen /calcLen;
			if(count > 1){
				byte[] temp = null;
				int pos = calcLen;
				for(int i = 1; i < count; i++){
					temp = new byte[calcLen];
					System.arraycopy(dataPadded, pos, temp, 0, calcLen);
					
					mac = GPMethods.doXOR(mac, temp);
					
					pos += calcLen;
				}
			}
			// The 8-byte XOR becomes 16 uppercase hex characters as ASCII bytes; the left and
			// right halves are eight characters each.
			message_b = GPMethods.bytesToHexString(mac).toUpperCase().getBytes();
			byte[] ml = new byte[calcLen];
			byte[] mr = new byte[calcLen];
			
			System.arraycopy(message_b, 0, ml, 0, calcLen);
			System.arraycopy(message_b, calcLen, mr, 0, calcLen);
			
			CommandResponseData response = null;
			
			if(iv_b == null){
				// Key type 4 and flag 0 are used for both passes. With an IV, encryptData switches
				// to its CBC instruction.
				response = encryptData(4, ml, 0);
			}else{
				response = encryptData(4, ml, 0, iv_b);
			}
			if(response != null){
				if(response.getStatusCode() == 0x9000){
					mac = GPMethods.str2bytes((String) response.getData());
					// The encrypted left half is XORed with the raw right half before the second
					// encryption.
					mac = GPMethods.doXOR(mac, mr);
					if(iv_b == null){
						response = encryptData(4, mac, 0);
					}else{
						response = encryptData(4, mac, 0, iv_b);
					}
					if(response != null){
						if(response.getStatusCode() == 0x9000){
							mac = GPMethods.str2bytes((String) response.getData());
							byte[] temp = new byte[calcLen];
							// Only the first eight ASCII characters of the ciphertext's uppercase
							// hex are kept, and their bytes are hex-encoded again for the result.
							System.arraycopy(GPMethods.bytesToHexString(mac).toUpperCase().getBytes(), 0, temp, 0, calcLen);
							
							response.setStatusCode(0x9000);
							response.setData(GPMethods.bytesToHexString(temp));
						}else{
							// A failing status from either pass is returned unchanged, so callers
							// see the device status rather than a MAC.
							return response;
						}
					}else{
						return response;
					}
				}else{
					return response;
				}
			}else{
				return response;
			}
		
		return response;
	}
	
	/**
	 * Chains blocks through the device: start from block 0, then for each later block encrypt the
	 * running value and XOR in the block. A final encryption follows. For three blocks this is
	 * E(E(E(B0) ^ B1) ^ B2).
	 */
	private CommandResponseData calcMacX99(String message, String... iv){
		byte[] iv_b = null;
		if(iv != null && iv.length > 0){
			iv_b = GPMethods.str2bytes(iv[0]);
		}
		byte[] message_b = GPMethods.str2bytes(message);
		
			int calcLen = 8;
			int dataLen = message_b.length;
			// Padding and the empty-message rule are the same as in calcMacUnion.
			int padLen = dataLen%calcLen == 0 ? 0 : (calcLen - dataLen%calcLen);
			int totalLen = dataLen +padLen;
			byte[] dataPadded = new byte[dataLen +padLen];
			
			System.arraycopy(message_b, 0, dataPadded, 0, dataLen);
			
			byte[] mac = new byte[calcLen];
			//first block
			System.arraycopy(dataPadded, 0, mac, 0, calcLen);
			
			int count = totalLen /calcLen;
			if(count > 1){
				byte[] temp = null;
				int pos = calcLen;
				for(int i = 1; i < count; i++){
					temp = new byte[calcLen];
					System.arraycopy(dataPadded, pos, temp, 0, calcLen);
					
					CommandResponseData response = null;
					if(iv_b == null){
						response = encryptData(4, mac, 0);
					}else{
						response = encryptData(4, mac, 0, iv_b);
					}
					
					if(response != null){
						if(response.getStatusCode() == 0x9000){
							mac = GPMethods.str2bytes((String) response.getData());
						}else{
							// Any failed step returns that step's response, so the loop stops at
							// the first error.
							return response;
						}
					}else{
						return response;
					}
					
					mac = GPMethods.doXOR(mac, temp);
					
					pos += calcLen;
				}
			}
			
			CommandResponseData response = null;
			if(iv_b == null){
				response = encryptData(4, mac, 0);
			}else{
				response = encryptData(4, mac, 0, iv_b);
			}
			
			if(response != null){
				// The first eight bytes of the last ciphertext, as hex, become the MAC. A failed
				// final step is returned as is.
				if(response.getStatusCode() == 0x9000){
					message_b = GPMethods.str2bytes((String) response.getData());
					byte[] temp = new byte[calcLen];
					System.arraycopy(message_b, 0, temp, 0, calcLen);
					
					response.setStatusCode(0x9000);
					response.setData(GPMethods.bytesToHexString(temp));
				}
			}
			
		return response;
	}
	
	/**
	 * Same chain as calcMacX99; the final block then goes through three device calls with flags 0,
	 * 1 and 0, and the first eight bytes of the last result are returned.
	 */
	private CommandResponseData calcMacX919(String message, String... iv){
		byte[] iv_b = null;
		if(iv != null && iv.length > 0){
			iv_b = GPMethods.str2bytes(iv[0]);
		}
		byte[] message_b = GPMethods.str2bytes(message);
		
			int calcLen = 8;
			int dataLen = message_b.length;
			int padLen = dataLen%calcLen == 0 ? 0 : (calcLen - dataLen%calcLen);
			int totalLen = dataLen +padLen;
			byte[] dataPadded = new byte[dataLen +padLen];
			
			System.arraycopy(message_b, 0, dataPadded, 0, dataLen);
			
			byte[] mac = new byte[calcLen];
			//first block
			System.arraycopy(dataPadded, 0, mac, 0, calcLen);
			
			int count = totalLen /calcLen;
			if(count > 1){
				byte[] temp = null;
				int pos = calcLen;
				for(int i = 1; i < count; i++){
					temp = new byte[calcLen];
					System.arraycopy(dataPadded, pos, temp, 0, calcLen);
					
					CommandResponseData response = null;
					if(iv_b == null){
						response = encryptData(4, mac, 0);
					}else{
						response = encryptData(4, mac, 0, iv_b);
					}
					
					if(response != null){
						if(response.getStatusCode() == 0x9000){
							mac = GPMethods.str2bytes((String) response.getData());
						}else{
							return response;
						}
					}else{
						return response;
					}
					
					mac = GPMethods.doXOR(mac, temp);
					
					pos += calcLen;
				}
			}
			
			CommandResponseData response = null;
			if(iv_b == null){
				response = encryptData(4, mac, 0);
			}else{
				response = encryptData(4, mac, 0, iv_b);
			}
			if(response != null){
				if(response.getStatusCode() == 0x9000){
					mac = GPMethods.str2bytes((String) response.getData());
					// The middle step differs only in its flag value of 1; key type and IV
					// handling match the other steps.
					if(iv_b == null){
						response = encryptData(4, mac, 1);
					}else{
						response = encryptData(4, mac, 1, iv_b);
					}
					if(response != null){
						if(response.getStatusCode() == 0x9000){
							mac = GPMethods.str2bytes((String) response.getData());
							if(iv_b == null){
								response = encryptData(4, mac, 0);
							}else{
								response = encryptData(4, mac, 0, iv_b);
							}
							if(response != null){
								if(response.getStatusCode() == 0x9000){
									mac = GPMethods.str2bytes((String) response.getData());
									byte[] temp = new byte[calcLen];
									System.arraycopy(mac, 0, temp, 0, calcLen);
									
									response.setStatusCode(0x9000);
									response.setData(GPMethods.bytesToHexString(temp));
								}
							}
						}
					}
				}
			}
		
		// If any of the last three steps fails, its response is returned without the MAC data.
		return response;
	}
	
	/**
	 * CMD_DOWNLOAD_MASTERKEY(CMD_UPDATE_MASTERKEY)
	 * 
	 * @param mainKey
	 *            :(密文主密钥)
	 * @param mainKeyCheckCode
	 *            :(密钥校验值)
	 */
	public CommandResponseData updateMainKey(String mainKey, String mainKeyCheckCode) {
		String data;
		// With no check code, the payload is built from two desecb results: the first in full,
		// followed by the first eight hex characters of the second. Otherwise the key and check
		// code are joined as given.
		if (mainKeyCheckCode == null) {
			data = GPMethods.desecb("ffffffffffffffffffffffffffffffff", mainKey, 0)
					+ GPMethods.desecb(mainKey, "00000000000000000000000000000000", 0).substring(0, 8);
		} else {
			data = mainKey + mainKeyCheckCode;
		}
		CommandApdu adu = new CommandApdu(
		PrivateCmd.CommonSubCmdUpdateMasterKey.getCls(),
				CommonSubAppConfigParams.getMasterKeyUpdateIns(), (byte) 0x00, (byte) 0x00, GPMethods.str2bytes(data));
		CommandResponseData commandResponse = new CommandResponseData();
		commandResponse.setStatusCode(getCmdResponseStatusCode(cmdResponse(adu)));
		return commandResponse;
	}
	
	/**
	 * CMD_CHOICE_SUBAPPLICATION(CMD_SUBAPP_START)
	 * 
	 * @param subAppName
	 * @return
	 */
	public CommandResponseData startSubApplication(String subAppName) {
		CommandResponseData cmdResponse = new CommandResponseData();
		CommandApdu adu = new CommandApdu(
		PrivateCmd.ChoiceSubApplication.getCls(),
				PrivateCmd.ChoiceSubApplication.getIns(), (byte) 0x00, (byte) 0x00, GPMethods.str2bytes(subAppName));
		int rc = getCmdResponseStatusCode(cmdResponse(adu));
		cmdResponse.setStatusCode(rc);
		// The data is a Boolean that mirrors whether the status was 0x9000.
		if(rc == 0x9000){
			CURRENT_SUBAPP_ID = subAppName;
			cmdResponse.setData(true);
		}else{
			cmdResponse.setData(false);
		}
		return cmdResponse;
	}
	
	/**
	 * CMD_SUBAPPLICATION_QUERY
	 * 
	 * @return
	 */
	public CommandResponseData querySubApplication() {
		CommandResponseData cmdResponse = new CommandResponseData();
		CommandApdu adu = new CommandApdu(
		PrivateCmd.ChoiceSubApplication.getCls(),
				PrivateCmd.ChoiceSubApplication.getIns(), (byte) 0x00, (byte) 0x01,0x00);
		byte[] rsp = cmdResponse(adu);
		int rc = getCmdResponseStatusCode(rsp);
		cmdResponse.setStatusCode(rc);
		if(rc == 0x9000){
			// The data is the hex of the entire reply, including the trailing status word.
			cmdResponse.setData(GPMethods.bytesToHexString(rsp));
		}
		return cmdResponse;
	}
	
	public void getCommonSubAppConfigParam() {
		TYLog.d(TAG, "try to get sub app params");
		CommandApdu adu = new CommandApdu(PrivateCmd.CommonSubCmdGetCmdConfigParam.getCls(),
				PrivateCmd.CommonSubCmdGetCmdConfigParam.getIns(), (byte) 0x01, (byte) 0x00,0x00);
		byte[] rsp =  cmdResponse(adu);
		
		// A reply must have at least four bytes and status 0x9000. The reads below also need at
		// least eight bytes, and splitSubAppInfo needs 32, or the call throws.
		if(rsp ==null||rsp.length<4){
			TYLog.e(TAG,"get sub app params fail:response null or length error");
			return;
		}else{
			int rs = getCmdResponseStatusCode(rsp);
			if (rs != 0x9000) {
				TYLog.e(TAG, "get sub app params fail,statusCode:" + rs);
				return;
			}else{
				TYLog.d(TAG, "get sub app params success");
				// Bytes 4 to 7 of the raw reply are taken directly as the instruction bytes for
				// swipe, PIN, MAC and master-key update commands.
				CommonSubAppConfigParams.setSwipeCardIns(rsp[4]);
				CommonSubAppConfigParams.setPinIns(rsp[5]);
				CommonSubAppConfigParams.setMacIns(rsp[6]);
				CommonSubAppConfigParams.setMasterKeyUpdateIns(rsp[7]);
				String data = splitSubAppInfo(GPMethods.bytesToHexString(rsp));
				// Offsets follow the layout splitSubAppInfo builds. Characters 10, 16, 18 and 24
				// hold the same matched-byte count for the swipe, PIN, MAC and encrypt-data random
				// lengths; 12 holds the downgrade length, 14 the PIN timeout, 20 the batch/flow
				// tag and 22 the track type.
				CommonSubAppConfigParams.setSwipeCardRandomLen((byte) Integer.valueOf(data.substring(10, 12), 16).intValue());
				CommonSubAppConfigParams.setSwipeCardDownGradeTransactionLen((byte) Integer.valueOf(data.substring(12, 14), 16).intValue());
				CommonSubAppConfigParams.setInputPinTimeoutLen((byte) Integer.valueOf(data.substring(14, 16), 16).intValue());
				CommonSubAppConfigParams.setInputPinRandomLen((byte) Integer.valueOf(data.substring(16, 18), 16).intValue());
				CommonSubAppConfigParams.setCalculateMacRandomLen((byte) Integer.valueOf(data.substring(18, 20), 16).intValue());
				CommonSubAppConfigParams.setBatchflowTag((byte) Integer.valueOf(data.substring(20, 22), 16).intValue());
				CommonSubAppConfigParams.setEncTrackType((byte) Integer.valueOf(data.substring(22, 24), 16).intValue());
				int encrytDataRandomLen =  Integer.valueOf(data.substring(24, 26), 16).intValue();
				TYLog.d(TAG, "EncrytDataRandomLen:" + encrytDataRandomLen);
				CommonSubAppConfigParams.setEncrytDataRandomLen((byte)encrytDataRandomLen);
			}
		}
	}
	
	/**
	 * CMD_BATCH_AND_FLOW_NUM_GET(BATCH_AND_FLOW_NUM_GET)
	 * @return
	 */
	public CommandResponseData getBatchAndFlowNum(){
		CommandResponseData cmdResponse = new CommandResponseData();
		CommandApdu adu = new CommandApdu(PrivateCmd.CommonSubCmdBatchAndFlowNum.getCls(),
				PrivateCmd.CommonSubCmdBatchAndFlowNum.getIns(), (byte) 0x00, (byte) 0xFF, 0x00);
		// The command is sent once just for its status. On 0x9000 it is sent again to get the
		// data, so a success costs two round trips.
		int rc = getCmdResponseStatusCode(cmdResponse(adu));
		cmdResponse.setStatusCode(rc);
		if(rc == 0x9000){
			byte[] response = cmdResponse(adu);
			byte[] data = getValidDataFromResponse(response);
			// getValidDataFromResponse does not strip, so the hex includes the status word at the
			// end.
			cmdResponse.setData(GPMethods.bytesToHexString(data));
		}
		
		return cmdResponse;
	}
	
	/**
	 * CMD_BATCH_AND_FLOW_NUM_SET(BATCH_AND_FLOW_NUM_SET)
	 * @return
	 */
	public CommandResponseData updateBatchAndFlowNo(String batchno,String flowno){
		CommandResponseData cmdResponse = new CommandResponseData();
		CommandApdu adu = new CommandApdu(PrivateCmd.CommonSubCmdBatchAndFlowNum.getCls(),
				PrivateCmd.CommonSubCmdBatchAndFlowNum.getIns(), (byte) 0x01, (byte) 0xFF, GPMethods.str2bytes(batchno+flowno));
		int rc = getCmdResponseStatusCode(cmdResponse(adu));
		cmdResponse.setStatusCode(rc);
		return cmdResponse;
	}
	
	/**
	 * CMD_CUSTOM_STR_SET(1.3　　写入用户自定义字符串)
	 *
	 * @return
	 */
	public boolean customCacheStorage(int type, byte[] buff){
		int p1 = 0;
		int p2 = 0;
		// Type maps to (P1, P2): 2 gives (0, 1), 3 gives (1, 0), 4 gives (1, 1), and any other
		// value gives (0, 0).
		if(type==2){
			p2 = 1;
		}else if(type == 3){
			p1 = 1;
			p2 = 0;
		}else if(type == 4){
			p1 = 1;
			p2 = 1;
		}
		CommandApdu adu = new CommandApdu(PrivateCmd.CommonSubCmdCustomCacheStorage.getCls(),
										  PrivateCmd.CommonSubCmdCustomCacheStorage.getIns(),
		(byte)p1, (byte)p2, buff);
		return isCmdExcuteSuccess(adu);
	}

	/**
	 * CMD_CUSTOM_STR_SET(1.3　　写入用户自定义字符串)
	 *
	 * @return
	 */
	public CommandResponseData writeCustomData(int stringIndex, String customData){
		CommandResponseData commandResponseData = new CommandResponseData();
		CommandApdu adu = new CommandApdu(PrivateCmd.CommonSubCmdCustomCacheStorage.getCls(),
				PrivateCmd.CommonSubCmdCustomCacheStorage.getIns(),
				(byte)stringIndex, (byte)0x01, customData.getBytes());
		int statusCode = getCmdResponseStatusCode(cmdResponse(adu));
		commandResponseData.setStatusCode(statusCode);
		return commandResponseData;
	}

	/**
	 * CMD_CUSTOM_STR_GET(1.4　　读取用户自定义字符串)
	 *
	 * @return
	 */
	public CommandResponseData readCustomData(int stringIndex){
		CommandResponseData commandResponseData = new CommandResponseData();

		CommandApdu adu = new CommandApdu(PrivateCmd.CommonSubCmdCustomCacheStorage.getCls(),
				PrivateCmd.CommonSubCmdCustomCacheStorage.getIns(),
				(byte)stringIndex, (byte)0x00, 0x00);
		// Like getBatchAndFlowNum, a successful status triggers a second identical send to fetch
		// the data.
		int statusCode = getCmdResponseStatusCode(cmdResponse(adu));
		commandResponseData.setStatusCode(statusCode);
		if (statusCode == 0x9000){
			byte[] response = cmdResponse(adu);
			byte[] data = getValidDataFromResponse(response);
			// The last two bytes (the status word) are dropped and the rest decoded as text; a
			// reply of two bytes or fewer leaves the data unset.
			if (data != null && data.length > 2){
				commandResponseData.setData(new String(data,0,(data.length - 2)));
			}
		}
		return commandResponseData;
	}

	public CommandResponseData updateMerchantAndTerminalNo(String merchantNo,String terminalNo){
		byte[] temp = null;
		StringBuilder sb = new StringBuilder();
		// Each non-null value is turned into the hex of its characters and then back into bytes.
		// With both null, an empty data field is sent.
		if (merchantNo != null){
			sb.append(GPMethods.str2HexStr(merchantNo));
		}
		if (terminalNo != null){
			sb.append(GPMethods.str2HexStr(terminalNo));
		}
		temp = GPMethods.str2bytes(sb.toString());
		CommandResponseData cmdResponse = new CommandResponseData();
		CommandApdu adu = new CommandApdu(
		PrivateCmd.CommonSubCmdDownloadMerAndTerNum.getCls(),
				PrivateCmd.CommonSubCmdDownloadMerAndTerNum.getIns(),
				(byte)0x00, (byte)0x00, temp);
		int rc = getCmdResponseStatusCode(cmdResponse(adu));
		cmdResponse.setStatusCode(rc);
		return cmdResponse;
	}
	
	/**
	 * CMD_TDK_UPDATE_WORKINGKEY
	 * 
	 * @param tdk
	 *            :(32个16进制密钥，单倍长密钥不足32个字节补0；如33-40为17-20，则有效数据只有33位到34位)
	 * @return
	 */
	public CommandResponseData updateTDK(String tdk) {
		boolean b = false;
		CommandResponseData cmdResponse = new CommandResponseData();
		// Accepted trimmed lengths are 22, 24, 38, 40, 54 or 56 hex characters; anything else
		// returns -22 and data false.
		if (tdk == null || tdk.trim().length() == 0) {
			TYLog.i(TAG, "tdk will not be updated.");
			cmdResponse.setStatusCode(INVALID_ARGUMENT);
		} else if (tdk.trim().length() == 24 || tdk.trim().length() == 40
		|| tdk.trim().length() == 56 || tdk.trim().length() == 22
		|| tdk.trim().length() == 38 || tdk.trim().length() == 54) {
			TYLog.i(TAG, "prepare to update TDK");
			// An odd byte count gets "FF" appended. For example, 38 characters is 19 bytes, so it
			// becomes 40 characters and 20 bytes.
			if ((tdk.trim().length() / 2) % 2 != 0) {
				tdk = tdk + "FF";
			}
			int x = tdk.trim().length() / 2;
			byte[] tdkArray = new byte[x + 5];
			byte[] cmdHead = { PrivateCmd.CommonSubCmdUpdateWorkingKey.getCls(),
					PrivateCmd.CommonSubCmdUpdateWorkingKey.getIns(), (byte) 0x02, (byte) 0x00,
					(byte) 0x00 };
			// The padded byte count picks P2: 12 gives 1, 20 gives 0, 28 gives 2. It also becomes
			// the length byte of the hand-built header.
			if (x == 11 || x == 12) {
				cmdHead[3] = 0x01;
			}
			if (x == 19 || x == 20) {
				cmdHead[3] = 0x00;
			}
			if (x == 27 || x == 28) {
				cmdHead[3] = 0x02;
			}
			cmdHead[4] = (byte) x;
			System.arraycopy(cmdHead, 0, tdkArray, 0, 5);
			System.arraycopy(GPMethods.str2bytes(tdk), 0, tdkArray, 5, x);
			// Sent through transceive directly with the five-byte header built above. P1 2 marks
			// this key; the PIK and MAK versions use 3 and 4.
			byte[] response = transceive(tdkArray);
			int rc = getCmdResponseStatusCode(response);
			cmdResponse.setStatusCode(rc);
			if (rc == 0x9000) {
				b = true;
			}
		} else {
			TYLog.i(TAG, "Failed updating tdk:length error.");
			cmdResponse.setStatusCode(INVALID_ARGUMENT);
		}
		cmdResponse.setData(b);
		return cmdResponse;
	}
	
	/**
	 * CMD_PIK_UPDATE_WORKINGKEY
	 * 
	 * @param pik
	 *            :(32个16进制密钥，单倍长密钥不足32个字节补0；如33-40为17-20，则有效数据只有33位到34位)
	 * @return
	 */
	public CommandResponseData updatePIK(String pik) {
		boolean b = false;
		CommandResponseData cmdResponse = new CommandResponseData();
		if (pik == null || pik.trim().length() == 0) {
			TYLog.i(TAG, "pik will not be updated.");
			cmdResponse.setStatusCode(INVALID_ARGUMENT);
		} else if (pik.trim().length() == 24 || pik.trim().length() == 40
		|| pik.trim().length() == 56 || pik.trim().length() == 22
		|| pik.trim().length() == 38 || pik.trim().length() == 54) {
			TYLog.i(TAG, "prepare to update PIK");
			// Same padding rule as updateTDK; for example, 22 characters is 11 bytes, padded to 24
			// characters and 12 bytes.
			if ((pik.trim().length() / 2) % 2 != 0) {
				pik = pik + "FF";
			}
			int x = pik.trim().length() / 2;
			byte[] pikArray = new byte[x + 5];
			// Same frame as updateTDK with P1 3.
			byte[] cmdHead = { PrivateCmd.CommonSubCmdUpdateWorkingKey.getCls(),
					PrivateCmd.CommonSubCmdUpdateWorkingKey.getIns(), (byte) 0x03, (byte) 0x00,
					(byte) 0x00 };
			if (x == 11 || x == 12) {
				cmdHead[3] = 0x01;
			}
			if (x == 19 || x == 20) {
				cmdHead[3] = 0x00;
			}
			if (x == 27 || x == 28) {
				cmdHead[3] = 0x02;
			}
			cmdHead[4] = (byte) x;
			System.arraycopy(cmdHead, 0, pikArray, 0, 5);
			System.arraycopy(GPMethods.str2bytes(pik), 0, pikArray, 5, x);
			byte[] response = transceive(pikArray);
			int rc = getCmdResponseStatusCode(response);
			cmdResponse.setStatusCode(rc);
			if (rc == 0x9000) {
				b = true;
			}
		} else {
			TYLog.i(TAG, "Failed updating pik:length error.");
			cmdResponse.setStatusCode(INVALID_ARGUMENT);
		}
		cmdResponse.setData(b);
		return cmdResponse;
	}

	/**
	 * CMD_MAK_UPDATE_WORKINGKEY
	 * 
	 * @param mak
	 *            :(32个16进制密钥，单倍长密钥不足32个字节补0；如33-40为17-20，则有效数据只有33位到34位)
	 * @return
	 */
	public CommandResponseData updateMAK(String mak) {
		boolean b = false;
		CommandResponseData cmdResponse = new CommandResponseData();
		// Unlike the TDK and PIK updates, an empty or wrong-length MAK leaves the status code
		// unset instead of -22; data is still false.
		if (mak == null || mak.trim().length() == 0) {
			TYLog.i(TAG, "mak will not be updated.");
		} else if (mak.trim().length() == 24 || mak.trim().length() == 40
		|| mak.trim().length() == 56 || mak.trim().length() == 22
		|| mak.trim().length() == 38 || mak.trim().length() == 54) {
			TYLog.i(TAG, "prepare to update MAK");
			if ((mak.trim().length() / 2) % 2 != 0) {
				mak = mak + "FF";
			}
			int x = mak.trim().length() / 2;
			byte[] makArray = new byte[x + 5];
			// Same frame as updateTDK with P1 4.
			byte[] cmdHead = { PrivateCmd.CommonSubCmdUpdateWorkingKey.getCls(),
					PrivateCmd.CommonSubCmdUpdateWorkingKey.getIns(), (byte) 0x04, (byte) 0x00,
					(byte) 0x00 };
			if (x == 11 || x == 12) {
				cmdHead[3] = 0x01;
			}
			if (x == 19 || x == 20) {
				cmdHead[3] = 0x00;
			}
			if (x == 27 || x == 28) {
				cmdHead[3] = 0x02;
			}
			cmdHead[4] = (byte) x;
			System.arraycopy(cmdHead, 0, makArray, 0, 5);
			System.arraycopy(GPMethods.str2bytes(mak), 0, makArray, 5, x);
			byte[] response = transceive(makArray);
			int rc = getCmdResponseStatusCode(response);
			cmdResponse.setStatusCode(rc);
			if (rc == 0x9000) {
				b = true;
			}
		} else {
			TYLog.i(TAG, "Failed updating mak:length error.");
		}
		cmdResponse.setData(b);
		return cmdResponse;
	}
	
	/**
	 * CMD_ENC_TRACK_IC_DATA
	 * 
	 * @param instruction
	 *            :随机数
	 * @param data2
	 *            :磁道数据或IC卡数据
	 */
	public CommandResponseData encrytedTrack2Data(String instruction,
	                                      String data2) {
		CommandResponseData respData = new CommandResponseData();
		byte[] response;

		// With no random given, the config must require none. Otherwise the call fails with -22
		// before sending.
		if(instruction == null){
			if(CommonSubAppConfigParams.getEncrytDataRandomLen()>0){
				TYLog.e(TAG,"device param random is not null");
				respData.setStatusCode(INVALID_ARGUMENT);
				return respData;
			}
			CommandApdu adu = new CommandApdu(
			PrivateCmd.CommonSubCmdEncrytedTrackAndIcData.getCls(),
					PrivateCmd.CommonSubCmdEncrytedTrackAndIcData.getIns(), (byte) 0x00, (byte) 0x00, GPMethods.str2bytes(data2));
			response = cmdResponse(adu);
			int statusCode = getCmdResponseStatusCode(response);
			respData.setStatusCode(statusCode);
			if(statusCode == 0x9000){
				// The hex of the reply body, without the status word, is returned only on 0x9000.
				respData.setData(GPMethods.bytesToHexString(response, response.length-2));
			}
		}else{
			if(CommonSubAppConfigParams.getEncrytDataRandomLen()<0){
				TYLog.e(TAG,"device param random is null");
				respData.setStatusCode(INVALID_ARGUMENT);
				return respData;
			}
			// The random must be exactly twice the configured byte length in hex characters, and
			// it is sent in front of the data.
			if(instruction.length() == CommonSubAppConfigParams.getEncrytDataRandomLen()*2){
				CommandApdu adu = new CommandApdu(
				PrivateCmd.CommonSubCmdEncrytedTrackAndIcData.getCls(),
						PrivateCmd.CommonSubCmdEncrytedTrackAndIcData.getIns(), (byte) 0x00, (byte) 0x00, GPMethods.str2bytes(instruction+data2));
				response = cmdResponse(adu);
				int statusCode = getCmdResponseStatusCode(response);
				respData.setStatusCode(statusCode);
				if(statusCode == 0x9000){
					respData.setData(GPMethods.bytesToHexString(response, response.length-2));
				}
			}else{
				TYLog.e(TAG," random length error");
				respData.setStatusCode(INVALID_ARGUMENT);
				return respData;
			}
			
		}
		
		return respData;
	}

	/**
	 * 打开PSAM通道
	 * P1 0=送PSAM主位, 1=送PSAM副1位, 2=送PSAM副2位, 3=送PSAM副3位
	 * 
	 */
	public CommandResponseData openPSAMCard(int P1) {
		int p1 = 0x00;
		// The slot number maps to a P2 bit: 1 gives 0x08, 2 gives 0x10, 3 gives 0x20, and anything
		// else gives 0x00. P1 0 opens and P1 1 closes on the shared pipe command.
		if (P1 == 3) {
			p1 = 0x20;
		} else if (P1 == 2) {
			p1 = 0x10;
		} else if (P1 == 1) {
			p1 = 0x08;
		}

		CommandApdu adu = new CommandApdu(
		PrivateCmd.CommonSubCmdOpenCloseCardPipe.getCls(),
				PrivateCmd.CommonSubCmdOpenCloseCardPipe.getIns(), (byte) 0x00, (byte) p1,0x00);
	
	return	openCloseCardPipeResult(cmdResponse(adu));
		
	}
	
	/**
	 * 关闭PSAM通道
	 * P1 0=主位, 1=副1位, 2=副2位, 3=副3位
	 */
	public CommandResponseData closePSAMCard(int P1) {
		int p1 = 0x00;
		// Same slot-to-bit mapping as openPSAMCard, with P1 1 to close.
		if (P1 == 3) {
			p1 = 0x20;
		} else if (P1 == 2) {
			p1 = 0x10;
		}else if (P1 == 1) {
			p1 = 0x08;
		}

		CommandApdu adu = new CommandApdu(
		PrivateCmd.CommonSubCmdOpenCloseCardPipe.getCls(),
				PrivateCmd.CommonSubCmdOpenCloseCardPipe.getIns(), (byte) 0x01, (byte) p1,0x00);
		
		return openCloseCardPipeResult(cmdResponse(adu));
	}
	
	/**
	 * cmd (CMD_OPEN_DEF_CHANNEL)
	 */
	public CommandResponseData openMsc() {
		CommandApdu adu = new CommandApdu(
		PrivateCmd.CommonSubCmdOpenCloseCardPipe.getCls(),
				PrivateCmd.CommonSubCmdOpenCloseCardPipe.getIns(), (byte) 0x00, (byte) 0x01, 0x00);
		
		return openCloseCardPipeResult(cmdResponse(adu));
	}
	
	/**
	 * cmd (CMD_CLOSE_DEF_CHANNEL)
	 */
	public CommandResponseData closeMsc() {
		CommandApdu adu = new CommandApdu(
		PrivateCmd.CommonSubCmdOpenCloseCardPipe.getCls(),
				PrivateCmd.CommonSubCmdOpenCloseCardPipe.getIns(), (byte) 0x01, (byte) 0x01, 0x00);
		
		return openCloseCardPipeResult(cmdResponse(adu));
	}
	
	/**
	 * cmd (CMD_OPEN_IC_CHANNEL)
	 */
	public CommandResponseData openIC() {
		CommandApdu adu = new CommandApdu(
		PrivateCmd.CommonSubCmdOpenCloseCardPipe.getCls(),
				PrivateCmd.CommonSubCmdOpenCloseCardPipe.getIns(), (byte) 0x00, (byte) 0x02, 0x00);
		
		return openCloseCardPipeResult(cmdResponse(adu));
	}
	
	/**
	 * cmd (CMD_CLOSE_IC_CHANNEL)
	 */
	public CommandResponseData closeIC() {
		CommandApdu adu = new CommandApdu(
		PrivateCmd.CommonSubCmdOpenCloseCardPipe.getCls(),
				PrivateCmd.CommonSubCmdOpenCloseCardPipe.getIns(), (byte) 0x01, (byte) 0x02, 0x00);
	
		return openCloseCardPipeResult(cmdResponse(adu));	
	
	}
	
	/**
	 * cmd (CMD_OPEN_RF_CHANNEL)
	 */
	public CommandResponseData openNFC() {
		CommandApdu adu = new CommandApdu(
		PrivateCmd.CommonSubCmdOpenCloseCardPipe.getCls(),
				PrivateCmd.CommonSubCmdOpenCloseCardPipe.getIns(), (byte) 0x00, (byte) 0x04, 0x00);
		
		return openCloseCardPipeResult(cmdResponse(adu));
	}
	
	/**
	 * cmd (CMD_CLOSE_RF_CHANNEL)
	 */
	public CommandResponseData closeNFC() {
		CommandApdu adu = new CommandApdu(
		PrivateCmd.CommonSubCmdOpenCloseCardPipe.getCls(),
				PrivateCmd.CommonSubCmdOpenCloseCardPipe.getIns(), (byte) 0x01, (byte) 0x04, 0x00);
		
		return openCloseCardPipeResult(cmdResponse(adu));
	}
	
	private CommandResponseData openCloseCardPipeResult(byte[] response) {
		CommandResponseData respData = new CommandResponseData();
		int rc = getCmdResponseStatusCode(response);
		respData.setStatusCode(rc);
		// The data is a Boolean that mirrors whether the status was 0x9000, so callers can use
		// either field.
		respData.setData(rc == 0x9000);
		return respData;
	}
	
	public String getDeviceSN() {
		CommandApdu adu = new CommandApdu(PrivateCmd.CmdGetDevInfo.getCls(),
				PrivateCmd.CmdGetDevInfo.getIns(), (byte) 0x01, (byte) 0x06, 0x00);
		byte[] response = cmdResponse(adu);
		if (getCmdResponseStatusCode(response) == 0X9000) {
			byte[] data = new byte[response.length - 2];
			System.arraycopy(response, 0, data, 0, response.length - 2);
			byte[] snData = (byte[]) TlvUtils
			.builderTlvMap(GPMethods.bytesToHexString(data)).get(0x86);
			// Failure or a missing tag yields an empty string.
			if (snData != null && snData.length > 0) {
				return new String(snData);
			}
		}
		return "";
	}

	/**
	 * EMV_GET_SHA1_HASH
	 * 
	 * @param src
	 *            :待运算数据
	 * @return
	 */
	public byte[] getSha1Hash(byte[] src) {
		CommandApdu adu = new CommandApdu(PrivateCmd.EmvGetSha1Hash.getCls(),
				PrivateCmd.EmvGetSha1Hash.getIns(), (byte) 0x00, (byte) 0x00, src);
		byte[] response = cmdResponse(adu);
		if (response == null) {
			TYLog.w(TAG, "getSha1Hash recv null");
			return null;
		} else {
			// The status word is not checked: any non-null reply loses its last two bytes. A reply
			// shorter than two bytes makes the array size negative and throws.
			byte[] result = new byte[response.length - 2];
			System.arraycopy(response, 0, result, 0, response.length - 2);
			return result;
		}
	}

	/**
	 * EMV_GET_RSA_DECRYPT
	 * 
	 * @param src
	 *            :加密数据
	 * @return
	 */
	public byte[] getRsaDecrypt(byte[] src) {
		CommandApdu adu = new CommandApdu(
		PrivateCmd.EmvGetRsaDecrypt.getCls(),
				PrivateCmd.EmvGetRsaDecrypt.getIns(), (byte) 0x00, (byte) 0x00, src);
		byte[] response = cmdResponse(adu);
		if (response == null) {
			TYLog.w(TAG, "getRsaDecrypt recv null");
			return null;
		} else {
			// Same stripping as getSha1Hash, with no status check.
			byte[] result = new byte[response.length - 2];
			System.arraycopy(response, 0, result, 0, response.length - 2);
			return result;
		}
	}
	
	/**
	 * EMV_IC_CARD_PASS_THROUGH
	 * 
	 * @param src
	 *            :伪透传数据
	 * @return
	 */
	public byte[] emvIcCardPassThrough(byte[] src) {
		CommandApdu adu = new CommandApdu(
		PrivateCmd.EMVIcCardPassThrough.getCls(),
				PrivateCmd.EMVIcCardPassThrough.getIns(), (byte) 0x00, (byte) 0x00, src);
		byte[] response = cmdResponse(adu);
		if (response == null) {
			TYLog.w(TAG, "emvIcCardPassThrough recv null");
			return null;
		} else {
			// Same stripping as getSha1Hash, with no status check.
			byte[] result = new byte[response.length - 2];
			System.arraycopy(response, 0, result, 0, response.length - 2);
			return result;
		}
	}

	/**
	 * EMV_NFC_PASS_THROUGH
	 * 
	 * @param src
	 *            :伪透传数据（Crs+4100）
	 * @return
	 */
	public byte[] emvNfcPassThrough(byte[] src) {
		TYLog.d(TAG, "准备发指令");
		CommandApdu adu = new CommandApdu(
		PrivateCmd.EMVNfcPassThrough.getCls(),
				PrivateCmd.EMVNfcPassThrough.getIns(), (byte) 0x00, (byte) 0x00, src);
		byte[] response = cmdResponse(adu);
		if (response == null) {
			TYLog.w(TAG, "emvNfcPassThrough recv null");
			return null;
		} else {
			TYLog.d(TAG, "指令回复完成");
			// Same stripping as getSha1Hash, with no status check.
			byte[] result = new byte[response.length - 2];
			System.arraycopy(response, 0, result, 0, response.length - 2);
			return result;
		}
	}

	public CommandResponseData transmitIC(byte[] payload) {
		// Same command as emvIcCardPassThrough, but the reply is parsed into a status and hex data
		// instead of stripped bytes.
		CommandApdu adu = new CommandApdu(PrivateCmd.EMVIcCardPassThrough.getCls(),
				PrivateCmd.EMVIcCardPassThrough.getIns(), (byte) 0x00, (byte) 0x00, payload);
		return getCommandResponseData(cmdResponse(adu));
	}

	public CommandResponseData transmitRF(byte[] payload) {
		// Same command as emvNfcPassThrough, returned as a status and hex data.
		CommandApdu adu = new CommandApdu(PrivateCmd.EMVNfcPassThrough.getCls(),
				PrivateCmd.EMVNfcPassThrough.getIns(), (byte) 0x00, (byte) 0x00, payload);
		return getCommandResponseData(cmdResponse(adu));
	}

	public CommandResponseData transmitPSAM(int slot,byte[] payload) {
		int p2 = 0;
		// Slot 3 gives P2 2, slot 2 gives P2 1, and any other slot gives P2 0.
		if (slot == 3) {
			p2 = 2;
		} else if (slot == 2) {
			p2 = 1;
		} else {
			p2 = 0;
		}
		CommandApdu adu = new CommandApdu(PrivateCmd.PSAMPassThrough.getCls(),
				PrivateCmd.PSAMPassThrough.getIns(), (byte) 0x00, (byte) p2, payload);
		return getCommandResponseData(cmdResponse(adu));
	}

	/**
	 * EMV_GET_RANDOM
	 * 
	 * @return
	 */
	public CommandResponseData getEmvRandom() {
		CommandResponseData commandResponseData = new CommandResponseData();
		CommandApdu adu = new CommandApdu(
		PrivateCmd.GetEmvRandom.getCls(),
				PrivateCmd.GetEmvRandom.getIns(), (byte) 0x00, (byte) 0x00, 0x00);
		byte[] response = cmdResponse(adu);
		int rc = getCmdResponseStatusCode(response);
		commandResponseData.setStatusCode(rc);
		if(rc == 0x9000){
			// On success the data is a byte array without the status word, not a hex string as in
			// most other results.
			commandResponseData.setData(cutCmdResponseStatusCode(response));
		}
		return commandResponseData;
	}
	
	/*
	 * --------------------------------------------------------------------------------
	 * --------------------------- PRIVATE METHOD ---------------------------
	 * -----
	 * -----------------------------------------------------------------------
	 */
	
	/**
	 * <br/>
	 * Description Get valid data from the cmd response
	 * <p/>
	 * byte[]
	 * 
	 * @param response
	 * @return null if there is no response,otherwise the raw response
	 */
	private byte[] getValidDataFromResponse(byte[] response) {
		// Returns the reply unchanged, status word included, and only maps a missing reply to
		// null. Any non-null reply is logged at warning level.
		TYLog.i(TAG, "call getValidDataFromResponse ");
		TYLog.i(TAG, "cmd response:" + GPMethods.bytesToHexString(response));
		if (response == null) {
			TYLog.e(TAG, "cmd response is null");
			return null;
		}
		TYLog.w(TAG, "cmd excute fail:" + GPMethods.bytesToHexString(response));
		return response;
	}
	
	/**
	 * Accepts a success status or status word 0x6A83.
	 */
	private boolean isResponseApduValid(ResponseApdu apdu) {
		return apdu.isSuccess() || apdu.getSwValue() == 0x6A83;
	}
	
	/**
	 * if the returned message is invalid ,we need to cut the head(4 bytes)
	 * 
	 * @param response
	 * @return
	 */
	private byte[] cutCmdHead(byte[] response) {
		// Replies of four bytes or fewer give null; otherwise everything after the first four
		// bytes is returned.
		if (response == null || response.length <= 4) {
			return null;
		}
		return Arrays.copyOfRange(response, 4, response.length);
	}
	
	/**
	 * The timeout is formatted as a four-digit hex string by Int2HexStr and converted to bytes.
	 * readCard sends the result as data, and nfcSearch reads its first two bytes.
	 */
	public byte[] timeout2HexByte( int timeout){
		String hex = GPMethods.Int2HexStr(timeout,4);
		byte[] tmp = GPMethods.str2bytes(hex);
		return tmp;
	}
	
	/**
	 * <br/>Description send subpackage data
	 * <p/>
	 * <br/>byte[]
	 *
	 * @param ins
	 * @param data
	 * @return
	 */
	private byte[] sendSubpackageData(byte cls, byte ins, byte flag, byte[] data) {
		byte[] btry = null;
		// Up to 1024 bytes go in one command with P1 0. Null data throws here.
		if (data.length <= MAX_DATA_LENGTH) {
			btry = getValidDataFromResponse(cmdResponse(new CommandApdu(cls,
					ins, (byte) 0x00, flag, data)));
		}else if(data.length > MAX_DATA_LENGTH){
			// Larger data is sent as the full 1024-byte chunks, first with P1 1 and the rest with
			// P1 2, then the remainder with P1 3. For 2500 bytes: [0,1024) P1 1, [1024,2048) P1 2,
			// [2048,2500) P1 3.
			int num = numOfPackage(data);
			for (int i = 0; i < num; i++){
				byte[] sub = Arrays.copyOfRange(data,i*MAX_DATA_LENGTH,i*MAX_DATA_LENGTH+MAX_DATA_LENGTH);
				if(i == 0){
					btry = getValidDataFromResponse(cmdResponse(new CommandApdu(cls,
							ins, (byte) 0x01, flag, sub)));
				}else if (btry != null){
					btry = getValidDataFromResponse(cmdResponse(new CommandApdu(cls,
							ins, (byte) 0x02, flag, sub)));
				}else {
					break;
				}
			}
			if(btry != null){
				// When the length is an exact multiple of 1024, this final P1 3 command carries an
				// empty data field. For example, 2048 bytes ends with a zero-length chunk.
				byte[] sub = Arrays.copyOfRange(data,num*MAX_DATA_LENGTH,data.length);
				btry = getValidDataFromResponse(cmdResponse(new CommandApdu(cls,
						ins, (byte) 0x03, flag, sub)));
			}
		}
		return btry;
	}

	/**
	 * <br/>Description get the number of complete subpackage
	 * <p/>
	 * <br/>int
	 *
	 * @param data
	 * @return
	 */
	private int numOfPackage(byte[] data) {
		// Integer division, so the count covers only full chunks; the remainder is sent
		// separately.
		return data.length/MAX_DATA_LENGTH;
	}
	
	/**
	 * <br/>Description
	 * <p/>
	 * <br/>boolean
	 *
	 * @param commandApdu
	 * @return
	 */
	private boolean isCmdExcuteSuccess(CommandApdu commandApdu) {
		byte[] response = cmdResponse(commandApdu);
		response = getValidDataFromResponse(response);
		// Arrays.equals returns false for a null reply, so a missing reply reads as failure.
		return Arrays.equals(response, RESPONSE_SUCCESS);
	}
	
	/**
	 * <br/>Description cmdexcute standard
	 * <p/>
	 * <br/>byte[]
	 *
	 * @param commandApdu
	 * @return
	 */
	private byte[] cmdResponse(CommandApdu commandApdu) {
		// Only the header is logged: the data may be plaintext that the pin pad is to encrypt.
		TYLog.i(TAG, "cmd send:" + GPMethods.bytesToHexString(apdu2Bytes(commandApdu), 4));
		// The APDU is serialized again for sending; the logged copy above is only for the header.
		return transceive(apdu2Bytes(commandApdu));
	}
	
	private byte[] apdu2Bytes(CommandApdu commandApdu) {
		return commandApdu.toByteArray();
	}
	
	/**
	 * <br/>Description create different command apdu by dataFiled
	 * <p/>
	 * <br/>CommandApdu
	 *
	 * @param type
	 * @param ins
	 * @param p1
	 * @param p2
	 * @param data
	 * @return
	 */
	private CommandApdu createDiffCommandApduByDataField(byte type, byte ins,
			byte p1, byte p2, byte[] data){
		// A null data field becomes the expected-length-0 form instead of a command with empty
		// data.
		if(data == null){
			return new CommandApdu(type, ins, p1, p2 , 0x00);
		}else{
			return new CommandApdu(type, ins, p1, p2, data);
		}
	}
	
	/**
	 * 得到指令的状态码
	 * 
	 * @param rsp
	 * @return
	 */
	private int getCmdResponseStatusCode(byte[] rsp) {
		// -32 marks a missing or one-byte reply. Otherwise the last two bytes are combined by
		// bytes2Int, and callers compare the result with 0x9000.
		int rsCode = -32;
		if (rsp != null && rsp.length>= 2) {
			byte[] temp = {rsp[rsp.length-2],rsp[rsp.length-1]};
			rsCode = GPMethods.bytes2Int(temp);
		}
		return rsCode;
	}
	
	/**
	 * 去掉返回数据中的状态码
	 * @param rsp
	 * @return
	 */
	private byte[] cutCmdResponseStatusCode(byte[] rsp){
		// A non-null reply is assumed to have at least two bytes; a shorter one makes the array
		// size negative and throws.
		if (rsp != null) {
			byte[] data_back = new byte[rsp.length-2];
			System.arraycopy(rsp, 0, data_back, 0,data_back.length);
			return data_back;
		}
		return null;
	}
	
	private CommandResponseData getCommandResponseData(byte[] bytes) {
		ResponseApdu responeApdu = new ResponseApdu(bytes);
		CommandResponseData data = new CommandResponseData();
		try {
			// A null or empty reply leaves the status code at its default. The data is set, as a
			// hex string, only when the status is success.
			if (bytes != null && bytes.length > 0) {
				data.setStatusCode(responeApdu.getSwValue());
				if (responeApdu.isSuccess()) {
					if (bytes != null && bytes.length > 0) {
						data.setData(GPMethods
								.bytesToHexString(responeApdu.getData()));
					}
				}
			}
		} catch (Exception e) {
			// Parsing exceptions are printed and swallowed, so the caller gets whatever fields
			// were set before the failure.
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 将子应用配置响应整理为固定格式：
	 * 子应用ID + "00" + 刷卡随机数长度 + 降级标志长度 + 输密超时长度
	 * + 输密随机数长度 + MAC随机数长度 + 批次流水号tag + 磁道加密类型 + 加密数据随机数长度
	 */
	private String splitSubAppInfo(String data){
		if(data==null){
			return null;
		}
		// The hex text includes the status word, so four characters are taken off before the
		// length test for the optional tag below.
		int len = data.length()-4;
		// Fields are read by hex character offsets: reply bytes 4–7 become the id, byte 9 is the
		// value to count, and bytes 11–26 are the 16-byte span it is counted in. A reply under 32
		// bytes makes substring throw.
		String subAppId =data.substring(8,16);
		String ramdonNumber = data.substring(18,20);
		String ramdonStr = data.substring(22,54);
		int i =0;
		int j=0;
		// Counts how many of the 16 bytes equal byte 9. For example, if 4 of them do, the count is
		// 4 and becomes "04"; the maximum, 16, becomes "10".
		while (i<16){
			if (ramdonNumber.equals(ramdonStr.substring(i*2,i*2+2))){
				j++;
			}
			i++;
		}
		String ramdomLenstr = Integer.toHexString(j);
		if (j<16){
			ramdomLenstr = "0"+Integer.toHexString(j);
		}
		TYLog.d(TAG,"length of random in SubAppConfigParams:" + ramdomLenstr);
		// Single bytes at reply offsets 27, 29 and 31 supply the downgrade length, PIN timeout and
		// track type.
		String mainAndSub = data.substring(54,56);
		String pinTimeout = data.substring(58,60);
		String encTrackType = data.substring(62,64);
		String kekTag = "07";
		// Byte 110 supplies the batch/flow tag only when the reply holds at least 113 bytes;
		// otherwise the tag defaults to "07".
		if (222<=len){
			kekTag = data.substring(220,222);
		}
		// Each field is two hex characters after the eight-character id, and the same count fills
		// all four random-length slots. getCommonSubAppConfigParam relies on this fixed layout.
		return subAppId + "00" + ramdomLenstr + mainAndSub + pinTimeout + ramdomLenstr
				+ ramdomLenstr + kekTag + encTrackType + ramdomLenstr;
	}

	/**
	 * <br/>Description 产生CSR请求文件（暂未实现）
	 * <p/>
	 * <br/>byte[]
	 *
	 * @return 始终为null
	 */
	public byte[] generateCSR(){
		return null;
	}
}
