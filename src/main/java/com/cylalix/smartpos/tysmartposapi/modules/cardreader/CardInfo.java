/*
 * Mutable result that readCard returns and CardReaderListener receives. Every field is filled
 * through a setter, but only card type and card status have getters, so the other values leave the
 * object only through toString.
 */
package com.cylalix.smartpos.tysmartposapi.modules.cardreader;

/** A card read by the card reader. */
public class CardInfo {

    /**
     * Card number and valid-thru date are plain strings, and nothing checks their format.
     */
    private String cardNo;
    private String cardValidThru;
    /**
     * Track fields hold whatever strings are set; no encryption or decoding happens here.
     */
    private String encTrack1;
    private String encTrack2;
    private String encTrack3;
    /**
     * responseCode and responseStatus are separate strings set independently, and nothing keeps
     * them consistent.
     */
    private String responseCode;
    private String responseStatus;
    private String serviceCode;
    /**
     * The IC data is kept as a single string, with no TLV parsing done here.
     */
    private String icData55;
    private String cardSequence;
    private String cardHolderName;
    private String cardType;
    /**
     * cardStatus is the only int field and stays 0 until setCardStatus is called.
     */
    private int cardStatus;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardValidThru(String cardValidThru) {
        this.cardValidThru = cardValidThru;
    }

    public void setEncTrack1(String encTrack1) {
        this.encTrack1 = encTrack1;
    }

    public void setEncTrack2(String encTrack2) {
        this.encTrack2 = encTrack2;
    }

    public void setEncTrack3(String encTrack3) {
        this.encTrack3 = encTrack3;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setIcData55(String icData55) {
        this.icData55 = icData55;
    }

    public void setCardSequence(String cardSequence) {
        this.cardSequence = cardSequence;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    /**
     * Card number and track strings are printed as stored, with nulls shown as null.
     */
    @Override
    public String toString() {
        return "CardInfo{"
                + "cardNo=" + cardNo
                + ", cardValidThru=" + cardValidThru
                + ", encTrack1=" + encTrack1
                + ", encTrack2=" + encTrack2
                + ", encTrack3=" + encTrack3
                + ", responseCode=" + responseCode
                + ", responseStatus=" + responseStatus
                + ", serviceCode=" + serviceCode
                + ", icData55=" + icData55
                + ", cardSequence=" + cardSequence
                + ", cardHolderName=" + cardHolderName
                + ", cardType=" + cardType
                + ", cardStatus=" + cardStatus
                + "}";
    }
}
