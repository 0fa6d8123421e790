/*
 * Routes POS device operations to one of two remote service bindings: an older one used when the
 * model name contains "P20L" and a v30 one used when it contains "P30" or "S30". initPosService
 * must run first, because every other method checks the older binding, then the v30 binding, and
 * does nothing useful if both are null. Most value-returning methods stop at the first bound
 * service, while void methods and the list getters act on every bound service. RemoteException is
 * caught and printed, so callers get a default result instead. The older service is addressed by
 * bare file names and dedicated parameter calls, whereas for v30 the AID and CAPK lists live as
 * newline-separated text files under /data/system.
 */
package com.cylalix.smartpos.support.posservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cylalix.smartpos.service.ByteArray;
import com.cylalix.smartpos.service.IPosService;
import com.cylalix.smartpos.service.SmartPosService;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYCardSearchedListener;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYCcidListener;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYSecurityChipStartedListener;
import com.cylalix.smartpos.tysmartposapi.inner.api.DeviceApi;
import com.cylalix.smartpos.tysmartposapi.modules.pos.inner.APN;
import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;

import java.util.ArrayList;
import java.util.List;

public class PosServiceSupport {

    private final String TAG = getClass().getSimpleName();

    /**
     * Set by initPosService and used later by startService and by the broadcast in recovery, so it
     * is null until initPosService has run.
     */
    private Context mContext;

    /**
     * The older binding; initPosService sets at most one of these two fields per call, but calls
     * with different model names can leave both set.
     */
    private IPosService mPosService;
    private com.cylalix.smartpos.service.v30.IPosService mPosServiceV30;

    /**
     * One listener object per card interface of the older service, all created by
     * setCardSearchedListener and forwarding to the same callback.
     */
    private TYPosServiceListener mscCardListener, icCardListener, nfcCardListener;
    /**
     * Created by setPosServiceListener for the older service; setSecurityChipStartedListener can
     * only reach the older service through this field.
     */
    private TYPosServiceListener securityChipListener;
    /**
     * Created by setPosServiceListener for the v30 service; setCardSearchedListener and
     * setSecurityChipStartedListener only attach callbacks to it when it already exists.
     */
    private TYPosServiceListenerV30 posServiceListenerV30;

    /**
     * Action and extras of the factory-reset broadcast that recovery sends on the older-service
     * path.
     */
    public final static String ACTION_MASTER_CLEAR = "android.intent.action.MASTER_CLEAR";
    public static final String EXTRA_REASON = "android.intent.extra.REASON";
    public static final String EXTRA_WIPE_EXTERNAL_STORAGE = "android.intent.extra.WIPE_EXTERNAL_STORAGE";

