/*
 * Names the device's private commands and notifications as enum constants that each carry a class
 * byte and an instruction byte, and sorts incoming packets by their leading bytes. Callers read
 * the two bytes through getCls and getIns to build command headers. matchEvent copies the first
 * four and first two bytes of a received packet and compares them with the headers of notification
 * constants in the 0xfc class, returning a small integer event code. Pairs are not unique:
 * CmdGetDevInfo and GetKSN both carry 0xfe 0x01, and several CommonSubCmd entries share 0xf0 0x00,
 * so a pair cannot always be mapped back to one constant.
 */
package com.cylalix.smartpos.tysmartposapi.ccid.port;

import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;

import java.util.Arrays;

/**
 * Ten of the eleven constants with class byte 0xfc are recognised by matchEvent; SearchCardRes
 * (0xfc 0x00) is not, and no constant of another class is examined there. Other pairs also repeat,
 * for example CmdGetSN and CommonSubCmdOpenCloseCardPipe both use 0xfb 0x5d, so code that looks a
 * constant up by its bytes finds more than one.
 */
public enum PrivateCmd {

	/**
	 * 获取设备信息
	 */
	CmdGetDevInfo((byte) 0xfe, (byte) 0x01),

	/**
	 * CmdOpenXfrChannel:打开传输通道。
	 */
	CmdOpenXfrChannel((byte) 0xf0, (byte) 0xb1),

	/**
	 * CmdCloseXfrChannel:关闭传输通道。
	 */
	CmdCloseXfrChannel((byte) 0xf0, (byte) 0xb2),

	/**
	 * CmdSearchCard:启动设置，搜寻卡片
	 */
	CmdSearchCard((byte) 0xfb, (byte) 0x00),

	/**
	 * CmdStopSearchCard:停止查找卡片
	 */
	CmdStopSearchCard((byte) 0xfb, (byte) 0x01),

	/**
	 * 打开刷卡器。
	 */
	CmdMscOpen((byte) 0xfb, (byte) 0x13),

	/**
	 * 关闭刷卡器。
	 */
	CmdMscClose((byte) 0xfb, (byte) 0x14),

	/**
	 * 获得刷卡数据中各磁道错误指示。
	 */
	CmdMscGetTrackError((byte) 0xfb, (byte) 0x15),

	/**
	 * 获得指定磁道数据的长度。
	 */
	CmdMscGetTrackDataLenth((byte) 0xfb, (byte) 0x16),

	/**
	 * 获取磁道数据。
	 */
	CmdMscGetTrackData((byte) 0xfb, (byte) 0x17),

