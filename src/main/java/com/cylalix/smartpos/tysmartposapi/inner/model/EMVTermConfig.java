/*
 * Holds the terminal settings an EMV kernel needs and turns them into one TLV byte array. The
 * setters only store values, and packVariable reads all thirteen fields at call time, so set
 * values before calling it; it can be called again after any change. Each field becomes one record
 * with a fixed tag. The records are joined as hex text, and that text is converted to bytes once
 * at the end.
 */
package com.cylalix.smartpos.tysmartposapi.inner.model;

import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;
import com.cylalix.smartpos.tysmartposapi.utils.tlv.TlvUtils;

/** Terminal parameters of the EMV kernel; packVariable gives the TLV form that EmvHelper stores and reads back. */
public class EMVTermConfig {

    /**
     * This is plain text, like merchId, termId and merchCateCode. packVariable packs its character
     * bytes rather than the text itself, so "T1" goes out as the bytes 54 31.
     */
    private String merchName;
    private String merchId;
    private String termId;
    /**
     * This is hex text, like the currency codes, capability and extCapability. The string goes to
     * TlvUtils.packet unchanged, so a capability of "E0F8C8" packs as 9F33 03 E0F8C8.
     */
    private String countryCode;
    private String transCurrCode;
    /**
     * The int and long fields default to 0. Unlike the string fields, they always give
     * packVariable a non-null value to pack, even if they were never set.
     */
    private int transCurrExp;
    private String referCurrCode;
    private int referCurrExp;
    private long referCurrCon;
    private String capability;
    private int termType;
    private String extCapability;
    private String merchCateCode;

    public void setMerchName(String merchName) {
        this.merchName = merchName;
    }

    public void setMerchId(String merchId) {
        this.merchId = merchId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setTransCurrCode(String transCurrCode) {
        this.transCurrCode = transCurrCode;
    }

    public void setTransCurrExp(int transCurrExp) {
        this.transCurrExp = transCurrExp;
    }

    public void setReferCurrCode(String referCurrCode) {
        this.referCurrCode = referCurrCode;
    }

    public void setReferCurrExp(int referCurrExp) {
        this.referCurrExp = referCurrExp;
    }

    public void setReferCurrCon(long referCurrCon) {
        this.referCurrCon = referCurrCon;
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }

    public void setTermType(int termType) {
        this.termType = termType;
    }

    public void setExtCapability(String extCapability) {
        this.extCapability = extCapability;
    }

    public void setMerchCateCode(String merchCateCode) {
        this.merchCateCode = merchCateCode;
    }

    /** The fields as TLV (tags as EmvHelper reads them), unset ones left out. */
    public byte[] packVariable() {
        // Text fields go through bytes() and the byte[] overload of packet, while hex fields use
        // the String overload directly. referCurrCon goes through Long.toHexString, so its length
        // follows the value: 1000 gives "3e8" and 0 gives "0".
        String tlv = TlvUtils.packet("9F4E", bytes(merchName))
                + TlvUtils.packet("9F16", bytes(merchId))
                + TlvUtils.packet("9F1C", bytes(termId))
                + TlvUtils.packet("9F1A", countryCode)
                + TlvUtils.packet("5F2A", transCurrCode)
                + TlvUtils.packet("5F36", GPMethods.Int2HexStr(transCurrExp, 2))
                + TlvUtils.packet("9F3C", referCurrCode)
                + TlvUtils.packet("9F3D", GPMethods.Int2HexStr(referCurrExp, 2))
                + TlvUtils.packet("FF0C", Long.toHexString(referCurrCon))
                + TlvUtils.packet("9F33", capability)
                + TlvUtils.packet("9F35", GPMethods.Int2HexStr(termType, 2))
                + TlvUtils.packet("9F40", extCapability)
                + TlvUtils.packet("9F15", bytes(merchCateCode));
        return GPMethods.str2bytes(tlv);
    }

    /**
     * A null field stays null, which is how an unset text field reaches packet. Any other text is
     * encoded with the platform default charset.
     */
    private static byte[] bytes(String s) {
        return s == null ? null : s.getBytes();
    }

    @Override
    public String toString() {
        // Null fields print as "null" and numbers as decimals, which shows the values packVariable
        // will read.
        return "EMVTermConfig{"
                + "merchName=" + merchName
                + ", merchId=" + merchId
                + ", termId=" + termId
                + ", countryCode=" + countryCode
                + ", transCurrCode=" + transCurrCode
                + ", transCurrExp=" + transCurrExp
                + ", referCurrCode=" + referCurrCode
                + ", referCurrExp=" + referCurrExp
                + ", referCurrCon=" + referCurrCon
                + ", capability=" + capability
                + ", termType=" + termType
                + ", extCapability=" + extCapability
                + ", merchCateCode=" + merchCateCode
                + "}";
    }
}
