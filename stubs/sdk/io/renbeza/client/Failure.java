// Stands in for the Renbeza payment client library (io.renbeza.client): a failed request.
package io.renbeza.client;

public final class Failure {
    private final int code;

    public Failure(int code) {
        this.code = code;
    }

    /** 400 no payment app, 410 cannot connect, 440 connection lost, 1000 declined, ... */
    public int getCode() {
        return code;
    }
}
