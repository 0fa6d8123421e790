/*
 * Mutable request object that a caller fills before handing it to EMVDevice.emvProcess or
 * emvApplicationSelection. Every field is a plain value that holds its Java default of zero, false
 * or null until a setter runs. Amounts are longs, the transaction type is a single byte, date and
 * time are strings, and a group of booleans such as forceOnline and supportEC carries
 * per-transaction choices. extField holds any extra named values as a map.
 */
package com.cylalix.smartpos.tysmartposapi.inner.model;

import java.util.Map;

/** Data of one EMV transaction. */
public class EMVTransData {

    /**
     * A plain long with no scale applied here; negative values are not rejected.
     */
    private long amount;
    private long otherAmount;
    private String traceNo;
    /**
     * A Java byte, so a value such as 0x80 reads back from getTransType as -128.
     */
    private byte transType;
    /**
     * Date and time are free-form strings, and nothing checks their format when they are set.
     */
    private String transDate;
    private String transTime;
    private boolean supportSM;
    private boolean cardAuth;
    private boolean forceOnline;
    private boolean supportEC;
    private boolean supportCVM;
    /**
     * flow and channelType are plain ints, and neither is checked against any range here.
     */
    private int flow;
    private int channelType;
    /**
     * Stored by reference: setExtField keeps the caller's map and getExtField returns that same
     * map, so changes made on either side are shared.
     */
    private Map<String, Object> extField;

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getOtherAmount() {
        return otherAmount;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public byte getTransType() {
        return transType;
    }

    public void setTransType(byte transType) {
        this.transType = transType;
    }

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public String getTransTime() {
        return transTime;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public void setSupportSM(boolean supportSM) {
        this.supportSM = supportSM;
    }

    public boolean isCardAuth() {
        return cardAuth;
    }

    public void setCardAuth(boolean cardAuth) {
        this.cardAuth = cardAuth;
    }

    public boolean isForceOnline() {
        return forceOnline;
    }

    public void setForceOnline(boolean forceOnline) {
        this.forceOnline = forceOnline;
    }

    public boolean isSupportEC() {
        return supportEC;
    }

    public void setSupportEC(boolean supportEC) {
        this.supportEC = supportEC;
    }

    public boolean isSupportCVM() {
        return supportCVM;
    }

    public void setSupportCVM(boolean supportCVM) {
        this.supportCVM = supportCVM;
    }

    public int getFlow() {
        return flow;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public Map<String, Object> getExtField() {
        return extField;
    }

    public void setExtField(Map<String, Object> extField) {
        this.extField = extField;
    }

    /**
     * Prints every field, showing nulls as the text null.
     */
    @Override
    public String toString() {
        return "EMVTransData{"
                + "amount=" + amount
                + ", otherAmount=" + otherAmount
                + ", traceNo=" + traceNo
                + ", transType=" + transType
                + ", transDate=" + transDate
                + ", transTime=" + transTime
                + ", supportSM=" + supportSM
                + ", cardAuth=" + cardAuth
                + ", forceOnline=" + forceOnline
                + ", supportEC=" + supportEC
                + ", supportCVM=" + supportCVM
                + ", flow=" + flow
                + ", channelType=" + channelType
                + ", extField=" + extField
                + "}";
    }
}
