/*
 * Wraps an EMV kernel object and a terminal API to run card transactions, read kernel TLV data,
 * and maintain terminal parameter stores. These stores are the terminal config and the combined,
 * contact and contactless AID lists plus the CAPK list, kept as hex text in files under
 * /data/system. Construction creates the kernel, turns its logging on and starts a background
 * thread that seeds missing config, AID and CAPK files from asset properties files. Calls made
 * right after getInstance may therefore run before seeding finishes. The AID and CAPK setters
 * either append one entry or rewrite a whole file with one entry replaced, while the getters
 * return the stored list reversed.
 */
package com.cylalix.smartpos.tysmartposapi.inner.helper;

import android.content.Context;

import com.cylalix.smartpos.emv.trade.DefaultListener;
import com.cylalix.smartpos.emv.trade.EmvProcessImpl;
import com.cylalix.smartpos.tysmartposapi.inner.api.DeviceApi;
import com.cylalix.smartpos.tysmartposapi.inner.api.TerminalApi;
import com.cylalix.smartpos.tysmartposapi.inner.model.AidParam;
import com.cylalix.smartpos.tysmartposapi.inner.model.Balance;
import com.cylalix.smartpos.tysmartposapi.inner.model.CapkParam;
import com.cylalix.smartpos.tysmartposapi.inner.model.EMVCardLog;
import com.cylalix.smartpos.tysmartposapi.inner.model.EMVTermConfig;
import com.cylalix.smartpos.tysmartposapi.inner.model.EMVTransData;
import com.cylalix.smartpos.tysmartposapi.modules.emv.EMVTransListener;
import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;
import com.cylalix.smartpos.tysmartposapi.utils.tlv.Tlv;
import com.cylalix.smartpos.tysmartposapi.utils.tlv.TlvUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Holds no transaction state of its own; every operation forwards to mEmvProcess or mTerminalApi.
 */
public class EmvHelper {

    /**
     * Instance field built from the runtime class name, used only as the log tag.
     */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Base directory for the files that isFileExist, saveSystemFile and loadSystemFile work on;
     * the *_PROP names below are asset files, not paths.
     */
    public static final String PATH = "/data/system/";
    public static final String PATH_TERM_CONFIG = PATH + "termConfig.txt";
    public static final String TERM_CONFIG_PROP = "termConfig.properties";
    public static final String PATH_AID = PATH + "aid.txt";
    public static final String AID_PROP = "aid.properties";
    /**
     * The IC and RF AID files have no asset seed in saveEmvConfig, so they start out only through
     * the terminal API.
     */
    public static final String PATH_IC_AID = PATH + "ic_aid.txt";
    public static final String PATH_RF_AID = PATH + "rf_aid.txt";
    public static final String PATH_CAPK = PATH + "capk.txt";
    public static final String CAPK_PROP = "capk.properties";
    /**
     * Set once by getInstance and never cleared.
     */
    private static EmvHelper mEmvHelper;
    private final EmvProcessImpl mEmvProcess;
    private final TerminalApi mTerminalApi;
    private final Context mContext;

    /**
     * Double-checked creation; after the first call the arguments are ignored and the first
     * instance is returned.
     */
    public static EmvHelper getInstance(DeviceApi deviceApi, TerminalApi terminalApi, Context context) {
        if (mEmvHelper == null) {
            synchronized (EmvHelper.class) {
                if (mEmvHelper == null) {
                    mEmvHelper = new EmvHelper(deviceApi, terminalApi, context);
                }
            }
        }
        return mEmvHelper;
    }

    /**
     * Order matters: mEmvProcess must exist before setEmvLogSwitch uses it. saveEmvConfig returns
     * at once because the file seeding runs on its own thread.
     */
    private EmvHelper(DeviceApi deviceApi, TerminalApi terminalApi, Context context) {
        this.mContext = context;
        this.mTerminalApi = terminalApi;
		// emvCommon初始化
		this.mEmvProcess = EmvProcessImpl.getInstance(deviceApi, terminalApi, context);
		setEmvLogSwitch(true);
        // 从assets中加载默认参数
		this.saveEmvConfig();
	}

