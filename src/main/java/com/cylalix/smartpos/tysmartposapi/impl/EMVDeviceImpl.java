/*
 * Exposes the EMV card-processing interface as a lazily created singleton that forwards nearly
 * every call to one EmvHelper obtained at construction from the BasePos device, terminal and
 * context accessors. Parameter setters and clearers report success as a boolean, tradeResponse and
 * setTlv return integer codes, and the step methods from application selection to the second
 * script processing pass the helper's int result straight through. The encrypted-TLV methods
 * combine this class's own TLV readers with the pin pad's encryptData, returning the pin pad's
 * output string or null.
 */
package com.cylalix.smartpos.tysmartposapi.impl;

import android.text.TextUtils;

import com.cylalix.smartpos.tysmartposapi.OperationResult;
import com.cylalix.smartpos.tysmartposapi.base.BasePos;
import com.cylalix.smartpos.tysmartposapi.inner.helper.EmvHelper;
import com.cylalix.smartpos.tysmartposapi.inner.model.Balance;
import com.cylalix.smartpos.tysmartposapi.inner.model.EMVCardLog;
import com.cylalix.smartpos.tysmartposapi.inner.model.EMVTermConfig;
import com.cylalix.smartpos.tysmartposapi.inner.model.EMVTransData;
import com.cylalix.smartpos.tysmartposapi.modules.emv.EMVDevice;
import com.cylalix.smartpos.tysmartposapi.modules.emv.EMVTransListener;
import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;

import java.util.Arrays;
import java.util.List;

public class EMVDeviceImpl extends BasePos implements EMVDevice{

    private final String TAG = "EMVDeviceImpl";
    /**
     * Single shared instance, created on the first getInstance call and never replaced afterwards.
     */
    private static EMVDeviceImpl emvDevice = null;
    private final EmvHelper mEmvHelper;

    private EMVDeviceImpl(){
       // The helper is fetched once here, so every later call on this instance works on the same
       // EmvHelper; the BasePos accessors must already be usable when getInstance is first called.
       mEmvHelper =EmvHelper.getInstance(getDeviceApi(),getTerminalApi(),getContext());
    }

    public static EMVDeviceImpl getInstance(){
        // Checked once without the lock for the common path and again inside it, so two threads
        // racing on the first call still construct only one instance.
        if(emvDevice == null){
            synchronized (EMVDeviceImpl.class){
                if(emvDevice == null){
                    emvDevice = new EMVDeviceImpl();
                }
            }
        }
        return emvDevice;
    }

    /**
     * 配置终端参数
     * @param config
     * @return
     */
    @Override
    public boolean setTermConfig(EMVTermConfig config) {
        // A null config is rejected before reaching the helper; true only means the helper was
        // called, not that it accepted the values.
        if(config == null || mEmvHelper == null){
            return false;
        }
        mEmvHelper.setTermConfig(config);
        return true;
    }

    @Override
    public EMVTermConfig getTermConfig() {
        if(mEmvHelper != null){
            return mEmvHelper.getTermConfig();
        }
        return null;
    }

    /**
     * 清除EMV_AID参数
     * @return
     */
    @Override
    public boolean clearAID() {
        // The clear methods share one pattern: false only when there is no helper, true once the
        // helper's clear call has returned.
        if(mEmvHelper == null){
            return false;
        }
        mEmvHelper.clearAIDParam();
        return true;
    }

    @Override
    public boolean clearIcAID() {
        if(mEmvHelper == null){
            return false;
        }
        mEmvHelper.clearICAIDParam();
        return true;
    }

    @Override
    public boolean clearRfAID() {
        if(mEmvHelper == null){
            return false;
        }
        mEmvHelper.clearRFAIDParam();
        return true;
    }

    /**
     * 清除EMV_CAPK参数
     * @return
     */
    @Override
    public boolean clearCAPK() {
        if(mEmvHelper == null){
            return false;
        }
        mEmvHelper.clearCAPKParam();
        return true;
    }

    /**
     * 更新EMV_AID参数
     * @param para
     * @return
     */
    @Override
    public boolean updateAID(byte[] para) {
        // Empty arrays are refused as well as null ones, so updating with a zero-length block
        // returns false without reaching the helper.
        if(para != null && para.length > 0 && mEmvHelper != null){
            mEmvHelper.setAIDParam(para);
            return true;
        }else {
            return false;
        }
    }

