/*
 * Mutable bean filled through setters. Card number, encrypted tracks, expiry date and service code
 * can be read back, while status code, batch flow number and random number are only written.
 */
package com.cylalix.smartpos.tysmartposapi.inner.model;

/** Magnetic card data read by the security chip. */
public class CardInfo {

    /**
     * Like batchFlowNum and randomNum, this field can be set but not read back through this class.
     */
    private int statusCode;
    private String batchFlowNum;
    private String cardNumber;
    /**
     * Track fields hold the strings exactly as set; this class does no encryption or decoding.
     */
    private String encTrack1Ex;
    private String encTrack2Ex;
    private String encTrack3Ex;
    /**
     * Expiry date and service code are plain strings, and no format or length is checked when they
     * are set.
     */
    private String expiryDate;
    private String serviceCode;
    private String randomNum;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setBatchFlowNum(String batchFlowNum) {
        this.batchFlowNum = batchFlowNum;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getEncTrack1Ex() {
        return encTrack1Ex;
    }

    public void setEncTrack1Ex(String encTrack1Ex) {
        this.encTrack1Ex = encTrack1Ex;
    }

    public String getEncTrack2Ex() {
        return encTrack2Ex;
    }

    public void setEncTrack2Ex(String encTrack2Ex) {
        this.encTrack2Ex = encTrack2Ex;
    }

    public String getEncTrack3Ex() {
        return encTrack3Ex;
    }

    public void setEncTrack3Ex(String encTrack3Ex) {
        this.encTrack3Ex = encTrack3Ex;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setRandomNum(String randomNum) {
        this.randomNum = randomNum;
    }
}