    /**
     * Deletes any existing file first, then writes the packed config as hex text.
     */
    public void setTermConfig(EMVTermConfig termConfig) {
        if (mTerminalApi.isFileExist(PATH_TERM_CONFIG)) {
            mTerminalApi.deleteSystemFile(PATH_TERM_CONFIG);
        }
        // getTermConfig parses this text as a TLV list, so the stored config reads back only as
        // far as packVariable yields TLV bytes with tags known to getEMVTermConfig.
        mTerminalApi.saveSystemFile(PATH_TERM_CONFIG, GPMethods.bytesToHexString(termConfig.packVariable()));
    }

    public EMVTermConfig getTermConfig() {
        // Tags not listed in getEMVTermConfig are dropped, so fields without a known tag come back
        // at their defaults.
        return getEMVTermConfig(mTerminalApi.loadSystemFile(PATH_TERM_CONFIG));
    }

    /**
     * @param emvTransData
     * @param listener
     */
    public void process(EMVTransData emvTransData, EMVTransListener listener) {
        // Forwards the whole transaction to the kernel, which reports through the given listener.
        mEmvProcess.process(emvTransData, listener);
    }

	/**
	 * set the tlv data
	 *
	 * @param tag   tag
	 * @param value value
	 */
	public void setTLV(int tag, byte[] value) {
		mEmvProcess.emvSetTlv(tag, value);
	}

	/**
	 * get the tlv data
	 *
	 * @param tag tag
	 * @return the tlv value
	 */
    public byte[] getTLVList(int[] tag) {
        // Builds one hex string of concatenated TLV packets, one per tag whose kernel value is
        // non-null. Absent tags are skipped silently, and an empty tag array yields the bytes of
        // an empty string.
        StringBuilder builder = new StringBuilder();
        for (int i : tag) {
            byte[] v = mEmvProcess.emvGetTlv(i);
            if (v != null) {
                // Integer.toHexString gives lowercase hex without padding, e.g. 0x9F02 becomes
                // "9f02" and 0x82 becomes "82", and that text is what TlvUtils.packet receives as
                // the tag.
                builder.append(TlvUtils.packet(Integer.toHexString(i), v));
            }
        }
        return GPMethods.str2bytes(builder.toString());
    }

    /**
     * Unlike getTlvValue, returns the tag and its length wrapped around the value as one TLV
     * packet.
     */
    public byte[] getTLV(int tag) {
        byte[] value = mEmvProcess.emvGetTlv(tag);
    	return GPMethods.str2bytes(TlvUtils.packet(Integer.toHexString(tag), value));
    }

    /**
     * 获取当前交易tlv字段
     *
     * @param tag
     * @return
     */
    public byte[] getTlvValue(int tag){
        // Raw value bytes exactly as the kernel returns them, with no tag or length.
        return mEmvProcess.emvGetTlv(tag);
    }

    /**
     * 查询电子现金余额
     *
     * @param aid
     */
    public Balance queryECBalance(int aid) {
    	// Fixed buffer sizes that the kernel fills: 2 bytes per code and 6 bytes per amount.
    	byte[] ecBalance = new byte[2];
    	byte[] balanceValue = new byte[6];
    	byte[] currency = new byte[2];
    	byte[] currencyValue = new byte[6];
    	mEmvProcess.emvGetEcBal(aid, ecBalance, balanceValue, currency, currencyValue);
    	// Each 6-byte amount is turned into 12 hex digits and parsed as a decimal number. For
    	// example, bytes 00 00 00 01 23 45 give "000000012345", which parses to 12345. Any digit
    	// A–F makes Long.parseLong throw NumberFormatException.
    	return new Balance(GPMethods.bytesToHexString(ecBalance), 
    						Long.parseLong(GPMethods.bytesToHexString(balanceValue)), 
    						GPMethods.bytesToHexString(currency), 
    						Long.parseLong(GPMethods.bytesToHexString(currencyValue)));
    }

