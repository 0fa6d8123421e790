/*
 * Handles the newer service interface, where every device event arrives through one onPosEvent
 * call carrying a numeric type and a byte payload. The type is stored in PosEvent.eventType first.
 * A switch then routes 11 (security chip started), 2 (magnetic card), 5 (contactless) and 3 (chip
 * card) to the registered listeners; other types only update PosEvent.eventType and the log. On
 * chip start the class also asks DeviceApi to start the sub-application named by the static
 * DeviceApi.CURRENT_SUBAPP_ID, and only then raises the update flag.
 */
package com.cylalix.smartpos.support.posservice;

import android.os.RemoteException;

import com.cylalix.smartpos.emv.function.EmvTerminalImpl;
import com.cylalix.smartpos.service.v30.PosServiceListener;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYCardSearchedListener;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYSecurityChipStartedListener;
import com.cylalix.smartpos.tysmartposapi.ccid.model.PosEvent;
import com.cylalix.smartpos.tysmartposapi.inner.api.DeviceApi;
import com.cylalix.smartpos.tysmartposapi.inner.model.CommandResponseData;
import com.cylalix.smartpos.tysmartposapi.modules.upgrade.firmwareupdate.TYUpdate;
import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;

public class TYPosServiceListenerV30 extends PosServiceListener.Stub {
    private final String TAG = "TYPosServiceListenerV30";
    private TYSecurityChipStartedListener mSecurityChipStartedListener;
    private TYCardSearchedListener mCardSearchedListener;
    /**
     * Used only by startSubApp; when it is null the sub-application start is skipped with an error
     * log.
     */
    private final DeviceApi mDeviceApi;

    public TYPosServiceListenerV30(DeviceApi deviceApi) {
        mDeviceApi = deviceApi;
    }

    public void setSecurityChipStartedListener(
            TYSecurityChipStartedListener securityChipStartedListener) {
        mSecurityChipStartedListener = securityChipStartedListener;
    }

    public void setCardSearchedListener(TYCardSearchedListener cardSearchedListener) {
        mCardSearchedListener = cardSearchedListener;
    }

    @Override
    public void onPosEvent(int eventType, byte[] bytes) throws RemoteException {
        TYLog.d(TAG, "type : " + eventType);
        TYLog.d(TAG, "data : " + GPMethods.bytesToHexString(bytes));
        // Written for every event, including types the switch ignores, so PosEvent.eventType holds
        // the latest type received.
        PosEvent.eventType = eventType;
        switch (eventType) {
            case 11:
                TYLog.d(TAG, ">>> security chip started <<<");
                // Runs before the flag and the listener callback, so the listener is told only
                // after the start attempt, and on success the configuration read, have finished.
                startSubApp();
                TYUpdate.isSecurityChipStart = true;
                if (mSecurityChipStartedListener != null) {
                    mSecurityChipStartedListener.onSecurityChipStarted(bytes);
                }
                break;
            case 2:
                TYLog.d(TAG, ">>> onSearchMagCard <<<");
                if (mCardSearchedListener != null) {
                    mCardSearchedListener.onMAGCardSearched(bytes);
                }
                break;
            case 5:
                TYLog.d(TAG, ">>> onSearchRFCard <<<");
                // The contactless status is the third payload byte, not the first as in the older
                // listener.
                int nfcSearch = (int)bytes[2];
                EmvTerminalImpl.isRF =  true;
                PosEvent.nfcStatus = nfcSearch;
                if (mCardSearchedListener != null) {
                    mCardSearchedListener.onRFCardSearched(nfcSearch);
                }
                break;
            case 3:
                TYLog.d(TAG, ">>> onSearchSmartCard <<<");
                // Keeps the value modulo 16; a third byte of 0x12 (18) gives icStatus 2.
                int icSearch = (int)bytes[2] % 16;
                EmvTerminalImpl.isIC =  true;
                PosEvent.icStatus = icSearch;
                if (mCardSearchedListener != null) {
                    mCardSearchedListener.onICCardSearched(icSearch);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Needs both the device API and a sub-application id; on a 0x9000 status word it then reads
     * the common sub-app configuration, otherwise it only logs the failure.
     */
    private void startSubApp() {
        if (mDeviceApi == null || DeviceApi.CURRENT_SUBAPP_ID == null){
            TYLog.e(TAG, "mDeviceApi is null or CURRENT_SUBAPP_ID is null");
            return;
        }
        TYLog.d(TAG, "try to start sub app:" + DeviceApi.CURRENT_SUBAPP_ID);
        CommandResponseData startSubApp = mDeviceApi.startSubApplication(DeviceApi.CURRENT_SUBAPP_ID);
        TYLog.i(TAG, startSubApp.toString());
        TYLog.i(TAG, startSubApp.getStatusCode() + "");
        // status word 0x9000 means success
        if (startSubApp.getStatusCode() == 0x9000){
            TYLog.d(TAG, "sub app started success");
            mDeviceApi.getCommonSubAppConfigParam();
        }else{
            TYLog.e(TAG, "sub app started fail");
        }
    }
}
