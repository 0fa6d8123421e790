/*
 * Declares the EMV transaction driver over the kernel in two forms: process and emvProcess run a
 * transaction with an EMVTransListener, and the twelve step methods from emvApplicationSelection
 * to emvScriptProcessing2 expose it stage by stage. emvSetTlv and emvGetTlv move data by tag, and
 * tradeResponse and emvIssuerAuthentication take the same two Strings.
 */
package com.cylalix.smartpos.emv.trade;

import com.cylalix.smartpos.tysmartposapi.inner.model.EMVTransData;
import com.cylalix.smartpos.tysmartposapi.modules.emv.EMVTransListener;

/** The EMV transaction driver over the kernel. */
public interface EmvProcessInter {
    /**
     * setListener and removeListener manage a listener apart from the one passed to process,
     * emvProcess and emvApplicationSelection.
     */
    void setListener(EMVTransListener emvTransListener);
    void removeListener();
    void emvCancel();
    int emvGetEcBal(int paymentFlag, byte[] respCode, byte[] balance, byte[] lowerLimit, byte[] upperLimit);
    int emvReadCardLog(int paymentFlag, int type, byte[] track2);
    void process(EMVTransData paramEmvTransData, EMVTransListener emvTransListener);
    int getEmvHashCode();
    int emvProcess(EMVTransData emvTransData, EMVTransListener emvTransListener);
    int tradeResponse(String authCode, String issuerData);
    int emvSetTlv(int ucTag, byte[] psValue);
    byte[] emvGetTlv(int ucTag);
    void emvLogSwitch(boolean isEnableEmvLog);
    int emvApplicationSelection(EMVTransData emvTransData, EMVTransListener emvTransListener);
    int emvApplicationInit();
    int emvReadApplicationData();
    int emvOfflineDataAuthentication();
    int emvProcessingRestrictions();
    int emvCardholderVerification();
    int emvTerminalRiskManagement();
    int emvTerminalActionAnalysis();
    int emvIssuerAuthentication(String authCode, String issuerData);
    int emvScriptProcessing1();
    int emvCompletion();
    int emvScriptProcessing2();
}
