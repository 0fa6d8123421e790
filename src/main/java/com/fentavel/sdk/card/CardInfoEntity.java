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

    public CardReaderTypeEnum getCardExistslot() {
        return cardExistslot;
    }

    public void setCardExistslot(CardReaderTypeEnum cardExistslot) {
        this.cardExistslot = cardExistslot;
    }

    public byte getRfCardType() {
        return rfCardType;
    }

    public void setRfCardType(byte rfCardType) {
        this.rfCardType = rfCardType;
    }

    public byte[] getAtr() {
        return atr;
    }

    public void setAtr(byte[] atr) {
        this.atr = atr;
    }

    public byte[] getRFuid() {
        return rFuid;
    }

    public void setRFuid(byte[] rFuid) {
        this.rFuid = rFuid;
    }

    public byte getCardSlot() {
        return cardSlot;
    }

    public void setCardSlot(byte cardSlot) {
        this.cardSlot = cardSlot;
    }
}