    @Override
    public boolean updateIcAID(byte[] para) {
        if(para != null && para.length > 0 && mEmvHelper != null){
            mEmvHelper.setICAIDParam(para);
            return true;
        }else {
            return false;
        }
    }

    @Override
    public boolean updateRfAID(byte[] para) {
        if(para != null && para.length > 0 && mEmvHelper != null){
            mEmvHelper.setRFAIDParam(para);
            return true;
        }else {
            return false;
        }
    }

    /**
     * 更新EMV_CAPK参数
     * @param key
     * @return
     */
    @Override
    public boolean updateCAPK(byte[] key) {
        if(key != null && key.length > 0 && mEmvHelper != null){
            mEmvHelper.setCAPKParam(key);
            return true;
        }else {
            return false;
        }
    }

    /**
     * 获取EMV_AID参数
     * @return
     */
    @Override
    public List<byte[]> getAID() {
        // Returns whatever list the helper gives back; no copying or filtering happens in this
        // method.
        return  mEmvHelper.getAIDParam();
    }

    @Override
    public List<byte[]> getIcAID() {
        return  mEmvHelper.getICAIDParam();
    }

    @Override
    public List<byte[]> getRfAID() {
        return  mEmvHelper.getRFAIDParam();
    }
    /**
     * 获取EMV_CAPK参数
     * @return
     */
    @Override
    public List<byte[]> getCAPK() {
        return mEmvHelper.getCAPKParam();
    }

    @Override
    public void emvProcess(EMVTransData transData, EMVTransListener listener) {
        if(mEmvHelper != null){
            // With no helper the call returns silently and the listener receives nothing.
            mEmvHelper.process(transData,listener);
        }
    }

    @Override
    public int tradeResponse(String responseCode, String issuerAuthData) {
        // Codes: 2 for a null or empty response code, 1 when there is no helper, otherwise the
        // helper's own result.
        if(TextUtils.isEmpty(responseCode)){
            return 2;
        }
        return mEmvHelper!=null ? mEmvHelper.tradeResponse(responseCode, issuerAuthData) : 1;
    }

    @Override
    public void emvCancel() {
        mEmvHelper.emvCancel();
    }

    @Override
    public int getEmvHashCode() {
        return mEmvHelper.getEmvHashCode();
    }

    @Override
    public byte[] getTlv(int tag) {
        return mEmvHelper.getTLV(tag);
    }


    @Override
    public byte[] getTlvValue(int tag){
        return mEmvHelper.getTlvValue(tag);
    }

    @Override
    public byte[] getTlvList(int[] tags) {
        return mEmvHelper.getTLVList(tags);
    }

    @Override
    public int setTlv(int tag, byte[] value) {
        // Codes follow tradeResponse: 2 for a null value, 1 with no helper, 0 once the helper has
        // been given the tag; an empty array is accepted.
        if(value==null){
            TYLog.e("EMVDeviceImpl", "value is null !");
            return 2;
        }
        else if(mEmvHelper != null){
            mEmvHelper.setTLV(tag,value);
            return 0;
        }
        return 1;
    }

    @Override
    public Balance queryECBalance(int value) {
        return mEmvHelper.queryECBalance(value);
    }

    @Override
    public List<EMVCardLog> getEmvCardLog(int stage, EMVTransListener listener) {
        return mEmvHelper.getEmvCardLog(stage,listener);
    }

    @Override
    public String getTlvEncrypted(int tag, int keyIndex, int mode, byte[]... icv) {
        // Encrypts the whole result of getTlv in a single pin-pad call with no splitting, passing
        // the caller's icv array through unchanged.
        byte[] data = getTlv(tag);
        String encryptedData = null;
        if(data==null || data.length<=0){
            return null;
        }
        OperationResult result = getPinPadDevice().encryptData(keyIndex,data,mode,icv);
        // A null result or any non-zero status code yields null.
        if(result==null || result.getStatusCode()!=0){
            return null;
        }
        encryptedData = result.getData();
        return encryptedData;
    }

    @Override
    public String getTlvValueEncrypted(int tag, int keyIndex, int mode, byte[]... icv) {
        String encryptedData = null;
        // Same flow as getTlvEncrypted but over getTlvValue; encryptedData stays null on every
        // failure path.
        byte[] data = getTlvValue(tag);

        if(data==null || data.length<=0){
            return encryptedData;
        }
        OperationResult result = getPinPadDevice().encryptData(keyIndex,data,mode,icv);
        if(result!=null && result.getStatusCode()==0){
            encryptedData = result.getData();
        }
        return encryptedData;
    }

