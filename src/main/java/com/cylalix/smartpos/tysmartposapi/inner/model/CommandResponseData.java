package com.cylalix.smartpos.tysmartposapi.inner.model;

/** Status word and data (hex text, byte array or flag) of a security-chip command. */
public class CommandResponseData {

    /**
     * The status word as an int.
     */
    private int statusCode;
    /**
     * Untyped: callers must know whether a hex String, a byte[] or a flag came back, and cast.
     */
    private Object data;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CommandResponseData{"
                + "statusCode=" + statusCode
                + ", data=" + data
                + "}";
    }
}
