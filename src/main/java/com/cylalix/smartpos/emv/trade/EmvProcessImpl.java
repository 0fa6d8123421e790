/*
 * Packs a card transaction's parameters into a fixed-offset 256-byte buffer, hands it to the
 * EmvInterface kernel wrapper, and turns the kernel's result bytes into a TransResult delivered to
 * an EMVTransListener. emvProcess runs the whole flow in one call, while emvApplicationSelection
 * builds the same buffer and the stage methods after it each forward one kernel step. After online
 * authorisation, tradeResponse and emvIssuerAuthentication repack the response code and issuer
 * TLVs for the kernel. State carries between calls: the static cardMode comes from
 * PosEvent.eventType, and isRestart, set when the kernel returns -8, makes the next cardMode 1
 * buffer request a kernel restart.
 */
package com.cylalix.smartpos.emv.trade;

import android.content.Context;
import android.text.TextUtils;

import com.cylalix.smartpos.emv.function.EmvTerminalImpl;
import com.cylalix.smartpos.emv.inter.EmvInterface;
import com.cylalix.smartpos.emv.inter.EmvTerminalInter;
import com.cylalix.smartpos.tysmartposapi.ccid.model.PosEvent;
import com.cylalix.smartpos.tysmartposapi.inner.api.DeviceApi;
import com.cylalix.smartpos.tysmartposapi.inner.api.TerminalApi;
import com.cylalix.smartpos.tysmartposapi.inner.model.EMVTransData;
import com.cylalix.smartpos.tysmartposapi.modules.emv.EMVTransListener;
import com.cylalix.smartpos.tysmartposapi.modules.emv.TransResult;
import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;
import com.cylalix.smartpos.tysmartposapi.utils.tlv.Tlv;
import com.cylalix.smartpos.tysmartposapi.utils.tlv.TlvUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EmvProcessImpl implements EmvProcessInter, Tag {
    /**
     * Log tag taken from the runtime class name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * The single instance, created by the first getInstance call and not replaced afterwards.
     */
    private static EmvProcessImpl posTradeProcess;
    /**
     * Kernel wrapper used for every call below; the terminal callbacks are registered with it in
     * the constructor.
     */
    private final EmvInterface emv = EmvInterface.getInstance();
    /**
     * Terminal-side callbacks; setListener hands them the same listener as this class, so both
     * sides report to one object.
     */
    private final EmvTerminalInter emvTerminal;
    /**
     * Listener for the current emvProcess run; its finally block clears it, so it does not outlive
     * one transaction.
     */
    private EMVTransListener emvTransListener;
    /**
     * Static guard so only one emvProcess run is active; emvProcess returns -6 while it is set,
     * and its finally block clears it.
     */
    private static boolean processing = false;
    /**
     * Set when the kernel answers -8; setKernelRestart consumes it on the next cardMode 1 build,
     * and setTradeProcess clears it on a cardMode 0 build.
     */
    public boolean isRestart;
    /**
     * Static, so every caller sees the mode of the last build: 1 after PosEvent.eventType 5, 0
     * after eventType 3, otherwise left as it was.
     */
    public static int cardMode;


    /**
     * Builds the terminal callbacks and registers them with the kernel wrapper before any
     * transaction can start.
     */
    private EmvProcessImpl(DeviceApi deviceApi, TerminalApi terminalApi, Context context) {
        this.emvTerminal = new EmvTerminalImpl(deviceApi, terminalApi, context);
        emv.emvImplenmentsInit(emvTerminal);
    }

    /**
     * Returns the existing instance when there is one, so the arguments are used only on the first
     * call; later device, terminal or context values are ignored.
     */
    public static EmvProcessImpl getInstance(DeviceApi deviceApi, TerminalApi terminalApi, Context context) {
        if (posTradeProcess == null) {
            posTradeProcess = new EmvProcessImpl(deviceApi, terminalApi, context);
        }
        return posTradeProcess;
    }

    /**
     * Stores the listener here and passes it to the terminal callbacks too, keeping both sides
     * pointing at the same object.
     */
    @Override
    public void setListener(EMVTransListener emvTransListener) {
        TYLog.i(TAG, "-->> call setListener <<--");
        this.emvTransListener = emvTransListener;
        emvTerminal.setListener(emvTransListener);
    }

    /**
     * Clears the listener on both sides; emvProcess calls this in its finally block after each
     * run.
     */
    @Override
    public void removeListener() {
        TYLog.i(TAG, "-->> call removeListener <<--");
        if (emvTransListener != null) {
            emvTransListener = null;
        }
        emvTerminal.setListener(null);
    }

    @Override
    public void emvCancel() {

    }

    /**
     * Only starts the kernel balance query for paymentFlag; the output arrays are not written here
     * and the method returns 0 whatever the kernel does.
     */
    @Override
    public int emvGetEcBal(int paymentFlag, byte[] respCode, byte[] balance, byte[] lowerLimit, byte[] upperLimit) {
        TYLog.i(TAG, "-->> call emvGetEcBal <<--");
        emv.emvGetEcBalance(paymentFlag);
        return 0;
    }

    /**
     * Forwards only paymentFlag to the kernel and returns 0; type and track2 are not used here.
     */
    @Override
    public int emvReadCardLog(int paymentFlag, int type, byte[] track2) {
        TYLog.i(TAG, "-->> call emvReadCardLog <<--");
        emv.emvGetCardLog(paymentFlag);
        return 0;
    }

    /**
     * Delegates to emvProcess and drops its int result.
     */
    @Override
    public void process(EMVTransData paramEmvTransData, EMVTransListener emvTransListener) {
        TYLog.i(TAG, "-->> call process <<--");
        emvProcess(paramEmvTransData, emvTransListener);
    }

    @Override
    public int getEmvHashCode() {
        return 0;
    }

    /***
     * 一个完整的emv流程
     * */
    @Override
    public int emvProcess(EMVTransData emvTransData, EMVTransListener emvTransListener) {
        TYLog.i(TAG, "-->> call emvProcess <<--");
        // A second call while a run is active gets -6 at once and touches neither the listener nor
        // the kernel.
        if (processing) {
            // 交易正在处理中
            TYLog.w(TAG, "emv is processing");
            return -6;
        }
        int result = 0;
        try {
            processing = true;
            /*****
             * 1、设置监听
             * */
            setListener(emvTransListener);
            emvTransData.isSupportCVM();
            // A null extension map becomes empty, so the four tag lookups below yield null and
            // each setter falls back to its default.
            Map<String, Object> mapExtField = emvTransData.getExtField();
            if (mapExtField == null) {
                mapExtField = new HashMap<>();
            }
            /*****
             * 2、emv交易初始化
             * */
            emv.emvKernelInit();
            /*****
             * 3、分配内存
             * */
            byte[] pnTransInfo = new byte[256];
            /*****
             * 4、设置相关数据、开始交易流程
             * */
            int paramData = 0;
            // The mode is decided before the buffer is built because setTradeProcess and
            // setKernelRestart both read it; eventType values other than 5 and 3 keep the previous
            // run's mode.
            if (PosEvent.eventType == 5) {
                cardMode = 1;
            } else if (PosEvent.eventType == 3) {
                cardMode = 0;
            }
            // Each setter writes at offset paramData and returns the next one, so the call order
            // below is the buffer layout. With cardMode 0 or 1 it is: flow and mode at 0–1, six
            // flag bytes at 2–7, transaction type 8, currency exponent 9, merchant name 10–50,
            // trace number 51–53, amount 54–59, other amount 60–65, currency code 66–67, date
            // 68–70, time 71–73, merchant number 74–88, terminal number 89–96, then the extension
            // length byte at 97 and its TLVs.
            paramData = setTradeProcess(pnTransInfo, paramData, emvTransData.getFlow());
            // 是否开启卡认证
            paramData = setCardAuth(pnTransInfo, paramData, emvTransData.isCardAuth());
            // 是否支持脱机交易
            paramData = setEcSupport(pnTransInfo, paramData, emvTransData.isSupportEC());
            // 是否强制联机
            paramData = setForceOnline(pnTransInfo, paramData, emvTransData.isForceOnline());
            // 是否强制联机稍后输密
            paramData = setForceOnlinePin(pnTransInfo, paramData);
            // 是否进行卡认证
            paramData = setCardConfirm(pnTransInfo, paramData);
            // 是否kernel需要重启
            paramData = setKernelRestart(pnTransInfo, paramData);

                /*****
                 * 5、更新pnTransInfo，参数数值
                 * */
            // 设置交易类型值
            paramData = setTransType(pnTransInfo, paramData, emvTransData.getTransType());
            // 设置货币代码指数0X 默认0x00
            paramData = setTransCurrExp(pnTransInfo, paramData, (String) mapExtField.get("5F36"));
            // 商户名称
            paramData = this.setMerName(pnTransInfo, paramData);
            // 设置终端流水号
            paramData = setTraceNo(pnTransInfo, paramData, emvTransData.getTraceNo());
            //设置金额
            paramData = setAmount(pnTransInfo, paramData, emvTransData.getAmount());
            //设置其他金额
            paramData = setOtherAmount(pnTransInfo, paramData, emvTransData.getOtherAmount());
            //设置交易货币代码
            paramData = setTransCurrCode(pnTransInfo, paramData, (String) mapExtField.get("5F2A"));
            //设置交易日期
            paramData = setTransDate(pnTransInfo, paramData, emvTransData.getTransDate());
            //设置交易时间
            paramData = setTransTime(pnTransInfo, paramData, emvTransData.getTransTime());
            //设置商户号
            paramData = setMerNo(pnTransInfo, paramData, (String) mapExtField.get("9F16"));
            //设置终端号
            paramData = setTerNo(pnTransInfo, paramData, (String) mapExtField.get("9F1C"));
            //设置扩展字段
            paramData = setExtField(pnTransInfo, paramData, mapExtField);

            /*****
             * 6、开始交易流程
             * */
            result = emv.emvProcess(pnTransInfo);
            // Restart requested: status 32 with the -8 code is reported and the method returns
            // before reading kernel results; finally still frees the guard, and the next cardMode
            // 1 build sets the restart byte.
            if (result == -8) {
                // 内核要求重启交易
                isRestart = true;
                if (this.emvTransListener != null) {
                    TransResult transResult = new TransResult();
                    transResult.setResultCode(result);
                    this.emvTransListener.onTransResult(32, transResult);
                }
                return result;
            }
            // Bytes 0 to 9 of the result hold kernel type, status, CVM, command, three error
            // levels L1 to L3, a two-byte status word and an identifier.
            byte[] byteResult = emv.emvGetKernelProcessResult();
            byte ucKernelType = byteResult[0];
            byte ucStatus = byteResult[1];
            byte CVM = byteResult[2];
            byte L3CMD = byteResult[3];
            byte L1 = byteResult[4];
            byte L2 = byteResult[5];
            byte L3 = byteResult[6];
            // Masking keeps each byte unsigned before combining: 0x6A and 0x82 give 106 * 256 +
            // 130 = 27266, i.e. 0x6A82; without the mask 0x82 would count as -126.
            int sw = (byteResult[7] & 0xFF) * 256 + (byteResult[8] & 0xFF);
            byte identify = byteResult[9];
            //--------------对错误结果的展示处理------------------------
            if (cardMode == 1 && CVM == 32) {
                // For cardMode 1 with CVM 32 the listener's onCardHolderPwd(true, 3) is called;
                // without a listener the kernel values stay as read.
                if (this.emvTransListener != null) {
                    // Code -2 becomes L3 1 and codes -1 or -3 become L3 2, both with status 64;
                    // any other code leaves status and L3 unchanged.
                    switch (this.emvTransListener.onCardHolderPwd(true, 3).getResultCode()) {
                        case -2:
                            L3 = 1;
                            ucStatus = 64;
                            break;
                        case -1:
                        case -3:
                            L3 = 2;
                            ucStatus = 64;
                            break;
                    }
                }
            }
            // Status 16, 32 and 48 map to 0, -1 and 1; any other status keeps the kernel's
            // emvProcess return unless the kernel type is 2, where L2, the command byte and the
            // status word choose a code through getQUICSRes. A status rewritten to 64 above falls
            // into that last case.
            if (ucStatus == 16) {
                result = 0;
            } else if (ucStatus == 32) {
                result = -1;
            } else if (ucStatus == 48) {
                result = 1;
            } else if (ucKernelType == 2) {
                result = getQUICSRes(L2, L3CMD, sw);
            }
            /***
             * 回调交易结果
             * */
            TransResult transResult = new TransResult();
            // The callback below receives the status byte, possibly overwritten above, while the
            // mapped code travels in this TransResult.
            transResult.setKernelType(ucKernelType);
            transResult.setResultCode(result);
            transResult.setErrL1(L1);
            transResult.setErrL2(L2);
            transResult.setSw1Sw2(sw);
            transResult.setErrL3(L3);
            transResult.setCvm(CVM);
            transResult.setCmd(L3CMD);
            transResult.setIdentify(identify);
            if (this.emvTransListener != null) {
                this.emvTransListener.onTransResult(ucStatus, transResult);
            }
        } catch (Exception e) {
            // Exceptions are printed and the method returns -1, so a failure is not read as
            // success. This includes a NumberFormatException from an exponent string
            // that is not hexadecimal.
            e.printStackTrace();
            result = -1;
        } finally {
            // Runs on every exit, including the -8 return and exceptions, so the listener is
            // dropped and another emvProcess may start.
            removeListener();
            processing = false;
        }
        TYLog.i(TAG, "-->> emvProcess out");
        return result;
    }

    /***
     * 联机处理结果：授权响应码authCode、发卡行数据issuerData交给内核继续处理
     * */
    @Override
    public int tradeResponse(String authCode, String issuerData) {

        TYLog.i(TAG, "-->> call tradeResponse <<--");

        // Request data for the kernel as a hex string: 8A from authCode first, then tags 71, 72
        // and 91 from issuerData in their incoming order, with other tags dropped. authCode must
        // be non-null since getBytes is called on it.
        StringBuilder sb = new StringBuilder();
        //组装8A域
        String tlv8A = TlvUtils.packet("8A", authCode.getBytes());
        sb.append(tlv8A);
        if (!TextUtils.isEmpty(issuerData)) {
            for (Tlv tlv : TlvUtils.builderTlvList(issuerData)) {
                // Tags are compared as hexadecimal numbers, so multi-byte tags parse to larger
                // values and are skipped by the switch.
                int tag = Integer.parseInt(tlv.getTag(), 16);
                switch (tag) {
                    case 0x71:
                        sb.append(TlvUtils.packet("71", tlv.getValue()));
                        break;
                    case 0x72:
                        sb.append(TlvUtils.packet("72", tlv.getValue()));
                        break;
                    case 0x91:
                        int length = tlv.getLength();
                        String issuerAuthData = tlv.getValue();
                        // When tlv.getLength reports 8 for tag 91, the hex of authCode is appended
                        // to its value before repacking; any other length passes the value as
                        // received.
                        if (length == 8) {
                            issuerAuthData += GPMethods.str2HexStr(authCode);
                        }
                        sb.append(TlvUtils.packet("91", issuerAuthData));
                        break;
                }
            }
        }
        TYLog.i(TAG, "tlv :" + sb.toString());
        // The kernel receives the bytes of the assembled hex string, and its result array is then
        // read back with the same layout as in emvProcess.
        emv.emvAfterOnlineProcess(GPMethods.str2bytes(sb.toString()));
        byte[] resultData = emv.emvGetKernelProcessResult();
        byte ucKernelType = resultData[0];
        byte ucStatus = resultData[1];
        byte CVM = resultData[2];
        byte L3CMD = resultData[3];
        byte L1 = resultData[4];
        byte L2 = resultData[5];
        byte L3 = resultData[6];
        byte SW1 = resultData[7];
        byte SW2 = resultData[8];
        byte ucIdentify = resultData[9];
        TYLog.i(TAG, "ucStatus : " + ucStatus);
        // Only the status byte is returned; the other fields are read but not used.
        return ucStatus;
    }

    /**
     * emv tag值通用设置
     *
     * @param ucTag   tag
     * @param psValue tlv数据
     */
    @Override
    public int emvSetTlv(int ucTag, byte[] psValue) {
        TYLog.i(TAG, "-->> call emvSetTlv <<--");
        // Passes tag and value straight to the kernel and returns its code.
        return emv.emvSetTlv(ucTag, psValue);

    }

    /**
     * emv tag 值通用获取
     *
     * @param ucTag tag
     * @return tag值
     */
    @Override
    public byte[] emvGetTlv(int ucTag) {
        TYLog.i(TAG, "-->> call emvGetTlv <<--");
        // Returns what the kernel gives; getQUICSRes treats a null here as the tag being absent.
        return emv.emvGetTlv(ucTag);
    }

    @Override
    public void emvLogSwitch(boolean isEnableEmvLog) {
        TYLog.i(TAG, "-->> call emvLogSwitch <<--");
        // The kernel log switch takes 1 for on and 0 for off.
        if (isEnableEmvLog) {
            emv.jniEmvLogSwitch(1);
        } else {
            emv.jniEmvLogSwitch(0);
        }

    }

    /**
     * 按卡片模式写入交易流程标志及卡片模式标志
     *
     * @param pnTransInfo 交易参数缓冲区
     * @param paramData   写入位置
     * @param flow        交易流程
     * @return 下一个写入位置
     */
    private int setTradeProcess(byte[] pnTransInfo, int paramData, int flow) {
        // Writes two bytes, a flow code then a mode byte. cardMode 0 maps flow 2 to 1 and every
        // other flow to 0, then writes 0; cardMode 1 maps flow 4 to 3 and every other flow to 2,
        // then writes 1. Any other cardMode writes nothing, so every later field lands two bytes
        // earlier. Example: cardMode 1, flow 4 writes 3 and 1 and returns paramData + 2.
        if (this.cardMode == 0) {
            // A cardMode 0 build discards any pending restart request.
            this.isRestart = false;
            if (flow == 1) {
                pnTransInfo[paramData++] = (byte) 0;
            } else if (flow == 2) {
                pnTransInfo[paramData++] = (byte) 1;
            } else {
                pnTransInfo[paramData++] = (byte) 0;
            }
            pnTransInfo[paramData++] = 0x00;
        } else if (this.cardMode == 1) {
            if (flow == 3) {
                pnTransInfo[paramData++] = (byte) 2;
            } else if (flow == 4) {
                pnTransInfo[paramData++] = (byte) 3;
            } else {
                pnTransInfo[paramData++] = (byte) 2;
            }
            pnTransInfo[paramData++] = (byte) 1;
        }
        return paramData;
    }

    /**
     * 设置是否开启卡认证(true 开启/false)
     */
    private int setCardAuth(byte[] pnTransInfo, int paramData, boolean flag) {
        // One byte, 1 for true and 0 for false; setEcSupport and setForceOnline below use the same
        // encoding.
        if (flag) {
            pnTransInfo[paramData++] = (byte) 1;
        } else {
            pnTransInfo[paramData++] = (byte) 0;
        }
        return paramData;
    }

    //是否开启脱机交易（true 开启/false）
    private int setEcSupport(byte[] pnTransInfo, int paramData, boolean flag) {
        if (flag) {
            pnTransInfo[paramData++] = (byte) 1;
        } else {
            pnTransInfo[paramData++] = (byte) 0;
        }
        return paramData;
    }

    //是否强制联机（true 开启/false）
    private int setForceOnline(byte[] pnTransInfo, int paramData, boolean flag) {
        if (flag) {
            pnTransInfo[paramData++] = (byte) 1;
        } else {
            pnTransInfo[paramData++] = (byte) 0;
        }
        return paramData;
    }

    //是否强制需要联机稍后输密
    private int setForceOnlinePin(byte[] pnTransInfo, int paramData) {
        // Always 0; the slot is kept so later offsets stay fixed.
        pnTransInfo[paramData++] = (byte) 0;
        return paramData;
    }

    /**
     * Always writes 1 in this slot.
     */
    private int setCardConfirm(byte[] pnTransInfo, int paramData) {
        //是否进行卡认证1:是，0:否
        pnTransInfo[paramData++] = (byte) 1;
        return paramData;
    }

    private int setKernelRestart(byte[] pnTransInfo, int paramData) {
        // The restart byte is 1 only once after a -8 run and only for cardMode 1; clearing
        // isRestart here stops the following build from requesting it again.
        if (this.isRestart && this.cardMode == 1) {
            //当等于1时，进行kernel重启交易处理*
            pnTransInfo[paramData++] = (byte) 1;
            this.isRestart = false;
        } else {
            pnTransInfo[paramData++] = (byte) 0;
        }
        return paramData;
    }

    /**
     * 交易类型
     *
     * @param pnTransInfo 交易参数缓冲区
     * @param paramData   写入位置
     * @param type        交易类型
     * @return 下一个写入位置
     */
    private int setTransType(byte[] pnTransInfo, int paramData, byte type) {
        pnTransInfo[paramData++] = type;
        return paramData;
    }

    //设置货币代码指数0X 默认0x00
    private int setTransCurrExp(byte[] tansInfo, int paramData, String transCurrExp) {
        if (transCurrExp != null) {
            // Parses the string as hexadecimal into a byte, e.g. "02" gives 2; text above 7F or
            // not hex throws NumberFormatException, which emvProcess catches but
            // emvApplicationSelection lets reach its caller. Null writes 0.
            byte exponent = Byte.valueOf(transCurrExp, 16);
            tansInfo[paramData++] = exponent;
        } else {
            tansInfo[paramData++] = (byte) 0x00;
        }
        return paramData;
    }

    // 商户名称
    private int setMerName(byte[] pnTransInfo, int paramData) {
        // One zero byte, then 40 bytes skipped that stay at the buffer's initial zeros, 41 bytes
        // in all.
        pnTransInfo[paramData++] = (byte) 0;
        paramData += 40;
        return paramData;
    }

    // 设置终端流水号
    private int setTraceNo(byte[] pnTransInfo, int paramData, String no) {
        byte[] byteTraceNos = GPMethods.str2bytes(no);
        // Copies only when conversion gives exactly three bytes; otherwise the three bytes are
        // skipped and stay zero.
        if (byteTraceNos != null && byteTraceNos.length == 3) {
            pnTransInfo[paramData++] = byteTraceNos[0];
            pnTransInfo[paramData++] = byteTraceNos[1];
            pnTransInfo[paramData++] = byteTraceNos[2];
        } else {
            paramData += 3;
        }
        return paramData;
    }

    // 设置金额
    private int setAmount(byte[] pInTraData, int paramData, long amount) {
        // The amount as decimal text is left-padded by GPMethods.paddingLeft0 and the first six
        // converted bytes go in at paramData, so the conversion must yield at least six bytes or
        // the indexing throws.
        String strAmount = "" + amount;
        strAmount = GPMethods.paddingLeft0(strAmount, 6);
        byte[] tmp = GPMethods.str2bytes(strAmount);
        pInTraData[paramData] = tmp[0];
        pInTraData[paramData + 1] = tmp[1];
        pInTraData[paramData + 2] = tmp[2];
        pInTraData[paramData + 3] = tmp[3];
        pInTraData[paramData + 4] = tmp[4];
        pInTraData[paramData + 5] = tmp[5];
        paramData += 6;

        return paramData;
    }

    // 设置其他金额
    private int setOtherAmount(byte[] pInTraData, int paramData, long otherAmount) {

        // Same six-byte encoding as setAmount, applied to the other amount.
        String strOtherAmount = otherAmount + "";
        strOtherAmount = GPMethods.paddingLeft0(strOtherAmount, 6);
        byte[] tmp = GPMethods.str2bytes(strOtherAmount);
        pInTraData[paramData] = tmp[0];
        pInTraData[paramData + 1] = tmp[1];
        pInTraData[paramData + 2] = tmp[2];
        pInTraData[paramData + 3] = tmp[3];
        pInTraData[paramData + 4] = tmp[4];
        pInTraData[paramData + 5] = tmp[5];
        paramData += 6;
        return paramData;
    }

    // 设置交易货币代码
    private int setTransCurrCode(byte[] pnTransInfo, int paramData, String transCurrCode) {
        // A non-null code is padded by paddingLeft0 and its first two converted bytes written;
        // null leaves two zero bytes.
        if (transCurrCode != null) {
            String code = GPMethods.paddingLeft0(transCurrCode, 2);
            byte[] byteCurrCodes = GPMethods.str2bytes(code);
            pnTransInfo[paramData++] = byteCurrCodes[0];
            pnTransInfo[paramData++] = byteCurrCodes[1];
        } else {
            paramData += 2;
        }
        return paramData;
    }

    // 设置交易日期
    private int setTransDate(byte[] tansInfo, int paramData, String transDate) {
        byte[] tempDate = null;
        // A missing date, or one not eight characters long, is replaced with today in yyyyMMdd
        // form; either way the first converted byte is skipped and the next three written.
        if (transDate == null || transDate.length() != 8) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String sDate = dateFormat.format(new Date());
            tempDate = GPMethods.str2bytes(sDate);
        } else {
            tempDate = GPMethods.str2bytes(transDate);
        }
        tansInfo[paramData++] = tempDate[1];
        tansInfo[paramData++] = tempDate[2];
        tansInfo[paramData++] = tempDate[3];
        return paramData;
    }

    // 设置交易时间
    private int setTransTime(byte[] tansInfo, int paramData, String transTime) {
        byte[] tmpTime = null;
        // A missing time, or one not six characters long, is replaced with the current HHmmss; the
        // first three converted bytes are written.
        if (transTime == null || transTime.length() != 6) {
            SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss", Locale.getDefault());
            String sTime = timeFormat.format(new Date());
            tmpTime = GPMethods.str2bytes(sTime);
        } else {
            tmpTime = GPMethods.str2bytes(transTime);
        }
        tansInfo[paramData++] = tmpTime[0];
        tansInfo[paramData++] = tmpTime[1];
        tansInfo[paramData++] = tmpTime[2];
        return paramData;
    }

    //设置商户号
    private int setMerNo(byte[] pnTransInfo, int paramData, String merNo) {
        // Only a 30-character string is copied; 15 bytes are reserved in every case, so a string
        // of another length leaves the slot zero.
        if (merNo != null && merNo.length() == 30) {
            byte[] byteMerNos = GPMethods.str2bytes(merNo);
            System.arraycopy(byteMerNos, 0, pnTransInfo, paramData, byteMerNos.length);
        }
        paramData += 15;
        return paramData;
    }

    //设置终端号
    private int setTerNo(byte[] pnTransInfo, int paramData, String termNo) {
        // Only a 16-character string is copied; 8 bytes are reserved in every case.
        if (termNo != null && termNo.length() == 16) {
            byte[] byteTermNos = GPMethods.str2bytes(termNo);
            System.arraycopy(byteTermNos, 0, pnTransInfo, paramData, byteTermNos.length);
        }
        paramData += 8;
        return paramData;
    }

    private int setExtField(byte[] pnTransInfo, int paramData, Map<String, Object> extField) {
        StringBuilder stringBuilder = new StringBuilder();
        // Entries follow the map's iteration order, which for a HashMap is unspecified, so it
        // decides which entries fit under the cap.
        for (String tag : extField.keySet()) {
            if ("5F36".equals(tag) || "5F2A".equals(tag) ||
                    "9F16".equals(tag) || "9F1C".equals(tag)) {
                // These four tags already have fixed slots, so they are not repeated in the TLV
                // area.
                continue;
            }
            // Values are cast to String, so a value of another type throws ClassCastException.
            String tlv = TlvUtils.packet(tag, (String) extField.get(tag));
            // The hex text is kept below 320 characters; the first TLV that would reach that ends
            // the loop, so later entries are dropped even if shorter.
            if ((stringBuilder.length() + tlv.length()) >= 64 * 5) {
                break;
            } else {
                stringBuilder.append(tlv);
            }
        }
        // The length byte is the hex length halved, i.e. the TLV byte count, e.g. 24 hex
        // characters give 12; with no extra tags neither length nor data is written.
        if (stringBuilder.length() > 0) {
            // buffer[offset]-- tlv Len
            pnTransInfo[paramData++] = (byte) (stringBuilder.length() / 2);
            byte[] tlv = GPMethods.str2bytes(stringBuilder.toString());
            if (tlv != null && tlv.length > 0) {
                System.arraycopy(tlv, 0, pnTransInfo, paramData, tlv.length);
                paramData += tlv.length;
            }
        }
        return paramData;
    }

    // 将非接内核的错误信息转换为交易结果码
    private int getQUICSRes(int result, int cmd, int sw) {
        // Called with L2 as result and the command byte as cmd. L2 1 with command 3 checks tags
        // 82, 9F36, 57, 9F10 and 9F26 in that order and returns -4045 to -4041 for the first
        // missing; if all are present it falls through to -999.
        if (result == 1) {
            if (cmd == 3) {
                // 依次检查AIP、ATC、二磁道等效数据、发卡行应用数据、应用密文
                if (emv.emvGetTlv(0x82) == null) {
                    return -4045;
                }
                if (emv.emvGetTlv(0x9F36) == null) {
                    return -4044;
                }
                if (emv.emvGetTlv(0x57) == null) {
                    return -4043;
                }
                if (emv.emvGetTlv(0x9F10) == null) {
                    return -4042;
                }
                if (emv.emvGetTlv(0x9F26) == null) {
                    return -4041;
                }
            }
        } else if (result == 3) {
            // L2 3 picks a status-word table by command 2, 3 or 4; other commands give -999.
            if (cmd == 2) {
                return getCmd02(sw);
            }
            if (cmd == 3) {
                return getCmd03(sw);
            }
            if (cmd == 4) {
                return getCmd04(sw);
            }
        } else if (result == 4) {
            if (cmd == 3) {
                return -4000;
            }
        } else if (result == 5) {
            return -4095;
        } else if (result == 17) {
            return -4030;
        }
        // Reached by any combination not matched above, including L2 4 with a command other than
        // 3.
        return -999;
    }

    /**********************************流程可拆拔调用****************************************/
    /**
     * 应用选择
     *
     * @param emvTransData     交易数据
     * @param emvTransListener 交易监听
     */
    @Override
    public int emvApplicationSelection(EMVTransData emvTransData, EMVTransListener emvTransListener) {
        // Sets the listener but, unlike emvProcess, neither checks nor sets the processing guard
        // and does not remove the listener afterwards.
        setListener(emvTransListener);
        emvTransData.isSupportCVM();
        Map<String, Object> mapExtField = emvTransData.getExtField();
        if (mapExtField == null) {
            mapExtField = new HashMap<>();
        }
        /*****
         * 2、emv交易初始化
         * */
        emv.emvKernelInit();
        /*****
         * 3、分配内存
         * */
        byte[] pnTransInfo = new byte[256];
        /*****
         * 4、设置相关数据、开始交易流程
         * */
        int paramData = 0;
        // The build from here repeats emvProcess step for step, so both produce the same buffer
        // layout and read the same shared mode and restart state.
        if (PosEvent.eventType == 5) {
            cardMode = 1;
        } else if (PosEvent.eventType == 3) {
            cardMode = 0;
        }
        paramData = setTradeProcess(pnTransInfo, paramData, emvTransData.getFlow());
        // 是否开启卡认证
        paramData = setCardAuth(pnTransInfo, paramData, emvTransData.isCardAuth());
        // 是否支持脱机交易
        paramData = setEcSupport(pnTransInfo, paramData, emvTransData.isSupportEC());
        // 是否强制联机
        paramData = setForceOnline(pnTransInfo, paramData, emvTransData.isForceOnline());
        // 是否强制联机稍后输密
        paramData = setForceOnlinePin(pnTransInfo, paramData);
        // 是否进行卡认证
        paramData = setCardConfirm(pnTransInfo, paramData);
        // 是否kernel需要重启
        paramData = setKernelRestart(pnTransInfo, paramData);
        /*****
         * 5、更新pnTransInfo，参数数值
         * */
        paramData = setTransType(pnTransInfo, paramData, emvTransData.getTransType());
        paramData = setTransCurrExp(pnTransInfo, paramData, (String) mapExtField.get("5F36"));
        paramData = this.setMerName(pnTransInfo, paramData);
        paramData = setTraceNo(pnTransInfo, paramData, emvTransData.getTraceNo());
        paramData = setAmount(pnTransInfo, paramData, emvTransData.getAmount());
        paramData = setOtherAmount(pnTransInfo, paramData, emvTransData.getOtherAmount());
        paramData = setTransCurrCode(pnTransInfo, paramData, (String) mapExtField.get("5F2A"));
        paramData = setTransDate(pnTransInfo, paramData, emvTransData.getTransDate());
        paramData = setTransTime(pnTransInfo, paramData, emvTransData.getTransTime());
        paramData = setMerNo(pnTransInfo, paramData, (String) mapExtField.get("9F16"));
        paramData = setTerNo(pnTransInfo, paramData, (String) mapExtField.get("9F1C"));
        paramData = setExtField(pnTransInfo, paramData, mapExtField);
        // Only application selection runs here; its kernel code is returned unchanged.
        int result = emv.emvApplicationSelection(pnTransInfo);
        return result;
    }

    /**
     * 应用初始化
     */
    @Override
    public int emvApplicationInit() {
        // This and each stage method below forward to the kernel wrapper and return its code
        // unchanged.
        return emv.emvApplicationInit();
    }

    /**
     * 读应用数据
     */
    @Override
    public int emvReadApplicationData() {
        return emv.emvReadApplicationData();
    }

    /**
     * 脱机数据认证
     */
    @Override
    public int emvOfflineDataAuthentication() {
        return emv.emvOfflineDataAuthentication();
    }

    /**
     * 处理限制
     */
    @Override
    public int emvProcessingRestrictions() {
        return emv.emvProcessingRestrictions();
    }

    /**
     * 持卡人验证
     */
    @Override
    public int emvCardholderVerification() {
        return emv.emvCardholderVerification();
    }

    /**
     * 终端风险管理
     */
    @Override
    public int emvTerminalRiskManagement() {
        return emv.emvTerminalRiskManagement();
    }

    /**
     * 终端行为分析
     */
    @Override
    public int emvTerminalActionAnalysis() {
        return emv.emvTerminaAacionAnalysis();
    }

    /**
     * 发卡行认证（联机）
     */
    @Override
    public int emvIssuerAuthentication(String authCode, String issuerData) {
        // Builds the same 8A, 71, 72 and 91 data as tradeResponse, but returns the kernel's issuer
        // authentication code instead of a status byte read back.
        StringBuilder sb = new StringBuilder();
        //组装8A域
        String tlv8A = TlvUtils.packet("8A", authCode.getBytes());
        sb.append(tlv8A);
        if (!TextUtils.isEmpty(issuerData)) {
            for (Tlv tlv : TlvUtils.builderTlvList(issuerData)) {
                int tag = Integer.parseInt(tlv.getTag(), 16);
                switch (tag) {
                    case 0x71:
                        sb.append(TlvUtils.packet("71", tlv.getValue()));
                        break;
                    case 0x72:
                        sb.append(TlvUtils.packet("72", tlv.getValue()));
                        break;
                    case 0x91:
                        int length = tlv.getLength();
                        String issuerAuthData = tlv.getValue();
                        if (length == 8) {
                            issuerAuthData += GPMethods.str2HexStr(authCode);
                        }
                        sb.append(TlvUtils.packet("91", issuerAuthData));
                        break;
                }
            }
        }
        TYLog.i(TAG, "tlv :" + sb.toString());
        return emv.emvIssuerAuthentication(GPMethods.str2bytes(sb.toString()));
    }

    /**
     * 脚本处理流程
     */
    @Override
    public int emvScriptProcessing1() {
        return emv.emvScriptProcessing1();
    }

    /**
     * 交易完成
     */
    @Override
    public int emvCompletion() {
        return emv.emvCompletion();
    }

    /**
     * 脚本处理流程
     */
    @Override
    public int emvScriptProcessing2() {
        return emv.emvScriptProcessing2();
    }

    // 按状态字转换错误码
    private int getCmd02(int sw) {
        // Status word to code for command 2, e.g. 0x6A82 returns -4073; a word not listed gives
        // -999.
        switch (sw) {
            case 0x6283:
                return -4077;
            case 0x6300:
                return -4090;
            case 0x63C1:
                return -4089;
            case 0x6400:
                return -4076;
            case 0x6500:
                return -4075;
            case 0x6A88:
                return -4078;
            case 0x9001:
                return -4074;
            case 0x6983:
                return -4088;
            case 0x6984:
                return -4087;
            case 0x6985:
                return -4080;
            case 0x6A81:
                return -4097;
            case 0x6A82:
                return -4073;
            case 0x6A83:
                return -4079;
            default:
                return -999;
        }
    }


    // 按状态字转换错误码
    private int getCmd03(int sw) {
        // Table for command 3, which also lists 0x9408 and 0x6986; e.g. 0x6985 returns -4046.
        switch (sw) {
            case 0x6283:
                return -4071;
            case 0x6300:
                return -4064;
            case 0x63C1:
                return -4063;
            case 0x6400:
                return -4048;
            case 0x6500:
                return -4055;
            case 0x6A88:
                return -4056;
            case 0x9001:
                return -4060;
            case 0x9408:
                return -4031;
            case 0x6983:
                return -4062;
            case 0x6984:
                return -4047;
            case 0x6985:
                return -4046;
            case 0x6986:
                return -4061;
            case 0x6A81:
                return -4059;
            case 0x6A82:
                return -4058;
            case 0x6A83:
                return -4057;
            default:
                return -999;
        }
    }

    // 按状态字转换错误码
    private int getCmd04(int sw) {
        // Table for command 4; e.g. 0x9001 returns -4010, and unlisted words give -999.
        switch (sw) {
            case 0x6283:
                return -4028;
            case 0x6300:
                return -4027;
            case 0x63C1:
                return -4026;
            case 0x6400:
                return -4012;
            case 0x6500:
                return -4011;
            case 0x6A88:
                return -4013;
            case 0x9001:
                return -4010;
            case 0x6983:
                return -4025;
            case 0x6984:
                return -4024;
            case 0x6985:
                return -4023;
            case 0x6A81:
                return -4016;
            case 0x6A82:
                return -4015;
            case 0x6A83:
                return -4014;
            default:
                return -999;
        }
    }

}