    /**
     * 查询交易日志
     *
     * @param log
     * @return
     */
    public List<EMVCardLog> queryLogRecord(int log){
        List<EMVCardLog> list = new ArrayList<>();
        byte[] buff = new byte[512];
        // Passes record index 0 and a 512-byte buffer to the kernel; the returned list is the one
        // created above.
        mEmvProcess.emvReadCardLog(log, 0, buff);
        return list;
    }

    /**
     * 查询交易日志
     *
     * @param log           日志指令
     * @param emvTransListener
     * @return
     */
    public List<EMVCardLog> getEmvCardLog(int log, EMVTransListener emvTransListener) {
        List<EMVCardLog> list = new ArrayList<>();
        // The listener is handed to the kernel before the read starts.
        mEmvProcess.setListener(emvTransListener);
        byte[] buff = new byte[512];
        mEmvProcess.emvReadCardLog(log, 0, buff);
        return list;
    }

    /**
     * 设置终端参数
     *
     * @param aid
     */
    public void setAIDParam(byte[] aid) {
        // Walks the stored AIDs once. A byte-identical entry ends the call with no write. An entry
        // equal under AidParam.equals after unpacking marks the slot to replace. With no match at
        // all, the new AID is appended through addAid.
        List<byte[]> list = mTerminalApi.getAids();
        int mark = -1;
        for (int i = 0; i < list.size(); i++) {
            byte[] temp = list.get(i);
            if (Arrays.equals(temp, aid)) {
                TYLog.w(TAG, "This aid is exist, no need to update.");
                return;
            }
            // Equality here is whatever AidParam.equals compares, so two different byte arrays can
            // count as the same AID. Both sides are unpacked again on every iteration.
            if (AidParam.unpack(temp).equals(AidParam.unpack(aid))) {
                TYLog.i(TAG, "This aid is exist, replace it.");
                mark = i;
                break;
            }
        }
        if (mark == -1) {
            String aidStr = GPMethods.bytesToHexString(aid);
            mTerminalApi.addAid(aidStr);
        } else {
            // Replaces the matched slot in the list from getAids, then rewrites the whole file at
            // PATH_AID with one hex entry per line in list order, ending with a trailing newline.
            list.set(mark, aid);
            StringBuilder builder = new StringBuilder();
            for (byte[] bytes : list) {
                builder.append(GPMethods.bytesToHexString(bytes));
                builder.append("\n");
            }
            mTerminalApi.saveSystemFile(PATH_AID, builder.toString());
        }
    }

    /**
     * 获取所有终端参数
     */
    public List<byte[]> getAIDParam() {
        List<byte[]> list = mTerminalApi.getAids();
        // Reverses the list in place, so callers get the entries in the reverse of the order
        // getAids returned them.
        Collections.reverse(list);
        return list;
    }

    /**
     * 清除所有终端参数
     */
    public void clearAIDParam() {
        mTerminalApi.clearAIDParam();
    }

    /**
     * 设置IC卡终端参数
     *
     * @param aid
     */
    public void setICAIDParam(byte[] aid) {
        // Same replace-or-append logic as setAIDParam, but against getIcAids, addIcAid and the
        // file at PATH_IC_AID.
        List<byte[]> list = mTerminalApi.getIcAids();
        int mark = -1;
        for (int i = 0; i < list.size(); i++) {
            byte[] temp = list.get(i);
            if (Arrays.equals(temp, aid)) {
                TYLog.w(TAG, "This aid is exist, no need to update.");
                return;
            }
            if (AidParam.unpack(temp).equals(AidParam.unpack(aid))) {
                TYLog.i(TAG, "This aid is exist, replace it.");
                mark = i;
                break;
            }
        }
        if (mark == -1) {
            String aidStr = GPMethods.bytesToHexString(aid);
            mTerminalApi.addIcAid(aidStr);
        } else {
            list.set(mark, aid);
            StringBuilder builder = new StringBuilder();
            for (byte[] bytes : list) {
                builder.append(GPMethods.bytesToHexString(bytes));
                builder.append("\n");
            }
            mTerminalApi.saveSystemFile(PATH_IC_AID, builder.toString());
        }
    }