	/**
	 * 卡片是否存在
	 */
	CmdIsCardExists((byte) 0xfb, (byte) 0x22),
	/**
	 * 初始化IC读卡器
	 */
	CmdInitIcReader((byte) 0xfb, (byte) 0x24),
	/**
	 * 查询最大数量
	 */
	CmdQueryMaxNumber((byte) 0xfb, (byte) 0x25),
	/**
	 * 打开读卡器
	 */
	CmdIcOpen((byte) 0xfb, (byte) 0x26),
	/**
	 * 关闭读卡器
	 */
	CmdIcClose((byte) 0xfb, (byte) 0x27),
	/**
	 * 对卡片上电
	 */
	CmdIcPowerOn((byte) 0xfb, (byte) 0x28),
	/**
	 * 对卡片下电
	 */
	CmdIcPowerOff((byte) 0xfb, (byte) 0x29),
	/**
	 * 读卡器设置
	 */
	CmdIcSet((byte) 0xfb, (byte) 0x2a),
	/**
	 * 传输指令
	 */
	CmdIcTransmit((byte) 0xfb, (byte) 0x2b),
	/**
	 * 交换APDU指令
	 */
	CmdExchangeAPDUCmd((byte) 0xfb, (byte) 0x34),
    /**
     * nfc halt命令
     */
	CmdNfcHalt((byte) 0xfb, (byte) 0x35),
    /**
     * nfc active命令
     */
	CmdNfcActive((byte) 0xfb, (byte) 0x36),
    /**
     * nfc打开命令
     */
	CmdNfcOpen((byte) 0xfb, (byte) 0x37),
	/**
	 * nfc关闭命令
	 */
	CmdNfcClose((byte) 0xfb, (byte) 0x38),
	/**
	 * nfc循环寻卡命令
	 */
	CmdNfcSearch((byte) 0xfb, (byte) 0x39),
	/**
	 * nfc停止循环寻卡命令
	 */
	CmdNfcStopSearch((byte) 0xfb, (byte) 0x3a),
	/**
	 * These three continue the 0xfb run at 0x3b to 0x3d, straight after the NFC stop-search code
	 * 0x3a.
	 */
	CmdNfcAttach((byte) 0xfb, (byte) 0x3b),
	CmdNfcDeAttach((byte) 0xfb, (byte) 0x3c),
	CmdNfcSendCmd((byte) 0xfb, (byte) 0x3d),
	/**
	 * 初始化PINPAD
	 */
	CmdInitPinPad((byte) 0xfb, (byte) 0x40),
	/**
	 * 计算mac值
	 */
	CmdCalcMac((byte) 0xfb, (byte) 0x48),
	/**
	 * 与机器交互，获取随机数
	 */
	CmdPinPadGetRandom((byte) 0xfb, (byte) 0x4d),
	/**
	 * 显示文本
	 */
	CmdppDispText((byte) 0xfb, (byte) 0x53),
	/**
	 * 设置支持的PIN长度
	 */
	CmdSetSupportPinLen((byte) 0xfb, (byte) 0x55),
	/**
	 * 打开PINPAD 并启动 输入密码的 过程
	 */
	CmdPinPadOpen((byte) 0xfb, (byte) 0x56),
	/**
	 * 关闭pinpad
	 */
	CmdPinPadClose((byte) 0xfb, (byte) 0x57),
	/**
	 * 选择密钥
	 */
	CmdPinPadSelectKey((byte) 0xfb, (byte) 0x58),
	/**
	 * pinpad加密数据
	 */
	CmdPinPadEncryptData((byte) 0xfb, (byte) 0x59),
	/**
	 * pinpad更新用户密钥
	 */
	CmdPinPadUpdateUserKey((byte) 0xfb, (byte) 0x5a),
	/**
	 * pinpad更新主密钥
	 */
	CmdPinPadUpdateMasterKey((byte) 0xfb, (byte) 0x5b),
	/**
	 * pinpad计算pinblock
	 */
	CmdPinPadCalcPinBlock((byte) 0xfb, (byte) 0x5c),
	/**
	 * 获取设备的序列号
	 */
	CmdGetSN((byte) 0xfb, (byte) 0x5d),
	/**
	 * 选择密钥组
	 */
	CmdPinPadSelectKeyGroup((byte) 0xf0, (byte) 0x58),
	/**
	 * EMV_终端参数管理
	 */
	CmdEmvTerParamManage((byte) 0xfb, (byte) 0x60),
	/**
	 * EMV_AID参数管理
	 */
	CmdEmvAidParamManage((byte) 0xfb, (byte) 0x61),
	/**
	 * EMV_公钥参数管理
	 */
	CmdEmvCapkParamManage((byte) 0xfb, (byte) 0x62),
	/**
	 * CAPK_黑名单_管理
	 */
	CmdEmvCapkBlackManage((byte) 0xfb, (byte) 0x63),
	/**
	 * PAN_黑名单_管理
	 */
	CmdEmvPanBlackManage((byte) 0xfb, (byte) 0x64),
	/**
	 * EMV_获取随机数
	 */
	CmdEmvGetRandom((byte) 0xfb, (byte) 0x65),
	/**
	 * EMV_证书SHA1Hash值计算
	 */
	CmdEmvGetSha1Hash((byte) 0xfb, (byte) 0x66),
	/**
	 * EMV_证书SM3Hash值计算
	 */
	CmdEmvGetSm3Hash((byte) 0xfb, (byte) 0x67),
	/**
	 * EMV_RSA解密
	 */
	CmdEmvGetRsaDecrypt((byte) 0xfb, (byte) 0x68),
	/**
	 * EMV_SM2验签
	 */
	CmdEmvGetSm2VerifySign((byte) 0xfb, (byte) 0x69),
	/**
	 * 获取硬件安全模块是否遭遇物理攻击
	 */
	CmdHSMIsTampered((byte) 0xfb, (byte) 0x90),
	/**
	 * 生成随机数
	 */
	CmdHSMGenerateRandom((byte) 0xfb, (byte) 0x91),
	/**
	 * 产生密钥对
	 */
	CmdHSMGenerateKeyPair((byte) 0xfb, (byte) 0x92),
	/**
	 * 注入公钥证书
	 */
	CmdHSMInjectPublicKeyCertificate((byte) 0xfb, (byte) 0x93),
	/**
	 * 注入根证书
	 */
	CmdHSMInjectRootCertificate((byte) 0xfb, (byte) 0x94),
	/**
	 * 获取证书
	 */
	CmdHSMGetCertificate((byte) 0xfb, (byte) 0x95),
	/**
	 * 删除证书
	 */
	CmdHSMDeleteCertificate((byte) 0xfb, (byte) 0x96),
	/**
	 * 查询所有证书
	 */
	CmdHSMQueryCertificates((byte) 0xfb, (byte) 0x97),
	/**
	 * 删除密钥对
	 */
	CmdHSMDeleteKeyPair((byte) 0xfb, (byte) 0x98),
	/**
	 * 生成CSR
	 */
	CmdHSMGenerateCSR((byte) 0xfb, (byte) 0x99),
	/**
	 * 加密
	 */
	CmdHSMEncrypt((byte) 0xfb, (byte) 0x9a),
	/**
	 * 解密
	 */
	CmdHSMDecrypt((byte) 0xfb, (byte) 0x9b),
	/**
	 * getFreeSpace
	 */
	CmdHSMGetFreeSpace((byte) 0xfb, (byte) 0x9c),
	/**
	 * 算法描述
	 */
	CmdHSMGetAlgorithms((byte) 0xfb, (byte) 0x9d),
	/**
	 * 将屏幕控制权切换到K21
	 */
	CmdSwitchScreenControlToK21((byte) 0xf0, (byte) 0xaa),
	/**
	 * 释放K21屏幕控制权
	 */
	CmdReleaseK21ScreenControl((byte) 0xf0, (byte) 0xad),
	/**
	 * 获取签名编号
	 */
	CmdGetSignNum((byte) 0xf0, (byte) 0xab),
	
