/*
 * Mutable holder for seven version strings describing a device, from the Android build to boot,
 * software, sub-version and parameter info. Each field has a plain getter and setter with no
 * validation, so any of them may be null. toString prints all seven in field order, each value in
 * single quotes.
 */
package com.cylalix.smartpos.tysmartposapi.modules.pos.inner;

public class DeviceVersion {
    private String androidVersion;
    private String customVersion;
    private String posServiceVersion;
    /**
     * The BootVerion spelling is shared by the field, its getter and setter and the toString
     * label, so callers must use getBootVerion and setBootVerion.
     */
    private String BootVerion;
    private String SoftVersion;
    private String SubVersion;
    private String paramsInfo;

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getCustomVersion() {
        return customVersion;
    }

    public void setCustomVersion(String customVersion) {
        this.customVersion = customVersion;
    }

    public String getPosServiceVersion() {
        return posServiceVersion;
    }

    public void setPosServiceVersion(String posServiceVersion) {
        this.posServiceVersion = posServiceVersion;
    }

    public String getBootVerion() {
        return BootVerion;
    }

    public void setBootVerion(String bootVerion) {
        BootVerion = bootVerion;
    }

    public String getSoftVersion() {
        return SoftVersion;
    }

    public void setSoftVersion(String softVersion) {
        SoftVersion = softVersion;
    }

    public String getSubVersion() {
        return SubVersion;
    }

    public void setSubVersion(String subVersion) {
        SubVersion = subVersion;
    }

    public String getParamsInfo() {
        return paramsInfo;
    }

    public void setParamsInfo(String paramsInfo) {
        this.paramsInfo = paramsInfo;
    }

    @Override
    public String toString() {
        // StringBuilder writes unset fields as the text null. For example, with only
        // androidVersion set to 11 the output begins DeviceVersion{androidVersion='11',
        // customVersion='null'.
        final StringBuilder sb = new StringBuilder("DeviceVersion{");
        sb.append("androidVersion='").append(androidVersion).append('\'');
        sb.append(", customVersion='").append(customVersion).append('\'');
        sb.append(", posServiceVersion='").append(posServiceVersion).append('\'');
        sb.append(", BootVerion='").append(BootVerion).append('\'');
        sb.append(", SoftVersion='").append(SoftVersion).append('\'');
        sb.append(", SubVersion='").append(SubVersion).append('\'');
        sb.append(", paramsInfo='").append(paramsInfo).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
