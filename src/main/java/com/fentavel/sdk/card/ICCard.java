package com.fentavel.sdk.card;

import com.fentavel.base.SmartPosJni;

/**
 * Contact card reader: the user card slot and the three SAM slots (PSIM1-3). A slot the search
 * has switched off answers -1203 (no card) without asking the reader.
 */
public class ICCard {
    private static ICCard instance;
    private static SmartPosJni smartPos;
    private boolean icEnabled = false;
    private boolean psim1Enabled = false;
    private boolean psim2Enabled = false;
    private boolean psim3Enabled = false;

    private ICCard() {
    }

    protected static synchronized ICCard getInstance(SmartPosJni smartPos) {
        if (instance == null) {
            ICCard.smartPos = smartPos;
            instance = new ICCard();
        }
        return instance;
    }

    void setIcEnabled(boolean flag) {
        icEnabled = flag;
    }

    void setPsim1Enabled(boolean flag) {
        psim1Enabled = flag;
    }

    void setPsim2Enabled(boolean flag) {
        psim2Enabled = flag;
    }

    void setPsim3Enabled(boolean flag) {
        psim3Enabled = flag;
    }

    int detectIcCard() {
        return detect(icEnabled, CardSlotNoEnum.SDK_ICC_USERCARD);
    }

    int detectPsim1() {
        return detect(psim1Enabled, CardSlotNoEnum.SDK_ICC_SAM1);
    }

    int detectPsim2() {
        return detect(psim2Enabled, CardSlotNoEnum.SDK_ICC_SAM2);
    }

    int detectPsim3() {
        return detect(psim3Enabled, CardSlotNoEnum.SDK_ICC_SAM3);
    }

    private int detect(boolean enabled, byte slot) {
        return enabled ? getIcCardStatus(slot) : -1203;
    }

    /**
     * 0 when a card is in the slot.
     */
    public int getIcCardStatus(byte slot) {
        return smartPos.sdkIccGetStatus(slot);
    }

    public int icCardPowerDown(byte slot) {
        return smartPos.sdkIccPowerDown(slot);
    }
}
