package com.fentavel.sdk.listener;

import android.nfc.Tag;

import com.fentavel.sdk.card.CardReaderTypeEnum;

/**
 * A tag found by the phone's own NFC reader.
 */
public interface OnNativeNfcDetectedListener {
    void onCardInfo(CardReaderTypeEnum cardType, Tag tag);
}