    /**
     * 获取所有IC卡终端参数
     *
     * @return
     */
    public List<byte[]> getICAIDParam() {
        List<byte[]> list = mTerminalApi.getIcAids();
        // Reversed in place, as in getAIDParam.
        Collections.reverse(list);
        return list;
    }

    /**
     * 清除所有IC卡终端参数
     */
    public void clearICAIDParam() {
        mTerminalApi.clearIcAIDParam();
    }

    /**
     * 设置非接终端参数
     *
     * @param aid
     */
    public void setRFAIDParam(byte[] aid) {
        // Same replace-or-append logic as setAIDParam, but against getRfAids, addRfAid and the
        // file at PATH_RF_AID.
        List<byte[]> list = mTerminalApi.getRfAids();
        int mark = -1;
        for (int i = 0; i < list.size(); i++) {
            byte[] temp = list.get(i);
            if (Arrays.equals(temp, aid)) {
                TYLog.w(TAG, "This aid is exist, no need to update.");
                return;
            }
            if (AidParam.unpack(temp).equals(AidParam.unpack(aid))) {
                TYLog.i(TAG, "This aid is exist, replace it.");
                mark = i;
                break;
            }
        }
        if (mark == -1) {
            String aidStr = GPMethods.bytesToHexString(aid);
            mTerminalApi.addRfAid(aidStr);
        } else {
            list.set(mark, aid);
            StringBuilder builder = new StringBuilder();
            for (byte[] bytes : list) {
                builder.append(GPMethods.bytesToHexString(bytes));
                builder.append("\n");
            }
            mTerminalApi.saveSystemFile(PATH_RF_AID, builder.toString());
        }
    }

    /**
     * 获取所有非接终端参数
     */
    public List<byte[]> getRFAIDParam() {
        List<byte[]> list = mTerminalApi.getRfAids();
        Collections.reverse(list);
        return list;
    }

    /**
     * 清除所有非接终端参数
     */
    public void clearRFAIDParam() {
        mTerminalApi.clearRfAIDParam();
    }

    /**
     * 设置CAPK终端参数
     *
     * @param capk
     */
    public void setCAPKParam(byte[] capk) {
        // Same replace-or-append logic as setAIDParam, with a match decided by CapkParam.equals
        // and a full rewrite going to PATH_CAPK.
        List<byte[]> list = mTerminalApi.getCapks();
        int mark = -1;
        for (int i = 0; i < list.size(); i++) {
            byte[] temp = list.get(i);
            if (Arrays.equals(temp, capk)) {
                TYLog.w(TAG, "This capk is exist, no need to update.");
                return;
            }
            if (CapkParam.unpack(temp).equals(CapkParam.unpack(capk))) {
                TYLog.i(TAG, "This capk is exist, replace it.");
                mark = i;
                break;
            }
        }
        if (mark == -1) {
            String capkStr = GPMethods.bytesToHexString(capk);
            mTerminalApi.addCapk(capkStr);
        } else {
            list.set(mark, capk);
            StringBuilder builder = new StringBuilder();
            for (byte[] bytes : list) {
                builder.append(GPMethods.bytesToHexString(bytes));
                builder.append("\n");
            }
            mTerminalApi.saveSystemFile(PATH_CAPK, builder.toString());
        }
    }

