// Stand-in for the POS service app's CCID callback (TYCcidDelegate): it hands a message from the security
// chip to the app and takes the app's answer.
package com.cylalix.smartpos.support.posservice;

public abstract class TYCcidDelegate {
    public abstract byte[] onCcidReceived(byte slot, byte type, byte[] data);
}
