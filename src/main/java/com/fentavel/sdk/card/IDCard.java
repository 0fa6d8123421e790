package com.fentavel.sdk.card;

import com.fentavel.base.SmartPosJni;

/**
 * Second-generation ID card reader. CardReaderManager hands it out;
 * no caller in this tree uses more than the instance.
 */
public class IDCard {
    private static IDCard instance;

    private IDCard() {
    }

    protected static synchronized IDCard getInstance(SmartPosJni smartPos) {
        if (instance == null) {
            instance = new IDCard();
        }
        return instance;
    }
}