    /**
     * 获取所有CAPK公钥信息
     *
     * @return
     */
    public List<byte[]> getCAPKParam() {
        List<byte[]> list = mTerminalApi.getCapks();
        Collections.reverse(list);
        return list;
    }

    /**
     * 清除所有CAPK公钥
     */
    public void clearCAPKParam() {
        mTerminalApi.clearCAPKParam();
    }

    /**
     * 处理联机交易应答
     */
    public int tradeResponse(String str39,String str55){
        // Hands both strings to the kernel unchanged and returns its result code.
        return mEmvProcess.tradeResponse(str39, str55);
    }

    /**
     * emv交易
     *
     * @param transType emv流程
     * @param amount 金额
     * @param tradeDateTime 交易时间
     * @return
     */
    public int emvProcess(int transType,int amount,String tradeDateTime) {
        // Input checks each return -1: transType must be 0 or 1, amount must not be negative, and
        // tradeDateTime must be exactly 14 characters. The content of the characters is not
        // checked.
        switch (transType) {
            case 0:
            case 1:
                break;
            default:
                return -1;
        }
        if(amount < 0){
            return -1;
        }
        if(tradeDateTime == null || tradeDateTime.length() != 14){
            return -1;
        }

        DefaultListener listener = new DefaultListener();

        // The first 8 characters become the date and the remaining 6 the time.
        String tradeTime = tradeDateTime.substring(8);
        String tradeDate = tradeDateTime.substring(0, 8);
        int flow;
        // transType 1 maps to flow 3 and 0 maps to flow 1; the final else cannot be reached after
        // the switch above.
        if (transType == 1) {
            flow = 3;
        } else if (transType == 0) {
            flow = 1;
        } else {
            flow = 0;
        }

        // The channel type passed to the kernel is the caller's transType value itself.
        int channelType = transType;

        // Fixed values for the tags that getEMVTermConfig labels currency exponent (5F36) and
        // currency code (5F2A). They go to the kernel as extra fields regardless of the stored
        // terminal config.
        String[] tags = {"5F36", "5F2A"};
        String[] values = {"02", "0156"};
        Map<String, Object> extField = new HashMap<>();
        extField.put(tags[0], values[0]);
        extField.put(tags[1], values[1]);

        EMVTransData transData = new EMVTransData();
        transData.setAmount(amount);
        // The kernel transaction type is always 0x00 whichever transType the caller gave; only
        // flow and channelType vary.
        transData.setTransType((byte) 0x00);
        transData.setTransDate(tradeDate);
        transData.setTransTime(tradeTime);
        transData.setSupportSM(false);
        transData.setCardAuth(false);
        transData.setForceOnline(true);//是否强制联机true或false
        transData.setSupportEC(false);//是否支持脱机电子现金
        transData.setSupportCVM(false);//是否支持持卡人验证标示为false
        transData.setFlow(flow);
        transData.setChannelType(channelType);
        transData.setExtField(extField);
        // A new DefaultListener is made for each call, and the kernel's int code is returned as
        // is.
        return mEmvProcess.emvProcess(transData, listener);
    }

    /**
     * 交易取消
     */
    public void emvCancel(){
        mEmvProcess.emvCancel();
    }

    /**
     * 获取emv内核的hashcode用于判断内核是否异常
     *
     * @return
     */
    public int getEmvHashCode(){
        // Forwarded straight from the kernel object.
        return mEmvProcess.getEmvHashCode();
    }

    /**
     * 设置内核log日志开关
     *
     * @param flag
     */
    public void setEmvLogSwitch(boolean flag){
        mEmvProcess.emvLogSwitch(flag);
    }

    /**
     * 刷卡
     *
     * @param emvTransData
     * @param emvTransListener
     * @return
     */
    public int emvApplicationSelection(EMVTransData emvTransData,EMVTransListener emvTransListener){
        // This and the step methods below each forward one kernel stage and return its code. No
        // ordering between stages is checked here, so callers must call them in the kernel's
        // expected sequence.
        return mEmvProcess.emvApplicationSelection(emvTransData,emvTransListener);
    }

