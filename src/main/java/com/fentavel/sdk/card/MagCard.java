package com.fentavel.sdk.card;

import com.fentavel.base.SmartPosJni;

/**
 * Magnetic stripe reader. While the search has it switched off, detectMagCard answers
 * MAG_DISABLED without asking the reader.
 */
public class MagCard {
    static final int MAG_DISABLED = -1;
    private static MagCard instance;
    private static SmartPosJni smartPos;
    private boolean magEnabled = false;

    private MagCard() {
    }

    protected static synchronized MagCard getInstance(SmartPosJni smartPos) {
        if (instance == null) {
            MagCard.smartPos = smartPos;
            instance = new MagCard();
        }
        return instance;
    }

    void setMagEnabled(boolean flag) {
        this.magEnabled = flag;
    }

    /**
     * 0 once a card has been swiped.
     */
    int detectMagCard() {
        if (magEnabled) {
            return smartPos.sdkMagIfBrush();
        }
        return MAG_DISABLED;
    }

    public int magCardOpen() {
        return smartPos.sdkMagOpen();
    }

    public void magCardClose() {
        smartPos.sdkMagClose();
    }

    public int magClearData() {
        return smartPos.sdkMagClearData();
    }
}
