// Stands in for the Renbeza payment client library (io.renbeza.client): which payment app to use.
package io.renbeza.client.domain;

public enum RenbezaTarget {
    /** The production app, or the sandbox app when only that one is installed. */
    ANY
}