    /**
     * 初始化流程
     *
     * @return
     */
    public int emvApplicationInit(){
        return mEmvProcess.emvApplicationInit();
    }

    /**
     * 读应用数据
     *
     * @return
     */
    public int emvReadApplicationData(){
        return mEmvProcess.emvReadApplicationData();
    }

    /**
     * 脱机数据认证
     *
     * @return
     */
    public int emvOfflineDataAuthentication(){
        return mEmvProcess.emvOfflineDataAuthentication();
    }

    /**
     * 处理限制
     *
     * @return
     */
    public int emvProcessingRestrictions(){
        return mEmvProcess.emvProcessingRestrictions();
    }

    /**
     * 持卡人验证
     *
     * @return
     */
    public int emvCardholderVerification(){
        return mEmvProcess.emvCardholderVerification();
    }

    /**
     * 终端风险管理
     *
     * @return
     */
    public int emvTerminalRiskManagement(){
        return mEmvProcess.emvTerminalRiskManagement();
    }

    /**
     * 终端行为分析
     *
     * @return
     */
    public int emvTerminalActionAnalysis(){
        return mEmvProcess.emvTerminalActionAnalysis();
    }

    /**
     * 发卡行认证
     *
     * @param str39
     * @param str55
     * @return
     */
    public int emvIssuerAuthentication(String str39,String str55){
        // The strings reach the kernel unchanged, as in tradeResponse.
        return mEmvProcess.emvIssuerAuthentication(str39,str55);
    }

    /**
     * 执行发卡行脚本
     *
     * @return
     */
    public int emvScriptProcessing1(){
        return mEmvProcess.emvScriptProcessing1();
    }

    /**
     * 完成
     *
     * @return
     */
    public int emvCompletion(){
        return mEmvProcess.emvCompletion();
    }

    /**
     * 非接的时候执行发卡行脚本
     *
     * @return
     */
    public int emvScriptProcessing2(){
        return mEmvProcess.emvScriptProcessing2();
    }

    /** 转换终端参数，使之符合emvCommon */
    private EMVTermConfig getEMVTermConfig(String str) {
    	// Parses the stored hex text into TLVs and maps each known tag onto the config. Name and
    	// ID fields are hex-decoded to bytes and built into Strings with the platform default
    	// charset. Code fields stay as hex text, and numeric fields are parsed as hex.
    	List<Tlv> list = TlvUtils.builderTlvList(str);
    	EMVTermConfig termConfig = new EMVTermConfig();
    	for (Tlv tlv : list) {
    		switch (Integer.parseInt(tlv.getTag(), 16)) {
				case 0x9F4E:// merchName
					termConfig.setMerchName(new String(GPMethods.str2bytes(tlv.getValue())));
					break;
				case 0x9F16:// merchId
					termConfig.setMerchId(new String(GPMethods.str2bytes(tlv.getValue())));
					break;
				case 0x9F1C:// termId
					termConfig.setTermId(new String(GPMethods.str2bytes(tlv.getValue())));
					break;
				case 0x9F1A:// 终端国家代码
					termConfig.setCountryCode(tlv.getValue());
					break;
				case 0x5F2A:// Transaction Currency Code 货币代码
					termConfig.setTransCurrCode(tlv.getValue());
					break;
				case 0x5F36:// Transaction Currency Exponent 货币代码指数
					// The hex value is read as an int, e.g. "02" gives 2.
					termConfig.setTransCurrExp(Integer.parseInt(tlv.getValue(), 16));
					break;
				case 0x9F3C:// Transaction Reference Currency Code 参考货币代码
					termConfig.setReferCurrCode(tlv.getValue());
					break;
				case 0x9F3D:// Transaction Reference Currency Exponent 参考货币代码指数
					termConfig.setReferCurrExp(Integer.parseInt(tlv.getValue(), 16));
					break;
				case 0xFF0C:// 参考货币转换
					// Parsed as a hex long, so a value such as "0A" becomes 10.
					termConfig.setReferCurrCon(Long.parseLong(tlv.getValue(), 16));
					break;
				case 0x9F33:// Terminal Capabilities 终端性能
					// Upper-cased so capability hex is stored in one consistent case.
					termConfig.setCapability(tlv.getValue().toUpperCase());
					break;
				case 0x9F35:// Terminal Type 终端类型
					// For example, value "22" is read as hex and becomes 34.
					termConfig.setTermType(Integer.parseInt(tlv.getValue(), 16));
					break;
				case 0x9F40:// Additional Terminal Capabilities 扩展终端性能
					termConfig.setExtCapability(tlv.getValue().toUpperCase());
					break;
				case 0x9F15:// MCC (Merchant Category Code) 商户类别码
					termConfig.setMerchCateCode(new String(GPMethods.str2bytes(tlv.getValue())));
					break;
				// Unknown tags are ignored, leaving the matching config fields at their defaults.
				default:
					break;
			}
		}
		return termConfig;
	}

