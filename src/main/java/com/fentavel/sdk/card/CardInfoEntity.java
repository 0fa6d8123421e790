package com.fentavel.sdk.card;

/**
 * What a card search found, handed to OnSearchCardListener.onCardInfo.
 */
public class CardInfoEntity {
    private CardReaderTypeEnum cardExistslot;
    private byte rfCardType;
    private byte[] atr;
    private byte[] rFuid;
    private byte cardSlot;

    public void setCardExistslot(CardReaderTypeEnum cardExistslot) {
        this.cardExistslot = cardExistslot;
    }

    public void setRfCardType(byte rfCardType) {
        this.rfCardType = rfCardType;
    }

    public void setAtr(byte[] atr) {
        this.atr = atr;
    }

    public void setRFuid(byte[] rFuid) {
        this.rFuid = rFuid;
    }

    public void setCardSlot(byte cardSlot) {
        this.cardSlot = cardSlot;
    }
}
