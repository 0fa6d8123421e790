/*
 * Holder of vendor and model strings: the setters fill them, and toString is the only way to read
 * them back.
 */
package com.cylalix.smartpos.tysmartposapi.modules.pos.inner;

/** Vendor and model of the terminal. */
public class DeviceInfo {

    private String vendor;
    private String model;

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public String toString() {
        return "DeviceInfo{"
                + "vendor=" + vendor
                + ", model=" + model
                + "}";
    }
}
