/*
 * Receives binder callbacks from the POS service and passes the card-search and security-chip
 * events to the listeners registered through the two setters. Card events also write the static
 * PosEvent fields (event type 5 with nfcStatus for contactless, 3 with icStatus for chip cards),
 * so other code can read the last event without a listener. The chip-start event raises
 * TYUpdate.isSecurityChipStart. The remaining callbacks do nothing and answer with 0 or null.
 */
package com.cylalix.smartpos.support.posservice;

import android.os.RemoteException;

import com.cylalix.smartpos.service.OnlineResult;
import com.cylalix.smartpos.service.PINResult;
import com.cylalix.smartpos.service.PosServiceListener;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYCardSearchedListener;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYSecurityChipStartedListener;
import com.cylalix.smartpos.tysmartposapi.ccid.model.PosEvent;
import com.cylalix.smartpos.tysmartposapi.modules.upgrade.firmwareupdate.TYUpdate;
import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;

import java.util.List;

public class TYPosServiceListener extends PosServiceListener.Stub {
	private final String TAG = "TYPosServiceListener";
	/**
	 * Null until setSecurityChipStartedListener is called; while null, onSecurityChipStarted still
	 * sets the update flag but notifies no one.
	 */
	private TYSecurityChipStartedListener mSecurityChipStartedListener;
	/**
	 * Receives all three card-search events; it may stay null, and then the events only update
	 * PosEvent and the log.
	 */
	private TYCardSearchedListener mCardSearchedListener;

	public TYPosServiceListener() {
	}

	public void setSecurityChipStartedListener(
			TYSecurityChipStartedListener securityChipStartedListener) {
		mSecurityChipStartedListener = securityChipStartedListener;
	}

	public void setCardSearchedListener(
			TYCardSearchedListener cardSearchedListener) {
		mCardSearchedListener = cardSearchedListener;
	}

	@Override
	public int onConfirmCardNo(String cardNo) throws RemoteException {
		return 0;
	}

	@Override
	public PINResult onCardHolderPwd(boolean flag, int count)
			throws RemoteException {
		return null;
	}

	@Override
	public int onConfirmEC() throws RemoteException {
		return 0;
	}

	@Override
	public void onGetPinBlock(byte[] pinBlock) throws RemoteException {
	}

	@Override
	public OnlineResult onOnlineProc() throws RemoteException {
		return null;
	}

	@Override
	public int onCertVerfiy(String certType, String certNo) throws RemoteException {
		return 0;
	}

	@Override
	public void onPbocTerGetInputDisp(byte[] data) throws RemoteException {
	}

	@Override
	public int onWaitAppSelect(List<String> appList, boolean flag)
			throws RemoteException {
		return 0;
	}

	@Override
	public void onTransResult(int result, String message) throws RemoteException {
	}

	/**
	 * Passes the raw magnetic-card bytes through unchanged; unlike the contactless and chip
	 * callbacks it leaves PosEvent untouched.
	 */
	@Override
	public void onSearchMagCard(byte[] data) throws RemoteException {
		TYLog.i(TAG, ">>> onSearchMagCard <<<");
		TYLog.i(TAG, "arg0 : " + GPMethods.bytesToHexString(data));
		if (mCardSearchedListener != null) {
			mCardSearchedListener.onMAGCardSearched(data);
		}
	}

	/**
	 * Only the first status byte is used; for a status of {0x01, ...} both PosEvent.nfcStatus and
	 * the listener receive 1.
	 */
	@Override
	public void onSearchRFCard(byte[] status) throws RemoteException {
		TYLog.d(TAG, ">>> onSearchRFCard <<<");
		TYLog.i(TAG, "status : " + GPMethods.bytesToHexString(status));
		// Event type 5 marks contactless, the same code the V30 listener switches on.
		PosEvent.eventType = 5;
		PosEvent.nfcStatus = (int) status[0];
		
		if (mCardSearchedListener != null) {
			mCardSearchedListener.onRFCardSearched((int) status[0]);
		}
	}

	@Override
	public void onSearchSmartCard(int status) throws RemoteException {
		TYLog.i(TAG, ">>> onSearchSmartCard <<<");
		TYLog.i(TAG, "status : " + status);
		PosEvent.eventType = 3;
        PosEvent.icStatus = status;

		if (mCardSearchedListener != null) {
			mCardSearchedListener.onICCardSearched(status);
		}
	}

	/**
	 * The static flag is set before notifying, so a listener that checks
	 * TYUpdate.isSecurityChipStart already sees true.
	 */
	@Override
	public void onSecurityChipStarted(byte[] data) throws RemoteException {
		TYLog.i(TAG, ">>> onSecurityChipStarted <<<");
		TYLog.i(TAG, "arg0 : " + GPMethods.bytesToHexString(data));
		TYUpdate.isSecurityChipStart = true;
		if (mSecurityChipStartedListener != null) {
			mSecurityChipStartedListener.onSecurityChipStarted(data);
		}
	}

    @Override
    public void getChannelType(int channelType) throws RemoteException {
    }
}
