package com.cylalix.smartpos.tysmartposapi.modules.emv;

import com.cylalix.smartpos.tysmartposapi.inner.model.PINResult;

import java.util.List;

/** The app's side of an EMV transaction: answers the kernel's questions and gets the result. */
public interface EMVTransListener {
    void onTransResult(int code, TransResult transResult);

    PINResult onCardHolderPwd(boolean isOnline, int retryCount);

    int onConfirmCardNo(String cardNo);

    int onCertVerfiy(String certType, String certNo);

    long onInputAmount();

    int onWaitAppSelect(List<String> list, boolean isFirstSelect);

    void onEmvTerGetInputDisp(byte[] data);
}
