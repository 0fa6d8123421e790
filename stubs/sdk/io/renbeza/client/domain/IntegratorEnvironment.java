// Stands in for the Renbeza payment client library (io.renbeza.client): the integrator's runtime.
package io.renbeza.client.domain;

public abstract class IntegratorEnvironment {
    /** An integrator written in Java. */
    public static class JavaEnvironment extends IntegratorEnvironment {
    }
}
