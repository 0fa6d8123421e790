// Stands in for the Renbeza payment client library (io.renbeza.client): an amount in minor units.
package io.renbeza.client.domain;

public final class Amount {
    private final long minor;
    private final String currency;

    public Amount(long minor, String currency) {
        this.minor = minor;
        this.currency = currency;
    }

    public long getMinor() {
        return minor;
    }

    public String getCurrency() {
        return currency;
    }
}