	/**
	 * IC卡 验证密钥
	 */
	CmdVerifyKey((byte) 0xfb, (byte) 0xa0),
	
	/**
     * IC卡 读数据块
     */
    CmdReadBlock((byte) 0xfb, (byte) 0xa1),
    
    /**
     * IC卡 写数据块
     */
    CmdWriteBlock((byte) 0xfb, (byte) 0xa2),
    
    /**
     * IC卡 钱包初始化
     */
    CmdWriteValue((byte) 0xfb, (byte) 0xa3),
    
    /**
     * IC卡 读钱包中的余额
     */
    CmdReadValue((byte) 0xfb, (byte) 0xa4),
    
    /**
     * IC卡 钱包充值
     */
    CmdIncreaseValue((byte) 0xfb, (byte) 0xa5),
    
    /**
     * IC卡 钱包扣款
     */
    CmdDecreaseValue((byte) 0xfb, (byte) 0xa6),
    /**
     * Ultralight卡 读块
     */
    CmdUltralightRead((byte) 0xfb, (byte) 0xa7),
    
    /**
     * Ultralight卡 写块
     */
    CmdUltralightWrite((byte) 0xfb, (byte) 0xa8),
	/**
	 * 寻卡结果通知
	 */
	SearchCardRes((byte) 0xfc, (byte) 0x00),
	/**
	 * nfc回调命令
	 */
	NFCSearchResult((byte) 0xfc, (byte) 0x04),
	/**
	 * 磁条卡回调命令
	 */
	MagSearchResult((byte) 0xfc, (byte) 0x02),
	/**
	 * ic卡回调命令
	 */
	IcSearchResult((byte) 0xfc, (byte) 0x03),
	/**
	 * 篡改触发回调命令
	 */
	TamperTrigger((byte) 0xfc, (byte) 0xa0),
	/**
	 * 固件自检回调命令
	 */
	FirmwareSelfCheck((byte) 0xfc, (byte) 0xb0),
	/**
	 * 固件更新回调命令
	 */
	FirmwareUpdate((byte) 0xfc, (byte) 0xc0),
	/**
	 * ClearAll成功回调
	 */
	ClearAll((byte) 0xfc, (byte) 0xff),
	/**
	 * 把加密的磁道数据传送到上位机
	 */
	SendEncrytedTrackData((byte) 0xfc, (byte) 0x05),
	/**
	 * 主动上报启动成功消息
	 */
	SecurityChipStartedNotification((byte) 0xfc, (byte) 0xa1),
	/**
	 * 回传debuginfo
	 */
	DebugInfoBackup((byte) 0xfc, (byte) 0xa2),
	/**
	 * 读写序列号
	 */
	ReadWriteSn((byte) 0xfb, (byte) 0xC0),
	/**
	 * 设置随机数到设备
	 */
	SetRandomNum((byte) 0xfb, (byte) 0xC1),
	/**
	 * 加密的磁道数据
	 */
	EncrytedTrackData((byte) 0xfb, (byte) 0xC2),




