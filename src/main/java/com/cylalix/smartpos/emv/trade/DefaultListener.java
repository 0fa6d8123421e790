/*
 * Answers each EMV transaction callback with a fixed reply. It logs the final result and otherwise
 * returns constant values, without reading its arguments or keeping any state between calls.
 */
package com.cylalix.smartpos.emv.trade;

import com.cylalix.smartpos.tysmartposapi.inner.model.PINResult;
import com.cylalix.smartpos.tysmartposapi.modules.emv.EMVTransListener;
import com.cylalix.smartpos.tysmartposapi.modules.emv.TransResult;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;

import java.util.List;

public class DefaultListener implements EMVTransListener
{
    

    public void onTransResult(int code, TransResult transResult)
    {
        // Only logs the status code and the result's string form; nothing is stored or passed on.
        TYLog.d("DefaultListener", "onTransResult in --> \n" + "status = " + code + "\ntransResult = " + transResult);
    }
    
    public PINResult onCardHolderPwd(boolean isOntime, int retryCount)
    {
        // Builds a new PINResult on every call with result code 0 and an eight-byte array,
        // whatever isOntime and retryCount are.
        PINResult pinResult=new PINResult();
        pinResult.setResultCode(0);
        pinResult.setPindata(new byte[8]);
        return pinResult;
    }
    
    public int onConfirmCardNo(String cardNo)
    {
        return 0;
    }
    
    public int onCertVerfiy(String certType, String certNo)
    {
        
        return 0;
    }
    
    public long onInputAmount()
    {
        
        return 0;
    }
    
    public void onOffLinePinLastTimeVerify(int retryCnt)
    {
        
    }
    
    public void onOffLinePinVerify(boolean isPass)
    {
        
    }

	/**
	 * Returns 1 for every prompt, ignoring the offered list and whether this is the first
	 * selection.
	 */
	public int onWaitAppSelect(List<String> list,boolean isFirstSelect) {
		return 1;
	}

	public int onConfirmEC() {
		return 0;
	}

	/**
	 * Discards the received bytes.
	 */
	@Override
	public void onEmvTerGetInputDisp(byte[] s) {
		
	}
}
