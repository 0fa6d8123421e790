/*
 * Reader-mode callback for the platform NFC adapter: each discovered tag is first handed to
 * connect on the NativeNfcCard, and only then passed to the listener as a NATIVE_NFC_CARD.
 */
package com.fentavel.sdk.card;

import android.nfc.NfcAdapter;
import android.nfc.Tag;

import com.fentavel.sdk.listener.OnNativeNfcDetectedListener;

/**
 * NfcAdapter reader模式回调：连接发现的标签并通知监听器
 */

class NativeNfcCallback implements NfcAdapter.ReaderCallback {
    final NativeNfcCard nfcCard;
    final OnNativeNfcDetectedListener listener;

    NativeNfcCallback(NativeNfcCard nfcCard,OnNativeNfcDetectedListener rfCardDetectListener) {
        this.nfcCard = nfcCard;
        this.listener=rfCardDetectListener;
    }

    @Override
    public void onTagDiscovered(Tag tag) {
        nfcCard.connect(tag);
        listener.onCardInfo(CardReaderTypeEnum.NATIVE_NFC_CARD,tag);
    }

}