	 //cos自定义指令
	/**
	 * 公共子应用自定义指令--刷卡解密磁道数据
	 */
	CommonSubCmdMscData((byte)0xf0, (byte)0x00),
	/**
	 * 获取pin block
	 */
	CommonSubCmdGetPinBlock((byte)0xf0, (byte)0x00),
	/**
	 * 计算mac值
	 */
	CommonSubCmdClcMac((byte)0xf0, (byte)0x00),
	/**
	 * 更新密钥
	 */
	CommonSubCmdUpdateMasterKey((byte)0xf0, (byte)0x00),
	/**
	 * 更新批次号和流水号
	 */
	CommonSubCmdBatchAndFlowNum((byte)0xf0, (byte)0xa4),
	/**
	 * 自定义cache空间存储相关数据
	 */
	CommonSubCmdCustomCacheStorage((byte)0xf0, (byte)0xec),
	/**
	 * 下载商户号和终端号
	 */
	CommonSubCmdDownloadMerAndTerNum((byte)0xf0, (byte)0xf8),
	/**
	 * 更新传输密钥
	 */
	CommonSubCmdUpdateTransferKey((byte)0xf0, (byte)0xed),
	/**
	 * 更新工作密钥
	 */
	CommonSubCmdUpdateWorkingKey((byte)0xf0, (byte)0xa5),
	/**
	 * 执行数据加解密
	 */
	CommonSubCmdDataEncryptionDecryption((byte)0xf0, (byte)0xab),
	/**
	 * 获取指令配置参数
	 */
	CommonSubCmdGetCmdConfigParam((byte)0xf0, (byte)0x8a),

	/**
	 * 公共子应用自定义指令--刷卡主动返回的磁道和双界面IC卡数据
	 */
	CommonSubCmdEncrytedTrackAndIcData((byte)0xfb, (byte)0xc2),
	
	/**
	 * 公共子应用自定义指令--关闭打开安全传输通道
	 */
	CommonSubCmdOpenCloseCardPipe((byte)0xfb, (byte)0x5d),

	/**
	 * 公共子应用自定义指令--个人数据加密
	 */
	CommonSubCmdEncryptData((byte)0xf0, (byte)0xbb),

	/**
	 * 公共子应用自定义指令--DATA CBC加密
	 */
	CommonSubCmdEncryptDataCbc((byte)0xf0, (byte)0xbc),

	/**
	 * 公共子应用自定义指令--Update TransKey
	 */
	CommonSubCmdUpdateTransKey((byte)0xf0, (byte)0xed),