    //初始化POS服务
    public void initPosService(Context context, String posModel) {
        TYLog.d(TAG, "--------initPosService execute-----");
        try {
            mContext = context;
            // Matching uses contains, so "P20L" is checked before "P30"/"S30", and a name matching
            // neither leaves both bindings untouched; a null posModel throws and lands in the
            // generic catch.
            if (posModel.contains("P20L")) {
                // Repeated calls reuse an existing binding instead of fetching it again.
                if(mPosService == null){
                    mPosService = SmartPosService.get();
                }
                // When the binding is still null, the service component is started explicitly, the
                // calling thread sleeps for 3 seconds, and the binding is fetched once more; it
                // can still be null afterwards, and an interrupted sleep is swallowed by the catch
                // below.
                if(mPosService == null){
                    TYLog.e(TAG,"------posservice is dead and restart it");
                    Intent serviceIntent = new Intent();
                    serviceIntent.setComponent(new ComponentName("com.cylalix.smartpos.posservice", "com.cylalix.smartpos.posservice.PosService"));
                    mContext.startService(serviceIntent);
                    Thread.sleep(3000);

                    mPosService = SmartPosService.get();
                }
            } else if(posModel.contains("P30") || posModel.contains("S30")){
                if(mPosServiceV30 == null){
                    mPosServiceV30 = com.cylalix.smartpos.service.v30.SmartPosService.get();
                }
                if(mPosServiceV30 == null){
                    TYLog.e(TAG,"------posservice is dead and restart it");
                    Intent serviceIntent = new Intent();
                    serviceIntent.setComponent(new ComponentName("com.cylalix.smartpos.posservice", "com.cylalix.smartpos.posservice.PosService"));
                    mContext.startService(serviceIntent);
                    Thread.sleep(3000);
                    mPosServiceV30 = com.cylalix.smartpos.service.v30.SmartPosService.get();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends raw bytes through the first bound service and returns its reply; null when nothing is
     * bound or the remote call fails.
     */
    public byte[] transceive(byte[] bytes){
        byte[] response = null;
        try {
            if (mPosService != null) {
                response =  mPosService.transceive(bytes);
                return response;
            }
            if (mPosServiceV30 != null) {
                response = mPosServiceV30.transceive(bytes);
                return response;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Cancels on every bound service, not just the first one.
     */
    public void cancel(){
        try {
            if (mPosService != null) {
                mPosService.cancel();
            }
            if (mPosServiceV30 != null) {
                mPosServiceV30.cancel();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The older service only knows bare file names, so "/data/system/aid.txt" becomes "aid.txt"
     * (last slash at index 12, substring from 13); a path without a slash gives -1 and keeps the
     * whole string. For the older service, append is emulated by loading the old content and
     * concatenating, with null or empty old content meaning a plain write. v30 receives the full
     * path and the append flag directly.
     */
    public boolean saveSystemFile(String filePath, String value, boolean isAppend){

        try {
            if(mPosService != null) {
                int offset = filePath.lastIndexOf("/");
                String fileName = filePath.substring(offset + 1);
                if (isAppend) {
                    String oldData =  mPosService.loadSystemFile(fileName);
                    if (!TextUtils.isEmpty(oldData)) {
                        value = oldData + value;
                    }
                }
                return mPosService.saveSystemFile(fileName, value);
            }
            if (mPosServiceV30 != null) {
                return mPosServiceV30.writeFile(filePath,value,isAppend);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same name stripping as saveSystemFile for the older service; returns null when nothing is
     * bound or the call fails.
     */
    public String loadSystemFile(String filePath){
        try {
            if(mPosService != null) {
                int offset = filePath.lastIndexOf("/");
                String fileName = filePath.substring(offset + 1);
                return mPosService.loadSystemFile(fileName);
            }
            if (mPosServiceV30 != null) {
                return mPosServiceV30.readFile(filePath);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    public boolean deleteSystemFile(String filePath){
        try {
            if(mPosService != null) {
                int offset = filePath.lastIndexOf("/");
                String fileName = filePath.substring(offset + 1);
                return mPosService.deleteSystemFile(fileName);
            }
            if (mPosServiceV30 != null) {
                return mPosServiceV30.deleteFile(filePath);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The older service has no existence check, so a file counts as present only when its loaded
     * content is non-empty; an existing empty file reports false there, but v30 asks the service
     * directly.
     */
    public boolean isFileExist(String filePath){
        try {
            if(mPosService != null) {
                int offset = filePath.lastIndexOf("/");
                String fileName = filePath.substring(offset + 1);
                String fileData = mPosService.loadSystemFile(fileName);
                if(!TextUtils.isEmpty(fileData)){
                    return true;
                }else {
                    return false;
                }
            }
            if (mPosServiceV30 != null) {
                return mPosServiceV30.isFileExist(filePath);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The match string is passed through unchanged; null when nothing is bound or the call fails.
     */
    public String[] querySystemFiles(String matchFileName){

        try {
            if (mPosService != null) {
                return mPosService.querySystemFiles(matchFileName);
            }
            if(mPosServiceV30 != null){
                return mPosServiceV30.querySystemFiles(matchFileName);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the service's string result as is, or null when nothing is bound or the call fails.
     */
    public String installApp(String appPath){
        try {
            if(mPosService != null){
                return mPosService.appInstall(appPath);
            }
            if(mPosServiceV30 != null){
                return mPosServiceV30.appInstall(appPath);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String appUninstall(String appPackageName){
        try {
            if(mPosService != null){
                return mPosService.appUninstall(appPackageName);
            }
            if(mPosServiceV30 != null){
                return mPosServiceV30.appUninstall(appPackageName);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The time string is forwarded unparsed, so its format is whatever the bound service accepts.
     */
    public boolean setSystemClock(String timeStr){
        try {
            if(mPosService != null){
                return mPosService.setSystemClock(timeStr);
            }

            if(mPosServiceV30 != null){
                return mPosServiceV30.setSystemClock(timeStr);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Forwards the key codes to hideNavigation on every bound service.
     */
    public void disableStatusBar(int[] keyCodeList){
        try {
            if(mPosService != null){
                mPosService.hideNavigation(keyCodeList);
            }
            if(mPosServiceV30 != null){
                mPosServiceV30.hideNavigation(keyCodeList);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void reboot(){
        try {
            if (mPosService != null) {
                mPosService.reboot();
            }
            if(mPosServiceV30 != null){
                mPosServiceV30.reboot();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * For the older service no remote call is made; a master-clear broadcast requesting external
     * storage wipe is sent through the stored context instead. Only the v30 path can throw the
     * caught RemoteException.
     */
    public void recovery(){

        try {
            if(mPosService != null){
                Intent intent = new Intent(ACTION_MASTER_CLEAR);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_REASON, "MasterClearConfirm");
                intent.putExtra(EXTRA_WIPE_EXTERNAL_STORAGE, true);
                mContext.sendBroadcast(intent);
            }
            if(mPosServiceV30 != null){
                mPosServiceV30.recovery();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The older path reads the property locally through GPMethods rather than from the service;
     * v30 asks the service. Returns null when nothing is bound or the call fails.
     */
    public String getProperties(String key, String defaultValue){

        try {
            if(mPosService != null){

                return GPMethods.getProperty(key, defaultValue);
            }

            if(mPosServiceV30 != null){
                return mPosServiceV30.getProperties(key, defaultValue);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    public boolean setProperties(String key, String value){
        try {
            if(mPosService != null){
                return mPosService.setProperties(key, value);
            }

            if(mPosServiceV30 != null){
                return mPosServiceV30.setProperties(key, value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setLed(int whichLed, boolean isSwitch){
        try {
            if (mPosService != null) {
                mPosService.setLed(whichLed, isSwitch);
            }
            if(mPosServiceV30 != null){
                mPosServiceV30.setLed(whichLed, isSwitch);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * For the older service, the API level string is reported as the version name.
     */
    public String getVersionName(){

        String versionName = null;
        try {
            if (mPosService != null) {
                versionName = mPosService.getAPILevel();
                return versionName;
            }
            if(mPosServiceV30 != null){
                versionName = mPosServiceV30.getVersionName();
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * The older service takes the AID as bytes from GPMethods.str2bytes; v30 appends it plus a
     * newline to aid.txt, one entry per line, which is the format getAids splits. Adding the same
     * AID twice on v30 leaves two lines and later two entries.
     */
    public void addAid(String aid){
        try {
            if (mPosService != null) {
                mPosService.setAIDParam(GPMethods.str2bytes(aid));
            }

            if (mPosServiceV30 != null) {
                mPosServiceV30.writeFile("/data/system/aid.txt", aid+"\n", true);
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts with an empty list, so it returns empty rather than null when nothing is stored or
     * bound. If both services are bound, the v30 entries are appended to the list returned by the
     * older service. For v30, content "AA\nBB\n" splits into "AA" and "BB" because String.split
     * drops the trailing empty string, and each line is converted with str2bytes.
     */
    public List<byte[]> getAids(){
        List<byte[]> aids = new ArrayList<>();
        try {
            if (mPosService != null) {
                ByteArray bs = mPosService.getAIDParam();
                if(bs != null) {
                    aids = bs.getByteArray();
                }
            }
            if (mPosServiceV30 != null) {
                String allData = mPosServiceV30.readFile("/data/system/aid.txt");
                if(!TextUtils.isEmpty(allData)){
                    String[] aidList = allData.split("\n");
                    for(String aid : aidList){
                        aids.add(GPMethods.str2bytes(aid));
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return aids;
    }

    /**
     * Same scheme as addAid, using ic_aid.txt for v30 and the IC AID call for the older service.
     */
    public void addIcAid(String icAid){
        try {
            if (mPosService != null) {
                mPosService.setICAIDParam(GPMethods.str2bytes(icAid));
            }
            if (mPosServiceV30 != null) {
                mPosServiceV30.writeFile("/data/system/ic_aid.txt", icAid+"\n", true);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same reading scheme as getAids, over ic_aid.txt and the IC AID parameter.
     */
    public List<byte[]> getIcAids(){

        List<byte[]> aids = new ArrayList<>();
        try {
            if (mPosService != null) {
                ByteArray bs = mPosService.getICAIDParam();
                if(bs != null) {
                    aids = bs.getByteArray();
                }
            }

            if (mPosServiceV30 != null) {
                String allData = mPosServiceV30.readFile("/data/system/ic_aid.txt");
                if(!TextUtils.isEmpty(allData)){
                    String[] aidList = allData.split("\n");
                    for(String aid : aidList){
                        aids.add(GPMethods.str2bytes(aid));
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return aids;
    }

    /**
     * Same scheme as addAid, using rf_aid.txt for v30 and the RF AID call for the older service.
     */
    public void addRfAid(String rfAid){
        try {
            if (mPosService != null) {
                mPosService.setRFAIDParam(GPMethods.str2bytes(rfAid));
            }

            if (mPosServiceV30 != null) {
                mPosServiceV30.writeFile("/data/system/rf_aid.txt", rfAid+"\n", true);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reading scheme as getAids, over rf_aid.txt and the RF AID parameter.
     */
    public List<byte[]> getRfAids(){
        List<byte[]> aids = new ArrayList<>();
        try {
            if (mPosService != null) {
                ByteArray bs = mPosService.getRFAIDParam();
                if(bs != null) {
                    aids = bs.getByteArray();
                }
            }
            if (mPosServiceV30 != null) {
                String allData = mPosServiceV30.readFile("/data/system/rf_aid.txt");
                if(!TextUtils.isEmpty(allData)){
                    String[] aidList = allData.split("\n");
                    for(String aid : aidList){
                        aids.add(GPMethods.str2bytes(aid));
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return aids;
    }

    /**
     * Same scheme as addAid, using capk.txt for v30 and the CAPK call for the older service.
     */
    public void addCapk(String capk){
        try {
            if (mPosService != null) {
                mPosService.setCAPKParam(GPMethods.str2bytes(capk));
            }
            if (mPosServiceV30 != null) {
                mPosServiceV30.writeFile("/data/system/capk.txt", capk+"\n", true);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reading scheme as getAids, over capk.txt and the CAPK parameter; an exception partway
     * through returns whatever was collected so far.
     */
    public List<byte[]> getCapks(){
        List<byte[]> capks = new ArrayList<>();
        try {
            if (mPosService != null) {
                ByteArray bs = mPosService.getCAPKParam();
                if(bs != null) {
                    capks = bs.getByteArray();
                }
            }

            if (mPosServiceV30 != null) {
                String allData = mPosServiceV30.readFile("/data/system/capk.txt");
                if(!TextUtils.isEmpty(allData)){
                    String[] capkList = allData.split("\n");
                    for(String capk : capkList){
                        capks.add(GPMethods.str2bytes(capk));
                    }
                }
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return capks;
    }

    /**
     * On v30, clearing means overwriting capk.txt with an empty string in non-append mode, which
     * getCapks then reads as no entries.
     */
    public void clearCAPKParam(){

        try {
            if (mPosService != null) {
                mPosService.clearCAPKParam();
            }
            if (mPosServiceV30 != null) {
                mPosServiceV30.writeFile("/data/system/capk.txt", "", false);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same clearing scheme as clearCAPKParam, applied to aid.txt.
     */
    public void clearAIDParam(){
        try {
            if (mPosService != null) {
                mPosService.clearAIDParam();
            }

            if (mPosServiceV30 != null) {
                mPosServiceV30.writeFile("/data/system/aid.txt", "", false);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same clearing scheme as clearCAPKParam, applied to ic_aid.txt.
     */
    public void clearIcAIDParam(){

        try {
            if (mPosService != null) {
                mPosService.clearICAIDParam();
            }

            if (mPosServiceV30 != null) {
                mPosServiceV30.writeFile("/data/system/ic_aid.txt", "", false);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same clearing scheme as clearCAPKParam, applied to rf_aid.txt.
     */
    public void clearRfAIDParam(){

        try {
            if (mPosService != null) {
                mPosService.clearRFAIDParam();
            }
            if (mPosServiceV30 != null) {
                mPosServiceV30.writeFile("/data/system/rf_aid.txt", "", false);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before setCardSearchedListener and setSecurityChipStartedListener, because those
     * only attach callbacks to the listener objects created here. Each call replaces the previous
     * listener objects with new ones.
     */
    public void setPosServiceListener(DeviceApi deviceApi){

        try {
            if (mPosService != null) {
                //安全芯片事件监听
                securityChipListener = new TYPosServiceListener();
                mPosService.setSecurityChipListener(securityChipListener);
            }
            if (mPosServiceV30 != null) {
                //POS服务事件监听
                posServiceListenerV30 = new TYPosServiceListenerV30(deviceApi);
                mPosServiceV30.setPosServiceListener(posServiceListenerV30);
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The older service gets three separate listener objects for its Msc, IC and NFC channels, all
     * forwarding to the same searchedListener. For v30 the callback is only attached if
     * setPosServiceListener already created posServiceListenerV30; otherwise the v30 side is
     * skipped without notice.
     */
    public void setCardSearchedListener(TYCardSearchedListener searchedListener) {

        try {
            if (mPosService != null) {
                mscCardListener = new TYPosServiceListener();
                mscCardListener.setCardSearchedListener(searchedListener);
                mPosService.setMscCardListener(mscCardListener);

                icCardListener = new TYPosServiceListener();
                icCardListener.setCardSearchedListener(searchedListener);
                mPosService.setICCardListener(icCardListener);

                nfcCardListener = new TYPosServiceListener();
                nfcCardListener.setCardSearchedListener(searchedListener);
                mPosService.setNFCCardListener(nfcCardListener);
            }

            if (posServiceListenerV30 != null) {
                posServiceListenerV30.setCardSearchedListener(searchedListener);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 安全芯片事件监听
     */
    public void setCcidListener(final TYCcidListener ccidListener){

        // Wraps the caller's listener in a delegate for each bound service; the bytes returned by
        // ccidListener.onCcidReceived are handed back to the service as its reply.
        try {
            if(mPosService != null){
                mPosService.setCcidListener(new TYCcidDelegate() {
                    @Override
                    public byte[] onCcidReceived(byte bSlot, byte btype, byte[] bytes) {
                        return ccidListener.onCcidReceived(bSlot,btype,bytes);
                    }
                });

            }

            if(mPosServiceV30 != null){
                mPosServiceV30.setCcidListener(new TYCcidDelegateV30() {
                    @Override
                    public byte[] onCcidReceived(byte bSlot, byte btype, byte[] bytes) {
                        return ccidListener.onCcidReceived(bSlot,btype,bytes);
                    }
                });
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 安全芯片启动完成事件监听
     */
    public void setSecurityChipStartedListener(TYSecurityChipStartedListener listener){

        // No remote call is made here; the callback only takes effect on listener objects already
        // created by setPosServiceListener, so calling this first does nothing.
        if(securityChipListener != null){
            securityChipListener.setSecurityChipStartedListener(listener);
        }
        if(posServiceListenerV30 != null){
            posServiceListenerV30.setSecurityChipStartedListener(listener);
        }
    }

    //禁用或启用应用
    public boolean switchAppEnable(String packageName, boolean state) {
        // Forwards the package name and state to the first bound service; false when nothing is
        // bound or the call fails.
        try {
            if (mPosService != null) {
                return mPosService.switchAppEnable(packageName, state);
            }
            if(mPosServiceV30 != null){
                return mPosServiceV30.switchAppEnable(packageName, state);
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    //启用或禁用GPS
    public boolean switchGPS(boolean isEnable) {
        // Forwards the flag to the first bound service; false when nothing is bound or the call
        // fails.
        try {
            if (mPosService != null) {
                return mPosService.switchGPS(isEnable);
            }

            if(mPosServiceV30 != null){
                return mPosServiceV30.switchGPS(isEnable);
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * For the older service, the APN is written locally through the APN helper using the passed
     * context: addAPN returns -1 on failure, otherwise a value, say 5, that setAPN(5) then selects
     * before returning true. For v30 the four strings go to the service, and the context is not
     * used.
     */
    public boolean setAPN(Context context, String name, String apn, String user, String password){

        try {
            if (mPosService != null) {
                int result = -1;
                APN gprs = new APN(context);
                result = gprs.addAPN(name, apn, user, password);
                if (result == -1) {
                    return false;
                }

                gprs.setAPN(result);
                return true;
            }

            if(mPosServiceV30 != null){
                return mPosServiceV30.setAPN(name, apn, user, password);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

}
