/*
 * Contract for the EMV kernel. It keeps the terminal configuration and the AID and CAPK lists, and
 * runs a transaction either in a single emvProcess call or step by step from application selection
 * through the second script stage. It also reads and sets TLV data.
 */
package com.cylalix.smartpos.tysmartposapi.modules.emv;

import com.cylalix.smartpos.tysmartposapi.inner.model.Balance;
import com.cylalix.smartpos.tysmartposapi.inner.model.EMVCardLog;
import com.cylalix.smartpos.tysmartposapi.inner.model.EMVTermConfig;
import com.cylalix.smartpos.tysmartposapi.inner.model.EMVTransData;
import java.util.List;

/** EMV kernel parameters and transactions. */
public interface EMVDevice {
    boolean setTermConfig(EMVTermConfig config);
    EMVTermConfig getTermConfig();
    /**
     * AIDs are kept as a general list plus separate contact and contactless lists, each with its
     * own clear, update and get method.
     */
    boolean clearAID();
    boolean clearIcAID();
    boolean clearRfAID();
    boolean clearCAPK();
    boolean updateAID(byte[] para);
    boolean updateIcAID(byte[] para);
    boolean updateRfAID(byte[] para);
    boolean updateCAPK(byte[] key);
    List<byte[]> getAID();
    List<byte[]> getIcAID();
    List<byte[]> getRfAID();
    List<byte[]> getCAPK();
    void emvProcess(EMVTransData transData, EMVTransListener listener);
    /**
     * Takes back the response code and issuer authentication data as strings, as
     * emvIssuerAuthentication does in the stepwise path.
     */
    int tradeResponse(String responseCode, String issuerAuthData);
    void emvCancel();
    int getEmvHashCode();
    byte[] getTlv(int tag);
    byte[] getTlvValue(int tag);
    byte[] getTlvList(int[] tags);
    int setTlv(int tag, byte[] value);
    Balance queryECBalance(int value);
    List<EMVCardLog> getEmvCardLog(int stage, EMVTransListener listener);
    /**
     * The Encrypted getters return a String and take a key index, a mode and an optional ICV
     * through the varargs.
     */
    String getTlvEncrypted(int tag, int keyIndex, int mode, byte[]... icv);
    String getTlvValueEncrypted(int tag, int keyIndex, int mode, byte[]... icv);
    String getTlvListEncrypted(int[] tags, int keyIndex, int mode, byte[]... icv);
    /**
     * The stepwise methods return int codes, and only this first step takes the transaction data
     * and the listener.
     */
    int emvApplicationSelection(EMVTransData data, EMVTransListener listener);
    int emvApplicationInit();
    int emvReadApplicationData();
    int emvOfflineDataAuthentication();
    int emvProcessingRestrictions();
    int emvCardholderVerification();
    int emvTerminalRiskManagement();
    int emvTerminalActionAnalysis();
    int emvIssuerAuthentication(String authorisationResponseCode, String issuerAuthenticationData);
    int emvScriptProcessing1();
    int emvCompletion();
    int emvScriptProcessing2();
}