	/**
	 * 公共子应用自定义指令--dukpt update
	 */
	CommonSubCmdDukptUpdate((byte)0xf0, (byte)0x5e),






	
	/**
	 * 选择子应用
	 */
	ChoiceSubApplication((byte)0xf0, (byte)0x00),
	/**
	 * These share class 0xf0 with the pass-through codes 0xe6 to 0xe8 below. They are distinct
	 * pairs from CmdEmvGetSha1Hash (0xfb 0x66) and CmdEmvGetRsaDecrypt (0xfb 0x68).
	 */
	EmvGetSha1Hash((byte)0xf0, (byte)0xe2),
	EmvGetRsaDecrypt((byte)0xf0, (byte)0xe4),
	/**
	 * 直接和接触式ic卡交互
	 */
	EMVIcCardPassThrough((byte)0xf0, (byte)0xe6),
	/**
	 * 直接和非接触式NFC卡交互
	 */
	EMVNfcPassThrough((byte)0xf0, (byte)0xe7),
	/**
	 * 直接和SAM卡进行交互
	 */
	PSAMPassThrough((byte)0xf0, (byte)0xe8),
	/**
	 * Uses 0xf0 0xe1, which is a different pair from CmdEmvGetRandom at 0xfb 0x65.
	 */
	GetEmvRandom((byte)0xf0, (byte)0xe1),
	/**
	 * 获取KSN
	 */
	GetKSN((byte)0xfe,(byte)0x01),
	
	/**
	 * 加密的KSN
	 */
	GetEncryptedKSN((byte)0xfb,(byte)0x5e),

	/**
	 * 获取商户和终端号
	 */
	GetMerAndTerNum((byte)0xf0, (byte)0xb0),
	/**
	 * 复位卡片
	 */
	CmdCardReset((byte)0xf0, (byte)0xc2),
	/**
	 * 获取随机数到上位机
	 */
	CmdGetRandom((byte)0xFE, (byte)0x84),
	
	/**
	 * 获取篡改状态
	 */
	TamperStatus((byte)0xf0, (byte)0x07);
	//cos自定义指令

	private final byte cls;
	/**
	 * Both bytes are final and set once per constant, so a command's header cannot change at run
	 * time.
	 */
	private final byte ins;

	/**
	 * Takes the class byte first and the instruction byte second, the same order every constant
	 * above passes them.
	 */
	PrivateCmd(byte cls, byte ins) {
		this.cls = cls;
		this.ins = ins;
	}

	/**
	 * The first header byte; matchEvent compares it with byte 0 of a received packet.
	 */
	public byte getCls() {
		return cls;
	}

	/**
	 * The second header byte; matchEvent compares it with byte 1 of a received packet.
	 */
	public byte getIns() {
		return ins;
	}

