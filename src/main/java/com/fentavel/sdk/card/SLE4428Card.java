package com.fentavel.sdk.card;

import com.fentavel.base.SmartPosJni;

/**
 * SLE4428 memory card reader. CardReaderManager hands it out;
 * no caller in this tree uses more than the instance.
 */
public class SLE4428Card {
    private static SLE4428Card instance;

    private SLE4428Card() {
    }

    protected static synchronized SLE4428Card getInstance(SmartPosJni smartPos) {
        if (instance == null) {
            instance = new SLE4428Card();
        }
        return instance;
    }
}
