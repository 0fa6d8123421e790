// Stand-in for the callback interface of the terminal's native EMV kernel: the calls the kernel
// makes into the app (configuration, card I/O, crypto, PIN, logs), as EmvTerminalImpl answers
// them.
package com.cylalix.smartpos.emv.inter;

import com.cylalix.smartpos.tysmartposapi.modules.emv.EMVTransListener;

public interface EmvTerminalInter {
    void setListener(EMVTransListener emvTransListener);
    int emvKernelConfig(byte[] termconfig);
    int emvGetTerminalCapk(byte[] pucRid, int ucCapkIndex, byte[] pucCapk, byte[] pucChkSum);
    int emvGetTerminalAID(int uiAidIndex, byte[] pucAid);
    int emvGetProgramId(byte[] pucAid, byte[] pucProgramId);
    int emvCertRevolutionCheck(byte[] pucCardNo, int ucCardNoLen, byte[] pucRevocationList);
    int emvExceptionFileCheck(byte[] pucCardNo, int ucCardNoLen);
    int emvDispMsg(byte[] pucUird, int ucOpsStatus);
    int emvAppConfirm(int ucAppNum, byte[] pucAppData, byte[] ucCandAppNo);
    int emvCardNoConfirm(byte[] pucCardNo);
    int emvLicenseConfirm(int ucLicenseType, byte[] pszLicense);
    int emvInputPIN(int ucCode, byte[] pucPinBlock, int iExpShowPanFlag);
    int emvCardTransmit(int ucChannelType, byte[] pucSend, byte[] pucRecv);
    int emvAlgHashSha1(byte[] pHashSrc, byte[] pucHashResult);
    int emvAlgHashSm3(byte[] pHashSrc, byte[] pucHashResult);
    int emvAlgRsaPuk(byte[] pucDes, byte[] pucSrc, byte[] pucE, byte[] pucN);
    int emvAlgSm2VerifySign(byte[] pucPuk, byte[] pHashSrc, byte[] pucSign);
    int emvAlgGetRandom(byte[] pucRandom);
    int emvSaveFailLog(byte[] pucTraceNo);
    int emvDeleteFailLog(byte[] pucTraceNo);
    int emvSaveTornLog(byte[] pucRecord);
    int emvReadTornLogByIndex(int uiIndex, byte[] pucRecord);
    int emvDeleteTornLogByIndex(int uiIndex);
    int emvDeleteAllTornLog();
    int emvGetTornLogSum();
    int emvSetDelayMs(int uiDelayMs);
    int emvGetSysTimer();
    int emvSendPack(int ucCmd, byte[] pucData);
    int emvRecvPack(byte[] pucData, byte[] ucCmd);
    int emvAlgDes(byte[] pucVector, byte[] pucKey, byte[] pucData, int ucMode);
    int emvAlgAes(byte[] pucVector, byte[] pucKey, byte[] pucData, int ucMode);
}