	/**
	 * 匹配到事件数据，返回事件类型编号，未匹配返回0
	 */
    public static int  matchEvent(byte[] datapack){
    	// The packet must hold at least three bytes, because reading datapack[2] below throws
    	// ArrayIndexOutOfBoundsException for anything shorter. A null packet fails with
    	// NullPointerException at the copies at the latest.
    	TYLog.i("PrivateCmd","matchEvent input data:"+GPMethods.bytesToHexString(datapack));
    	// copyOfRange pads with zeros past the end, so a three-byte packet fc a1 00 yields the
    	// header fc a1 00 00 and still matches the start-up notification.
    	byte[] clsips1ps2 = getClsInsP1P2FromData(datapack);//前四个
    	byte[] clsip = getClsInsFromData(datapack);//前2个
    	byte ins = datapack[2];
    	
    	// This four-byte mag-stripe header needs P1 and P2 of zero. The two-byte magSearchResult
    	// test further down returns the same code 2 for any P1 and P2.
    	byte[] magSearchResultP1P2 = new byte[] { 
    			MagSearchResult.getCls(), 
    			MagSearchResult.getIns(), 
    			0x00,
    			0x00 };

    	byte[] magSearchResult = new byte[] { MagSearchResult.getCls(),
    			MagSearchResult.getIns() };
    	
    	byte[] icSearchResult = new byte[] { IcSearchResult.getCls(),
    			IcSearchResult.getIns() };
    	
    	byte[] nfcSearchResult = new byte[] { NFCSearchResult.getCls(),
    			NFCSearchResult.getIns() };
    	
    	byte[] tamperTrigger = new byte[] { TamperTrigger.getCls(),
    			TamperTrigger.getIns() };
    	
    	byte[] firmwareSelfCheck = new byte[] { FirmwareSelfCheck.getCls(),
    			FirmwareSelfCheck.getIns() };
    	
    	byte[] fireareUpdate = new byte[] { FirmwareUpdate.getCls(),
    			FirmwareUpdate.getIns() };
    	
    	byte[] clearAll = new byte[] { ClearAll.getCls(),
    			ClearAll.getIns() };


		byte[] sendEncrytedTrackData = new byte[] { SendEncrytedTrackData.getCls(),
				SendEncrytedTrackData.getIns() };
    	
    	// This header and debugInfoBackup are matched only with P1 and P2 of zero, and neither has
    	// a two-byte fallback. So fc a1 01 00 returns 0, not 11.
    	byte[] securityChipStartedNotification = new byte[] { 
    			SecurityChipStartedNotification.getCls(), 
    			SecurityChipStartedNotification.getIns(),
				0x00,
				0x00 };

    	byte[] debugInfoBackup = new byte[] {
    			DebugInfoBackup.getCls(),
    			DebugInfoBackup.getIns(),
				0x00,
				0x00 };
    	
		// No header satisfies two branches with different results, so the order of the tests never
		// changes the outcome. Example: fc 05 12 34 matches sendEncrytedTrackData and returns 2,
		// the same code as a mag-stripe result, while fc 02 00 00 returns 2 through the four-byte
		// test.
		if (Arrays.equals(clsips1ps2, magSearchResultP1P2) || Arrays.equals(clsip, sendEncrytedTrackData)) {
			return 2; // 磁条卡结果
		} 
		
		else if(Arrays.equals(clsips1ps2, securityChipStartedNotification)){
			// Example: fc a1 00 00 followed by any payload returns 11.
			return 11; // 安全芯片启动通知
		}

		else if(Arrays.equals(clsips1ps2, debugInfoBackup)){
			return 21; // debuginfo回传
		}
		
		else if (Arrays.equals(clsip, magSearchResult)) {
			return 2; // 磁条卡结果
		} 
		
		else if (Arrays.equals(clsip, nfcSearchResult)) {
			// Any packet starting fc 04 returns 5, whatever its P1, P2 and payload.
			return 5; // nfc结果
		} 
		
		else if (Arrays.equals(clsip, icSearchResult)) {
			return 3; // ic卡结果
		} 
		
		else if(Arrays.equals(clsip, tamperTrigger)){
			// The tamper trigger and the firmware and ClearAll events below are matched on class
			// and instruction only, so P1 and P2 may hold anything.
			return 1; // 篡改触发
		}
		
    	else if(Arrays.equals(clsip, firmwareSelfCheck)){
			return 6; // 固件自检
		}
		
    	else if(Arrays.equals(clsip, fireareUpdate)){
			return 7; // 固件更新
		}
		
    	else if(Arrays.equals(clsip, clearAll)){
			return 8; // ClearAll
		}
    	
		else {
			// Everything else returns 0. That includes SearchCardRes (fc 00), fc a1 or fc a2 with
			// non-zero P1 or P2, and every header whose class byte is not 0xfc.
			return 0; // 未知事件
		}
	}

    /**
     * 取CLSINSP1P2
     */
	private static byte[] getClsInsP1P2FromData(byte[] data) {
		// Returns a new array of length 4; positions beyond the end of a shorter input are zero.
		byte[] buf = Arrays.copyOfRange(data, 0, 4);
		return buf;
	}
	
	
	/**
	 * 取CLSINS
	 */
	private static byte[] getClsInsFromData(byte[] data) {
		// Returns a new array of length 2, zero-padded the same way when the input is shorter.
		byte[] buf = Arrays.copyOfRange(data, 0, 2);
		return buf;
	}
	
}