	// 把assets中的默认配置信息保存到/data/system路径中
	private void saveEmvConfig() {
        // Runs on a new unjoined thread, so the constructor and getInstance return before any file
        // is written.
        new Thread(new Runnable() {
            @Override
            public void run() {
                TYLog.i(TAG, "--->> saveEmvConfig");
                Properties properties = new Properties();
                // One try covers all three sections. An exception in an earlier section, such as a
                // missing asset, skips the later ones until the next construction.
                try {
                    /*************************************************************
                     * termConfig
                     **************************************************************/
                    if (!mTerminalApi.isFileExist(PATH_TERM_CONFIG)) {
                        properties.clear();
                        properties.load(mContext.getAssets().open(TERM_CONFIG_PROP));
                        // The asset value under key "termConfig" is written as-is; if the key is
                        // absent, getProperty returns null.
                        String termConfig = properties.getProperty("termConfig");
                        mTerminalApi.saveSystemFile(PATH_TERM_CONFIG, termConfig);
                        TYLog.i(TAG, "save termConfig file completed.");
                    } else {
                        TYLog.i(TAG, "termConfig file already exists.");
                    }

                    /*************************************************************
                     * aid
                     **************************************************************/
                    if (!mTerminalApi.isFileExist(PATH_AID)) {
                        properties.clear();
                        properties.load(mContext.getAssets().open(AID_PROP));
                        // Only the values are used and the keys are ignored. Properties is a hash
                        // table, so the entries are appended in no defined order.
                        for (Object aObj : properties.keySet()) {
                            String key = (String) aObj;
                            String value = properties.getProperty(key);
                            mTerminalApi.addAid(value);
                        }
                        TYLog.i(TAG, "save aid file completed.");
                    } else {
                        TYLog.i(TAG, "aid file already exists.");
                    }

                    /*************************************************************
                     * capk
                     **************************************************************/
                    if (!mTerminalApi.isFileExist(PATH_CAPK)) {
                        properties.clear();
                        properties.load(mContext.getAssets().open(CAPK_PROP));
                        // Same as the AID seeding above: each value goes through addCapk in hash
                        // order.
                        for (Object cObj : properties.keySet()) {
                            String key = (String) cObj;
                            String value = properties.getProperty(key);
                            mTerminalApi.addCapk(value);
                        }
                        TYLog.i(TAG, "save capk file completed.");
                    } else {
                        TYLog.i(TAG, "capk file already exists.");
                    }
                } catch (Exception e) {
                    // Failures are only printed, and the constructor is never told of them.
                    e.printStackTrace();
                }
            }
        }).start();
	}
}
