// Stand-in for the Java face of the terminal's native EMV kernel (a JNI library on the device).
// No kernel runs here: tags set are kept and read back, every transaction step answers -1
// (failed) and the kernel result block is all zero. Nothing native is loaded.
package com.cylalix.smartpos.emv.inter;

import java.util.HashMap;
import java.util.Map;

public class EmvInterface {
    private static EmvInterface instance;
    private final Map<Integer, byte[]> tlv = new HashMap<>();

    public static synchronized EmvInterface getInstance() {
        if (instance == null) {
            instance = new EmvInterface();
        }
        return instance;
    }

    public void emvImplenmentsInit(EmvTerminalInter terminal) {
    }

    public void jniEmvLogSwitch(int on) {
    }

    public void emvKernelInit() {
        tlv.clear();
    }

    public int emvSetTlv(int tag, byte[] value) {
        tlv.put(tag, value);
        return 0;
    }

    public byte[] emvGetTlv(int tag) {
        return tlv.get(tag);
    }

    public byte[] emvGetKernelProcessResult() {
        return new byte[10];
    }

    public int emvProcess(byte[] transInfo) {
        return -1;
    }

    public void emvAfterOnlineProcess(byte[] data) {
    }

    public void emvGetEcBalance(int paymentFlag) {
    }

    public void emvGetCardLog(int paymentFlag) {
    }

    public int emvApplicationSelection(byte[] transInfo) {
        return -1;
    }

    public int emvApplicationInit() {
        return -1;
    }

    public int emvReadApplicationData() {
        return -1;
    }

    public int emvOfflineDataAuthentication() {
        return -1;
    }

    public int emvProcessingRestrictions() {
        return -1;
    }

    public int emvCardholderVerification() {
        return -1;
    }

    public int emvTerminalRiskManagement() {
        return -1;
    }

    public int emvTerminaAacionAnalysis() {
        return -1;
    }

    public int emvIssuerAuthentication(byte[] data) {
        return -1;
    }

    public int emvScriptProcessing1() {
        return -1;
    }

    public int emvCompletion() {
        return -1;
    }

    public int emvScriptProcessing2() {
        return -1;
    }
}