    @Override
    public String getTlvListEncrypted(int[] tags, int keyIndex, int mode, byte[]... icv) {
        byte[] input = getTlvList(tags);
        String encryptedData = null;
        if(input==null || input.length<=0){
            return encryptedData;
        }
        // Ceiling of length / 240: for 500 bytes, 500 / 240 is 2 remainder 20, giving 3 rounds;
        // 480 bytes give exactly 2.
        int roundCount = input.length%240==0?input.length/240:input.length/240+1;
        int curRound=0;
        StringBuilder sb = new StringBuilder();
        byte[] curIcv=null;
        //如果用户设置了IV，则第1轮使用该IV，之后每轮使用上一轮输出的最后8个字节作为IV
        if(icv!=null && icv.length>0){
            curIcv = icv[0];
        }
        while (curRound<roundCount){
            curRound++;
            // Rounds take 240 bytes until the last, which takes the remainder: with 500 bytes,
            // round 3 checks 500 >= 720, fails, and copies 500 % 240 = 20 bytes from offset 480.
            // An exact multiple never reaches the remainder branch, since 480 >= 480 keeps round 2
            // at 240.
            int roundLength = input.length>=curRound*240?240:input.length%240;
            byte[] roundData = Arrays.copyOfRange(input,(curRound-1)*240,(curRound-1)*240+roundLength);
            OperationResult result;
            // Without a caller IV the overload without icv is used, so each round is encrypted
            // independently.
            if(curIcv!=null){
                result = getPinPadDevice().encryptData(keyIndex,roundData,mode,curIcv);
            }else{
                result = getPinPadDevice().encryptData(keyIndex,roundData,mode);
            }
            // A failed round aborts the whole call and null is returned, so no partial output is
            // produced.
            if(result!=null && result.getStatusCode()==0){
                String roundEncryptData = result.getData();
                if(icv!=null && icv.length>0){
                    // The next round's IV comes from the final 16 characters of this round's
                    // string via GPMethods.str2bytes; any icv elements after the first are
                    // ignored.
                    curIcv =  GPMethods.str2bytes(roundEncryptData.substring(roundEncryptData.length()-16));
                }

                // Round outputs are appended in order, so the result is the concatenation of all
                // rounds over the whole TLV list.
                sb.append(roundEncryptData);
            }else{
                return null;
            }
        }
        // The full concatenated output string is written to the info log before being returned.
        TYLog.i(TAG,"encryptedData:"+sb.toString());
        encryptedData  = sb.toString();
        return encryptedData;
    }

    @Override
    public int emvApplicationSelection(EMVTransData data, EMVTransListener listener) {
        // Each EMV step method hands the helper's int result back unchanged, with no null check on
        // the helper; no ordering of steps is enforced in this class, so the caller sequences
        // selection through completion and the second script pass.
        return mEmvHelper.emvApplicationSelection(data,listener);
    }

    @Override
    public int emvApplicationInit() {
        return mEmvHelper.emvApplicationInit();
    }

    @Override
    public int emvReadApplicationData() {
        return mEmvHelper.emvReadApplicationData();
    }

    @Override
    public int emvOfflineDataAuthentication() {
        return mEmvHelper.emvOfflineDataAuthentication();
    }

    @Override
    public int emvProcessingRestrictions() {
        return mEmvHelper.emvProcessingRestrictions();
    }

    @Override
    public int emvCardholderVerification() {
        return mEmvHelper.emvCardholderVerification();
    }

    @Override
    public int emvTerminalRiskManagement() {
        return mEmvHelper.emvTerminalRiskManagement();
    }

    @Override
    public int emvTerminalActionAnalysis() {
        return mEmvHelper.emvTerminalActionAnalysis();
    }

    @Override
    public int emvIssuerAuthentication(String authorisationResponseCode, String issuerAuthenticationData) {
        // Takes the host response code and issuer data like tradeResponse, but without its
        // empty-code check.
        return mEmvHelper.emvIssuerAuthentication(authorisationResponseCode,issuerAuthenticationData);
    }

    @Override
    public int emvScriptProcessing1() {
        return mEmvHelper.emvScriptProcessing1();
    }

    @Override
    public int emvCompletion() {
        return mEmvHelper.emvCompletion();
    }

    @Override
    public int emvScriptProcessing2() {
        return mEmvHelper.emvScriptProcessing2();
    }
}
