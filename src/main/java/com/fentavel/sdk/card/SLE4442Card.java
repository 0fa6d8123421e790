package com.fentavel.sdk.card;

import com.fentavel.base.SmartPosJni;

/**
 * SLE4442 memory card reader. CardReaderManager hands it out;
 * no caller in this tree uses more than the instance.
 */
public class SLE4442Card {
    private static SLE4442Card instance;

    private SLE4442Card() {
    }

    protected static synchronized SLE4442Card getInstance(SmartPosJni smartPos) {
        if (instance == null) {
            instance = new SLE4442Card();
        }
        return instance;
    }
}
