/*
 * Mutable carrier that card-reader calls such as powerOn and transmitIC return, holding an int
 * status and a data string, both filled through setters after construction.
 */
package com.cylalix.smartpos.tysmartposapi;

/** Status code and hex data of a terminal operation. */
public class OperationResult {

    private int statusCode;
    private String data;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // A null data field prints as the word null.
        return "OperationResult{statusCode=" + statusCode + ", data=" + data + "}";
    }
}
